/*
 * Exercises the refund and after-sales screens for both the provider and the shop role against a
 * stub backend whose Store holds the records those screens display. Each test signs in, opens the
 * screens from the home tile or by launch, and compares list rows and detail fields with Store
 * entries read by the helpers at the end. Those helpers copy the role's entries in reverse store
 * order while holding the store's monitor. The copies hold the store's own objects, so state
 * changes the app triggers show up in them. Tests simulate server-side changes by writing fields
 * inside synchronized blocks on the store before clicking.
 */
package com.belvaro.utopsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.belvaro.config.ProjectConfig;
import com.belvaro.config.TState;
import com.belvaro.utopsp.util.TextViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import backend.Store;
import backend.StubBackend;

/**
 * Refunds and after-sales, provider side (MyCustomerService, MySSByOrder and details) and shop side
 * (MyCustomerServiceShop, MyShouHouInfoShop).
 */
public class ServiceJobsTest extends AppTestCase {

	/*---------------- provider refunds ----------------*/

	@Test
	public void refundListShowsRequestsAndDecisionButtons() {
		MyCustomerService cs = customerService();
		// list(..., 1) only waits until rows appear; the real row count is checked against the
		// store on the next lines.
		ListView lv = list(cs.fragments.get(0).getView(), R.id.listView, 1);
		List<Store.SpRefund> mine = refunds();
		// Rows follow refunds() order one for one, so index i names the same refund in the
		// ListView and in the copy.
		assertEquals(mine.size(), rows(lv));
		for (int i = 0; i < mine.size(); i++) {
			Store.SpRefund r = mine.get(i);
			Store.SpOrder o = backend.store().order(r.orderCode);
			View row = row(lv, i);
			assertEquals(o.orderInfoUserInfo.userInfoName, textOf(row, R.id.txt_userName));
			assertEquals(r.orderCode, textOf(row, R.id.txt_ddbh));
			assertEquals(Store.spOrderStateName(o.orderState), textOf(row, R.id.txt_state));
			// The fee is an integer divided by 100.0 and joined as a double, so refundFee 1000 is
			// expected as "￥10.0".
			assertEquals("￥" + r.refundFee / 100.0, textOf(row, R.id.txt_tkje));
			assertEquals(Store.spRefundStateName(r.refundState), textOf(row, R.id.txt_tkState));
			// Only state 27 shows the decision-button block; every other state hides it.
			assertEquals(r.refundState == 27 ? View.VISIBLE : View.GONE, row.findViewById(R.id.relativeLayout_state1).getVisibility());
		}
	}

	@Test
	public void pagingAndRefresh() {
		Store store = backend.store();
		// The additions are made under the store's monitor, the same lock each helper here takes
		// when reading the lists.
		synchronized (store) {
			Store.SpRefund first = refunds().get(0);
			// Ten extra state-28 refunds on an existing order push the total past the first load,
			// which is asserted to show exactly ten rows.
			for (int i = 0; i < 10; i++) {
				Store.SpRefund r = new Store.SpRefund();
				r.refundId = store.newId();
				r.spUserId = StubBackend.DESIGNER_ID;
				r.orderCode = first.orderCode;
				r.refundState = 28;
				r.refundFee = 1000;
				store.refunds.add(r);
			}
		}
		// total is read after the additions, so it counts the original refunds plus the ten new
		// ones.
		int total = refunds().size();
		MyCustomerService cs = customerService();
		final ListView lv = list(cs.fragments.get(0).getView(), R.id.listView, 10);
		assertEquals(10, rows(lv));
		// A true pull fetches further rows until the list reaches total; a second true pull finds
		// nothing, toasts query_no_more and leaves the count at total.
		pull(cs.fragments.get(0).getView(), true);
		list(cs.fragments.get(0).getView(), R.id.listView, total);
		pull(cs.fragments.get(0).getView(), true);
		passTime(1);
		assertEquals(text(R.string.query_no_more), toast());
		assertEquals(total, rows(lv));

		// 下拉：清空后从第 1 页重新加载，新的申请在最前
		final Store.SpRefund fresh = new Store.SpRefund();
		// The new refund is appended last, so refunds() and the reloaded list put it first.
		synchronized (store) {
			fresh.refundId = store.newId();
			fresh.spUserId = StubBackend.DESIGNER_ID;
			fresh.orderCode = refunds().get(1).orderCode;
			// State 27 makes the new row recognisable by its visible buttons.
			fresh.refundState = 27;
			store.refunds.add(fresh);
		}
		passTime(6);
		pull(cs.fragments.get(0).getView(), false);
		// Reloading from the first page brings the row count back to ten instead of total plus
		// one.
		waitFor(() -> rows(lv) == 10 && row(lv, 0).findViewById(R.id.relativeLayout_state1).getVisibility() == View.VISIBLE);
	}

