/*
 * Tests the foreman's site screens (counts, lists, add and edit with the map, the display toggle
 * and phase photos), along with the diary address screens and diary writing, against the stub
 * backend. Most tests begin with home(), which opens the main screen with a foreman sign-in intent
 * and waits for the site count. From there they click through the screens and check both the views
 * and the records in the stub's store. Results of child screens are handed back by hand with
 * receiveResult, and popup wheels are driven by setting an item and clicking save. Photo picking
 * is faked by writing a small PNG to the cache directory and returning its file URI as the
 * ACTION_PICK result. Seeded records are found by village name, so the tests rely on the stub's
 * seeded sites and addresses.
 */
package com.belvaro.utopsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.belvaro.utopsp.view.SelectHuXingPopupWindow;
import com.belvaro.utopsp.view.SelectValuePopupWindow1;
import com.belvaro.utopsp.view.UserSitesPopupWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import backend.Store;
import backend.StubBackend;

/**
 * Foreman sites (counts, lists, add/edit with the map, display toggle, phase photos) and the
 * diary house addresses and diary writing.
 */
public class SiteJobsTest extends AppTestCase {

	/*---------------- site counts and lists ----------------*/

	@Test
	public void homeCountsOpenOfflineSitesAndSite() {
		MainActivity main = home();
		// The stub seeds two offline sites for the foreman.
		assertEquals("2", textOf(main, R.id.txt_offLine));
		click(main, R.id.relativeLayout_offLine);
		SiteManage manage = (SiteManage) open(main);
		// Fragment 1 of SiteManage is the offline tab and fragment 0 the online tab (see
		// openSiteDisplayReloadsListsAndHomeCounts).
		ListView offline = list(manage.fragments.get(1).getView(), R.id.listView, 2);
		assertEquals(2, rows(offline));
		Store.Site newest = site("青城山语");
		assertEquals("青城山语", textOf(row(offline, 0), R.id.txt_villageName));
		// The room number is shown with a "楼栋房号：" label in front.
		assertEquals("楼栋房号：11栋801", textOf(row(offline, 0), R.id.txt_roomNumber));
		tapRow(offline, 0);
		Intent info = shadowOf(manage).getNextStartedActivity();
		assertEquals(SiteInfo.class.getName(), info.getComponent().getClassName());
		// SiteInfo gets the site id as a String extra.
		assertEquals(String.valueOf(newest.foremanSitesId), info.getStringExtra("foremanSitesId"));
	}

	@Test
	public void countsAbove100AreCappedAndLastPageSaysNoMore() {
		synchronized (backend.store()) {
			// Adds 101 online sites (stieStatus 1) so the online total goes above 100.
			for (int i = 0; i < 101; i++) {
				Store.Site s = new Store.Site();
				s.foremanSitesId = backend.store().newId();
				s.foremanId = StubBackend.FOREMAN_ID;
				s.villageName = "小区" + i;
				s.roomNumber = "1";
				s.stieStatus = 1;
				backend.store().sites.add(s);
			}
		}
		MainActivity main = home();
		// An online total above 100 is shown as "100+", while the offline count of 2 is shown as
		// it is.
		assertEquals("100+", textOf(main, R.id.txt_onLine));
		assertEquals("2", textOf(main, R.id.txt_offLine));
		click(main, R.id.relativeLayout_offLine);
		SiteManage manage = (SiteManage) open(main);
		View page = manage.fragments.get(1).getView();
		list(page, R.id.listView, 2);
		// Pulling for the next page of the two-row offline list brings the query_no_more toast.
		pull(page, true);
		passTime(2);
		assertEquals(text(R.string.query_no_more), toast());
	}

	/*---------------- adding and editing a site ----------------*/

