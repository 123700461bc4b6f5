/*
 * Walks each bill and evaluation screen from the home page as a user would, then compares rows
 * with records read straight from the backend store. The expected rows come from filtering the
 * store's lists by order code, order id or user id, reversed where the screen shows newest first.
 * Designer and shop accounts follow separate paths: the designer reaches bills through a refund
 * and the shop through a done trade. Detail pages that load asynchronously are awaited through
 * waitFor before any field is checked.
 */
package com.belvaro.utopsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import com.belvaro.config.ProjectConfig;
import com.belvaro.utopsp.util.TextViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;
import backend.StubBackend;

/**
 * An order's settlement and refund bills (MyBill, MyBillShop); evaluations (MyEvaluation,
 * MyEvaluationShop, MyEvaluationShopDescActivity).
 */
public class BillEvaluationJobsTest extends AppTestCase {

	/*---------------- bills ----------------*/

	@Test
	public void refundDetailOpensOrderBills() {
		MainActivity main = launch(MainActivity.class, signInDesigner());
		click(main, R.id.relativeLayout_tuikuan);
		MyCustomerService cs = focused((MyCustomerService) follow(main));
		ListView refunds = list(cs.fragments.get(0).getView(), R.id.listView, 1);
		// 已同意的退款：订单有一期清算账单和一条退款账单
		Store.SpRefund refund = null;
		int index = 0;
		synchronized (backend.store()) {
			List<Store.SpRefund> all = backend.store().refunds;
			// Walks the store from newest to oldest, counting this designer's refunds until the
			// first one in state 28. That count is its row index, since the list shows newest
			// first: if the two newest designer refunds are in other states, the agreed one is row
			// 2.
			for (int i = all.size() - 1; i >= 0; i--) {
				if (all.get(i).spUserId == StubBackend.DESIGNER_ID) {
					if (all.get(i).refundState == 28) {
						refund = all.get(i);
						break;
					}
					index++;
				}
			}
		}
		tapRow(refunds, index);
		MyTuiKuanInfo info = (MyTuiKuanInfo) follow(cs);
		click(info, R.id.txt_ckzd);
		MyBill bill = focused((MyBill) follow(info));

		// Collects the settlement bills of the refund's order in store order; row 0 is compared
		// with the first of them.
		List<Store.SpBillQS> qs = new ArrayList<Store.SpBillQS>();
		for (Store.SpBillQS b : backend.store().billsQS) {
			if (b.orderCode.equals(refund.orderCode)) {
				qs.add(b);
			}
		}
		ListView lv = list(bill.fragments.get(0).getView(), R.id.listView, 1);
		assertEquals(qs.size(), rows(lv));
		View row = row(lv, 0);
		assertEquals(qs.get(0).stageName, textOf(row, R.id.txt_stageName));
		// The amount is shown as stored with a ￥ prefix, without the division by 100 used for
		// order fees.
		assertEquals("￥" + qs.get(0).liquidationMoney, textOf(row, R.id.txt_qsje));
		assertEquals(qs.get(0).endDate, textOf(row, R.id.txt_qsrq));

		Store.SpBillTK tk = null;
		// Keeps the last refund bill for the order; the refund tab is expected to show exactly one
		// row.
		for (Store.SpBillTK b : backend.store().billsTK) {
			if (b.orderCode.equals(refund.orderCode)) {
				tk = b;
			}
		}
		// Switches the bill pager to page 1, the refund bills, before that page's list is read.
		tab(bill, 1);
		ListView lv2 = list(bill.fragments.get(1).getView(), R.id.listView, 1);
		assertEquals(1, rows(lv2));
		assertEquals("￥" + tk.refundMoney, textOf(row(lv2, 0), R.id.txt_tkje));
		assertEquals(tk.refundDate, textOf(row(lv2, 0), R.id.txt_tkrq));
	}

	@Test
	public void withoutOrderCodeNoTabsAreBuilt() {
		signInDesigner();
		// Launched without an order code, the bill screen builds no fragments and sets no pager
		// adapter.
		MyBill bill = focused(launch(MyBill.class));
		assertTrue(bill.fragments.isEmpty());
		assertNull(((ViewPager) bill.findViewById(R.id.pager)).getAdapter());
	}