	@Test
	public void refundDetailShowsRequest() {
		MyCustomerService cs = customerService();
		ListView lv = list(cs.fragments.get(0).getView(), R.id.listView, 1);
		// The index works both in refunds() and in the ListView because the two share order.
		int i = refundIndex(27);
		Store.SpRefund r = refunds().get(i);
		Store.SpOrder o = backend.store().order(r.orderCode);
		tapRow(lv, i);
		// follow(cs) picks up the activity that the row tap started from cs.
		final MyTuiKuanInfo info = (MyTuiKuanInfo) follow(cs);
		// The reason text arrives with the loaded detail, so a non-empty txt_tknr marks the load
		// as done before any field is compared.
		waitFor(() -> textOf(info, R.id.txt_tknr).length() > 0);
		assertEquals(o.orderInfoUserInfo.userInfoName, textOf(info, R.id.txt_userName));
		assertEquals(o.contract.userAddr, textOf(info, R.id.txt_villageName));
		assertEquals(r.orderCode, textOf(info, R.id.txt_ddbh));
		assertEquals(r.createAt, textOf(info, R.id.txt_sqsj));
		// The detail formats the fee through TState.getFee, unlike the list row's plain division
		// by 100.0.
		assertEquals(TState.getFee(r.refundFee), textOf(info, R.id.txt_tkje));
		assertEquals(r.refundReason, textOf(info, R.id.txt_tknr));
		assertEquals(Store.spOrderStateName(o.orderState), textOf(info, R.id.txt_ddzt));
		assertEquals(View.VISIBLE, info.findViewById(R.id.imageView3).getVisibility());
		assertEquals(View.VISIBLE, info.findViewById(R.id.relativeLayout_state1).getVisibility());
		click(info, R.id.imageView_bt_call);
		// The call button starts a dial intent carrying the customer's mobile as a tel: URI; it
		// does not place the call.
		Intent dial = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + o.orderInfoUserInfo.userInfoMobile, dial.getDataString());