	@Test
	public void addSiteWithMapLocation() {
		MainActivity main = home();
		click(main, R.id.relativeLayout_add_site);
		SiteManageAdd add = (SiteManageAdd) follow(main);
		// Sets a last known GPS fix; the saved site must end up with exactly these coordinates.
		setLastLocation(30.66, 104.07);
		click(add, R.id.image_sitePic);
		// The intent is peeked and kept so the map's result can be delivered back to this request.
		Intent toMap = shadowOf(add).peekNextStartedActivityForResult().intent;
		SiteLocation map = (SiteLocation) follow(add);
		passTime(2);
		click(map, R.id.txt_save);
		waitFor(() -> map.isFinishing());
		// The map returns the path of its saved picture in "sitesPic", and that file must exist
		// before upload.
		Intent picked = shadowOf(map).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
		assertTrue(new File(picked.getStringExtra("sitesPic")).isFile());
		shadowOf(add).receiveResult(toMap, Activity.RESULT_OK, picked);

		type(add, R.id.edit_xqmc, "天府花园");
		type(add, R.id.edit_fh, "5栋101");
		type(add, R.id.edit_gdmj, "120.5");
		type(add, R.id.edit_gdzj, "15");
		type(add, R.id.edit_sggq, "100");
		click(add, R.id.edit_hx);
		SelectHuXingPopupWindow huxing = (SelectHuXingPopupWindow) popup();
		// Wheel item 2 for rooms and item 1 for halls are saved as bedRoom 3 and livingRoom 1, as
		// asserted below.
		huxing._wheelView_shi.setCurrentItem(2);
		huxing._wheelView_ting.setCurrentItem(1);
		huxing.getContentView().findViewById(R.id.btn_save).performClick();
		click(add, R.id.edit_zxfg);
		SelectValuePopupWindow1 style = (SelectValuePopupWindow1) popup();
		// Style wheel item 2 is saved as frameId 3.
		style._wheelView.setCurrentItem(2);
		style.getContentView().findViewById(R.id.btn_save).performClick();
		click(add, R.id.btn_next);
		waitFor(() -> add.isFinishing());
		assertEquals(text(R.string.save_success), toast());

		Store.Site s = site("天府花园");
		assertEquals("5栋101", s.roomNumber);
		// A new site starts offline (status 0).
		assertEquals(0, s.stieStatus);
		assertEquals(30.66, s.latitude, 1e-6);
		assertEquals(104.07, s.longitude, 1e-6);
		assertEquals(120.5f, s.acreage, 1e-3);
		assertEquals(100, s.projectLimit);
		assertEquals(3, s.bedRoom);
		assertEquals(1, s.livingRoom);
		assertEquals(3, s.frameId);
		// The picture was uploaded into the stub's file table.
		assertNotNull(backend.store().files.get(backend.store().fileId(s.sitesPic)));
		// The local map picture is deleted once it has been uploaded.
		assertFalse(new File(picked.getStringExtra("sitesPic")).exists());
		Intent info = shadowOf(add).getNextStartedActivity();
		assertEquals(SiteInfo.class.getName(), info.getComponent().getClassName());
		assertEquals(String.valueOf(s.foremanSitesId), info.getStringExtra("foremanSitesId"));
		// isFirst is 1 after adding a site. Editing sends 0 (see editSitePrefillsAndSavesChanges).
		assertEquals(1, info.getIntExtra("isFirst", 0));
	}

	@Test
	public void editSitePrefillsAndSavesChanges() {
		home();
		Store.Site s = site("锦城花园");
		SiteInfo info = siteInfo(s);
		waitFor(() -> "锦城花园".equals(textOf(info, R.id.txt_villageName)));
		click(info, R.id.relativeLayout_edit);
		SiteManageAdd edit = (SiteManageAdd) follow(info);
		// Edit fields are filled asynchronously from the server reply.
		waitFor(() -> "锦城花园".equals(textOf(edit, R.id.edit_xqmc)));
		assertEquals("3栋1单元1201", textOf(edit, R.id.edit_fh));
		assertEquals("100", textOf(edit, R.id.edit_sggq));
		assertEquals("3室1厅1卫1阳台", textOf(edit, R.id.edit_hx));
		// Saving waits until the old picture has been downloaded and saved locally (see
		// waitForLocalCopy).
		waitForLocalCopy(edit);
		type(edit, R.id.edit_sggq, "120");
		click(edit, R.id.btn_next);
		waitFor(() -> edit.isFinishing());
		assertEquals(text(R.string.save_success), toast());
		assertEquals(120, s.projectLimit);
		// Fields left alone (frameId 2, bedRoom 3, veranda 1) keep their values, so the prefilled
		// values are sent back along with the changed limit.
		assertEquals(2, s.frameId);
		assertEquals(3, s.bedRoom);
		assertEquals(1, s.veranda);
		// The default of -1 separates a missing extra from the 0 that editing sends.
		assertEquals(0, shadowOf(edit).getNextStartedActivity().getIntExtra("isFirst", -1));
	}

