/*
 * Drives the business-info tab of MainActivity and the screens it opens, checking both what each
 * view shows and what lands in the StubBackend store. It signs in as a designer, foreman,
 * supervisor or shop account. Screen changes follow one pattern: a click starts an activity,
 * nextStarted peeks that intent, follow opens the child, and returnTo later hands the child's
 * result back to the parent. After returnTo the parent's views show the edited values. Tests that
 * change store records directly do it while holding backend.store()'s lock. The private helpers at
 * the end wrap the dialog, popup, list and photo-picker steps that several tests repeat.
 */
package com.belvaro.utopsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import com.belvaro.config.ProjectConfig;
import com.belvaro.config.SharedPreferencesConfig;
import com.belvaro.utopsp.db.LogOperator;
import com.belvaro.utopsp.model.TLog;
import com.belvaro.utopsp.view.CropImageView;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import backend.StubBackend;

/**
 * 商务信息与接单开关、编辑商务信息、实名认证、资质认证、银行卡。
 */
public class BusinessJobsTest extends AppTestCase {

	/*---------------- 商务信息与接单开关 ----------------*/

	@Test
	public void showsProfileAndClosesBookings() {
		MainActivity main = launch(MainActivity.class, signInDesigner());
		View tab = businessTab(main, "李设计");
		assertEquals("5~10年", textOf(tab, R.id.txt_cyjy));
		assertEquals("四川省成都市武侯区", textOf(tab, R.id.txt_xxdz));
		assertEquals("现代简约,欧式,混搭", textOf(tab, R.id.txt_scfg));
		// The price range is compared through ProjectConfig.getUnitYuan on the raw "min-max"
		// string, so the test does not depend on the unit text the app adds around it.
		assertEquals(ProjectConfig.getUnitYuan("100-300").toString(), textOf(tab, R.id.txt_bjqj));
		// Across this file a checked toggle goes with isOrder "1" and an unchecked one with "2",
		// as the checks on both the preference and the store show.
		ToggleButton toggle = (ToggleButton) tab.findViewById(R.id.mTogBtn);
		assertTrue(toggle.isChecked());

		// One click turns bookings off. The preference is awaited first, and only then are the
		// backend value, the tip text and the log entry of type "133" checked.
		toggle.performClick();
		waitFor(() -> "2".equals(SharedPreferencesConfig.getUserOrder(main)));
		assertEquals("2", user(StubBackend.DESIGNER_ID).isOrder);
		assertEquals(text(R.string.tips_yy_open), textOf(tab, R.id.txt_yyts));
		assertEquals("133", lastLog().getOperateType());
	}