		// 已处理的退款没有同意/拒绝按钮
		final MyTuiKuanInfo done = (MyTuiKuanInfo) openRow(cs, lv, refundIndex(28));
		waitFor(() -> textOf(done, R.id.txt_tknr).length() > 0);
		assertEquals(View.GONE, done.findViewById(R.id.relativeLayout_state1).getVisibility());
	}

	@Test
	public void agreeInDetailClosesItAndUpdatesRow() {
		MyCustomerService cs = customerService();
		ListView lv = list(cs.fragments.get(0).getView(), R.id.listView, 1);
		int i = refundIndex(27);
		Store.SpRefund r = refunds().get(i);
		tapRow(lv, i);
		// The request intent is peeked before follow consumes it, because receiveResult later
		// needs that exact intent to route the result back to cs.
		Intent request = shadowOf(cs).peekNextStartedActivityForResult().intent;
		final MyTuiKuanInfo info = (MyTuiKuanInfo) follow(cs);
		waitFor(() -> textOf(info, R.id.txt_tknr).length() > 0);
		// Agreeing finishes the detail once the backend accepts; the checks below then read the
		// shared refund object directly.
		click(info, R.id.btn_tytk);
		waitFor(() -> info.isFinishing());

		Store.SpOrder o = backend.store().order(r.orderCode);
		// r is the store's own object, so the backend's change to 28 is visible here; the order
		// moves to 15 and a bill entry for the refund exists.
		assertEquals(28, r.refundState);
		assertEquals(15, o.orderState);
		assertTrue(hasBillTK(r));
		Intent result = shadowOf(info).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
		// The result carries the new order state as stateId, 15 in this case.
		assertEquals(15, result.getIntExtra("stateId", 0));

		// Handing the detail's result to cs and idling the main looper lets the list redraw the
		// tapped row in place.
		shadowOf(cs).receiveResult(request, Activity.RESULT_OK, result);
		idle();
		View row = row(lv, i);
		// After the result, the row's txt_tkState shows the order-state name for 15 and its
		// decision block is gone.
		assertEquals(Store.spOrderStateName(15), textOf(row, R.id.txt_tkState));
		assertEquals(View.GONE, row.findViewById(R.id.relativeLayout_state1).getVisibility());
	}

	@Test
	public void refuseOnRow_andStaleRequestFails() {
		MyCustomerService cs = customerService();
		final ListView lv = list(cs.fragments.get(0).getView(), R.id.listView, 1);
		final int i = refundIndex(27);
		final Store.SpRefund r = refunds().get(i);
		Store.SpOrder o = backend.store().order(r.orderCode);

		// 业主已撤回（服务端状态已变）：提示失败，行不变
		synchronized (backend.store()) {
			// Only the store moves to 28; the row still shows the buttons it drew for state 27, so
			// the click below sends an agree that the backend rejects.
			r.refundState = 28;
		}
		row(lv, i).findViewById(R.id.btn_tytk).performClick();
		// A rejected action toasts request_error_failed and leaves the row's buttons visible.
		waitFor(() -> text(R.string.request_error_failed).equals(toast()));
		assertEquals(View.VISIBLE, row(lv, i).findViewById(R.id.relativeLayout_state1).getVisibility());

		synchronized (backend.store()) {
			// Restoring 27 makes the next click valid again.
			r.refundState = 27;
		}
		// Refusing from the row hides its buttons, sets the refund to 29 and the order to 6, and
		// creates no bill entry, unlike agreeing.
		row(lv, i).findViewById(R.id.btn_jjtk).performClick();
		waitFor(() -> row(lv, i).findViewById(R.id.relativeLayout_state1).getVisibility() == View.GONE);
		assertEquals(29, r.refundState);
		assertEquals(6, o.orderState);
		assertTrue(!hasBillTK(r));
	}

	/*---------------- provider after-sales ----------------*/

	@Test
	public void afterSalesListedOnSecondTabAndPerOrder() {
		MyCustomerService cs = customerService();
		// tab(cs, 1) switches to the second fragment, which holds the after-sales list.
		tab(cs, 1);
		ListView lv = list(cs.fragments.get(1).getView(), R.id.listView, 1);
		// A null order code selects all of the designer's after-sales.
		List<Store.SpAfterService> mine = afterServices(null);
		assertEquals(mine.size(), rows(lv));
		for (int i = 0; i < mine.size(); i++) {
			Store.SpAfterService a = mine.get(i);
			View row = row(lv, i);
			assertEquals(a.orderCode, textOf(row, R.id.txt_ddbh));
			assertEquals(Store.afterServiceStateName(a.afterServiceState), textOf(row, R.id.txt_state));
			assertEquals(a.createTime, textOf(row, R.id.txt_date));
			assertEquals(a.afterServiceReason, textOf(row, R.id.txt_content));
			// For after-sales, the decision block shows only in state 23.
			assertEquals(a.afterServiceState == 23 ? View.VISIBLE : View.GONE, row.findViewById(R.id.relativeLayout_state1).getVisibility());
		}

		// 订单详情的“历史售后”只列该订单的售后
		String orderCode = mine.get(afterServiceIndex(mine, 23)).orderCode;
		// MySSByOrder reads the order whose after-sales it lists from the "orderCode" extra.
		Intent intent = new Intent();
		intent.putExtra("orderCode", orderCode);
		MySSByOrder byOrder = launch(MySSByOrder.class, intent);
		ListView lv2 = list(byOrder.getWindow().getDecorView(), R.id.listView, 1);
		assertEquals(afterServices(orderCode).size(), rows(lv2));
		// This strict inequality holds only if the store has designer after-sales on other orders,
		// which proves the screen filters rather than listing everything.
		assertTrue(rows(lv2) < mine.size());
		for (int i = 0; i < rows(lv2); i++) {
			assertEquals(orderCode, textOf(row(lv2, i), R.id.txt_ddbh));
		}
	}

	@Test
	public void afterSaleDetailShowsRequest() {
		MyCustomerService cs = customerService();
		tab(cs, 1);
		ListView lv = list(cs.fragments.get(1).getView(), R.id.listView, 1);
		List<Store.SpAfterService> mine = afterServices(null);
		Store.SpAfterService a = mine.get(afterServiceIndex(mine, 23));
		Store.SpOrder o = backend.store().order(a.orderCode);
		// The index found in mine is also the row index, because mine copies the list order.
		final MyShouHouInfo info = (MyShouHouInfo) openRow(cs, lv, afterServiceIndex(mine, 23));
		waitFor(() -> textOf(info, R.id.txt_tknr).length() > 0);
		assertEquals(o.orderInfoUserInfo.userInfoName, textOf(info, R.id.txt_userName));
		// Unlike the refund detail, which shows the contract address, this screen shows the
		// order's community name, order date and order total.
		assertEquals(o.userCommunityName, textOf(info, R.id.txt_villageName));
		assertEquals(a.orderCode, textOf(info, R.id.txt_ddbh));
		assertEquals(o.createTime, textOf(info, R.id.txt_ddrq));
		assertEquals(TState.getFee(o.orderTotalFee), textOf(info, R.id.txt_ddje));
		assertEquals(a.createTime, textOf(info, R.id.txt_sqsj));
		assertEquals(a.afterServiceReason, textOf(info, R.id.txt_tknr));
		assertEquals(Store.afterServiceStateName(23), textOf(info, R.id.txt_ddzt));
		assertEquals(View.VISIBLE, info.findViewById(R.id.imageView3).getVisibility());
		assertEquals(View.VISIBLE, info.findViewById(R.id.relativeLayout_state1).getVisibility());
	}

	@Test
	public void acceptInDetailClosesItAndUpdatesRow() {
		MyCustomerService cs = customerService();
		tab(cs, 1);
		ListView lv = list(cs.fragments.get(1).getView(), R.id.listView, 1);
		List<Store.SpAfterService> mine = afterServices(null);
		int i = afterServiceIndex(mine, 23);
		Store.SpAfterService a = mine.get(i);
		tapRow(lv, i);
		Intent request = shadowOf(cs).peekNextStartedActivityForResult().intent;
		final MyShouHouInfo info = (MyShouHouInfo) follow(cs);
		waitFor(() -> textOf(info, R.id.txt_tknr).length() > 0);
		click(info, R.id.btn_tytk);
		waitFor(() -> info.isFinishing());
		// Accepting moves the stored after-sale from 23 to 24 and finishes with RESULT_OK.
		assertEquals(24, a.afterServiceState);
		assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());

		shadowOf(cs).receiveResult(request, Activity.RESULT_OK, shadowOf(info).getResultIntent());
		idle();
		View row = row(lv, i);
		// The row's state text switches to the name for 24 once the result has been handled.
		assertEquals(Store.afterServiceStateName(24), textOf(row, R.id.txt_state));
		assertEquals(View.GONE, row.findViewById(R.id.relativeLayout_state1).getVisibility());
	}

	@Test
	public void declineOnCustomerServiceRow() {
		MyCustomerService cs = customerService();
		tab(cs, 1);
		final ListView lv = list(cs.fragments.get(1).getView(), R.id.listView, 1);
		List<Store.SpAfterService> mine = afterServices(null);
		final int i = afterServiceIndex(mine, 23);
		// btn_cancel declines straight from the row without opening the detail; the state text
		// changes to the name for 25 when the backend answers.
		row(lv, i).findViewById(R.id.btn_cancel).performClick();
		waitFor(() -> Store.afterServiceStateName(25).equals(textOf(row(lv, i), R.id.txt_state)));
		// mine.get(i) is the store's object, so it already holds the new state 25.
		assertEquals(25, mine.get(i).afterServiceState);
		assertEquals(View.GONE, row(lv, i).findViewById(R.id.relativeLayout_state1).getVisibility());
	}

	@Test
	public void acceptOnOrderRow_andStaleRequestFails() {
		// The lists only read the store, so they can be built before signing in.
		List<Store.SpAfterService> all = afterServices(null);
		String orderCode = all.get(afterServiceIndex(all, 23)).orderCode;
		// i is an index in the per-order list, which is what MySSByOrder shows, and generally
		// differs from the index in the full list.
		List<Store.SpAfterService> mine = afterServices(orderCode);
		final int i = afterServiceIndex(mine, 23);
		Store.SpAfterService a = mine.get(i);
		signInDesigner();
		Intent intent = new Intent();
		intent.putExtra("orderCode", orderCode);
		MySSByOrder byOrder = launch(MySSByOrder.class, intent);
		// The wait lasts until the list holds every after-sale of that order.
		final ListView lv = list(byOrder.getWindow().getDecorView(), R.id.listView, mine.size());

		// 业主已撤销：提示失败，行不变
		synchronized (backend.store()) {
			// Setting 25 in the store makes the accept request fail while the row still shows
			// state 23.
			a.afterServiceState = 25;
		}
		row(lv, i).findViewById(R.id.btn_ok).performClick();
		waitFor(() -> text(R.string.request_error_failed).equals(toast()));
		// The row keeps its old state name after the failure.
		assertEquals(Store.afterServiceStateName(23), textOf(row(lv, i), R.id.txt_state));

		synchronized (backend.store()) {
			a.afterServiceState = 23;
		}
		row(lv, i).findViewById(R.id.btn_ok).performClick();
		waitFor(() -> Store.afterServiceStateName(24).equals(textOf(row(lv, i), R.id.txt_state)));
		assertEquals(24, a.afterServiceState);
		assertEquals(View.GONE, row(lv, i).findViewById(R.id.relativeLayout_state1).getVisibility());
	}

	/*---------------- shop ----------------*/

	@Test
	public void shopListsRefundsAndAfterSales() {
		// The shop role opens MyCustomerServiceShop from the same home tile, with refunds in its
		// first fragment.
		MyCustomerServiceShop cs = shopCustomerService();
		ListView lv = list(cs.fragments.get(0).getView(), R.id.listView, 1);
		List<Store.ShopRefund> refunds = shopRefunds();
		assertEquals(refunds.size(), rows(lv));
		for (int i = 0; i < refunds.size(); i++) {
			Store.ShopRefund r = refunds.get(i);
			View row = row(lv, i);
			assertEquals(r.nickName, textOf(row, R.id.txt_userName));
			assertEquals(r.goodsName, textOf(row, R.id.txt_shopName));
			assertEquals(Store.shopRefundStateName(r.refundState), textOf(row, R.id.txt_state));
			// Shop amounts go through TextViewUtil.DoMaximum before the ￥ sign is added.
			assertEquals("￥" + TextViewUtil.DoMaximum(r.refundMoney), textOf(row, R.id.txt_tkje_show));
			// The date text only has to end with updateDate, so a label in front of it is allowed.
			assertTrue(textOf(row, R.id.txt_date).endsWith(r.updateDate));
		}

		tab(cs, 1);
		ListView lv2 = list(cs.fragments.get(1).getView(), R.id.listView, 1);
		List<Store.ShopAfterSale> sales = shopAfterSales();
		assertEquals(sales.size(), rows(lv2));
		for (int i = 0; i < sales.size(); i++) {
			Store.ShopAfterSale a = sales.get(i);
			View row = row(lv2, i);
			assertEquals(a.nickName, textOf(row, R.id.txt_userName));
			assertEquals(a.goodsName, textOf(row, R.id.txt_shopName));
			// After-sale rows use aftersaleStatus and their own state-name table.
			assertEquals(Store.shopAfterSaleStateName(a.aftersaleStatus), textOf(row, R.id.txt_state));
		}
	}

	@Test
	public void shopAgreesRefundAndListRowFollows() {
		MyCustomerServiceShop cs = shopCustomerService();
		ListView lv = list(cs.fragments.get(0).getView(), R.id.listView, 1);
		List<Store.ShopRefund> refunds = shopRefunds();
		// State 1 is the shop refund whose detail still offers the decision buttons.
		int i = shopRefundIndex(refunds, 1);
		Store.ShopRefund r = refunds.get(i);
		tapRow(lv, i);
		Intent request = shadowOf(cs).peekNextStartedActivityForResult().intent;
		final MyShouHouInfoShop info = (MyShouHouInfoShop) follow(cs);
		// The shop detail counts as loaded once the user name is filled in.
		waitFor(() -> textOf(info, R.id.txt_userName).length() > 0);
		// Refund and after-sale details share MyShouHouInfoShop and are told apart by the title.
		assertEquals(text(R.string.title_myTuikuan), textOf(info, R.id.txt_title));
		assertEquals(r.goodsName, textOf(info, R.id.txt_goodsName));
		assertEquals(r.refundTypeName, textOf(info, R.id.txt_tkzt));
		assertEquals(r.refundReason, textOf(info, R.id.txt_tknr));
		// The refund amount is followed by the txt_myShouhou_d1 text.
		assertEquals("￥" + TextViewUtil.DoMaximum(r.refundMoney) + text(R.string.txt_myShouhou_d1), textOf(info, R.id.txt_tkje));
		assertEquals(View.VISIBLE, info.findViewById(R.id.relativeLayout_state1).getVisibility());

		click(info, R.id.theGood);
		Intent web = shadowOf(info).getNextStartedActivity();
		assertEquals(UTopWebPage.class.getName(), web.getComponent().getClassName());
		// The goods link opens UTopWebPage and passes, in the "url" extra, the shop host's goods
		// page for this goodsId.
		assertEquals(ProjectConfig.getInstence().getHostNameShop() + "/wap/goods.html?goodsId=" + r.goodsId, web.getStringExtra("url"));

		click(info, R.id.btn_ok);
		// Agreeing keeps the detail open: txt_ddzt switches to the state-2 name and the button
		// block hides.
		waitFor(() -> Store.shopRefundStateName(2).equals(textOf(info, R.id.txt_ddzt)));
		assertEquals(View.GONE, info.findViewById(R.id.relativeLayout_state1).getVisibility());
		assertEquals(2, r.refundState);
		// The shop bill is matched by order id and amount, because hasShopBillTK has no refund id
		// to compare.
		assertTrue(hasShopBillTK(r));

		// Going back after a decision finishes with a result whose "tabId" is "2", and the list
		// uses it to update the row.
		click(info, R.id.imageView_back);
		assertTrue(info.isFinishing());
		Intent result = shadowOf(info).getResultIntent();
		assertEquals("2", result.getStringExtra("tabId"));
		shadowOf(cs).receiveResult(request, Activity.RESULT_OK, result);
		idle();
		assertEquals(Store.shopRefundStateName(2), textOf(row(lv, i), R.id.txt_state));
	}

	@Test
	public void staleRefundFailsAndBackReturnsNoResult() {
		MyCustomerServiceShop cs = shopCustomerService();
		ListView lv = list(cs.fragments.get(0).getView(), R.id.listView, 1);
		List<Store.ShopRefund> refunds = shopRefunds();
		int i = shopRefundIndex(refunds, 1);
		Store.ShopRefund r = refunds.get(i);
		final MyShouHouInfoShop info = (MyShouHouInfoShop) openRow(cs, lv, i);
		waitFor(() -> textOf(info, R.id.txt_userName).length() > 0);
		// 买家已撤销退货
		synchronized (backend.store()) {
			// Setting 6 in the store before the click makes the backend reject the agree request.
			r.refundState = 6;
		}
		click(info, R.id.btn_ok);
		waitFor(() -> text(R.string.request_error_failed).equals(toast()));
		// The failed request leaves the stored state at 6 and the buttons visible.
		assertEquals(6, r.refundState);
		assertEquals(View.VISIBLE, info.findViewById(R.id.relativeLayout_state1).getVisibility());
		click(info, R.id.imageView_back);
		assertTrue(info.isFinishing());
		// With no decision made, back returns RESULT_CANCELED, so the list has nothing to update.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(info).getResultCode());
	}

	@Test
	public void shopRefusesAfterSale_andDecidedOneHasNoButtons() {
		MyCustomerServiceShop cs = shopCustomerService();
		tab(cs, 1);
		ListView lv = list(cs.fragments.get(1).getView(), R.id.listView, 1);
		List<Store.ShopAfterSale> sales = shopAfterSales();
		// Shop after-sale state 1 shows the buttons; state 2, checked at the end, does not.
		int i = shopAfterSaleIndex(sales, 1);
		Store.ShopAfterSale a = sales.get(i);
		final MyShouHouInfoShop info = (MyShouHouInfoShop) openRow(cs, lv, i);
		waitFor(() -> textOf(info, R.id.txt_userName).length() > 0);
		assertEquals(text(R.string.title_myShouhou), textOf(info, R.id.txt_title));
		assertEquals(a.afterReason, textOf(info, R.id.txt_tknr));
		// After-sale details hide the refund-amount row.
		assertEquals(View.GONE, info.findViewById(R.id.relativeLayout_tkje).getVisibility());
		click(info, R.id.btn_call);
		// btn_call starts an intent whose data is tel: followed by the stored userMoblie.
		assertEquals("tel:" + a.userMoblie, shadowOf(info).getNextStartedActivity().getDataString());
		// Refusing sets the after-sale to 3 and shows that state's name on the detail.
		click(info, R.id.btn_cancel);
		waitFor(() -> Store.shopAfterSaleStateName(3).equals(textOf(info, R.id.txt_ddzt)));
		assertEquals(3, a.aftersaleStatus);
		click(info, R.id.imageView_back);
		// The after-sale result carries tabId "1" and the new state name, unlike the refund result
		// checked earlier.
		assertEquals("1", shadowOf(info).getResultIntent().getStringExtra("tabId"));
		assertEquals(Store.shopAfterSaleStateName(3), shadowOf(info).getResultIntent().getStringExtra("stateName"));

		// lv is reused because the list screen stays open behind the detail.
		final MyShouHouInfoShop agreed = (MyShouHouInfoShop) openRow(cs, lv, shopAfterSaleIndex(sales, 2));
		waitFor(() -> textOf(agreed, R.id.txt_userName).length() > 0);
		assertEquals(Store.shopAfterSaleStateName(2), textOf(agreed, R.id.txt_ddzt));
		assertEquals(View.GONE, agreed.findViewById(R.id.relativeLayout_state1).getVisibility());
	}

	/*---------------- helpers ----------------*/

	/** Designer: home tile 退款/售后 → MyCustomerService, with window focus (the first page loads then). */
	private MyCustomerService customerService() {
		// signInDesigner returns the intent MainActivity is launched with.
		MainActivity main = launch(MainActivity.class, signInDesigner());
		click(main, R.id.relativeLayout_tuikuan);
		return focused((MyCustomerService) follow(main));
	}

	/**
	 * Follows the same route as customerService, signed in as the shop and casting to the shop
	 * screen.
	 */
	private MyCustomerServiceShop shopCustomerService() {
		MainActivity main = launch(MainActivity.class, signInShop());
		click(main, R.id.relativeLayout_tuikuan);
		return focused((MyCustomerServiceShop) follow(main));
	}

	private void idle() {
		// Runs every task queued on the main looper, so row updates posted after receiveResult
		// finish before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Taps row i and returns the activity that the tap started from host.
	 */
	private Activity openRow(Activity host, ListView lv, int i) {
		tapRow(lv, i);
		return follow(host);
	}

	/** The designer's refunds in list order (newest first). */
	private List<Store.SpRefund> refunds() {
		// The copy is a new list, but its elements are the store's objects, which is why tests see
		// state changes through it.
		List<Store.SpRefund> list = new ArrayList<Store.SpRefund>();
		synchronized (backend.store()) {
			List<Store.SpRefund> all = backend.store().refunds;
			// Walking from the end puts the most recently added entries first.
			for (int i = all.size() - 1; i >= 0; i--) {
				// Only the designer's refunds are kept; other entries belong to other users.
				if (all.get(i).spUserId == StubBackend.DESIGNER_ID) {
					list.add(all.get(i));
				}
			}
		}
		return list;
	}

	/**
	 * Returns the first position in list order with that state, and throws AssertionError naming
	 * the state when the store has none, rather than returning -1.
	 */
	private int refundIndex(int state) {
		List<Store.SpRefund> list = refunds();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).refundState == state) {
				return i;
			}
		}
		throw new AssertionError("no refund in state " + state);
	}

	/** The designer's after-sales in list order, all or of one order. */
	private List<Store.SpAfterService> afterServices(String orderCode) {
		List<Store.SpAfterService> list = new ArrayList<Store.SpAfterService>();
		synchronized (backend.store()) {
			List<Store.SpAfterService> all = backend.store().afterServices;
			for (int i = all.size() - 1; i >= 0; i--) {
				Store.SpAfterService a = all.get(i);
				// A null orderCode keeps every designer entry; otherwise the codes must match by
				// equals.
				if (a.spUserId == StubBackend.DESIGNER_ID && (orderCode == null || a.orderCode.equals(orderCode))) {
					list.add(a);
				}
			}
		}
		return list;
	}

	/**
	 * Uses the same first-match search as refundIndex, but over a list the caller built, so the
	 * index also fits a per-order list.
	 */
	private int afterServiceIndex(List<Store.SpAfterService> list, int state) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).afterServiceState == state) {
				return i;
			}
		}
		throw new AssertionError("no after-sale in state " + state);
	}

	private boolean hasBillTK(Store.SpRefund r) {
		synchronized (backend.store()) {
			for (Store.SpBillTK b : backend.store().billsTK) {
				// Bills keep refundId as text, so the numeric id is converted to a String before
				// comparing.
				if (b.refundId.equals(String.valueOf(r.refundId))) {
					return true;
				}
			}
		}
		return false;
	}

	private List<Store.ShopRefund> shopRefunds() {
		List<Store.ShopRefund> list = new ArrayList<Store.ShopRefund>();
		synchronized (backend.store()) {
			List<Store.ShopRefund> all = backend.store().shopRefunds;
			for (int i = all.size() - 1; i >= 0; i--) {
				// Shop entries are filtered by SHOP_ID and reversed the same way as the provider
				// lists.
				if (all.get(i).shopUserId == StubBackend.SHOP_ID) {
					list.add(all.get(i));
				}
			}
		}
		return list;
	}

	private int shopRefundIndex(List<Store.ShopRefund> list, int state) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).refundState == state) {
				return i;
			}
		}
		throw new AssertionError("no shop refund in state " + state);
	}

	private boolean hasShopBillTK(Store.ShopRefund r) {
		synchronized (backend.store()) {
			for (Store.ShopBillTK b : backend.store().shopBillsTK) {
				// A bill counts only when both the order id and the refund amount equal the
				// refund's.
				if (b.orderId.equals(r.orderId) && b.refundMoney == r.refundMoney) {
					return true;
				}
			}
		}
		return false;
	}

	private List<Store.ShopAfterSale> shopAfterSales() {
		List<Store.ShopAfterSale> list = new ArrayList<Store.ShopAfterSale>();
		synchronized (backend.store()) {
			List<Store.ShopAfterSale> all = backend.store().shopAfterSales;
			for (int i = all.size() - 1; i >= 0; i--) {
				if (all.get(i).shopUserId == StubBackend.SHOP_ID) {
					list.add(all.get(i));
				}
			}
		}
		return list;
	}

	/**
	 * Searches on aftersaleStatus, the state field of a shop after-sale.
	 */
	private int shopAfterSaleIndex(List<Store.ShopAfterSale> list, int state) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).aftersaleStatus == state) {
				return i;
			}
		}
		throw new AssertionError("no shop after-sale in state " + state);
	}
}