	@Test
	public void doneTradeOpensShopBills() {
		MainActivity main = launch(MainActivity.class, signInShop());
		click(main, R.id.relativeLayout_ywc);
		MyTradings trades = focused((MyTradings) follow(main));
		ListView orders = list(trades.fragments.get(4).getView(), R.id.listView, 1);
		// 最新的已完成订单
		Store.ShopOrder order = null;
		synchronized (backend.store()) {
			List<Store.ShopOrder> all = backend.store().shopOrders;
			// Finds the newest shop order in state 4; the loop stops as soon as order is set.
			for (int i = all.size() - 1; i >= 0 && order == null; i--) {
				if (all.get(i).orderState == 4) {
					order = all.get(i);
				}
			}
		}
		// Row 0 of the done list is that newest order, so its bill button opens that order's
		// bills.
		row(orders, 0).findViewById(R.id.btn_ckzd).performClick();
		MyBillShop bill = focused((MyBillShop) follow(trades));

		Store.ShopBillQS qs = null;
		// Keeps the last settlement bill for the order; one row is expected.
		for (Store.ShopBillQS b : backend.store().shopBillsQS) {
			if (b.orderId.equals(order.orderId)) {
				qs = b;
			}
		}
		ListView lv = list(bill.fragments.get(0).getView(), R.id.listView, 1);
		assertEquals(1, rows(lv));
		assertEquals(qs.billSnu, textOf(row(lv, 0), R.id.txt_qsbh));
		// Money goes through TextViewUtil.DoMaximum before the ￥ prefix, the same formatting the
		// screen is expected to show.
		assertEquals("￥" + TextViewUtil.DoMaximum(qs.liquidationMoney), textOf(row(lv, 0), R.id.txt_qsje));

		// Collects every refund bill for the order; the tab shows that many rows, and row 0
		// matches the first.
		List<Store.ShopBillTK> tk = new ArrayList<Store.ShopBillTK>();
		for (Store.ShopBillTK b : backend.store().shopBillsTK) {
			if (b.orderId.equals(order.orderId)) {
				tk.add(b);
			}
		}
		tab(bill, 1);
		ListView lv2 = list(bill.fragments.get(1).getView(), R.id.listView, tk.size());
		assertEquals(tk.size(), rows(lv2));
		assertEquals(tk.get(0).refundSnu, textOf(row(lv2, 0), R.id.txt_tkbh));
		assertEquals("￥" + TextViewUtil.DoMaximum(tk.get(0).refundMoney), textOf(row(lv2, 0), R.id.txt_tkje));
	}

	/*---------------- evaluations ----------------*/

	@Test
	public void designerSeesRatingsAndComments() {
		MainActivity main = launch(MainActivity.class, signInDesigner());
		click(main, R.id.relativeLayout_daipingjia);
		MyEvaluation ev = (MyEvaluation) follow(main);

		List<Store.Evaluation> mine = new ArrayList<Store.Evaluation>();
		float professional = 0;
		float service = 0;
		float popularity = 0;
		// Collects this designer's evaluations newest first by inserting each at the front, and
		// sums the three scores.
		for (Store.Evaluation e : backend.store().evaluations) {
			if (e.spUserId == StubBackend.DESIGNER_ID) {
				mine.add(0, e);
				professional += e.professional;
				service += e.service;
				popularity += e.popularity;
			}
		}
		int n = mine.size();
		ListView lv = list(ev.getWindow().getDecorView(), R.id.listView, n);
		assertEquals(n, rows(lv));
		assertEquals(mine.get(0).workerComment, textOf(row(lv, 0), R.id.txt_content));
		assertEquals(mine.get(0).userinfo.userInfoName, textOf(row(lv, 0), R.id.txt_userName));

		// The overall level is the mean of all three scores over all evaluations: two evaluations
		// whose score sums are 9, 8 and 7 give 24 / 6 = 4.0.
		float level = (professional + service + popularity) / (3 * n);
		// Each figure is rounded to two decimals by Math.round(x * 100) / 100 and printed with
		// String.valueOf, so 4.0 shows as "4.0" and 4.333 as "4.33".
		assertEquals(String.valueOf(Math.round(level * 100f) / 100f), textOf(ev, R.id.textView_s_fw));
		assertEquals(String.valueOf(Math.round(professional / n * 100f) / 100f), textOf(ev, R.id.textView_s_sj));
		assertEquals(String.valueOf(Math.round(service / n * 100f) / 100f), textOf(ev, R.id.textView_s_gt));
		assertEquals(String.valueOf(Math.round(popularity / n * 100f) / 100f), textOf(ev, R.id.txt_level_sjs));
		assertTrue(((RatingBar) ev.findViewById(R.id.ratingBar1)).getRating() > 0);
		assertEquals(text(R.string.designer_evaluation_l1), textOf(ev, R.id.textView1));
		assertEquals(text(R.string.designer_evaluation_l2), textOf(ev, R.id.textView3));
		assertEquals(text(R.string.designer_evaluation_l3), textOf(ev, R.id.textView4));
		// Each label shares a parent with the score it names: textView1 with textView_s_sj, and
		// textView3 with textView_s_fw.
		assertSame(ev.findViewById(R.id.textView1).getParent(), ev.findViewById(R.id.textView_s_sj).getParent());
		assertSame(ev.findViewById(R.id.textView3).getParent(), ev.findViewById(R.id.textView_s_fw).getParent());
	}