	@Test
	public void openingRefusedWithoutNickname() {
		// Clearing the nickname and closing bookings before launch makes the profile load fail:
		// the tab shows the placeholder 未填写 and the load toast reports a failed request.
		synchronized (backend.store()) {
			user(StubBackend.DESIGNER_ID).nickName = "";
			user(StubBackend.DESIGNER_ID).isOrder = "2";
		}
		MainActivity main = launch(MainActivity.class, signInDesigner());
		View tab = businessTab(main, "未填写");
		assertEquals(text(R.string.tips_businessInfo_error_request_failed), toast());
		ToggleButton toggle = (ToggleButton) tab.findViewById(R.id.mTogBtn);
		assertFalse(toggle.isChecked());

		// Reopening is refused while the nickname is empty, so after the failure toast the toggle,
		// the preference and the store all still hold "2".
		toggle.performClick();
		waitFor(() -> text(R.string.tips_update_failed_businessInfo).equals(toast()));
		assertFalse(toggle.isChecked());
		assertEquals("2", SharedPreferencesConfig.getUserOrder(main));
		assertEquals("2", user(StubBackend.DESIGNER_ID).isOrder);

		// Leaving before a reply arrives: its toast still shows, and nothing throws.
		passTime(6);
		// Toasts are cleared so the next wait can only match a toast raised by the activity that
		// is about to be torn down.
		ShadowToast.reset();
		// This instance is built with a controller rather than through launch, so the test can
		// pause, stop and destroy it itself.
		ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class, signInDesigner()).setup();
		// The tab click and the teardown both run while this thread holds the store's monitor. Any
		// backend code that locks the store therefore cannot finish its reply until the activity
		// has been destroyed.
		synchronized (backend.store()) {
			click(left.get(), R.id.tab_rb_c);
			left.pause().stop().destroy();
		}
		// The profile-load failure toast must still appear after the activity is gone.
		waitFor(() -> text(R.string.tips_businessInfo_error_request_failed).equals(toast()));
		// A third instance repeats the check for the toggle request. It loads the tab fully first,
		// then clicks the toggle and destroys the activity inside one locked block.
		left = Robolectric.buildActivity(MainActivity.class, signInDesigner()).setup();
		View leftToggle = businessTab(left.get(), "未填写").findViewById(R.id.mTogBtn);
		ShadowToast.reset();
		synchronized (backend.store()) {
			leftToggle.performClick();
			left.pause().stop().destroy();
		}
		waitFor(() -> text(R.string.tips_update_failed_businessInfo).equals(toast()));
	}

	@Test
	public void foremanSeesCrewAndDialsService() {
		// The foreman's crew line is formatted with the counts 3, 4, 2, 2, 1. The first is
		// waterElectrianNum and the second bricklayerNum: in foremanSavesCrewAndFeatures, changing
		// edit_sd from 3 to 6 changes only the first argument.
		MainActivity main = launch(MainActivity.class, signInForeman());
		View tab = businessTab(main, "王工长");
		assertEquals(String.format(text(R.string.foreman_tdcy), 3, 4, 2, 2, 1), textOf(tab, R.id.txt_tdcy));
		assertEquals("免费设计,担保交易", textOf(tab, R.id.txt_tsfw_f));
		View dial = tab.findViewById(R.id.relativeLayout_ddh);
		assertEquals(View.VISIBLE, dial.getVisibility());
		// The click comes only after the stored service number is non-empty; the dial intent then
		// carries that number as a tel: URI.
		waitFor(() -> SharedPreferencesConfig.getKFNumber(main).length() > 0);

		dial.performClick();
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:4008001234", call.getDataString());

		// Leaving before the reply arrives: it still fills the tab, and nothing throws.
		passTime(6);
		// leftTab is captured before destroy so the wait can read the fragment's view after its
		// activity is gone.
		ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class, signInForeman()).setup();
		final View leftTab;
		synchronized (backend.store()) {
			click(left.get(), R.id.tab_rb_c);
			leftTab = left.get().businessInfoFragment.getView();
			left.pause().stop().destroy();
		}
		waitFor(() -> "王工长".equals(textOf(leftTab, R.id.txt_name)));
		assertEquals(String.format(text(R.string.foreman_tdcy), 3, 4, 2, 2, 1), textOf(leftTab, R.id.txt_tdcy));
	}

	/*---------------- 编辑商务信息 ----------------*/

	@Test
	public void designerSavesProfileAndBookingsOpen() {
		// Bookings are closed before launch so the test can show that saving the profile reopens
		// them: after returning, the toggle is checked and the preference reads "1".
		synchronized (backend.store()) {
			user(StubBackend.DESIGNER_ID).isOrder = "2";
		}
		MainActivity main = launch(MainActivity.class, signInDesigner());
		View tab = businessTab(main, "李设计");
		// Opening the editor logs type "102". started is kept so returnTo can deliver the editor's
		// result at the end.
		tab.findViewById(R.id.relativeLayoutYWXX).performClick();
		Intent started = nextStarted(main);
		BusinessInfo edit = (BusinessInfo) follow(main);
		assertEquals("102", lastLog().getOperateType());
		assertEquals("李设计", textOf(edit, R.id.edit_name));

		// 从业经验：转轮从当前值开始，改为 10~20年
		click(edit, R.id.edit_cyjy);
		// The experience wheel opens on the profile's current value. Item 3 of
		// ProjectConfig.list_cyjy is 10~20年, yet the store receives workExperience "5", so the
		// screen shows labels while the backend keeps a different value.
		WheelView years = edit.selectValuePopupWindow._wheelView;
		assertEquals("5~10年", ProjectConfig.list_cyjy.get(years.getCurrentItem()).getName());
		years.setCurrentItem(3);
		edit.selectValuePopupWindow.getContentView().findViewById(R.id.btn_save).performClick();
		assertEquals("10~20年", textOf(edit, R.id.edit_cyjy));

		// 省市区：换省后市、区跟着换；北京市 市辖区 海淀区
		click(edit, R.id.edit_xxdz_ssq);
		// Moving the province wheel to item 1 resets city and district to the first entries of
		// 天津市, giving district code 120101. Going back to item 0 and district item 5 selects 海淀区,
		// saved as 110000/110100/110108.
		View ssq = edit.selectSSQPopupWindow.getContentView();
		WheelView province = (WheelView) ssq.findViewById(R.id.wheelView_province);
		province.setCurrentItem(1);
		assertEquals("天津市/市辖区/和平区", edit.selectSSQPopupWindow.mCurrentProviceName + "/"
				+ edit.selectSSQPopupWindow.mCurrentCityName + "/" + edit.selectSSQPopupWindow.mCurrentDistrictName);
		assertEquals("120101", edit.selectSSQPopupWindow.mCurrentDistrictCode);
		province.setCurrentItem(0);
		((WheelView) ssq.findViewById(R.id.wheelView_district)).setCurrentItem(5);
		ssq.findViewById(R.id.btn_save).performClick();
		assertEquals("北京市市辖区海淀区", textOf(edit, R.id.edit_xxdz_ssq));

		// 擅长风格：加上“田园”
		click(edit, R.id.edit_scfg);
		// Row 1 of the style list adds 田园. The saved text lists it second, after 现代简约, so
		// selections come back in list order rather than pick order; the ids become "1,2,3,8".
		pickInList(edit, 1);
		assertEquals("现代简约,田园,欧式,混搭", textOf(edit, R.id.edit_scfg));

		// The store keeps the two price bounds as separate priceMin and priceMax fields, joined
		// with "-" only for the check below.
		type(edit, R.id.edit_name, "李大设计");
		type(edit, R.id.edit_bjqj_min, "120");
		type(edit, R.id.edit_bjqj_max, "350");
		click(edit, R.id.txt_save);
		// Saving finishes the editor and shows update_success. The new nickname is also written to
		// the userInfo preferences under userName.
		waitFor(() -> edit.isFinishing());
		assertEquals(text(R.string.update_success), toast());
		assertEquals("李大设计", SharedPreferencesConfig.getSharedPreferencesValue(main, "userInfo", "userName"));
		synchronized (backend.store()) {
			Store.User u = user(StubBackend.DESIGNER_ID);
			assertEquals("李大设计", u.nickName);
			assertEquals("5", u.workExperience);
			assertEquals("110000/110100/110108", u.provinceCode + "/" + u.cityCode + "/" + u.areaCode);
			assertEquals("1,2,3,8", u.specialtyIds);
			assertEquals("18,19", u.spaceIds);
			assertEquals("120-350", u.priceMin + "-" + u.priceMax);
		}

		// Only after returnTo delivers the editor's result does the tab show the new name,
		// experience, address and price.
		returnTo(main, started, edit);
		assertEquals("李大设计", textOf(tab, R.id.txt_name));
		assertEquals("10~20年", textOf(tab, R.id.txt_cyjy));
		assertEquals("北京市市辖区海淀区", textOf(tab, R.id.txt_xxdz));
		assertEquals(ProjectConfig.getUnitYuan("120-350").toString(), textOf(tab, R.id.txt_bjqj));
		assertTrue(((ToggleButton) tab.findViewById(R.id.mTogBtn)).isChecked());
		assertEquals("1", SharedPreferencesConfig.getUserOrder(main));
	}

	@Test
	public void designerInputChecks() {
		// Each case fixes the field that failed before, so the next save reaches the next check in
		// turn: name length, then price range, then introduction length.
		MainActivity main = launch(MainActivity.class, signInDesigner());
		View tab = businessTab(main, "李设计");
		tab.findViewById(R.id.relativeLayoutYWXX).performClick();
		BusinessInfo edit = (BusinessInfo) follow(main);

		// 输入框最多 4 个字，过短的昵称由保存时检查
		type(edit, R.id.edit_name, "李");
		// A one-character name is refused with tips_error_userName.
		click(edit, R.id.txt_save);
		assertEquals(text(R.string.tips_error_userName), toast());

		type(edit, R.id.edit_name, "李设");
		// A minimum of 500 above a maximum of 200 is refused. So is "." as the minimum, which is
		// not a number, under the same message.
		type(edit, R.id.edit_bjqj_min, "500");
		type(edit, R.id.edit_bjqj_max, "200");
		click(edit, R.id.txt_save);
		assertEquals(text(R.string.tips_error_priceMinMax), toast());

		type(edit, R.id.edit_bjqj_min, ".");
		click(edit, R.id.txt_save);
		assertEquals(text(R.string.tips_error_priceMinMax), toast());

		type(edit, R.id.edit_bjqj_min, "200");
		// With valid prices again, a four-character introduction is refused with tips_error_desc.
		type(edit, R.id.edit_grjj, "简介太短");
		click(edit, R.id.txt_save);
		assertEquals(text(R.string.tips_error_desc), toast());
		// None of the refusals finish the editor or reach the store, whose nickname is still the
		// seeded one.
		assertFalse(edit.isFinishing());
		assertEquals("李设计", user(StubBackend.DESIGNER_ID).nickName);
	}

	@Test
	public void foremanSavesCrewAndFeatures() {
		MainActivity main = launch(MainActivity.class, signInForeman());
		View tab = businessTab(main, "王工长");
		tab.findViewById(R.id.relativeLayoutYWXX).performClick();
		Intent started = nextStarted(main);
		BusinessInfoForeman edit = (BusinessInfoForeman) follow(main);
		// edit_sd is prefilled with "3", the count shown first in the crew line.
		assertEquals("3", textOf(edit, R.id.edit_sd));

		// A count of 1001 is refused with tips_error_foreman_person_num2, while 6 is accepted
		// below.
		type(edit, R.id.edit_sd, "1001");
		click(edit, R.id.txt_save);
		assertEquals(text(R.string.tips_error_foreman_person_num2), toast());

		type(edit, R.id.edit_sd, "6");
		click(edit, R.id.edit_tsfw);
		// Row 2 of the features list adds 延时赔付. It is saved as the third id, 29, after the
		// existing 27 and 28, matching the display order.
		pickInList(edit, 2);
		click(edit, R.id.txt_save);
		waitFor(() -> edit.isFinishing());
		synchronized (backend.store()) {
			Store.User u = user(StubBackend.FOREMAN_ID);
			assertEquals(6, u.waterElectrianNum);
			assertEquals(4, u.bricklayerNum);
			assertEquals("27,28,29", u.featuresIds);
			assertEquals("5", u.workExperience);
		}

		returnTo(main, started, edit);
		// After returnTo the crew line is re-rendered with 6 in first place and the other counts
		// unchanged.
		assertEquals(String.format(text(R.string.foreman_tdcy), 6, 4, 2, 2, 1), textOf(tab, R.id.txt_tdcy));
		assertEquals("免费设计,担保交易,延时赔付", textOf(tab, R.id.txt_tsfw_f));
	}

	@Test
	public void supervisorSavesPriceRange() {
		MainActivity main = launch(MainActivity.class, signInSupervisor());
		View tab = businessTab(main, "赵监理");
		// The supervisor tab uses its own ids, txt_bjqj_s and txt_tsfw_s, for price and services.
		assertEquals(ProjectConfig.getUnitYuan("50-150").toString(), textOf(tab, R.id.txt_bjqj_s));
		tab.findViewById(R.id.relativeLayoutYWXX).performClick();
		Intent started = nextStarted(main);
		BusinessInfoSupervisor edit = (BusinessInfoSupervisor) follow(main);
		click(edit, R.id.edit_cyjy);
		WheelView years = edit.selectValuePopupWindow._wheelView;
		assertEquals(textOf(edit, R.id.edit_cyjy), ProjectConfig.list_cyjy.get(years.getCurrentItem()).getName());
		// Only the wheel's starting position is checked. dismiss closes the popup without pressing
		// save.
		edit.selectValuePopupWindow.dismiss();

		type(edit, R.id.edit_bjqj_min, "80");
		// A maximum of 10001 is refused with the same message as an inverted range, while 200
		// passes.
		type(edit, R.id.edit_bjqj_max, "10001");
		click(edit, R.id.txt_save);
		assertEquals(text(R.string.tips_error_priceMinMax), toast());

		type(edit, R.id.edit_bjqj_max, "200");
		click(edit, R.id.txt_save);
		waitFor(() -> edit.isFinishing());
		assertEquals("80-200", user(StubBackend.SUPERVISOR_ID).priceMin + "-" + user(StubBackend.SUPERVISOR_ID).priceMax);

		returnTo(main, started, edit);
		assertEquals(ProjectConfig.getUnitYuan("80-200").toString(), textOf(tab, R.id.txt_bjqj_s));
		assertEquals("全程指导,质量把关,实时反馈", textOf(tab, R.id.txt_tsfw_s));
	}

	/*---------------- 实名认证 ----------------*/

	@Test
	public void foremanSubmitsIdentity() throws Exception {
		// Storage is marked mounted and FILE_PIC_IMAGES is created before launch, so the photo
		// handling below finds both.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity.FILE_PIC_IMAGES.mkdirs();
		MainActivity main = launch(MainActivity.class, signInForeman());
		View tab = businessTab(main, "王工长");
		tab.findViewById(R.id.relativeLayoutRZGL).performClick();
		BusinessInfoRZGL rzgl = (BusinessInfoRZGL) follow(main);
		// With nothing submitted, the identity row reads txt_no_authentication.
		waitFor(() -> text(R.string.txt_no_authentication).equals(textOf(rzgl, R.id.txt_sfrz)));

		click(rzgl, R.id.relativeLayout_sfrz);
		// The started intent is awaited rather than read at once, then peeked so returnTo can
		// reuse it.
		waitFor(() -> shadowOf(rzgl).peekNextStartedActivity() != null);
		Intent started = nextStarted(rzgl);
		MySFRZ form = (MySFRZ) follow(rzgl);
		// Opening the form logs type "105".
		assertEquals("105", lastLog().getOperateType());
		type(form, R.id.edit_userName, "王强");
		type(form, R.id.edit_sfzh, "510106198001011234");
		click(form, R.id.btn_upload);
		// A name and an 18-digit number alone are refused with tips_choice_image until both photos
		// are chosen.
		assertEquals(text(R.string.tips_choice_image), toast());

		pickPhoto(form, R.id.imgView1);
		pickPhoto(form, R.id.imgView2);
		click(form, R.id.btn_upload);
		// A complete upload finishes the form and stores idState 1, with the name, the number and
		// two non-empty photo values.
		waitFor(() -> form.isFinishing());
		synchronized (backend.store()) {
			Store.User u = user(StubBackend.FOREMAN_ID);
			assertEquals(1, u.idState);
			assertEquals("王强", u.idName);
			assertEquals("510106198001011234", u.idCard);
			assertTrue(u.idFront.length() > 0 && u.idBack.length() > 0);
		}

		returnTo(rzgl, started, form);
		// Once the result is returned, idState 1 reads as txt_authentication_check_wait.
		assertEquals(text(R.string.txt_authentication_check_wait), textOf(rzgl, R.id.txt_sfrz));
	}

	@Test
	public void failedIdentityIsPrefilledAndChecked() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity.FILE_PIC_SCREENSHOT.mkdirs();
		MainActivity main = launch(MainActivity.class, signInSupervisor());
		View tab = businessTab(main, "赵监理");
		tab.findViewById(R.id.relativeLayoutRZGL).performClick();
		BusinessInfoRZGL rzgl = (BusinessInfoRZGL) follow(main);
		// The seeded supervisor's idState 3 is shown as txt_authentication_check_failed.
		waitFor(() -> text(R.string.txt_authentication_check_failed).equals(textOf(rzgl, R.id.txt_sfrz)));
		click(rzgl, R.id.relativeLayout_sfrz);
		waitFor(() -> shadowOf(rzgl).peekNextStartedActivity() != null);
		MySFRZ form = (MySFRZ) follow(rzgl);

		// 上次的姓名、证件号、失败原因和两张照片都带出来
		waitFor(() -> "赵强".equals(textOf(form, R.id.edit_userName)));
		assertEquals("510104198207076543", textOf(form, R.id.edit_sfzh));
		assertEquals("身份证照片不清晰，请重新上传", textOf(form, R.id.txt_error));
		assertEquals(View.VISIBLE, form.findViewById(R.id.relativeLayout_error).getVisibility());
		final CropImageView front = (CropImageView) form.findViewById(R.id.imgView1);
		final CropImageView back = (CropImageView) form.findViewById(R.id.imgView2);
		// Both image views must report a non-empty save path, meaning the earlier photos were
		// loaded back into the form.
		waitFor(() -> front.getSavePath().length() > 0 && back.getSavePath().length() > 0);

		// Dropping the last digit leaves 17, which is refused with tips_input_sfz.
		type(form, R.id.edit_sfzh, "51010419820707654");
		click(form, R.id.btn_upload);
		assertEquals(text(R.string.tips_input_sfz), toast());

		// 别人已通过认证的证件号
		type(form, R.id.edit_sfzh, "510107198501011234");
		// An 18-digit number already verified for another user gets tips_regist_error_code1. The
		// form stays open and idState stays 3.
		click(form, R.id.btn_upload);
		waitFor(() -> text(R.string.tips_regist_error_code1).equals(toast()));
		assertFalse(form.isFinishing());
		assertEquals(3, user(StubBackend.SUPERVISOR_ID).idState);
	}

	@Test
	public void shopWaitingForReviewAndCallsService() {
		MainActivity main = launch(MainActivity.class, signInShop());
		waitFor(() -> SharedPreferencesConfig.getKFNumber(main).length() > 0);
		click(main, R.id.tab_rb_c);
		// The shop account uses businessInfoFragmentShop rather than businessInfoFragment, and its
		// certification screen is BusinessInfoRZGLByShop.
		main.businessInfoFragmentShop.getView().findViewById(R.id.relativeLayoutRZGL).performClick();
		BusinessInfoRZGLByShop rzgl = (BusinessInfoRZGLByShop) follow(main);
		waitFor(() -> text(R.string.txt_authentication_check_wait).equals(textOf(rzgl, R.id.txt_sfrz)));

		// 审核中不再打开认证表单
		click(rzgl, R.id.relativeLayout_sfrz);
		// The progress dialog is captured right after the click and awaited until hidden. Only
		// then does an empty start queue show that no form was opened.
		final Dialog progress = ShadowDialog.getLatestDialog();
		waitFor(() -> !progress.isShowing());
		assertNull(shadowOf(rzgl).getNextStartedActivity());

		click(rzgl, R.id.txt_lxkf);
		// Contacting service logs type "100" and dials the same number as the other screens.
		assertEquals("100", lastLog().getOperateType());
		assertEquals("tel:4008001234", shadowOf(rzgl).getNextStartedActivity().getDataString());
	}

	/*---------------- 资质认证 ----------------*/

	@Test
	public void designerReadsRatingAndRules() {
		MainActivity main = launch(MainActivity.class, signInDesigner());
		View tab = businessTab(main, "李设计");
		tab.findViewById(R.id.relativeLayoutRZGL).performClick();
		BusinessInfoRZGL rzgl = (BusinessInfoRZGL) follow(main);
		// A verified designer sees the level row with 新锐设计师, and the warranty row is hidden.
		waitFor(() -> text(R.string.txt_authenticationed).equals(textOf(rzgl, R.id.txt_sfrz)));
		assertEquals("新锐设计师", textOf(rzgl, R.id.txt_zzrz_jl));
		assertEquals(View.GONE, rzgl.findViewById(R.id.relativeLayout_zzrz_gz).getVisibility());

		click(rzgl, R.id.relativeLayout_zzrz_jl);
		Activity levels = follow(rzgl);
		assertEquals("设计师等级分为", textOf(levels, R.id.txt_rzsm));
		assertEquals(text(R.string.txt_desc_designer), textOf(levels, R.id.txt_type_title));

		// The level screen's title row leads to MyQualificationsRules, which shows the designer
		// texts.
		click(levels, R.id.txt_type_title);
		Activity rules = follow(levels);
		assertTrue(rules instanceof MyQualificationsRules);
		assertEquals(text(R.string.txt_designer_name1), textOf(rules, R.id.txt_type_title1));
		assertEquals(text(R.string.txt_designer_jy), textOf(rules, R.id.txt_type_content3));
	}

	@Test
	public void foremanWarrantyAndCall() {
		// warrantyAuthz is cleared for the first launch and set back before the second, so one
		// test covers both labels, 未认证 and 已认证.
		user(StubBackend.FOREMAN_ID).warrantyAuthz = false;
		MainActivity uncertified = launch(MainActivity.class, signInForeman());
		businessTab(uncertified, "王工长").findViewById(R.id.relativeLayoutRZGL).performClick();
		assertEquals("未认证", textOf(follow(uncertified), R.id.txt_zzrz_gz));
		user(StubBackend.FOREMAN_ID).warrantyAuthz = true;

		MainActivity main = launch(MainActivity.class, signInForeman());
		View tab = businessTab(main, "王工长");
		waitFor(() -> SharedPreferencesConfig.getKFNumber(main).length() > 0);
		tab.findViewById(R.id.relativeLayoutRZGL).performClick();
		BusinessInfoRZGL rzgl = (BusinessInfoRZGL) follow(main);
		assertEquals("已认证", textOf(rzgl, R.id.txt_zzrz_gz));
		// For a foreman the level row is hidden, the opposite of the designer case.
		assertEquals(View.GONE, rzgl.findViewById(R.id.relativeLayout_zzrz_jl).getVisibility());

		click(rzgl, R.id.relativeLayout_zzrz_gz);
		Activity warranty = follow(rzgl);
		assertEquals(text(R.string.txt_desc_foreman), textOf(warranty, R.id.txt_rzsm));
		// btn_call on the warranty screen dials the service number awaited earlier.
		click(warranty, R.id.btn_call);
		Intent call = shadowOf(warranty).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:4008001234", call.getDataString());
	}

	/*---------------- 银行卡 ----------------*/

	@Test
	public void cardShownAfterPasswordCheck() {
		MainActivity main = launch(MainActivity.class, signInDesigner());
		View tab = businessTab(main, "李设计");
		tab.findViewById(R.id.relativeLayoutYHK).performClick();
		BankCards cards = (BankCards) follow(main);
		// The list must reach one card row. With a card present, the add link is hidden.
		ListView lv = list(cards.getWindow().getDecorView(), R.id.listView, 1);
		assertEquals(View.GONE, cards.findViewById(R.id.txt_add).getVisibility());

		tapRow(lv, 0);
		// A wrong password raises tips_bank_pwd_check_error_falied and starts nothing. The correct
		// one then opens BankCardInfo.
		enterPassword("wrong123");
		waitFor(() -> text(R.string.tips_bank_pwd_check_error_falied).equals(toast()));
		assertNull(shadowOf(cards).getNextStartedActivity());

		tapRow(lv, 0);
		enterPassword(StubBackend.DESIGNER_PASSWORD);
		waitFor(() -> shadowOf(cards).peekNextStartedActivity() != null);
		BankCardInfo info = (BankCardInfo) follow(cards);
		// The number shows only its first and last four digits: "6222", then 11 asterisks, then
		// "1001", which keeps the full 19-character length.
		assertEquals("6222***********1001", textOf(info, R.id.edit_yhkh));
		assertEquals("成都高新支行", textOf(info, R.id.edit_khwd));
		assertEquals("李明", textOf(info, R.id.edit_khrxm));
		// The number field is disabled and the error row hidden, so this card shows read-only with
		// no audit message.
		assertFalse(info.findViewById(R.id.edit_yhkh).isEnabled());
		assertEquals(View.GONE, info.findViewById(R.id.relativeLayout_error).getVisibility());
	}

	@Test
	public void changeCardGoesBackToReview() {
		MainActivity main = launch(MainActivity.class, signInForeman());
		View tab = businessTab(main, "王工长");
		tab.findViewById(R.id.relativeLayoutYHK).performClick();
		BankCards cards = (BankCards) follow(main);
		ListView lv = list(cards.getWindow().getDecorView(), R.id.listView, 1);
		tapRow(lv, 0);
		enterPassword(StubBackend.FOREMAN_PASSWORD);
		waitFor(() -> shadowOf(cards).peekNextStartedActivity() != null);
		Intent started = nextStarted(cards);
		BankCardInfo info = (BankCardInfo) follow(cards);
		// The foreman's card is under review, so the error row is visible with 银行卡信息审核中.
		assertEquals(View.VISIBLE, info.findViewById(R.id.relativeLayout_error).getVisibility());
		assertEquals("银行卡信息审核中", textOf(info, R.id.txt_error));

		// btn_update logs type "104" and replaces the masked number with all 19 digits for
		// editing.
		click(info, R.id.btn_update);
		assertEquals("104", lastLog().getOperateType());
		assertEquals("6222024402010001004", textOf(info, R.id.edit_yhkh));
		type(info, R.id.edit_khwd, "成都天府支行");
		type(info, R.id.edit_yhkh, "6222024402099998888");
		// Saving the change resets auditState to 0 in the store and reports update_success.
		click(info, R.id.txt_save);
		waitFor(() -> info.isFinishing());
		assertEquals(text(R.string.update_success), toast());
		synchronized (backend.store()) {
			Store.BankCard card = cardOf(StubBackend.FOREMAN_ID);
			assertEquals("6222024402099998888", card.bankCardNumber);
			assertEquals("成都天府支行", card.openingBranch);
			assertEquals(Integer.valueOf(0), card.auditState);
		}

		// 列表重新加载（GET 缓存过期后）
		passTime(6);
		// After the return, the list reloads and its first card row must end in 8888, the new
		// number.
		returnTo(cards, started, info);
		waitFor(() -> textOf(lv.getChildAt(lv.getHeaderViewsCount()), R.id.txt_bankCardNum).endsWith("8888"));
	}

	@Test
	public void addFirstCard() {
		MainActivity main = launch(MainActivity.class, signInSupervisor());
		View tab = businessTab(main, "赵监理");
		tab.findViewById(R.id.relativeLayoutYHK).performClick();
		BankCards cards = (BankCards) follow(main);
		// The supervisor has no card. progress is null when no dialog was ever shown, so the wait
		// accepts either case.
		final Dialog progress = ShadowDialog.getLatestDialog();
		waitFor(() -> progress == null || !progress.isShowing());
		assertEquals(View.VISIBLE, cards.findViewById(R.id.txt_add).getVisibility());

		click(cards, R.id.txt_add);
		Intent started = nextStarted(cards);
		BankCardInfo info = (BankCardInfo) follow(cards);
		// The add link opens BankCardInfo and logs type "103".
		assertEquals("103", lastLog().getOperateType());
		type(info, R.id.edit_khwd, "成都锦江支行");
		type(info, R.id.edit_yhkh, "622202440201234");
		type(info, R.id.edit_khrxm, "赵强");
		click(info, R.id.txt_save);
		// A 15-digit number is refused with tips_input_bankNum; the 16-digit one below is
		// accepted.
		assertEquals(text(R.string.tips_input_bankNum), toast());

		type(info, R.id.edit_yhkh, "6222024402012345");
		click(info, R.id.txt_save);
		waitFor(() -> info.isFinishing());
		synchronized (backend.store()) {
			// Neither the bank name nor cardBankType was typed, yet the saved card holds
			// title_icbc and type 1. The save therefore fills them from the number entered.
			Store.BankCard card = cardOf(StubBackend.SUPERVISOR_ID);
			assertEquals("6222024402012345", card.bankCardNumber);
			assertEquals(text(R.string.title_icbc), card.cardBankName);
			assertEquals(1, card.cardBankType);
		}

		passTime(6);
		returnTo(cards, started, info);
		// After the reload the new row is listed and the add link is hidden again.
		list(cards.getWindow().getDecorView(), R.id.listView, 1);
		assertEquals(View.GONE, cards.findViewById(R.id.txt_add).getVisibility());
	}

	/*---------------- helpers ----------------*/

	/** 银行卡密码框：输入密码并确定 */
	private void enterPassword(String password) {
		// Works on whatever dialog was shown last, which must be the password prompt the row tap
		// opened. Idling the main looper runs the work queued by the click before the caller goes
		// on.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edit_pwd)).setText(password);
		dialog.findViewById(R.id.btn_ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The loop does not stop at the first match, so a user with several cards gets the last one in
	 * store order; null means the user has none. Callers hold the store lock around it.
	 */
	private Store.BankCard cardOf(int userId) {
		Store.BankCard found = null;
		for (Store.BankCard c : backend.store().bankCards) {
			if (c.userId == userId) {
				found = c;
			}
		}
		return found;
	}

	/** 点图片框，在弹出的菜单里选“相册”，相册返回一张本地图片 */
	private void pickPhoto(MySFRZ form, int slot) throws Exception {
		// The slot click opens a popup, and the latest popup on the application is taken as that
		// menu. The pick intent must use ACTION_PICK. The reply is a temp PNG written from
		// Store.PNG_BASE64 and passed as a file Uri with RESULT_OK.
		click(form, slot);
		PopupWindow way = shadowOf(app()).getLatestPopupWindow();
		way.getContentView().findViewById(R.id.btnPhoto).performClick();
		Intent pick = nextStarted(form);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File png = File.createTempFile("idphoto", ".png");
		Files.write(png.toPath(), Base64.getDecoder().decode(Store.PNG_BASE64));
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 取出 from 最近启动的 Intent（不消费），之后用 follow 打开 */
	private static Intent nextStarted(Activity from) {
		// Peeking leaves the intent queued, so follow can still open it. Callers must call this
		// before follow to keep the intent for returnTo.
		return shadowOf(from).peekNextStartedActivity();
	}

	/** 把 child 的结果交给启动它的 parent */
	private static void returnTo(Activity parent, Intent started, Activity child) {
		// Passes on whatever result code and data the child set. Idling the main looper lets the
		// parent's onActivityResult handling run before any assertion.
		shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 在 SimpleListViewActivity 里点选第 row 项并保存，结果交回 from */
	private void pickInList(Activity from, int row) {
		Intent started = nextStarted(from);
		Activity list = follow(from);
		ListView lv = (ListView) list.findViewById(R.id.listView);
		// The row's view is built from the adapter and passed with both position and id equal to
		// row. Save then sends the choice back through returnTo.
		lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
		click(list, R.id.txt_save);
		returnTo(from, started, list);
	}

	/** 切到第二个 tab（商务信息），等到昵称显示出来 */
	private View businessTab(MainActivity main, final String name) {
		// The tab counts as loaded only once txt_name equals the expected name, so callers pass
		// the placeholder 未填写 when the nickname is empty.
		click(main, R.id.tab_rb_c);
		final View tab = main.businessInfoFragment.getView();
		waitFor(() -> name.equals(textOf(tab, R.id.txt_name)));
		return tab;
	}

	private Store.User user(int id) {
		// The id is turned into a string for userById, and the lookup runs under the store's lock.
		// Tests also write fields through the returned record to change seeded data.
		synchronized (backend.store()) {
			return backend.store().userById(String.valueOf(id));
		}
	}

	private TLog lastLog() {
		// Reads every TLog and returns the last one in list order. An empty log makes get(-1)
		// throw.
		List<TLog> logs = new LogOperator(app()).select();
		return logs.get(logs.size() - 1);
	}
}
