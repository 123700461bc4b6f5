/*
 * Exercises the diary features as the foreman and designer accounts against StubBackend. It covers
 * the manager's all and by-site tabs, publishing, liking and deleting, the detail screen with
 * comments and replies, the message list, and the diary square by label. Expected values come from
 * the store, through helpers that filter and order its lists under backend.store()'s lock. Detail
 * screens are reached with follow or launched directly with detail(d). Results set there are fed
 * back with receiveResult, so the calling list reloads.
 */
package com.belvaro.utopsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaro.utopsp.model.DirayComment2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;
import backend.StubBackend;

/**
 * Diary management, diaries by site / by user, like and delete, diary detail with comments
 * and replies, reply notifications and the diary square by label.
 */
public class DiaryJobsTest extends AppTestCase {

	/*---------------- my diaries ----------------*/

	@Test
	public void manageAllAndCommonSitesTabs() {
		MainActivity main = home();
		click(main, R.id.relativeLayout_log_list2);
		// The manager's first fragment lists all six foreman diaries, newest first, matching
		// foremanDiaries.
		MyDirayManage manage = (MyDirayManage) open(main);
		assertEquals("日记管理", textOf(manage, R.id.txt_title));
		View all = manage.fragments.get(0).getView();
		ListView diaries = list(all, R.id.listView, 6);
		assertEquals(6, rows(diaries));
		Store.Diary newest = foremanDiaries().get(0);
		View first = row(diaries, 0);
		assertEquals(newest.diaryTitle, textOf(first, R.id.txt_title));
		// The newest diary starts with one like and two comments, and the unread banner counts two
		// messages.
		assertEquals("1", textOf(first, R.id.txt_zan));
		assertEquals("2", textOf(first, R.id.txt_pinglun));
		TextView banner = (TextView) all.findViewById(R.id.txt_newInfoNumber);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals("你有2条未读", banner.getText().toString());

		// Tapping a row opens MyDirayInfo with the diary id, its author and role 4, the same
		// extras detail(d) builds.
		tapRow(diaries, 0);
		Intent info = shadowOf(manage).getNextStartedActivity();
		assertEquals(MyDirayInfo.class.getName(), info.getComponent().getClassName());
		assertEquals(newest.diaryId, info.getIntExtra("diaryId", 0));
		assertEquals(StubBackend.FOREMAN_ID, info.getIntExtra("toUserId", 0));
		assertEquals(4, info.getIntExtra("toRoleId", 0));

		// The second tab lists two sites. The newest site's row counts three diaries.
		selectTab(manage, 1);
		ListView sites = list(manage.fragments.get(1).getView(), R.id.listView, 2);
		assertEquals(2, rows(sites));
		Store.DiarySite address = foremanAddresses().get(0);
		assertEquals(address.villageName, textOf(row(sites, 0), R.id.txt_villageName));
		assertEquals("3篇日记", textOf(row(sites, 0), R.id.txt_diaryCount));

		// Clicking the banner hides it and opens the message list; img_kefu opens
		// WriteDiaryActivity.
		banner.performClick();
		assertEquals(View.GONE, banner.getVisibility());
		assertEquals(DiaryTipsActivity.class.getName(), shadowOf(manage).getNextStartedActivity().getComponent().getClassName());
		click(manage, R.id.img_kefu);
		assertEquals(WriteDiaryActivity.class.getName(), shadowOf(manage).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void publishedDiaryRefreshesAllTab() {
		MainActivity main = home();
		click(main, R.id.relativeLayout_log_list2);
		MyDirayManage manage = (MyDirayManage) open(main);
		final ListView diaries = list(manage.fragments.get(0).getView(), R.id.listView, 6);
		// Time is moved on between loading the list and publishing, as before each reload in these
		// tests.
		passTime(6);

		Intent intent = new Intent();
		// The new diary is attached to the newest foreman site through siteDiaryId.
		intent.putExtra("siteDiaryId", foremanAddresses().get(0).siteDiaryId);
		WriteDiaryAddActivity diary = launch(WriteDiaryAddActivity.class, intent);
		click(diary, R.id.relativeLayout_label);
		// The label picker never opens; its result is injected directly with key "1" and value
		// 装前准备.
		ShadowActivity.IntentForResult toLabels = shadowOf(diary).getNextStartedActivityForResult();
		shadowOf(diary).receiveResult(toLabels.intent, Activity.RESULT_OK,
				new Intent().putExtra("keyString", "1").putExtra("valueString", "装前准备"));
		type(diary, R.id.edit_title, "开工");
		type(diary, R.id.edit_content, "今天开工");
		click(diary, R.id.txt_save);
		waitFor(() -> diary.isFinishing());
		// Publishing makes the already open all tab refresh from six rows to seven, with the new
		// diary on top.
		waitFor(() -> rows(diaries) == 7);
		assertEquals("开工", textOf(row(diaries, 0), R.id.txt_title));
	}

	/*---------------- diaries of a site or a user ----------------*/

	@Test
	public void diariesOfASiteAndOfTheirAuthor() {
		MainActivity main = home();
		click(main, R.id.relativeLayout_log_list2);
		MyDirayManage manage = (MyDirayManage) open(main);
		selectTab(manage, 1);
		ListView sites = list(manage.fragments.get(1).getView(), R.id.listView, 2);
		Store.DiarySite address = foremanAddresses().get(0);
		tapRow(sites, 0);
		// Tapping the newest site opens DecorationDirayBySite, titled with its village name.
		DecorationDirayBySite bySite = (DecorationDirayBySite) follow(manage);
		assertEquals(address.villageName, textOf(bySite, R.id.txt_title));
		ListView siteDiaries = list(bySite.getWindow().getDecorView(), R.id.listView, 3);
		assertEquals(3, rows(siteDiaries));
		// Each of the three rows is looked up in the store by id to confirm it belongs to that
		// site.
		for (int i = 0; i < 3; i++) {
			Store.Diary d = backend.store().diary(bySite.uTopSPDirayByManageAdapter.getItem(i).getDiaryId());
			assertEquals(address.siteDiaryId, d.siteDiaryId);
		}
		click(bySite, R.id.img_addDiray);
		assertEquals(WriteDiaryActivity.class.getName(), shadowOf(bySite).getNextStartedActivity().getComponent().getClassName());

		tapRow(siteDiaries, 0);
		MyDirayInfo info = (MyDirayInfo) follow(bySite);
		waitFor(() -> textOf(info, R.id.txt_userName).length() > 0);
		// Tapping the author's picture opens their diaries. The title joins the nickname and a
		// role label, and all six foreman diaries are listed.
		click(info, R.id.imgUser);
		DecorationDirayByUser byUser = (DecorationDirayByUser) follow(info);
		assertEquals("王工长[工长]", textOf(byUser, R.id.txt_title));
		ListView userDiaries = list(byUser.getWindow().getDecorView(), R.id.listView, 6);
		assertEquals(6, rows(userDiaries));
	}

	@Test
	public void byUserNeedsIdsAndReloadsAfterDetailChanged() {
		signInForeman();
		DecorationDirayByUser nobody = launch(DecorationDirayByUser.class);
		shadowOf(Looper.getMainLooper()).idle();
		// Launched with no extras, the screen titles itself 用户0.
		assertEquals("用户0", textOf(nobody, R.id.txt_title));
		// 没有发出请求：没有弹出加载框
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());

		Intent intent = new Intent();
		intent.putExtra("userId", 2001);
		intent.putExtra("roleId", 7);
		intent.putExtra("nickName", "张先生");
		// With userId 2001 and roleId 7 the title becomes 张先生[业主], so role 7 shows as 业主 just as
		// role 4 shows as 工长.
		DecorationDirayByUser byUser = launch(DecorationDirayByUser.class, intent);
		assertEquals("张先生[业主]", textOf(byUser, R.id.txt_title));
		ListView lv = list(byUser.getWindow().getDecorView(), R.id.listView, 2);
		assertEquals(2, rows(lv));
		assertEquals("0", textOf(row(lv, 0), R.id.txt_zan));
		tapRow(lv, 0);
		// The request is peeked, not taken, so follow can still open the detail and receiveResult
		// can reuse the request below.
		ShadowActivity.IntentForResult toInfo = shadowOf(byUser).peekNextStartedActivityForResult();
		MyDirayInfo info = (MyDirayInfo) follow(byUser);
		waitFor(() -> textOf(info, R.id.txt_userName).length() > 0);
		click(info, R.id.txt_zan);
		waitFor(() -> text(R.string.tips_zan_success).equals(toast()));
		// A like in the detail sets RESULT_OK. Delivering it after passTime(6) makes the list
		// reload, still with two rows, with the count raised from 0 to 1.
		assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
		passTime(6);
		shadowOf(byUser).receiveResult(toInfo.intent, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
		waitFor(() -> rows(lv) == 2 && "1".equals(textOf(row(lv, 0), R.id.txt_zan)));
	}

	/*---------------- likes and deleting ----------------*/

	@Test
	public void likeThenDeleteOwnDiaryAfterConfirm() {
		MainActivity main = home();
		click(main, R.id.relativeLayout_log_list2);
		MyDirayManage manage = (MyDirayManage) open(main);
		ListView diaries = list(manage.fragments.get(0).getView(), R.id.listView, 6);
		Store.Diary newest = foremanDiaries().get(0);

		// Liking the newest diary raises its count from 1 to 2. The store records the like as
		// "diaryId:userId:role".
		row(diaries, 0).findViewById(R.id.relativeLayout_zan).performClick();
		waitFor(() -> text(R.string.tips_zan_success).equals(toast()));
		assertEquals("2", textOf(row(diaries, 0), R.id.txt_zan));
		assertTrue(backend.store().diaryLikes.contains(newest.diaryId + ":" + StubBackend.FOREMAN_ID + ":4"));
		// A second like by the same user is refused with tips_zan_failed2, and the count stays 2.
		row(diaries, 0).findViewById(R.id.relativeLayout_zan).performClick();
		waitFor(() -> text(R.string.tips_zan_failed2).equals(toast()));
		assertEquals("2", textOf(row(diaries, 0), R.id.txt_zan));

		// Delete asks for confirmation. Cancelling and then moving time on a second leaves the
		// diary in the store.
		row(diaries, 0).findViewById(R.id.img_delete).performClick();
		assertEquals("确定要删除日记吗?", dialogText());
		dialogButton(R.id.btn_cancel);
		passTime(1);
		assertTrue(backend.store().diaries.contains(newest));
		row(diaries, 0).findViewById(R.id.img_delete).performClick();
		// Confirming removes the diary and every comment on it. The list drops to five rows, with
		// the next newest diary on top.
		dialogButton(R.id.btn_ok);
		waitFor(() -> rows(diaries) == 5);
		assertEquals(text(R.string.tips_delete_success), toast());
		assertFalse(backend.store().diaries.contains(newest));
		for (Store.DiaryComment c : backend.store().diaryComments) {
			assertTrue(c.diaryId != newest.diaryId);
		}
		assertEquals(foremanDiaries().get(0).diaryTitle, textOf(row(diaries, 0), R.id.txt_title));
	}

	/*---------------- comments and replies ----------------*/

	@Test
	public void commentOnDiaryAndReplyToComment() {
		signInDesigner();
		Store.Diary d = foremanDiaries().get(0);
		// fan is the first stored comment on the newest foreman diary. The designer opens that
		// diary directly through detail(d).
		Store.DiaryComment fan = comments(d).get(0);
		MyDirayInfo info = launch(MyDirayInfo.class, detail(d));
		waitFor(() -> d.diaryTitle.equals(textOf(info, R.id.txt_diaryTitle)));
		assertEquals("王工长", textOf(info, R.id.txt_userName));
		assertEquals("评论 2", textOf(info, R.id.txt_pinglun));
		ListView comments = (ListView) info.findViewById(R.id.listView);
		assertEquals(1, rows(comments));
		View fanRow = row(comments, 0);
		assertEquals("张先生", textOf(fanRow, R.id.txt_userName));
		// A reply line reads replier, 回复, target and text, with two spaces after 回复.
		assertEquals("王工长 回复  张先生 : 谢谢，用的是本地品牌，性价比很高。", replyLine(fanRow).getText().toString());

		click(info, R.id.btn_send);
		// An empty send is refused with tips_diary_comment_empty.
		assertEquals(text(R.string.tips_diary_comment_empty), toast());
		passTime(6);
		type(info, R.id.edit_comment, "做工很细致");
		click(info, R.id.btn_send);
		waitFor(() -> text(R.string.tips_diary_comment_success).equals(toast()));
		waitFor(() -> rows(comments) == 2);
		// comments(d) keeps store order, so the new comment is expected at index 1, right after
		// fan. It is saved with role 1 for the designer.
		Store.DiaryComment mine = comments(d).get(1);
		assertEquals(StubBackend.DESIGNER_ID, mine.userId);
		assertEquals(1, mine.roleId);
		assertEquals("做工很细致", mine.commentContext);
		// A successful send clears the input box.
		assertEquals("", textOf(info, R.id.edit_comment));
		// Commenting notifies the diary's author with commentType 1.
		Store.DiaryMessage toAuthor = lastMessage();
		assertEquals(StubBackend.FOREMAN_ID, toAuthor.toUserId);
		assertEquals(1, toAuthor.commentType);

		// Tapping a comment row turns the next send into a reply to that comment's author, whose
		// name appears in the hint.
		tapRow(comments, 0);
		assertEquals("回复 张先生:", ((TextView) info.findViewById(R.id.edit_comment)).getHint().toString());
		passTime(6);
		type(info, R.id.edit_comment, "同问");
		click(info, R.id.btn_send);
		waitFor(() -> text(R.string.tips_diary_reply_success).equals(toast()));
		// The reply is appended to fan.replies and targets user 2001 with role 7. Its notification
		// goes to 2001 with commentType 4, and the comment row then shows two reply lines.
		Store.DiaryReply reply = fan.replies.get(fan.replies.size() - 1);
		assertEquals(StubBackend.DESIGNER_ID, reply.userId);
		assertEquals(2001, reply.toUserId);
		assertEquals(7, reply.toRoleId);
		assertEquals("同问", reply.replyContext);
		assertEquals(2001, lastMessage().toUserId);
		assertEquals(4, lastMessage().commentType);
		waitFor(() -> replyLines(row(comments, 0)) == 2);
	}

	@Test
	public void replyToAReplyGoesToItsAuthorAndNamesOpenTheirDiaries() {
		signInDesigner();
		Store.Diary d = foremanDiaries().get(0);
		MyDirayInfo info = launch(MyDirayInfo.class, detail(d));
		ListView comments = (ListView) info.findViewById(R.id.listView);
		// Waits for the single comment row before reading its first reply line as a Spanned.
		waitFor(() -> rows(comments) == 1);
		TextView line = replyLine(row(comments, 0));
		Spanned text = (Spanned) line.getText();
		// 回复人的名字打开他的日记
		text.getSpans(0, 1, ClickableSpan.class)[0].onClick(line);
		Intent byUser = shadowOf(info).getNextStartedActivity();
		assertEquals(DecorationDirayByUser.class.getName(), byUser.getComponent().getClassName());
		assertEquals(StubBackend.FOREMAN_ID, byUser.getIntExtra("userId", 0));
		assertEquals(4, byUser.getIntExtra("roleId", 0));
		// 点回复的内容：回复这条回复的作者
		text.getSpans(text.length() - 1, text.length(), ClickableSpan.class)[0].onClick(line);
		assertEquals("回复 王工长:", ((TextView) info.findViewById(R.id.edit_comment)).getHint().toString());
		passTime(6);
		type(info, R.id.edit_comment, "谢谢分享");
		click(info, R.id.btn_send);
		waitFor(() -> text(R.string.tips_diary_reply_success).equals(toast()));
		// The notification goes to the foreman, role 4, who wrote the reply that was tapped.
		Store.DiaryMessage m = lastMessage();
		assertEquals(StubBackend.FOREMAN_ID, m.toUserId);
		assertEquals(4, m.toRoleId);

		// 工长的消息列表里有这条回复
		signInForeman();
		// Now signed in as the foreman, the message list holds four entries, with the new reply
		// first.
		DiaryTipsActivity tips = launch(DiaryTipsActivity.class);
		ListView lv = list(tips.getWindow().getDecorView(), R.id.listView, 4);
		assertEquals("李设计", textOf(row(lv, 0), R.id.txt_userName));
		assertEquals("谢谢分享", textOf(row(lv, 0), R.id.txt_content));
	}

	/*---------------- reply notifications ----------------*/

	@Test
	public void readMessagesOpenDiaryAndClearAfterConfirm() {
		MainActivity main = home();
		click(main, R.id.relativeLayout_log_list2);
		MyDirayManage manage = (MyDirayManage) open(main);
		click(manage, R.id.img_xiaoxi);
		DiaryTipsActivity tips = (DiaryTipsActivity) follow(manage);
		assertEquals("消息列表", textOf(tips, R.id.txt_title));
		// Opened from the manager, the list shows three messages in order: a like, a comment and a
		// system message.
		ListView lv = list(tips.getWindow().getDecorView(), R.id.listView, 3);
		assertEquals(3, rows(lv));
		assertEquals(View.VISIBLE, row(lv, 0).findViewById(R.id.img_zan).getVisibility());
		assertEquals("刘女士", textOf(row(lv, 0), R.id.txt_userName));
		assertEquals("效果真不错，请问用的什么牌子的瓷砖？", textOf(row(lv, 1), R.id.txt_content));
		assertEquals("系统消息", textOf(row(lv, 2), R.id.txt_userName));
		// Opening the list marks every message sent to the foreman as read in the store.
		for (Store.DiaryMessage m : backend.store().diaryMessages) {
			if (m.toUserId == StubBackend.FOREMAN_ID) {
				assertTrue(m.read);
			}
		}

		// The system message row starts nothing. The comment row opens the detail with
		// fromDiaryTips set and the comment passed as dirayComment2.
		tapRow(lv, 2);
		assertNull(shadowOf(tips).getNextStartedActivity());
		tapRow(lv, 1);
		Intent toInfo = shadowOf(tips).peekNextStartedActivity();
		assertTrue(toInfo.getBooleanExtra("fromDiaryTips", false));
		assertEquals("张先生", ((DirayComment2) toInfo.getSerializableExtra("dirayComment2")).getNickName());
		MyDirayInfo info = (MyDirayInfo) follow(tips);
		Store.Diary d = foremanDiaries().get(0);
		waitFor(() -> d.diaryTitle.equals(textOf(info, R.id.txt_diaryTitle)));

		// Here txt_save clears the history after a confirmation. The screen finishes and every
		// message sent to the foreman is removed from the store.
		click(tips, R.id.txt_save);
		assertEquals("确定要清空历史回复吗?", dialogText());
		dialogButton(R.id.btn_ok);
		waitFor(() -> tips.isFinishing());
		assertEquals(text(R.string.tips_do_success), toast());
		for (Store.DiaryMessage m : backend.store().diaryMessages) {
			assertTrue(m.toUserId != StubBackend.FOREMAN_ID);
		}
	}

	/*---------------- diaries by label ----------------*/

	@Test
	public void browseByLabelAndRefreshAfterLikeInDetail() {
		MainActivity main = home();
		click(main, R.id.relativeLayout_log_list);
		DecorationDiary square = (DecorationDiary) open(main);
		// The square's first tab shows ten rows, led by the newest diary across all users.
		ListView all = list(square.fragments.get(0).getView(), R.id.listView, 10);
		assertEquals(10, rows(all));
		List<Store.Diary> sorted = newestFirst(backend.store().diaries);
		assertEquals(sorted.get(0).diaryTitle, textOf(row(all, 0), R.id.txt_title));
		assertEquals(View.VISIBLE, square.linearlayoutNumber.getVisibility());
		assertEquals("你有2条未读", square.txt_newInfoNumber.getText().toString());

		// 第 4 个标签：主体拆改 (lableId 3)
		selectTab(square, 3);
		View page = square.fragments.get(3).getView();
		// A diary counts for this label only when lableIds equals "3" exactly, so a diary with
		// several labels would not be expected here.
		List<Store.Diary> labelled = new ArrayList<Store.Diary>();
		for (Store.Diary d : sorted) {
			if (d.lableIds.equals("3")) {
				labelled.add(d);
			}
		}
		ListView lv = list(page, R.id.listView, labelled.size());
		assertEquals(labelled.size(), rows(lv));
		assertEquals(labelled.get(0).diaryTitle, textOf(row(lv, 0), R.id.txt_title));
		// The newest diary under this label starts with no likes.
		assertEquals("0", textOf(row(lv, 0), R.id.txt_zan));

		tapRow(lv, 0);
		ShadowActivity.IntentForResult toInfo = shadowOf(square).peekNextStartedActivityForResult();
		// The detail is started for result with RLT_DIRAY_INFO. Once the like made there is
		// delivered, the row rises to 1 while the row count stays the same.
		assertEquals(DecorationDiary.RLT_DIRAY_INFO, toInfo.requestCode);
		MyDirayInfo info = (MyDirayInfo) follow(square);
		waitFor(() -> textOf(info, R.id.txt_userName).length() > 0);
		click(info, R.id.txt_zan);
		waitFor(() -> text(R.string.tips_zan_success).equals(toast()));
		passTime(6);
		shadowOf(square).receiveResult(toInfo.intent, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
		waitFor(() -> rows(lv) == labelled.size() && "1".equals(textOf(row(lv, 0), R.id.txt_zan)));

		// Pulling the page and moving time on two seconds yields query_no_more for this label.
		pull(page, true);
		passTime(2);
		assertEquals(text(R.string.query_no_more), toast());

		// The square's unread counter also opens the message list.
		square.linearlayoutNumber.performClick();
		assertEquals(DiaryTipsActivity.class.getName(), shadowOf(square).getNextStartedActivity().getComponent().getClassName());
	}

	/*---------------- helpers ----------------*/

	/** 工长登录后的首页 */
	private MainActivity home() {
		// The home screen counts as loaded once txt_onLine shows something other than empty or
		// "0".
		final MainActivity main = launch(MainActivity.class, signInForeman());
		waitFor(() -> textOf(main, R.id.txt_onLine).length() > 0 && !"0".equals(textOf(main, R.id.txt_onLine)));
		return main;
	}

	private Intent detail(Store.Diary d) {
		// Builds the same three extras the manager list sends when a row is tapped.
		Intent intent = new Intent();
		intent.putExtra("diaryId", d.diaryId);
		intent.putExtra("toUserId", d.userId);
		intent.putExtra("toRoleId", d.roleId);
		return intent;
	}

	private static List<Store.Diary> newestFirst(List<Store.Diary> diaries) {
		// Sorts a copy, so the store's list keeps its order. Comparing b to a puts larger
		// releaseDate values first, for example 300, 200, 100.
		List<Store.Diary> list = new ArrayList<Store.Diary>(diaries);
		Collections.sort(list, new Comparator<Store.Diary>() {
			public int compare(Store.Diary a, Store.Diary b) {
				return Long.valueOf(b.releaseDate).compareTo(Long.valueOf(a.releaseDate));
			}
		});
		return list;
	}

	/** 工长的日记，新的在前 */
	private List<Store.Diary> foremanDiaries() {
		List<Store.Diary> list = new ArrayList<Store.Diary>();
		// Keeps only diaries by FOREMAN_ID with role 4, taken from the sorted copy, under the
		// store's lock.
		synchronized (backend.store()) {
			for (Store.Diary d : newestFirst(backend.store().diaries)) {
				if (d.userId == StubBackend.FOREMAN_ID && d.roleId == 4) {
					list.add(d);
				}
			}
		}
		return list;
	}

	/** 工长的日记房屋地址，新的在前 */
	private List<Store.DiarySite> foremanAddresses() {
		List<Store.DiarySite> list = new ArrayList<Store.DiarySite>();
		synchronized (backend.store()) {
			for (Store.DiarySite s : backend.store().diarySites) {
				if (s.userId == StubBackend.FOREMAN_ID && s.roleId == 4) {
					// Each match is inserted at index 0, which reverses store order: stored A then
					// B yields B, A.
					list.add(0, s);
				}
			}
		}
		return list;
	}

	private List<Store.DiaryComment> comments(Store.Diary d) {
		List<Store.DiaryComment> list = new ArrayList<Store.DiaryComment>();
		synchronized (backend.store()) {
			// Keeps store order, so index 0 is the earliest stored comment on d.
			for (Store.DiaryComment c : backend.store().diaryComments) {
				if (c.diaryId == d.diaryId) {
					list.add(c);
				}
			}
		}
		return list;
	}

	private Store.DiaryMessage lastMessage() {
		// Returns the most recently appended message. An empty list makes get(-1) throw.
		synchronized (backend.store()) {
			List<Store.DiaryMessage> all = backend.store().diaryMessages;
			return all.get(all.size() - 1);
		}
	}

	/** 评论行里的第一条回复 */
	private static TextView replyLine(View commentRow) {
		// Expects child 0 of linearLayout_reply to be a TextView holding the first reply.
		return (TextView) ((LinearLayout) commentRow.findViewById(R.id.linearLayout_reply)).getChildAt(0);
	}

	private static int replyLines(View commentRow) {
		// Counts the children of the reply layout, one per reply line shown.
		return ((LinearLayout) commentRow.findViewById(R.id.linearLayout_reply)).getChildCount();
	}

}