	@Test
	public void labelsFollowRole() {
		// The screen is launched again after each sign-in; each role shows its own label strings
		// on the same views.
		signInForeman();
		MyEvaluation foreman = launch(MyEvaluation.class);
		assertEquals(text(R.string.foreman_evaluation_l1), textOf(foreman, R.id.textView1));
		assertEquals(text(R.string.foreman_evaluation_l3), textOf(foreman, R.id.textView4));

		signInSupervisor();
		MyEvaluation supervisor = launch(MyEvaluation.class);
		assertEquals(text(R.string.supervisor_evaluation_l1), textOf(supervisor, R.id.textView1));
		assertEquals(text(R.string.supervisor_evaluation_l3), textOf(supervisor, R.id.textView4));
	}

	@Test
	public void shopCommentOpensDetailOrderAndGoods() {
		MainActivity main = launch(MainActivity.class, signInShop());
		click(main, R.id.relativeLayout_pinglun);
		MyEvaluationShop list = (MyEvaluationShop) follow(main);
		List<Store.ShopComment> mine = shopComments();
		ListView lv = list(list.getWindow().getDecorView(), R.id.listView, mine.size());
		assertEquals(mine.size(), rows(lv));
		Store.ShopComment c = mine.get(0);
		assertEquals(c.commentContent, textOf(row(lv, 0), R.id.txt_content));

		tapRow(lv, 0);
		final MyEvaluationShopDescActivity desc = (MyEvaluationShopDescActivity) follow(list);
		// The detail loads asynchronously; the comment text appearing shows it has arrived.
		waitFor(() -> textOf(desc, R.id.txt_content).equals(c.commentContent));
		assertEquals(c.buyerName, textOf(desc, R.id.txt_userName));
		// The shop name comes from the user record that has the shop's id.
		assertEquals(backend.store().userById(String.valueOf(StubBackend.SHOP_ID)).shopName, textOf(desc, R.id.txt_shopName));
		assertEquals(c.commentDate, textOf(desc, R.id.txt_date));
		assertEquals("￥" + TextViewUtil.DoMaximum(c.goodsPrice), textOf(desc, R.id.txt_price));
		assertEquals(c.commentLevel, ((RatingBar) desc.findViewById(R.id.ratingBarShop)).getRating(), 0.01f);

		click(desc, R.id.txt_orderInfo);
		Intent order = shadowOf(desc).getNextStartedActivity();
		assertEquals(MyOrderInfoShop.class.getName(), order.getComponent().getClassName());
		assertEquals(c.orderId, order.getStringExtra("orderId"));

		click(desc, R.id.theGood);
		Intent goods = shadowOf(desc).getNextStartedActivity();
		assertEquals(UTopWebPage.class.getName(), goods.getComponent().getClassName());
		// The goods page URL is built from the shop host, the goods id and isFrom=cart, and it is
		// passed in the url extra.
		assertEquals(ProjectConfig.getInstence().getHostNameShop() + "/wap/goods.html?goodsId=" + c.goodsId + "&isFrom=cart",
				goods.getStringExtra("url"));
	}

	@Test
	public void commentGoneMeansNoOrderInfo() {
		signInShop();
		MyEvaluationShop list = launch(MyEvaluationShop.class);
		List<Store.ShopComment> mine = shopComments();
		ListView lv = list(list.getWindow().getDecorView(), R.id.listView, mine.size());
		// 买家的评价已被删除：详情取不到
		synchronized (backend.store()) {
			backend.store().shopComments.remove(mine.get(0));
		}
		tapRow(lv, 0);
		MyEvaluationShopDescActivity desc = (MyEvaluationShopDescActivity) follow(list);
		// Waits until the latest dialog is no longer showing, which marks the failed detail
		// request as finished.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		click(desc, R.id.txt_orderInfo);
		// With no order info loaded, the order link shows a toast and starts no activity.
		assertEquals(text(R.string.txt_no_ordre_info), toast());
		assertNull(shadowOf(desc).getNextStartedActivity());
	}

	/*---------------- helpers ----------------*/

	/** The shop's comments in list order (newest first). */
	private List<Store.ShopComment> shopComments() {
		List<Store.ShopComment> list = new ArrayList<Store.ShopComment>();
		synchronized (backend.store()) {
			// Filters by the shop's user id and inserts each comment at index 0, which reverses
			// store order into the list's newest-first order.
			for (Store.ShopComment c : backend.store().shopComments) {
				if (c.shopUserId == StubBackend.SHOP_ID) {
					list.add(0, c);
				}
			}
		}
		return list;
	}
}