	@Test
	public void formChecksAndDuplicateSite() {
		home();
		SiteManageAdd add = launch(SiteManageAdd.class);
		// A one-character village name is refused on the phone.
		type(add, R.id.edit_xqmc, "天");
		click(add, R.id.btn_next);
		assertEquals(text(R.string.tips_site_villageName), toast());
		type(add, R.id.edit_xqmc, "天府花园");
		type(add, R.id.edit_fh, "5栋101");
		click(add, R.id.btn_next);
		// A valid name and room with no map location are still refused.
		assertEquals(text(R.string.tips_site_map_location), toast());

		// 修改成另一个工地的小区和房号：服务端 102553
		Store.Site other = site("府河名居");
		Intent intent = new Intent();
		intent.putExtra("foremanSitesId", String.valueOf(site("锦城花园").foremanSitesId));
		SiteManageAdd edit = launch(SiteManageAdd.class, intent);
		waitFor(() -> "锦城花园".equals(textOf(edit, R.id.edit_xqmc)));
		waitForLocalCopy(edit);
		// The area is saved so it can be put back after the "." check.
		String area = textOf(edit, R.id.edit_gdmj);
		type(edit, R.id.edit_gdmj, ".");
		click(edit, R.id.btn_next);
		assertEquals(text(R.string.tips_site_acreage), toast());
		type(edit, R.id.edit_gdmj, area);
		// 400 is refused as a project limit, and 90 is accepted below.
		type(edit, R.id.edit_sggq, "400");
		click(edit, R.id.btn_next);
		assertEquals(text(R.string.tips_site_projectLimit), toast());
		type(edit, R.id.edit_sggq, "90");
		type(edit, R.id.edit_xqmc, other.villageName);
		type(edit, R.id.edit_fh, other.roomNumber);
		click(edit, R.id.btn_next);
		waitFor(() -> text(R.string.tips_site_only_error).equals(toast()));
		// The server refuses a duplicate village name and room. The screen stays open and the
		// stored site keeps its name.
		assertFalse(edit.isFinishing());
		assertEquals("锦城花园", site(site("锦城花园").foremanSitesId).villageName);
	}

	@Test
	public void mapNeedsNetworkAndGps() {
		home();
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network, launching the map gives the no-network toast at once.
		shadowOf(cm).setActiveNetworkInfo(null);
		launch(SiteLocation.class);
		assertEquals("无网络连接,请连接WIFI或者GPRS.", toast());

		// The network is restored, so the following refusals come only from the disabled GPS
		// provider.
		shadowOf(cm).setActiveNetworkInfo(network);
		LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		SiteLocation map = launch(SiteLocation.class);
		assertEquals("GPS未开启,无法定位.", toast());
		// Saving with GPS off is refused and the map stays open.
		click(map, R.id.txt_save);
		assertEquals("GPS未开启,无法截屏.", toast());
		assertFalse(map.isFinishing());
	}

	/*---------------- site display ----------------*/

	@Test
	public void openSiteDisplayReloadsListsAndHomeCounts() {
		MainActivity main = home();
		click(main, R.id.relativeLayout_offLine);
		SiteManage manage = (SiteManage) open(main);
		View offlinePage = manage.fragments.get(1).getView();
		ListView offline = list(offlinePage, R.id.listView, 2);
		ListView online = list(manage.fragments.get(0).getView(), R.id.listView, 0);
		// Row 1 of the offline list is 东湖国际.
		tapRow(offline, 1);
		SiteInfo info = (SiteInfo) follow(manage);
		waitFor(() -> "东湖国际".equals(textOf(info, R.id.txt_villageName)));
		ListView phases = (ListView) info.findViewById(R.id.tjListView);
		assertEquals(6, phases.getAdapter().getCount());
		assertEquals("1/2", textOf(row(phases, 0), R.id.txt_tuku_all));
		assertEquals(View.GONE, row(phases, 2).findViewById(R.id.linearLayout_content).getVisibility());
		// An offline site's toggle is drawn from ic_off.
		assertEquals(R.drawable.ic_off, shadowOf(info.findViewById(R.id.mTogBtn).getBackground()).getCreatedFromResId());

		// Time is advanced before the toggle click, as it is before other repeated actions in
		// these tests.
		passTime(6);
		click(info, R.id.mTogBtn);
		waitFor(() -> site("东湖国际").stieStatus == 1);
		// Both lists reload: offline drops from 2 to 1 and online grows to 3.
		waitFor(() -> rows(offline) == 1 && rows(online) == 3);
		assertEquals(R.drawable.ic_on, shadowOf(info.findViewById(R.id.mTogBtn).getBackground()).getCreatedFromResId());

		click(info, R.id.imageView_back);
		assertTrue(info.isFinishing());
		passTime(6);
		click(manage, R.id.imageView_back);
		assertTrue(manage.isFinishing());
		// The home counts are read again after the two screens close.
		waitFor(() -> "3".equals(textOf(main, R.id.txt_onLine)) && "1".equals(textOf(main, R.id.txt_offLine)));
	}

