/*
 * Drives the designer's appointment and order screens end to end under Robolectric, against a stub
 * backend whose store objects the tests read and change directly. Each test signs in, launches a
 * screen, waits for its list, then clicks rows or buttons and checks both the visible rows and the
 * store's records. When a click opens a screen, the test takes that screen with follow. When a
 * child screen finishes, returnTo hands its result back to the caller before the caller's rows are
 * checked again. A test can edit the store just before a click, so the server then refuses the
 * request, and the test checks that the row is left unchanged.
 */
package com.belvaro.utopsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaro.config.ProjectConfig;
import com.belvaro.utopsp.model.UTopSPAppointment;
import com.belvaro.utopsp.model.UTopSPOrder;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import backend.StubBackend;

/**
 * AppTestCase supplies the backend field and the sign-in, launch, click, wait and view-lookup
 * helpers used here.
 */
public class AppointmentOrderJobsTest extends AppTestCase {

	/*---------------- 工具 ----------------*/

	private ListAdapter adapter(ListView lv) {
		// A ListView with header or footer views wraps its adapter in HeaderViewListAdapter, whose
		// positions count those views; unwrapping makes index i the i-th data item, the same index
		// row() is given.
		ListAdapter a = lv.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** 把已关闭页面的结果交回给启动它的页面 */
	private void returnTo(Activity caller, Activity done) {
		// The child must already be finishing, so its result code and result intent are final when
		// they are delivered.
		assertTrue(done.isFinishing());
		// Robolectric does not route a finished activity's result back by itself, so this calls
		// the caller's result handling with the child's launch intent, result code and result
		// intent.
		shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
		// Draining the main looper runs work the caller posted while handling the result, so
		// refreshed rows are current before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Linear search by id; returns null when nothing matches. Callers here always hold the store's
	 * monitor while calling it.
	 */
	private Store.Appointment appointment(String id) {
		for (Store.Appointment a : backend.store().appointments) {
			if (a.id.equals(id)) {
				return a;
			}
		}
		return null;
	}

	/**
	 * Keeps store order, so the last element is this user's most recently added order. The order
	 * list shows newest first, so that element is row 0, as callButtonNeedsAMobile relies on.
	 */
	private List<Store.SpOrder> ordersOf(int spUserId) {
		List<Store.SpOrder> list = new ArrayList<Store.SpOrder>();
		for (Store.SpOrder o : backend.store().orders) {
			if (o.spUserId == spUserId) {
				list.add(o);
			}
		}
		return list;
	}

	/**
	 * Opens the appointment screen directly rather than through the home page.
	 */
	private MyAppointment appointments() {
		signInDesigner();
		MyAppointment a = launch(MyAppointment.class);
		focused(a);
		return a;
	}

	/**
	 * The currentTab extra picks the pager page the order screen opens on; it is added to the
	 * intent signInDesigner returns, and that intent is the one launched.
	 */
	private MyOrders orders(int tab) {
		Intent it = signInDesigner();
		it.putExtra("currentTab", tab);
		MyOrders o = launch(MyOrders.class, it);
		focused(o);
		return o;
	}

	/**
	 * Uses the unwrapped adapter so index i names the same item as row(lv, i).
	 */
	private UTopSPAppointment item(ListView lv, int i) {
		return (UTopSPAppointment) adapter(lv).getItem(i);
	}

	private UTopSPOrder order(ListView lv, int i) {
		return (UTopSPOrder) adapter(lv).getItem(i);
	}

	/*---------------- 预约列表 ----------------*/

	@Test
	public void listAppointmentsFromHomeAndFilterByState() throws Exception {
		MainActivity main = launch(MainActivity.class, signInDesigner());
		click(main, R.id.relativeLayout_yuyue);
		// The home tile starts the appointment screen, which follow returns for the checks below.
		MyAppointment appt = (MyAppointment) follow(main);
		focused(appt);
		// Page 0 of the pager holds every appointment; the first load gives 10 rows.
		View all = appt.fragments.get(0).getView();
		ListView lv = list(all, R.id.listView, 10);
		assertEquals(10, rows(lv));
		// 最新的在前：待接受的可以接受/拒绝，待洽谈的可以签合同，已拒绝的都不显示
		View first = row(lv, 0);
		assertEquals("周女士", textOf(first, R.id.txt_userName));
		assertEquals("待接受", textOf(first, R.id.txt_state));
		assertTrue(shown(first, R.id.relativeLayout_state1));
		assertFalse(shown(first, R.id.relativeLayout_state2));
		click(first, R.id.imageView_bt_call);
		// The call button starts an activity whose data is a tel: URI built from the item's client
		// mobile.
		assertEquals("tel:" + item(lv, 0).getClientMobile(), shadowOf(appt).getNextStartedActivity().getDataString());
		View talk = row(lv, 2);
		assertEquals("待洽谈", textOf(talk, R.id.txt_state));
		assertTrue(shown(talk, R.id.relativeLayout_state2));
		// Row 8 is refused; refused rows hide both action panels and the call button.
		View refused = row(lv, 8);
		assertEquals("已拒绝", textOf(refused, R.id.txt_state));
		assertFalse(shown(refused, R.id.relativeLayout_state1));
		assertFalse(shown(refused, R.id.relativeLayout_state2));
		assertFalse(shown(refused, R.id.imageView_bt_call));

		// 第二页，然后没有更多
		pull(all, true);
		// The second page adds 2 rows, 10 + 2 = 12; the next pull finds nothing, so the count
		// stays 12.
		waitFor(() -> rows(lv) == 12);
		pull(all, true);
		passTime(2);
		assertEquals(text(R.string.query_no_more), toast());
		assertEquals(12, rows(lv));

		// “新预约”页只有待接受的
		((ViewPager) appt.findViewById(R.id.pager)).setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		ListView fresh = list(appt.fragments.get(1).getView(), R.id.listView, 1);
		assertEquals(6, rows(fresh));
		for (int i = 0; i < rows(fresh); i++) {
			// 18 is the state the list labels 待接受; 6 of the 12 appointments are in it.
			assertEquals(18, item(fresh, i).getBookStateId());
		}
	}

	/*---------------- 预约详情、接受、拒绝 ----------------*/

	@Test
	public void viewAppointmentAndAcceptThere() {
		MyAppointment appt = appointments();
		ListView lv = list(appt.fragments.get(0).getView(), R.id.listView, 10);
		// The id is read before tapping so the store record can be looked up after the state
		// change.
		String id = item(lv, 1).getId();
		tapRow(lv, 1);
		MyAppointmentInfo info = (MyAppointmentInfo) follow(appt);
		assertEquals("陈先生", textOf(info, R.id.txt_userName));
		assertEquals("锦城花园", textOf(info, R.id.txt_villageName));
		assertEquals("四川省成都市武侯区", textOf(info, R.id.txt_ssq));
		assertEquals("成都市武侯区锦城大道88号11栋1301", textOf(info, R.id.txt_address));
		// Only the prefix is checked, so the unit text after 130m is not pinned down.
		assertTrue(textOf(info, R.id.txt_decorateArea).startsWith("130m"));
		assertEquals("待接受", textOf(info, R.id.txt_bookState));
		assertTrue(info.findViewById(R.id.linearLayoutAppointment).getVisibility() == View.VISIBLE);
		assertTrue(info.findViewById(R.id.imageView3).getVisibility() == View.VISIBLE);
		assertTrue(info.findViewById(R.id.relativeLayout_state1).getVisibility() == View.VISIBLE);
		click(info, R.id.btn_call);
		assertEquals("tel:" + item(lv, 1).getClientMobile(), shadowOf(info).getNextStartedActivity().getDataString());

		// Accepting moves the appointment from 18 to 19: the page swaps panel state1 for state2,
		// and the store record changes too.
		click(info, R.id.btn_ok);
		waitFor(() -> "待洽谈".equals(textOf(info, R.id.txt_bookState)));
		assertEquals(View.GONE, info.findViewById(R.id.relativeLayout_state1).getVisibility());
		assertEquals(View.VISIBLE, info.findViewById(R.id.relativeLayout_state2).getVisibility());
		// Every store read or edit in this class is made while holding the store's monitor.
		synchronized (backend.store()) {
			assertEquals(19, appointment(id).bookStateId);
		}

		// Back finishes the page with RESULT_OK and puts bookID and the new bookStateId in the
		// result; once returnTo delivers it, row 1 of the list shows 待洽谈.
		click(info, R.id.imageView_back);
		assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
		assertEquals(id, shadowOf(info).getResultIntent().getStringExtra("bookID"));
		assertEquals(19, shadowOf(info).getResultIntent().getIntExtra("bookStateId", 0));
		returnTo(appt, info);
		assertEquals("待洽谈", textOf(row(lv, 1), R.id.txt_state));
		assertTrue(shown(row(lv, 1), R.id.relativeLayout_state2));
	}

	@Test
	public void acceptAndRefuseFromTheList() {
		MyAppointment appt = appointments();
		ListView lv = list(appt.fragments.get(0).getView(), R.id.listView, 10);
		String accepted = item(lv, 0).getId();
		// Accepting from the row changes that row's item in place to 19, without opening the
		// detail page.
		click(row(lv, 0), R.id.btn_ok);
		waitFor(() -> item(lv, 0).getBookStateId() == 19);
		assertEquals("待洽谈", textOf(row(lv, 0), R.id.txt_state));
		synchronized (backend.store()) {
			assertEquals(19, appointment(accepted).bookStateId);
		}

		String refusedId = item(lv, 3).getId();
		// Refusing does not change the state at once; it opens a page that asks for a reason.
		click(row(lv, 3), R.id.btn_cancel);
		RefuseContentActivity refuse = (RefuseContentActivity) follow(appt);
		// This 4-character reason is rejected with a toast and the page stays open, while the
		// longer reason typed next is accepted.
		type(refuse, R.id.edit_feedText, "档期已满");
		click(refuse, R.id.txt_save);
		assertEquals(text(R.string.tips_refuseContent_input_failed), toast());
		assertFalse(refuse.isFinishing());

		String reason = "本月档期已经排满，下月再联系您";
		type(refuse, R.id.edit_feedText, reason);
		click(refuse, R.id.txt_save);
		waitFor(() -> refuse.isFinishing());
		returnTo(appt, refuse);
		// After the result is delivered, row 3 shows 已拒绝 and its item carries the typed reason as
		// remarks.
		assertEquals("已拒绝", textOf(row(lv, 3), R.id.txt_state));
		assertEquals(reason, item(lv, 3).getRemarks());
		synchronized (backend.store()) {
			// In the store, the refusal is state 20 and the reason is kept as remarks.
			assertEquals(20, appointment(refusedId).bookStateId);
			assertEquals(reason, appointment(refusedId).remarks);
		}
	}

	@Test
	public void handledElsewhereIsReportedAndKept() {
		MyAppointment appt = appointments();
		ListView lv = list(appt.fragments.get(0).getView(), R.id.listView, 10);
		// 在别的设备上已经处理过
		synchronized (backend.store()) {
			// Row 0 is already refused (20) and row 1 already accepted (19), so accepting row 0
			// and refusing row 1 both fail.
			appointment(item(lv, 0).getId()).bookStateId = 20;
			appointment(item(lv, 1).getId()).bookStateId = 19;
		}
		click(row(lv, 0), R.id.btn_ok);
		waitFor(() -> text(R.string.request_error_failed).equals(toast()));
		// The failed accept leaves the row's item at 18.
		assertEquals(18, item(lv, 0).getBookStateId());

		// Clears the first failure's toast, so the next wait only matches a new toast.
		ShadowToast.reset();
		click(row(lv, 1), R.id.btn_cancel);
		RefuseContentActivity refuse = (RefuseContentActivity) follow(appt);
		type(refuse, R.id.edit_feedText, "本月档期已经排满，下月再联系您");
		click(refuse, R.id.txt_save);
		waitFor(() -> text(R.string.request_error_failed).equals(toast()));
		// After the failure the refuse page stays open, so the reason can be sent again.
		assertFalse(refuse.isFinishing());
	}

	/*---------------- 签合同 ----------------*/

	@Test
	public void createContractFromAppointment() {
		MyAppointment appt = appointments();
		ListView lv = list(appt.fragments.get(0).getView(), R.id.listView, 10);
		// Row 2 is a 待洽谈 appointment that has no contract yet (isCreateContract 0).
		UTopSPAppointment a = item(lv, 2);
		assertEquals(0, a.getIsCreateContract());
		int before;
		synchronized (backend.store()) {
			// Counts the designer's orders before submitting, so exactly one new order can be
			// checked afterwards.
			before = ordersOf(StubBackend.DESIGNER_ID).size();
		}
		click(row(lv, 2), R.id.btn_submit);
		MyContractActivity form = (MyContractActivity) follow(appt);
		// 业主和楼盘来自预约，乙方来自自己的账号
		assertEquals("刘女士", textOf(form, R.id.edit_clientName));
		assertEquals("13900000002", textOf(form, R.id.edit_clientMobile));
		assertEquals("125", textOf(form, R.id.edit_houseArea));
		assertEquals("南湖半岛", textOf(form, R.id.edit_villageName));
		assertEquals("李设计", textOf(form, R.id.edit_userName));
		assertEquals(StubBackend.DESIGNER_MOBILE, textOf(form, R.id.edit_userMobile));
		assertEquals(4, ((ListView) form.findViewById(R.id.listView)).getAdapter().getCount());

		// 选签约日期
		click(form, R.id.txt_signingDate);
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) shadowOf(picker).getView()).updateDate(2027, 0, 15);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2027年1月15日", textOf(form, R.id.txt_signingDate));

		// The amount is typed in yuan; the store later holds 150000 × 100 = 15000000.
		type(form, R.id.edit_contractAmount, "150000");
		type(form, R.id.edit_projectTime, "60");
		click(form, R.id.txt_submit);
		waitFor(() -> form.isFinishing());
		assertEquals(text(R.string.tips_contract_error_success), toast());
		synchronized (backend.store()) {
			List<Store.SpOrder> mine = ordersOf(StubBackend.DESIGNER_ID);
			assertEquals(before + 1, mine.size());
			// The new order is the last one added for this designer.
			Store.SpOrder o = mine.get(mine.size() - 1);
			// 金额按分提交
			assertEquals(15000000f, o.orderTotalFee, 0.01);
			// A new contract creates an order in state 1, the state the order list labels 待业主确认.
			assertEquals(1, o.orderState);
			assertEquals("刘女士", o.orderInfoUserInfo.userInfoName);
			assertEquals("60", o.contract.duration);
			assertEquals("2027年1月15日", o.contract.createTimeShow);
			assertEquals("李设计", o.contract.servantName);
			// The source appointment is now marked as having a contract.
			assertEquals(1, appointment(a.getId()).isCreateContract);
		}

		// Delivering the form's result sets row 2's flag to 1 and makes the appointment screen
		// open the order screen on tab 0.
		returnTo(appt, form);
		assertEquals(1, item(lv, 2).getIsCreateContract());
		Intent next = shadowOf(appt).getNextStartedActivity();
		assertEquals(MyOrders.class.getName(), next.getComponent().getClassName());
		assertEquals(0, next.getIntExtra("currentTab", -1));

		// 已有合同时先确认
		click(row(lv, 2), R.id.btn_submit);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals(text(R.string.tips_isCreateContract), ((TextView) ask.findViewById(R.id.txt_title)).getText().toString());
		assertNull(shadowOf(appt).getNextStartedActivity());
		ask.findViewById(R.id.btn_ok).performClick();
		assertEquals(MyContractActivity.class.getName(), shadowOf(appt).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void contractFormChecksAndServerRefusal() {
		MyAppointment appt = appointments();
		ListView lv = list(appt.fragments.get(0).getView(), R.id.listView, 10);
		String id = item(lv, 2).getId();
		click(row(lv, 2), R.id.btn_submit);
		MyContractActivity form = (MyContractActivity) follow(appt);
		int before;
		synchronized (backend.store()) {
			// Counts orders across all users; the refused submit below must leave this count
			// unchanged.
			before = backend.store().orders.size();
		}
		type(form, R.id.edit_contractAmount, "150000");
		type(form, R.id.edit_projectTime, "60");
		// A 10-digit mobile fails the form's mobile check, while the 11-digit one typed next
		// passes.
		type(form, R.id.edit_clientMobile, "1390000000");
		click(form, R.id.txt_submit);
		assertEquals(text(R.string.tips_contract_user_number), toast());

		type(form, R.id.edit_clientMobile, "13900000002");
		// A project time of 400 fails the duration check; 60 passes.
		type(form, R.id.edit_projectTime, "400");
		click(form, R.id.txt_submit);
		assertEquals(text(R.string.tips_contract_project_time), toast());

		// 预约已被取消：服务端拒绝，表单留着
		synchronized (backend.store()) {
			// The form's own checks now pass, so only the server can refuse the submit.
			appointment(id).bookStateId = 20;
		}
		type(form, R.id.edit_projectTime, "60");
		click(form, R.id.txt_submit);
		waitFor(() -> text(R.string.request_error_failed).equals(toast()));
		assertFalse(form.isFinishing());
		synchronized (backend.store()) {
			// The rejected submit adds no order.
			assertEquals(before, backend.store().orders.size());
		}
	}

	/*---------------- 合同详情 ----------------*/

	@Test
	public void viewContractFromConstructionOrder() {
		MyOrders orders = orders(2);
		// Tab 2 lists 5 orders; row 0 is used.
		ListView lv = list(orders.fragments.get(2).getView(), R.id.listView, 5);
		UTopSPOrder o = order(lv, 0);
		click(row(lv, 0), R.id.txt_ht);
		// peekNextStartedActivity does not consume the started intent, so follow can still open
		// that screen.
		Intent open = shadowOf(orders).peekNextStartedActivity();
		assertEquals(o.getOrderCode(), open.getStringExtra("orderCode"));
		MyContractInfoActivity info = (MyContractInfoActivity) follow(orders);
		// The contract loads asynchronously; a non-empty client name shows it has arrived.
		waitFor(() -> textOf(info, R.id.txt_clientName).length() > 0);
		Store.Contract k;
		synchronized (backend.store()) {
			k = backend.store().order(o.getOrderCode()).contract;
		}
		assertEquals(o.getOrderCode(), textOf(info, R.id.txt_ddbh));
		assertEquals("李设计", textOf(info, R.id.txt_userName));
		assertEquals(k.createTimeShow, textOf(info, R.id.txt_date));
		assertEquals(text(R.string.txt_contract_type1), textOf(info, R.id.txt_htlx));
		assertEquals(k.userName, textOf(info, R.id.txt_clientName));
		assertEquals(k.userPhoneNo, textOf(info, R.id.txt_clientMobile));
		assertTrue(textOf(info, R.id.txt_houseArea).startsWith(k.houseArea + "m"));
		assertEquals(k.userCommunityName, textOf(info, R.id.txt_villageName));
		assertEquals(k.userAddr, textOf(info, R.id.txt_villageAddress));
		assertEquals(k.servantName, textOf(info, R.id.txt_userName_yf));
		assertEquals(k.servantPhoneNo, textOf(info, R.id.txt_userMobile_yf));
		// Fees are stored in fen and shown in yuan by dividing by 100.0; for example, 15000000
		// shows as ￥150000.0.
		assertEquals("￥" + (k.contractTotalFee / 100.0), textOf(info, R.id.txt_ddje));
		assertEquals(k.duration + text(R.string.txt_contract_d1), textOf(info, R.id.txt_gq));
		assertEquals(4, ((ListView) info.findViewById(R.id.listView)).getAdapter().getCount());
	}

	@Test
	public void contractRequestFailureIsReported() {
		signInDesigner();
		// With the server URL set to port 1 on the loopback address, the contract request fails,
		// so the page shows the error toast and leaves its fields empty.
		ProjectConfig.getInstence().setServerUrl("http://127.0.0.1:1" + StubBackend.DISPATCH_PATH);
		Intent it = new Intent();
		// Any order code works here because the request never reaches the backend.
		it.putExtra("orderCode", "D0000");
		MyContractInfoActivity info = launch(MyContractInfoActivity.class, it);
		waitFor(() -> text(R.string.request_error_failed).equals(toast()));
		assertEquals("", textOf(info, R.id.txt_clientName));
	}

	/*---------------- 订单列表 ----------------*/

	@Test
	public void listOrdersFromHomeWithStatePanels() {
		MainActivity main = launch(MainActivity.class, signInDesigner());
		click(main, R.id.relativeLayoutMain);
		MyOrders orders = (MyOrders) follow(main);
		focused(orders);
		ListView lv = list(orders.fragments.get(0).getView(), R.id.listView, 10);
		// 最新的在前，状态依次为 1,2,5,4,6,9,12,7,17,17
		View waiting = row(lv, 0);
		assertTrue(shown(waiting, R.id.relativeLayout_state1));
		assertEquals("待业主确认", textOf(waiting, R.id.txt_ddzt));
		View paying = row(lv, 1);
		assertTrue(shown(paying, R.id.relativeLayout_state2));
		assertEquals(order(lv, 1).getPhaseName(), textOf(paying, R.id.phaseName));
		// Row 3 (state 4) offers start-construction but not the payment request; rows 4 and 5
		// (states 6 and 9) offer the payment request.
		assertTrue(shown(row(lv, 3), R.id.relativeLayout_kssg));
		assertFalse(shown(row(lv, 3), R.id.relativeLayout_sqfk));
		assertTrue(shown(row(lv, 4), R.id.relativeLayout_sqfk));
		assertTrue(shown(row(lv, 5), R.id.relativeLayout_sqfk));
		// Row 6 (state 12) shows the refund panel, with the refund fee divided by 100.0 for
		// display.
		View refund = row(lv, 6);
		assertTrue(shown(refund, R.id.relativeLayout_tk));
		assertEquals("￥" + (order(lv, 6).getRefundFee() / 100.0), textOf(refund, R.id.txt_refundFee));
		View asked = row(lv, 7);
		// Row 7 (state 7) shows none of the three action panels, only the contract link.
		assertFalse(shown(asked, R.id.relativeLayout_kssg) || shown(asked, R.id.relativeLayout_sqfk) || shown(asked, R.id.relativeLayout_tk));
		assertTrue(shown(asked, R.id.txt_ht));
		// Row 8 (state 17) shows the lsss panel and its total fee in yuan.
		assertTrue(shown(row(lv, 8), R.id.relativeLayout_lsss));
		assertEquals("￥" + (order(lv, 8).getOrderTotalFee() / 100.0), textOf(row(lv, 8), R.id.txt_ddje));

		// 拨打业主电话
		click(waiting, R.id.imageView_bt_call);
		Intent dial = shadowOf(orders).getNextStartedActivity();
		// ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + order(lv, 0).getOrderInfoUserInfo().getUserInfoMobile(), dial.getDataString());

		// 各分类页只列本组的订单
		int[] expected = { 3, 5, 4 };
		// Each tab is selected and the looper is idled before its list is read; tabs 1 to 3 expect
		// 3, 5 and 4 rows.
		for (int tab = 1; tab <= 3; tab++) {
			((ViewPager) orders.findViewById(R.id.pager)).setCurrentItem(tab);
			shadowOf(Looper.getMainLooper()).idle();
			ListView t = list(orders.fragments.get(tab).getView(), R.id.listView, expected[tab - 1]);
			assertEquals(expected[tab - 1], rows(t));
		}
	}

	@Test
	public void callButtonNeedsAMobile() {
		synchronized (backend.store()) {
			List<Store.SpOrder> mine = ordersOf(StubBackend.DESIGNER_ID);
			// The edit comes before the screen is launched, so the first load sees it. Row 0, the
			// newest order, loses its call button, while row 1 keeps it.
			mine.get(mine.size() - 1).orderInfoUserInfo.userInfoMobile = "";
		}
		MyOrders orders = orders(0);
		ListView lv = list(orders.fragments.get(0).getView(), R.id.listView, 10);
		assertEquals(View.GONE, row(lv, 0).findViewById(R.id.imageView_bt_call).getVisibility());
		assertTrue(shown(row(lv, 1), R.id.imageView_bt_call));
	}

	/*---------------- 订单详情、开工、申请付款 ----------------*/

	@Test
	public void viewOrderAndStartConstructionThere() {
		MyOrders orders = orders(0);
		ListView lv = list(orders.fragments.get(0).getView(), R.id.listView, 10);
		UTopSPOrder o = order(lv, 3);
		// Row 3 is the order in state 4, shown as 待开工.
		assertEquals(4, o.getOrderState());
		tapRow(lv, 3);
		MyOrderInfo info = (MyOrderInfo) follow(orders);
		// The detail loads asynchronously; the order code appearing shows it has arrived.
		waitFor(() -> o.getOrderCode().equals(textOf(info, R.id.txt_ddbh)));
		assertEquals(o.getOrderInfoUserInfo().getUserInfoName(), textOf(info, R.id.txt_userName));
		assertEquals(o.getUserCommunityName(), textOf(info, R.id.txt_villageName));
		assertEquals("￥" + (o.getOrderTotalFee() / 100.0), textOf(info, R.id.txt_totalFee));
		assertEquals("待开工", textOf(info, R.id.txt_phaseState));
		assertEquals(o.getPhaseName(), textOf(info, R.id.txt_phaseName));
		assertEquals(4, ((GridView) info.findViewById(R.id.gridView_state)).getAdapter().getCount());
		assertEquals(View.VISIBLE, info.findViewById(R.id.relativeLayout_kssg).getVisibility());
		assertEquals(View.VISIBLE, info.findViewById(R.id.txt_ht).getVisibility());

		// Starting construction moves the order from 4 to 5 (待业主确认开工) and hides the start panel.
		click(info, R.id.btn_kssg);
		waitFor(() -> "待业主确认开工".equals(textOf(info, R.id.txt_phaseState)));
		assertEquals(View.GONE, info.findViewById(R.id.relativeLayout_kssg).getVisibility());
		synchronized (backend.store()) {
			assertEquals(5, backend.store().order(o.getOrderCode()).orderState);
		}

		// Back puts the new state in the result as stateId; after returnTo, row 3 of the list
		// takes state 5 and shows panel state2.
		click(info, R.id.imageView_back);
		assertEquals(5, shadowOf(info).getResultIntent().getIntExtra("stateId", 0));
		returnTo(orders, info);
		assertEquals(5, order(lv, 3).getOrderState());
		View changed = row(lv, 3);
		assertTrue(shown(changed, R.id.relativeLayout_state2));
		assertEquals("待业主确认开工", textOf(changed, R.id.phaseState));
	}

	@Test
	public void startConstructionAndRequestPaymentFromTheLists() {
		MyOrders orders = orders(0);
		ListView all = list(orders.fragments.get(0).getView(), R.id.listView, 10);
		String started = order(all, 3).getOrderCode();
		// Starting from the row moves the order from 4 to 5 without opening the detail.
		click(row(all, 3), R.id.btn_kssg);
		waitFor(() -> order(all, 3).getOrderState() == 5);
		assertEquals("待业主确认开工", textOf(row(all, 3), R.id.phaseState));

		// 施工中页（刚开工申请的那单已不在其中）：申请尾款
		((ViewPager) orders.findViewById(R.id.pager)).setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		// In listOrders this tab held 5 orders; the order just started is no longer among them,
		// leaving 4.
		ListView building = list(orders.fragments.get(2).getView(), R.id.listView, 4);
		assertEquals(4, rows(building));
		// Finds the row in state 9; if several match, the last one wins, and if none match, nine
		// stays -1.
		int nine = -1;
		for (int i = 0; i < rows(building); i++) {
			if (order(building, i).getOrderState() == 9) {
				nine = i;
			}
		}
		// Copied into a final local so the lambdas below can capture it, since nine is reassigned
		// in the loop.
		final int at = nine;
		String paid = order(building, at).getOrderCode();
		// Requesting the final payment moves the order from 9 to 10, relabels the row and hides
		// its payment panel.
		click(row(building, at), R.id.btn_sqfk);
		waitFor(() -> order(building, at).getOrderState() == 10);
		View changed = row(building, at);
		assertEquals("已申请尾款", textOf(changed, R.id.phaseState));
		assertFalse(shown(changed, R.id.relativeLayout_sqfk));
		synchronized (backend.store()) {
			assertEquals(5, backend.store().order(started).orderState);
			assertEquals(10, backend.store().order(paid).orderState);
		}
	}

	@Test
	public void agreeRefundFromOrderRow() {
		MyOrders orders = orders(0);
		ListView lv = list(orders.fragments.get(0).getView(), R.id.listView, 10);
		String code = order(lv, 6).getOrderCode();
		assertEquals(12, order(lv, 6).getOrderState());
		// Agreeing to the refund moves the order from 12 to 15 and sets the order's refund record
		// to state 28.
		click(row(lv, 6), R.id.btn_tytk);
		waitFor(() -> order(lv, 6).getOrderState() == 15);
		// 退款结束：行换成已完工的样式，没有退款按钮了
		assertNull(row(lv, 6).findViewById(R.id.btn_tytk));
		synchronized (backend.store()) {
			assertEquals(15, backend.store().order(code).orderState);
			// Takes the first refund record with this order code; get() throws if none exists.
			assertEquals(28, backend.store().refunds.stream().filter(r -> r.orderCode.equals(code)).findFirst().get().refundState);
		}
	}

	@Test
	public void refusedMoveLeavesTheRow() {
		MyOrders orders = orders(0);
		ListView lv = list(orders.fragments.get(0).getView(), R.id.listView, 10);
		// 业主那边已经改了状态
		synchronized (backend.store()) {
			// Row 4 is in state 6; setting its store record to 8 makes the payment request fail.
			backend.store().order(order(lv, 4).getOrderCode()).orderState = 8;
		}
		click(row(lv, 4), R.id.btn_sqfk);
		waitFor(() -> text(R.string.request_error_failed).equals(toast()));
		// The row's item keeps state 6, and its payment panel stays visible.
		assertEquals(6, order(lv, 4).getOrderState());
		assertTrue(shown(row(lv, 4), R.id.relativeLayout_sqfk));
	}
}