	@Test
	public void openNeedsPhotosCloseAsksAndServerRefusals() {
		home();
		SiteInfo empty = siteInfo(site("青城山语"));
		waitFor(() -> "青城山语".equals(textOf(empty, R.id.txt_villageName)));
		assertEquals(6, ((ListView) empty.findViewById(R.id.tjListView)).getAdapter().getCount());
		// A site with no phase photos cannot be opened: a toast appears and its status stays 0.
		click(empty, R.id.mTogBtn);
		assertEquals("添加工地图片后，才能够开启工地显示", toast());
		assertEquals(0, site("青城山语").stieStatus);

		Store.Site s = site("锦城花园");
		SiteInfo info = siteInfo(s);
		waitFor(() -> "锦城花园".equals(textOf(info, R.id.txt_villageName)));
		click(info, R.id.mTogBtn);
		// Turning off an online site asks first, and cancel leaves it on.
		assertEquals(text(R.string.tips_site_colse), dialogText());
		dialogButton(R.id.btn_cancel);
		assertEquals(1, s.stieStatus);

		synchronized (backend.store()) {
			// A frozen site makes the server refuse the close. Both the status and the on icon
			// stay as they were.
			s.frozen = true;
		}
		click(info, R.id.mTogBtn);
		dialogButton(R.id.btn_ok);
		waitFor(() -> text(R.string.tips_site_error_dongjie).equals(toast()));
		assertEquals(1, s.stieStatus);
		assertEquals(R.drawable.ic_on, shadowOf(info.findViewById(R.id.mTogBtn).getBackground()).getCreatedFromResId());
		// 被拒后按关闭状态处理：再点是开启，不再询问
		synchronized (backend.store()) {
			s.frozen = false;
			// Disabling the site makes the next attempt fail with the jinyong toast.
			s.disabled = true;
		}
		click(info, R.id.mTogBtn);
		waitFor(() -> text(R.string.tips_site_error_jinyong).equals(toast()));
	}

	/*---------------- phase photos ----------------*/

	@Test
	public void uploadPhotoForEmptyPhase() throws IOException {
		home();
		// Storage is marked mounted so the picked photo can be accepted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Store.Site s = site("青城山语");
		SiteInfo info = siteInfo(s);
		waitFor(() -> "青城山语".equals(textOf(info, R.id.txt_villageName)));
		ListView phases = (ListView) info.findViewById(R.id.tjListView);
		// Row 1 opens phaseId 2, so the phase id is the row index plus one.
		row(phases, 1).findViewById(R.id.txt_edit).performClick();
		Intent toPics = shadowOf(info).peekNextStartedActivity();
		// SitePics gets the site id as an int extra, unlike SiteInfo.
		assertEquals(s.foremanSitesId, toPics.getIntExtra("foremanSitesId", 0));
		assertEquals(2, toPics.getIntExtra("phaseId", 0));
		SitePics pics = (SitePics) follow(info);
		assertEquals("水电阶段", textOf(pics, R.id.txt_phaseName));

		click(pics, R.id.imgStep1);
		pickPhoto(pics);
		assertEquals(View.VISIBLE, pics.findViewById(R.id.imgStep1_delete).getVisibility());
		type(pics, R.id.edit_desc, "水电开槽完成");
		// The counter shows typed characters over the limit: the six characters of "水电开槽完成" give
		// "6/200".
		assertEquals("6/200", textOf(pics, R.id.txt_help));
		passTime(6);
		click(pics, R.id.btn_save);
		waitFor(() -> pics.isFinishing());
		assertEquals(text(R.string.save_success), toast());

		// The new phase record is the first entry of the site's pic list.
		Store.SitePhase phase = s.foremanSitesPics.get(0);
		assertEquals(2, phase.phaseId);
		assertEquals(1, phase.picPathList.size());
		assertEquals("水电开槽完成", phase.phasePicDescription);
		// The phase row refreshes to "1/1" when SiteInfo shows again.
		waitFor(() -> "1/1".equals(textOf(row(phases, 1), R.id.txt_tuku_all)));
		assertEquals("水电开槽完成", textOf(row(phases, 1), R.id.txt_desc));
	}

	@Test
	public void replaceServerPhotoSendsOnlyTheChange() throws IOException {
		home();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Store.Site s = site("锦城花园");
		// The paths are copied first because the store's list is changed in place by the save.
		List<String> before = new ArrayList<String>(s.foremanSitesPics.get(0).picPathList);
		SiteInfo info = siteInfo(s);
		waitFor(() -> "锦城花园".equals(textOf(info, R.id.txt_villageName)));
		row((ListView) info.findViewById(R.id.tjListView), 0).findViewById(R.id.txt_edit).performClick();
		SitePics pics = (SitePics) follow(info);
		// 两张服务端图片下载到本地后显示删除按钮
		waitFor(() -> pics.findViewById(R.id.imgStep2_delete).getVisibility() == View.VISIBLE
				&& pics.findViewById(R.id.imgStep1_delete).getVisibility() == View.VISIBLE);
		// The first server photo is deleted and a new one is picked into the same slot.
		click(pics, R.id.imgStep1_delete);
		click(pics, R.id.imgStep1);
		pickPhoto(pics);
		click(pics, R.id.btn_save);
		waitFor(() -> pics.isFinishing());

		List<String> after = s.foremanSitesPics.get(0).picPathList;
		// After saving, the replaced path is gone, the kept path moves to the front and the new
		// upload is appended, which is two entries in all.
		assertEquals(2, after.size());
		assertFalse(after.contains(before.get(0)));
		assertEquals(before.get(1), after.get(0));
		assertFalse(before.contains(after.get(1)));
	}

	@Test
	public void sameLengthDescriptionChangeAsksBeforeLeaving() {
		home();
		SiteInfo info = siteInfo(site("锦城花园"));
		waitFor(() -> "锦城花园".equals(textOf(info, R.id.txt_villageName)));
		row((ListView) info.findViewById(R.id.tjListView), 0).findViewById(R.id.txt_edit).performClick();
		SitePics pics = (SitePics) follow(info);
		// Both descriptions have the same length and differ only in the first two characters, so
		// the check must compare text, not length.
		waitFor(() -> "开工阶段施工完成，工艺符合规范。".equals(textOf(pics, R.id.edit_desc)));
		type(pics, R.id.edit_desc, "水电阶段施工完成，工艺符合规范。");
		click(pics, R.id.imageView_back);
		assertEquals(text(R.string.tips_site_pic_ts), dialogText());
		assertFalse(pics.isFinishing());
	}

	@Test
	public void unmountedStorageAndLeavingWithChanges() throws IOException {
		home();
		Store.Site s = site("青城山语");
		SiteInfo info = siteInfo(s);
		waitFor(() -> "青城山语".equals(textOf(info, R.id.txt_villageName)));
		row((ListView) info.findViewById(R.id.tjListView), 0).findViewById(R.id.txt_edit).performClick();
		SitePics pics = (SitePics) follow(info);
		// With storage removed, the picked photo is refused with a toast and no delete button
		// appears.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		click(pics, R.id.imgStep1);
		pickPhoto(pics);
		assertEquals(text(R.string.tips_image_no_sd), toast());
		assertEquals(View.GONE, pics.findViewById(R.id.imgStep1_delete).getVisibility());

		type(pics, R.id.edit_desc, "开工");
		click(pics, R.id.imageView_back);
		assertEquals(text(R.string.tips_site_pic_ts), dialogText());
		assertFalse(pics.isFinishing());
		// Confirming leaves without saving, so the site still has no phase records.
		dialogButton(R.id.btn_ok);
		assertTrue(pics.isFinishing());
		assertTrue(s.foremanSitesPics.isEmpty());
	}

	/*---------------- diary house addresses ----------------*/

	@Test
	public void addAddressFromWriteDiary() {
		MainActivity main = home();
		// ownAddresses puts the newest first, and the write screen preselects that address.
		Store.DiarySite newest = ownAddresses().get(0);
		click(main, R.id.relativeLayout_add_log);
		WriteDiaryActivity write = (WriteDiaryActivity) follow(main);
		// The chosen address is shown as "village/building".
		waitFor(() -> (newest.villageName + "/" + newest.buildingNumber).equals(textOf(write, R.id.txt_sites)));

		click(write, R.id.txt_save);
		// txt_save on the write screen opens the add-address screen for a result, and the intent
		// is kept to answer it.
		Intent toAdd = shadowOf(write).peekNextStartedActivityForResult().intent;
		WriteDiarySiteAddActivity add = (WriteDiarySiteAddActivity) follow(write);
		type(add, R.id.edit_name, "银杏苑");
		type(add, R.id.edit_lfh, "6栋101");
		click(add, R.id.btn_next);
		waitFor(() -> add.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		Store.DiarySite added = ownAddresses().get(0);
		assertEquals("银杏苑", added.villageName);
		assertEquals("6栋101", added.buildingNumber);
		// The new address has the foreman role 4.
		assertEquals(4, added.roleId);

		passTime(6);
		// Delivering the result makes the screen reload and select the new address.
		shadowOf(write).receiveResult(toAdd, Activity.RESULT_OK, null);
		waitFor(() -> "银杏苑/6栋101".equals(textOf(write, R.id.txt_sites)));
	}

	@Test
	public void editAndDeleteAddressFromDiaryManage() {
		MainActivity main = home();
		click(main, R.id.relativeLayout_log_list2);
		MyDirayManage manage = (MyDirayManage) open(main);
		// Tab 1 of the diary manager lists the house addresses.
		selectTab(manage, 1);
		View page = manage.fragments.get(1).getView();
		ListView sites = list(page, R.id.listView, 2);
		Store.DiarySite first = ownAddresses().get(0);
		assertEquals(first.villageName, textOf(row(sites, 0), R.id.txt_villageName));

		row(sites, 0).findViewById(R.id.btn_edit).performClick();
		ShadowActivity.IntentForResult toEdit = shadowOf(manage).peekNextStartedActivityForResult();
		WriteDiarySiteEditActivity edit = (WriteDiarySiteEditActivity) follow(manage);
		assertEquals(first.villageName, textOf(edit, R.id.edit_name));
		type(edit, R.id.edit_lfh, "9栋909");
		click(edit, R.id.btn_next);
		waitFor(() -> edit.isFinishing());
		// The edit changes the store record in place.
		assertEquals("9栋909", first.buildingNumber);
		// The edit screen's result is forwarded so the list reloads.
		shadowOf(manage).receiveResult(toEdit.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		assertEquals("9栋909", textOf(row(sites, 0), R.id.txt_buildingNumber));

		row(sites, 0).findViewById(R.id.btn_edit).performClick();
		ShadowActivity.IntentForResult toDelete = shadowOf(manage).peekNextStartedActivityForResult();
		WriteDiarySiteEditActivity delete = (WriteDiarySiteEditActivity) follow(manage);
		click(delete, R.id.txt_delete);
		assertEquals("确定要删除当前分类吗?", dialogText());
		dialogButton(R.id.btn_ok);
		waitFor(() -> delete.isFinishing());
		assertEquals(text(R.string.tips_delete_success), toast());
		shadowOf(manage).receiveResult(toDelete.intent, shadowOf(delete).getResultCode(), shadowOf(delete).getResultIntent());
		assertEquals(1, rows(sites));
		// After the delete, the address is gone from the store and no diary still points to its
		// id.
		assertFalse(backend.store().diarySites.contains(first));
		for (Store.Diary d : backend.store().diaries) {
			assertTrue(d.siteDiaryId != first.siteDiaryId);
		}
	}

	@Test
	public void addressNameChecksAndDuplicates() {
		home();
		Store.DiarySite first = ownAddresses().get(0);
		WriteDiarySiteAddActivity add = launch(WriteDiarySiteAddActivity.class);
		// A one-character name is refused on the phone.
		type(add, R.id.edit_name, "银");
		click(add, R.id.btn_next);
		assertEquals("请输入2~30个字符的房屋名称", toast());
		type(add, R.id.edit_name, first.villageName);
		type(add, R.id.edit_lfh, first.buildingNumber);
		click(add, R.id.btn_next);
		// The server refuses the same name and building, and the screen stays open.
		waitFor(() -> "小区名称和楼房号重复".equals(toast()));
		assertFalse(add.isFinishing());

		Intent intent = new Intent();
		intent.putExtra("siteDiaryId", first.siteDiaryId);
		intent.putExtra("villageName", first.villageName);
		intent.putExtra("buildingNumber", first.buildingNumber);
		WriteDiarySiteEditActivity edit = launch(WriteDiarySiteEditActivity.class, intent);
		click(edit, R.id.btn_next);
		// An edit with the current name and building unchanged is refused at once with no request.
		assertEquals("该小区楼房号已存在请修改", toast());
		assertFalse(edit.isFinishing());
	}

	/*---------------- writing a diary ----------------*/

	@Test
	public void writeDiaryWithLabelsAndPhoto() throws IOException {
		MainActivity main = home();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The second-newest address is wheel item 1.
		Store.DiarySite second = ownAddresses().get(1);
		click(main, R.id.relativeLayout_add_log);
		WriteDiaryActivity write = (WriteDiaryActivity) follow(main);
		waitFor(() -> textOf(write, R.id.txt_sites).length() > 0);
		click(write, R.id.txt_sites);
		UserSitesPopupWindow wheel = (UserSitesPopupWindow) popup();
		wheel._wheelView.setCurrentItem(1);
		wheel.getContentView().findViewById(R.id.btn_save).performClick();
		assertEquals(second.villageName + "/" + second.buildingNumber, textOf(write, R.id.txt_sites));
		click(write, R.id.btn_next);
		// Next closes the write screen and opens the diary form.
		assertTrue(write.isFinishing());
		WriteDiaryAddActivity diary = (WriteDiaryAddActivity) follow(write);

		click(diary, R.id.relativeLayout_label);
		Intent toLabels = shadowOf(diary).peekNextStartedActivityForResult().intent;
		SimpleListViewActivity labels = (SimpleListViewActivity) follow(diary);
		ListView labelList = (ListView) labels.findViewById(R.id.listView);
		tapRow(labelList, 0);
		// Rows 0 and 2 are picked. They are shown as "装前准备,主体拆改" and saved as lableIds "1,3",
		// which is the row index plus one.
		tapRow(labelList, 2);
		click(labels, R.id.txt_save);
		shadowOf(diary).receiveResult(toLabels, shadowOf(labels).getResultCode(), shadowOf(labels).getResultIntent());
		assertEquals("装前准备,主体拆改", textOf(diary, R.id.txt_label));

		GridView grid = (GridView) diary.findViewById(R.id.gv_pics);
		// Item 0 of the grid opens the photo menu. After one photo the grid has a count of 2.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		pickPhoto(diary);
		assertEquals(2, grid.getAdapter().getCount());
		type(diary, R.id.edit_title, "吊顶完工");
		type(diary, R.id.edit_content, "石膏板吊顶全部完成");
		int before = backend.store().diaries.size();
		click(diary, R.id.txt_save);
		waitFor(() -> diary.isFinishing());
		assertEquals(text(R.string.tips_diary_publish_success), toast());

		assertEquals(before + 1, backend.store().diaries.size());
		// The new diary is appended at index before.
		Store.Diary d = backend.store().diaries.get(before);
		assertEquals(second.siteDiaryId, d.siteDiaryId);
		assertEquals(StubBackend.FOREMAN_ID, d.userId);
		assertEquals(4, d.roleId);
		assertEquals("吊顶完工", d.diaryTitle);
		assertEquals("石膏板吊顶全部完成", d.diaryContext);
		assertEquals(1, d.picPaths.size());
		assertTrue(backend.store().files.containsKey(backend.store().fileId(d.picPaths.get(0))));
		assertEquals("1,3", d.lableIds);
	}

	@Test
	public void noAddressYetAndDiaryChecks() {
		MainActivity main = home();
		synchronized (backend.store()) {
			// The iterator's remove deletes every foreman address while looping, under the store
			// lock.
			Iterator<Store.DiarySite> it = backend.store().diarySites.iterator();
			while (it.hasNext()) {
				if (it.next().userId == StubBackend.FOREMAN_ID) {
					it.remove();
				}
			}
		}
		click(main, R.id.relativeLayout_add_log);
		WriteDiaryActivity write = (WriteDiaryActivity) follow(main);
		// With no address left, the write screen toasts and opens the add-address screen.
		waitFor(() -> "请先添加房屋地址".equals(toast()));
		assertEquals(WriteDiarySiteAddActivity.class.getName(),
				shadowOf(write).getNextStartedActivity().getComponent().getClassName());
		// Next does nothing while no address is chosen.
		click(write, R.id.btn_next);
		assertFalse(write.isFinishing());

		Intent intent = new Intent();
		// Address id 1 does not exist for the foreman, which the final server refusal relies on.
		intent.putExtra("siteDiaryId", 1);
		WriteDiaryAddActivity diary = launch(WriteDiaryAddActivity.class, intent);
		int before = backend.store().diaries.size();
		type(diary, R.id.edit_title, "标题");
		type(diary, R.id.edit_content, "内容");
		click(diary, R.id.txt_save);
		// A missing label is checked before title and content.
		assertEquals(text(R.string.tips_diary_label), toast());
		click(diary, R.id.relativeLayout_label);
		Intent result = new Intent();
		result.putExtra("keyString", "2");
		result.putExtra("valueString", "前期设计");
		// A label result is delivered by hand, without opening the label screen.
		shadowOf(diary).receiveResult(shadowOf(diary).getNextStartedActivity(), Activity.RESULT_OK, result);
		type(diary, R.id.edit_title, "");
		click(diary, R.id.txt_save);
		assertEquals(text(R.string.tips_diary_title), toast());
		type(diary, R.id.edit_title, "标题");
		// Content made only of a space counts as empty.
		type(diary, R.id.edit_content, " ");
		click(diary, R.id.txt_save);
		assertEquals(text(R.string.tips_diary_content), toast());
		// 地址已不存在：服务端拒绝
		type(diary, R.id.edit_content, "内容");
		click(diary, R.id.txt_save);
		waitFor(() -> text(R.string.tips_diary_publish_failed).equals(toast()));
		assertFalse(diary.isFinishing());
		// After the refusal no diary is stored and the form stays open.
		assertEquals(before, backend.store().diaries.size());
	}

	/*---------------- helpers ----------------*/

	/** 工长登录后的首页，等到工地数量显示出来（同时建好本地图片目录） */
	private MainActivity home() {
		// Launches Main with the foreman sign-in intent, then waits for a nonzero online count.
		final MainActivity main = launch(MainActivity.class, signInForeman());
		waitFor(() -> textOf(main, R.id.txt_onLine).length() > 0 && !"0".equals(textOf(main, R.id.txt_onLine)));
		return main;
	}

	/** 编辑工地时原图下载完、另存到本地后（图片换成下载的图）才能重新上传 */
	private void waitForLocalCopy(final SiteManageAdd edit) {
		final ImageView pic = (ImageView) edit.findViewById(R.id.image_sitePic);
		// Waits until the picture is no longer the placeholder drawable.
		waitFor(() -> shadowOf(pic.getDrawable()).getCreatedFromResId() != R.drawable.ic_tianjiatu2x);
	}

	private SiteInfo siteInfo(Store.Site s) {
		Intent intent = new Intent();
		intent.putExtra("foremanSitesId", String.valueOf(s.foremanSitesId));
		return launch(SiteInfo.class, intent);
	}

	/**
	 * Returns the first site with that village name. If none matches it fails with an
	 * AssertionError that names it.
	 */
	private Store.Site site(String villageName) {
		synchronized (backend.store()) {
			for (Store.Site s : backend.store().sites) {
				if (s.villageName.equals(villageName)) {
					return s;
				}
			}
		}
		throw new AssertionError("no site " + villageName);
	}

	/**
	 * Looks the site up again by id, used to check that a refused edit left the name unchanged.
	 */
	private Store.Site site(int id) {
		synchronized (backend.store()) {
			for (Store.Site s : backend.store().sites) {
				if (s.foremanSitesId == id) {
					return s;
				}
			}
		}
		throw new AssertionError("no site " + id);
	}

	/** 工长的日记房屋地址，新的在前 */
	private List<Store.DiarySite> ownAddresses() {
		List<Store.DiarySite> list = new ArrayList<Store.DiarySite>();
		synchronized (backend.store()) {
			for (Store.DiarySite s : backend.store().diarySites) {
				if (s.userId == StubBackend.FOREMAN_ID && s.roleId == 4) {
					// Inserting at index 0 reverses store order: addresses stored as A, B, C come
					// back as C, B, A.
					list.add(0, s);
				}
			}
		}
		return list;
	}

	private void setLastLocation(double latitude, double longitude) {
		LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		Location loc = new Location(LocationManager.GPS_PROVIDER);
		loc.setLatitude(latitude);
		loc.setLongitude(longitude);
		loc.setAccuracy(10);
		// Only the GPS provider gets this fix.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, loc);
	}

	private PopupWindow popup() {
		return shadowOf(app()).getLatestPopupWindow();
	}

	/** 在弹出的拍照/相册菜单里选相册，并返回一张本地图片 */
	private void pickPhoto(Activity a) throws IOException {
		// btnPhoto picks from the gallery, which must start an ACTION_PICK request.
		popup().getContentView().findViewById(R.id.btnPhoto).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// nanoTime gives each picked photo its own file name, so repeated picks never overwrite
		// one another.
		File f = new File(app().getCacheDir(), "photo" + System.nanoTime() + ".png");
		// A solid 64x48 bitmap, saved as PNG, stands in for the gallery photo.
		Bitmap bm = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bm.eraseColor(Color.rgb(200, 120, 40));
		FileOutputStream out = new FileOutputStream(f);
		bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
		// Idling lets the activity handle the delivered result before the test checks the views.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
