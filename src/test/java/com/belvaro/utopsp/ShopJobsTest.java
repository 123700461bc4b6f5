/*
 * Drives the shop owner's screens under Robolectric: trade lists and trade detail, goods on sale
 * and in the warehouse, and the shop info editor. Each test signs in as the shop, opens
 * MainActivity, taps into a screen and works its views directly. It then checks both the rendered
 * rows and the Store records held by the backend, so what the app shows and what the server saw
 * are compared side by side. Tests that change Store records from the test thread do it inside a
 * block synchronized on the store. The helpers at the end find rows through adapters, map rows
 * back to Store records, and idle the main looper so posted work runs before assertions.
 */
package com.belvaro.utopsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaro.config.SharedPreferencesConfig;
import com.belvaro.utopsp.model.SPShopOrderVo;
import com.belvaro.utopsp.model.UtopGoods;
import com.belvaro.utopsp.util.QTTLocationManager;
import com.belvaro.utopsp.util.TextViewUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import backend.StubBackend;

/** Shop trades, goods and shop info. */
public class ShopJobsTest extends AppTestCase {

	/*---------------- trades ----------------*/

	@Test
	public void tilesOpenTradesByStateWithTheirActions() {
		MainActivity main = shopHome();
		// The relativeLayout_dcl tile opens the trades screen; tab 3 of its pager is the list
		// these assertions read.
		MyTradings t = tradings(main, R.id.relativeLayout_dcl);
		ListView pending = tradeList(t, 3, 1);
		assertEquals(1, rows(pending));
		// A row in this tab carries the agree and refuse buttons only, never close or ship.
		View row = orderRow(t, 3, 0);
		assertEquals("买家申请取消", textOf(row, R.id.txt_state));
		assertTrue(shown(row, R.id.btn_tyqx) && shown(row, R.id.btn_jjqx));
		assertFalse(shown(row, R.id.btn_gbjy) || shown(row, R.id.btn_ljfh));

		// the "all" tab: first page of 10, newest first; "合计" only while unpaid
		((ViewPager) t.findViewById(R.id.pager)).setCurrentItem(0);
		ListView all = tradeList(t, 0, 10);
		assertEquals(10, rows(all));
		View unpaid = orderRow(t, 0, 0);
		Store.ShopOrder o = storeOrder(t, 0, 0);
		assertEquals(1, o.orderState.intValue());
		assertEquals(text(R.string.txt_hj), textOf(unpaid, R.id.txt_hj_show));
		// The total is the sum of price times count over the order lines plus freight. For
		// example, lines of 10 × 2 and 5 × 1 with freight 8 give 33 before money() formats it.
		assertEquals("￥" + money(goodsTotal(o) + o.shipFee), textOf(unpaid, R.id.txt_hj));
		// The row builds one child view per order line.
		assertEquals(o.sPShopOrderDetailVoes.size(), ((ViewGroup) unpaid.findViewById(R.id.linearLayout_goods)).getChildCount());
		assertTrue(shown(unpaid, R.id.btn_gbjy) && shown(unpaid, R.id.btn_xgjg));
		// Row 2 of the first page is an order in state 2. It shows the paid label and the ship
		// button instead of the close button.
		View paid = orderRow(t, 0, 2);
		assertEquals(2, storeOrder(t, 0, 2).orderState.intValue());
		assertEquals(text(R.string.txt_sf), textOf(paid, R.id.txt_hj_show));
		assertTrue(shown(paid, R.id.btn_ljfh));
		assertFalse(shown(paid, R.id.btn_gbjy));

		// The store holds eleven orders for this tab. The first pull loads one more row, and the
		// second finds none, so a toast says there is no more and the count stays at eleven.
		pull(t.fragments.get(0).getView(), true);
		waitFor(() -> rows(all) == 11);
		pull(t.fragments.get(0).getView(), true);
		// One second lets the second pull's reply arrive and its toast show.
		passTime(1);
		assertEquals(text(R.string.query_no_more), toast());
		assertEquals(11, rows(all));
	}

	@Test
	public void rowOpensTradeDetail() {
		MyTradings t = tradings(shopHome(), R.id.relativeLayout_dfk);
		tradeList(t, 1, 2);
		Store.ShopOrder o = storeOrder(t, 1, 1);
		// Only the top area of a row opens the detail; follow(t) starts the activity that click
		// launched.
		orderRow(t, 1, 1).findViewById(R.id.relativeLayout_top).performClick();
		MyOrderInfoShop info = (MyOrderInfoShop) follow(t);
		// The detail fills in after its request returns, so the order code is the signal that
		// loading has finished.
		waitFor(() -> textOf(info, R.id.txt_orderCode).length() > 0);
		assertEquals(o.orderCode, textOf(info, R.id.txt_orderCode));
		assertTrue(textOf(info, R.id.txt_userNameAndMobile).contains(o.buyerPhone));
		assertEquals(o.buyerAddress, textOf(info, R.id.txt_address));
		assertEquals("￥" + money(goodsTotal(o) + o.shipFee), textOf(info, R.id.txt_hj));
		ViewGroup goods = (ViewGroup) info.findViewById(R.id.linearLayout_goods);
		assertEquals(o.sPShopOrderDetailVoes.size(), goods.getChildCount());
		assertTrue(shown(info.getWindow().getDecorView(), R.id.btn_gbjy));

		// A goods line in the detail opens the goods web page. The url ends with that line's
		// goodsId and isFrom=cart.
		goods.getChildAt(1).performClick();
		Intent web = shadowOf(info).getNextStartedActivity();
		assertEquals(UTopWebPage.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra("url").endsWith("/wap/goods.html?goodsId=" + o.sPShopOrderDetailVoes.get(1).goodsId + "&isFrom=cart"));
	}

	@Test
	public void closeUnpaidTradeAfterConfirm() {
		MyTradings t = tradings(shopHome(), R.id.relativeLayout_dfk);
		tradeList(t, 1, 2);
		Store.ShopOrder o = storeOrder(t, 1, 0);
		View row = orderRow(t, 1, 0);
		row.findViewById(R.id.btn_gbjy).performClick();
		assertEquals(text(R.string.tips_close_order_isOk), dialogView(R.id.txt_title).getText().toString());
		// Cancelling the confirm dialog must leave the order in state 1.
		dialogView(R.id.btn_cancel).performClick();
		passTime(1);
		assertEquals(1, o.orderState.intValue());
		row.findViewById(R.id.btn_gbjy).performClick();
		// Confirming closes the order: state 1 becomes 5, and the rebuilt row drops the close
		// button.
		dialogView(R.id.btn_ok).performClick();
		waitFor(() -> text(R.string.tips_order_closed_success).equals(toast()));
		assertEquals(5, o.orderState.intValue());
		assertEquals("已关闭", textOf(orderRow(t, 1, 0), R.id.txt_state));
		assertFalse(shown(orderRow(t, 1, 0), R.id.btn_gbjy));
	}

	@Test
	public void editPricesAndFreightInList() {
		MyTradings t = tradings(shopHome(), R.id.relativeLayout_dfk);
		tradeList(t, 1, 2);
		Store.ShopOrder o = storeOrder(t, 1, 1);
		assertEquals(2, o.sPShopOrderDetailVoes.size());
		// The first tap switches the row into edit mode, so the button now reads as save and the
		// freight field is enabled.
		click(orderRow(t, 1, 1), R.id.btn_xgjg);
		View row = orderRow(t, 1, 1);
		assertEquals(text(R.string.txt_save_price), textOf(row, R.id.btn_xgjg));
		assertTrue(row.findViewById(R.id.edit_yf).isEnabled());

		// The price stays 100.5 below the original price. A price above the original is refused,
		// as the next test shows.
		float first = o.sPShopOrderDetailVoes.get(0).goodsOriginalPrice - 100.5f;
		// A whole number typed without decimals must also be accepted.
		int second = (int) o.sPShopOrderDetailVoes.get(1).goodsPrice;
		typeIn(goodsPrice(row, 0), money(first));
		typeIn(goodsPrice(row, 1), String.valueOf(second));
		typeIn(row.findViewById(R.id.edit_yf), "12.00");
		// The amount shown on the row counts goods only, with freight left out. For example, 899.5
		// × 1 plus 50 × 2 gives 999.5.
		float total = first * o.sPShopOrderDetailVoes.get(0).goodsCount + second * o.sPShopOrderDetailVoes.get(1).goodsCount;
		assertEquals(money(total), textOf(row, R.id.txt_je));

		click(row, R.id.btn_xgjg);
		waitFor(() -> text(R.string.update_success).equals(toast()));
		assertEquals(first, o.sPShopOrderDetailVoes.get(0).goodsPrice, 0.001f);
		assertEquals(second, o.sPShopOrderDetailVoes.get(1).goodsPrice, 0.001f);
		assertEquals(12f, o.shipFee, 0.001f);
		// The row is fetched again because the save may rebuild it. After saving, the button
		// returns to its update text and the freight field is disabled.
		row = orderRow(t, 1, 1);
		assertEquals(money(total), textOf(row, R.id.txt_je));
		assertEquals(text(R.string.txt_update_price), textOf(row, R.id.btn_xgjg));
		assertFalse(row.findViewById(R.id.edit_yf).isEnabled());
	}

	@Test
	public void freightAndPricesAreCheckedBeforeSaving() {
		MyTradings t = tradings(shopHome(), R.id.relativeLayout_dfk);
		tradeList(t, 1, 2);
		Store.ShopOrder o = storeOrder(t, 1, 0);
		float price = o.sPShopOrderDetailVoes.get(0).goodsPrice;
		click(orderRow(t, 1, 0), R.id.btn_xgjg);
		View row = orderRow(t, 1, 0);

		// An empty freight and a lone "." both fail the freight check with the same toast.
		typeIn(row.findViewById(R.id.edit_yf), "");
		click(row, R.id.btn_xgjg);
		assertEquals(text(R.string.tips_error_yf), toast());
		typeIn(row.findViewById(R.id.edit_yf), ".");
		click(row, R.id.btn_xgjg);
		assertEquals(text(R.string.tips_error_yf), toast());

		typeIn(row.findViewById(R.id.edit_yf), "5.00");
		// Freight is now valid, so the price check runs. One above the original price is refused.
		typeIn(goodsPrice(row, 0), money(o.sPShopOrderDetailVoes.get(0).goodsOriginalPrice + 1));
		click(row, R.id.btn_xgjg);
		assertEquals(text(R.string.tips_goodsPrice_error), toast());
		passTime(1);
		// After the refusals the store price is unchanged and the row is still in edit mode.
		assertEquals(price, o.sPShopOrderDetailVoes.get(0).goodsPrice, 0.001f);
		assertEquals(text(R.string.txt_save_price), textOf(row, R.id.btn_xgjg));
	}

	@Test
	public void freightEditedInDetailReloadsTab() {
		MyTradings t = tradings(shopHome(), R.id.relativeLayout_dfk);
		ListView lv = tradeList(t, 1, 2);
		Store.ShopOrder o = storeOrder(t, 1, 0);
		// The bottom area also opens the detail, but for a result. The request is captured before
		// follow so that the result can be handed back to it later.
		orderRow(t, 1, 0).findViewById(R.id.relativeLayout_bottom).performClick();
		Intent request = shadowOf(t).peekNextStartedActivityForResult().intent;
		MyOrderInfoShop info = (MyOrderInfoShop) follow(t);
		waitFor(() -> textOf(info, R.id.txt_orderCode).length() > 0);

		// In the detail the first tap only enters edit mode; the freight check and the save run on
		// the second tap.
		click(info, R.id.btn_xgjg);
		assertEquals(text(R.string.tips_order_save), textOf(info, R.id.btn_xgjg));
		typeIn(info.findViewById(R.id.edit_yf), ".");
		click(info, R.id.btn_xgjg);
		assertEquals(text(R.string.tips_error_yf), toast());
		typeIn(info.findViewById(R.id.edit_yf), "8.50");
		click(info, R.id.btn_xgjg);
		waitFor(() -> text(R.string.tips_order_update_success).equals(toast()));
		assertEquals(8.5f, o.shipFee, 0.001f);
		assertEquals("￥" + money(goodsTotal(o) + 8.5f), textOf(info, R.id.txt_hj));

		// Going back after a successful save finishes with RESULT_OK.
		click(info, R.id.imageView_back);
		assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
		passTime(6); // past the app's 5 s GET cache
		// An OK result makes the tab clear its list, so it is empty at once, and then load it
		// again. The reloaded row shows the new freight of 8.50.
		shadowOf(t).receiveResult(request, Activity.RESULT_OK, shadowOf(info).getResultIntent());
		assertEquals(0, rows(lv));
		waitFor(() -> rows(lv) == 2);
		assertEquals("8.50", textOf(orderRow(t, 1, 0), R.id.edit_yf));
	}

	@Test
	public void detailSavesPricesLeftAsShown() {
		MyTradings t = tradings(shopHome(), R.id.relativeLayout_dfk);
		tradeList(t, 1, 2);
		Store.ShopOrder o = storeOrder(t, 1, 1);
		float price = o.sPShopOrderDetailVoes.get(1).goodsPrice;
		int whole = (int) o.sPShopOrderDetailVoes.get(0).goodsPrice;
		orderRow(t, 1, 1).findViewById(R.id.relativeLayout_top).performClick();
		MyOrderInfoShop info = (MyOrderInfoShop) follow(t);
		waitFor(() -> textOf(info, R.id.txt_orderCode).length() > 0);
		click(info, R.id.btn_xgjg);
		typeIn(goodsPrice(info.findViewById(android.R.id.content), 0), String.valueOf(whole));
		click(info, R.id.btn_xgjg);
		waitFor(() -> text(R.string.tips_order_update_success).equals(toast()));
		assertEquals(whole, o.sPShopOrderDetailVoes.get(0).goodsPrice, 0.001f);
		assertEquals(price, o.sPShopOrderDetailVoes.get(1).goodsPrice, 0.001f);
		assertEquals(text(R.string.tips_order_update), textOf(info, R.id.btn_xgjg));
	}

	@Test
	public void shipPaidTrade() {
		MyTradings t = tradings(shopHome(), R.id.relativeLayout_dfh);
		tradeList(t, 2, 2);
		Store.ShopOrder o = storeOrder(t, 2, 0);
		// Shipping moves the order from state 2 to 3; the rebuilt row drops the ship button.
		click(orderRow(t, 2, 0), R.id.btn_ljfh);
		waitFor(() -> text(R.string.tips_fh_order_success).equals(toast()));
		assertEquals(3, o.orderState.intValue());
		assertEquals("已发货", textOf(orderRow(t, 2, 0), R.id.txt_state));
		assertFalse(shown(orderRow(t, 2, 0), R.id.btn_ljfh));
	}

	@Test
	public void tradeNoLongerAwaitingShipmentStaysAsShown() {
		MyTradings t = tradings(shopHome(), R.id.relativeLayout_dfh);
		tradeList(t, 2, 2);
		Store.ShopOrder o = storeOrder(t, 2, 1);
		// The store moves the order to state 6 without the app knowing. The list is not reloaded,
		// so the row still offers shipping.
		synchronized (backend.store()) {
			o.stateBeforeCancel = 2;
			o.orderState = 6;
		}
		click(orderRow(t, 2, 1), R.id.btn_ljfh);
		waitFor(() -> text(R.string.tips_fh_order_failed).equals(toast()));
		// The server refuses the shipment. The order stays in state 6 and the row keeps its
		// earlier label and button.
		assertEquals(6, o.orderState.intValue());
		assertEquals("待发货", textOf(orderRow(t, 2, 1), R.id.txt_state));
		assertTrue(shown(orderRow(t, 2, 1), R.id.btn_ljfh));
	}

	@Test
	public void agreeOrRefuseCancellation() {
		// a second buyer asks to cancel a paid trade
		synchronized (backend.store()) {
			// Only the first order in state 2 is changed, thanks to the break. stateBeforeCancel
			// records the state to return to if the request is refused.
			for (Store.ShopOrder x : backend.store().shopOrders) {
				if (x.orderState.intValue() == 2) {
					x.stateBeforeCancel = 2;
					x.orderState = 6;
					break;
				}
			}
		}
		MyTradings t = tradings(shopHome(), R.id.relativeLayout_dcl);
		tradeList(t, 3, 2);
		Store.ShopOrder agreed = storeOrder(t, 3, 0);
		Store.ShopOrder refused = storeOrder(t, 3, 1);

		// Agreeing moves the order to state 7, and the row loses its agree button.
		click(orderRow(t, 3, 0), R.id.btn_tyqx);
		waitFor(() -> text(R.string.tips_qxdd_success).equals(toast()));
		assertEquals(7, agreed.orderState.intValue());
		assertEquals("已取消", textOf(orderRow(t, 3, 0), R.id.txt_state));
		assertFalse(shown(orderRow(t, 3, 0), R.id.btn_tyqx));

		// Refusing restores the saved state 2, so the row shows the ship button again.
		click(orderRow(t, 3, 1), R.id.btn_jjqx);
		waitFor(() -> text(R.string.tips_jjqxdd_success).equals(toast()));
		assertEquals(2, refused.orderState.intValue());
		assertEquals("待发货", textOf(orderRow(t, 3, 1), R.id.txt_state));
		assertTrue(shown(orderRow(t, 3, 1), R.id.btn_ljfh));
	}

	/*---------------- goods ----------------*/

	@Test
	public void goodsOnSaleListedAndOpenTheirPage() {
		MySelling selling = selling(shopHome());
		// The on-sale screen lists three goods; the first is in status "4".
		ListView lv = list(selling.getWindow().getDecorView(), R.id.listView, 3);
		assertEquals(3, rows(lv));
		Store.Goods g = goodsAt(lv, 0);
		assertEquals("4", g.goodsStatus);
		View row = goodsRow(lv, 0);
		// The row shows price, promotional price and stock, and only the take-off-sale button.
		assertEquals(g.shopGoods.goodsName, textOf(row, R.id.txt_shopName));
		assertEquals(money(g.goodsPrice), textOf(row, R.id.edit_jg));
		assertEquals(money(g.goodsProPrice), textOf(row, R.id.edit_cxj));
		assertEquals(String.valueOf(g.goodsCount), textOf(row, R.id.edit_kc));
		assertTrue(shown(row, R.id.btn_xj));
		assertFalse(shown(row, R.id.btn_sj) || shown(row, R.id.btn_sc));

		row.findViewById(R.id.linearLayout_good).performClick();
		Intent web = shadowOf(selling).getNextStartedActivity();
		assertEquals(UTopWebPage.class.getName(), web.getComponent().getClassName());
		// Unlike a trade's goods line, this url ends at the goodsId with no isFrom.
		assertTrue(web.getStringExtra("url").endsWith("/wap/goods.html?goodsId=" + g.shopGoods.goodsId));
	}

	@Test
	public void warehouseAuditTabShowsStateAndReason() {
		MyWarehouse2 w = warehouse(shopHome());
		// Tab 0 of the warehouse holds two goods; tab 2 is read next.
		assertEquals(2, rows(list(w.fragments.get(0).getView(), R.id.listView, 2)));
		((ViewPager) w.findViewById(R.id.pager)).setCurrentItem(2);
		ListView lv = list(w.fragments.get(2).getView(), R.id.listView, 2);
		assertEquals(2, rows(lv));
		View failed = goodsRow(lv, 0);
		assertEquals(text(R.string.txt_authentication_check_failed), textOf(failed, R.id.txt_shzt));
		assertEquals("商品图片不清晰，请重新上传", textOf(failed, R.id.txt_shxx));
		assertTrue(shown(failed, R.id.txt_shxx) && shown(failed, R.id.btn_sj));
		// The second row is built by the adapter directly rather than taken from the screen.
		View checking = lv.getAdapter().getView(lv.getHeaderViewsCount() + 1, null, lv);
		assertEquals(text(R.string.txt_authentication_checking), textOf(checking, R.id.txt_shzt));
		// A row still under review offers none of shelve, delete or edit.
		assertFalse(shown(checking, R.id.btn_sj) || shown(checking, R.id.btn_sc) || shown(checking, R.id.btn_wc));
	}

	@Test
	public void takeGoodsOffSale() {
		MySelling selling = selling(shopHome());
		ListView lv = list(selling.getWindow().getDecorView(), R.id.listView, 3);
		Store.Goods g = goodsAt(lv, 0);
		// Taking goods off sale moves status "4" to "5", and the row leaves the list.
		click(goodsRow(lv, 0), R.id.btn_xj);
		waitFor(() -> text(R.string.tips_logs_goods_OffTheShelf_success).equals(toast()));
		assertEquals(2, rows(lv));
		assertEquals("5", g.goodsStatus);
	}

	@Test
	public void shelveAndDeleteInWarehouse() {
		MyWarehouse2 w = warehouse(shopHome());
		ListView lv = list(w.fragments.get(0).getView(), R.id.listView, 2);
		Store.Goods shelved = goodsAt(lv, 0);
		Store.Goods deleted = goodsAt(lv, 1);

		// Shelving moves status to "2" and removes the row, so the remaining goods become data row
		// 0.
		click(goodsRow(lv, 0), R.id.btn_sj);
		waitFor(() -> text(R.string.tips_goods_theShelves_success).equals(toast()));
		assertEquals(1, rows(lv));
		assertEquals("2", shelved.goodsStatus);

		// Deleting sets status "7" and empties the list.
		click(goodsRow(lv, 0), R.id.btn_sc);
		waitFor(() -> text(R.string.tips_goods_delete_success).equals(toast()));
		assertEquals(0, rows(lv));
		assertEquals("7", deleted.goodsStatus);
	}

	@Test
	public void shelvingFromAuditTabIsSilentAndRefusalKeepsRow() {
		MyWarehouse2 w = warehouse(shopHome());
		// The start tab loads first, as when the screen opens, before the pager moves to tab 2.
		list(w.fragments.get(0).getView(), R.id.listView, 2);
		((ViewPager) w.findViewById(R.id.pager)).setCurrentItem(2);
		ListView lv = list(w.fragments.get(2).getView(), R.id.listView, 2);
		Store.Goods failed = goodsAt(lv, 0);

		// meanwhile the item was approved elsewhere: the server refuses to shelve it again
		synchronized (backend.store()) {
			failed.goodsStatus = "4";
		}
		// The server refuses because the status is now "4". A failure toast shows and both rows
		// stay.
		click(goodsRow(lv, 0), R.id.btn_sj);
		waitFor(() -> text(R.string.request_error_failed).equals(toast()));
		assertEquals(2, rows(lv));

		synchronized (backend.store()) {
			failed.goodsStatus = "3";
		}
		passTime(6); // the app caches GET replies for 5 s, and shelving is a GET
		// The toast count is taken here to prove that a successful shelve from this tab shows no
		// toast.
		int toasts = ShadowToast.shownToastCount();
		click(goodsRow(lv, 0), R.id.btn_sj);
		// The shelved row leaves the list and its status becomes "2".
		waitFor(() -> rows(lv) == 1);
		assertEquals("2", failed.goodsStatus);
		assertEquals(toasts, ShadowToast.shownToastCount());
	}

	@Test
	public void editPricePromoAndStock() {
		MySelling selling = selling(shopHome());
		ListView lv = list(selling.getWindow().getDecorView(), R.id.listView, 3);
		Store.Goods g = goodsAt(lv, 0);
		// In edit mode the price fields are enabled and tapping the goods no longer opens its
		// page.
		click(goodsRow(lv, 0), R.id.btn_wc);
		View row = goodsRow(lv, 0);
		assertEquals(text(R.string.txt_save), textOf(row, R.id.btn_wc));
		assertTrue(row.findViewById(R.id.edit_jg).isEnabled());
		row.findViewById(R.id.linearLayout_good).performClick();
		assertNull(shadowOf(selling).getNextStartedActivity());

		typeIn(row.findViewById(R.id.edit_jg), "950.00");
		typeIn(row.findViewById(R.id.edit_cxj), "888.80");
		typeIn(row.findViewById(R.id.edit_kc), "12");
		// Another row entering edit mode keeps what was typed in this one.
		click(goodsRow(lv, 1), R.id.btn_wc);
		row = goodsRow(lv, 0);
		assertEquals("950.00", textOf(row, R.id.edit_jg));
		click(row, R.id.btn_wc);
		waitFor(() -> text(R.string.tips_goods_update_success).equals(toast()));
		// The store takes all three typed values. The row then leaves edit mode and shows the
		// saved promotional price.
		assertEquals(950f, g.goodsPrice, 0.001f);
		assertEquals(888.8f, g.goodsProPrice, 0.001f);
		assertEquals(12, g.goodsCount);
		row = goodsRow(lv, 0);
		assertEquals("888.80", textOf(row, R.id.edit_cxj));
		assertEquals(text(R.string.txt_update), textOf(row, R.id.btn_wc));
		assertFalse(row.findViewById(R.id.edit_jg).isEnabled());
	}

	@Test
	public void pricesAndStockAreCheckedBeforeSaving() {
		MyWarehouse2 w = warehouse(shopHome());
		ListView lv = list(w.fragments.get(0).getView(), R.id.listView, 2);
		Store.Goods g = goodsAt(lv, 0);
		float price = g.goodsPrice;
		click(goodsRow(lv, 0), R.id.btn_wc);
		View row = goodsRow(lv, 0);

		// A zero price is refused first.
		typeIn(row.findViewById(R.id.edit_jg), "0");
		click(row, R.id.btn_wc);
		assertEquals(text(R.string.tips_goodsPrice), toast());
		typeIn(row.findViewById(R.id.edit_jg), "100.00");
		// A promotional price above the price is refused. An equal one passes, as the following
		// step shows.
		typeIn(row.findViewById(R.id.edit_cxj), "100.01");
		click(row, R.id.btn_wc);
		assertEquals(text(R.string.tips_goodsPrice_goodsProPrice), toast());
		typeIn(row.findViewById(R.id.edit_cxj), "100.00");
		// Stock must be a whole number, so "1.5" is refused.
		typeIn(row.findViewById(R.id.edit_kc), "1.5");
		click(row, R.id.btn_wc);
		assertEquals(text(R.string.tips_goodsCount), toast());

		passTime(1);
		// None of the refused saves reached the store, and the row stays in edit mode.
		assertEquals(price, g.goodsPrice, 0.001f);
		assertEquals(text(R.string.txt_save), textOf(row, R.id.btn_wc));
	}

	/*---------------- shop info ----------------*/

	@Test
	public void editShopInfoUpdatesTab() {
		MainActivity main = shopHome();
		// The third bottom tab loads the shop profile. The landline is shown with its area code in
		// front.
		click(main, R.id.tab_rb_c);
		waitFor(() -> "好家居建材店".equals(textOf(main, R.id.txt_name)));
		assertEquals("02885551234", textOf(main, R.id.txt_landline));

		click(main, R.id.relativeLayoutDPXX);
		// The request is captured before follow so the editor's result can be delivered back to
		// MainActivity.
		Intent request = shadowOf(main).peekNextStartedActivityForResult().intent;
		BusinessInfoShop edit = (BusinessInfoShop) follow(main);
		assertEquals("好家居建材店", textOf(edit, R.id.edit_name));
		assertEquals("30.6305", textOf(edit, R.id.txt_lat));
		type(edit, R.id.edit_name, "好家居旗舰店");
		type(edit, R.id.edit_landline, "87654321");
		click(edit, R.id.edit_xxdz_ssq);
		// The region wheels live in a popup. Province 0 with district 5 saves as codes
		// 110000/110100/110108.
		View ssq = edit.selectSSQPopupWindow.getContentView();
		((WheelView) ssq.findViewById(R.id.wheelView_province)).setCurrentItem(0);
		((WheelView) ssq.findViewById(R.id.wheelView_district)).setCurrentItem(5);
		click(ssq, R.id.btn_save);
		assertEquals("北京市市辖区海淀区", textOf(edit, R.id.edit_xxdz_ssq));
		click(edit, R.id.txt_save);
		// A successful save finishes the editor and shows the update toast.
		waitFor(() -> edit.isFinishing());
		assertEquals(text(R.string.update_success), toast());
		Store.User shop = backend.store().userById(String.valueOf(StubBackend.SHOP_ID));
		assertEquals("好家居旗舰店", shop.shopName);
		assertEquals("87654321", shop.shopPhone);
		assertEquals("110000/110100/110108", shop.provinceCode + "/" + shop.cityCode + "/" + shop.areaCode);
		// The new shop name is also copied to shared preferences under userInfo/userName.
		assertEquals("好家居旗舰店", SharedPreferencesConfig.getSharedPreferencesValue(app(), "userInfo", "userName"));

		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		// Delivering the editor's result makes the tab show the new name, and the landline with
		// the same area code in front.
		shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("好家居旗舰店", textOf(main, R.id.txt_name));
		assertEquals("02887654321", textOf(main, R.id.txt_landline));
	}

	@Test
	public void formIsCheckedBeforeSaving() {
		BusinessInfoShop edit = shopInfoEditor();
		// A one-character name fails the name check.
		type(edit, R.id.edit_name, "好");
		click(edit, R.id.txt_save);
		assertEquals(text(R.string.tips_error_shopName), toast());
		type(edit, R.id.edit_name, "好家居");
		// Each save stops at the first failing field, so earlier fields are set valid before the
		// next check can be reached.
		type(edit, R.id.edit_xxdz, "");
		click(edit, R.id.txt_save);
		assertEquals(text(R.string.tips_error_address2), toast());
		type(edit, R.id.edit_xxdz, "科华北路1号");
		// Six landline digits are refused; seven pass.
		type(edit, R.id.edit_landline, "123456");
		click(edit, R.id.txt_save);
		assertEquals(text(R.string.tips_error_zj), toast());
		type(edit, R.id.edit_landline, "1234567");
		// A two-digit area code is refused.
		type(edit, R.id.edit_landline_qh, "02");
		click(edit, R.id.txt_save);
		assertEquals(text(R.string.tips_error_zjqh), toast());

		passTime(1);
		// Nothing was saved: the editor stays open and the store name is unchanged.
		assertFalse(edit.isFinishing());
		assertEquals("好家居建材店", backend.store().userById(String.valueOf(StubBackend.SHOP_ID)).shopName);
	}

	@Test
	@Config(shadows = { ShadowAddressGeocoder.class })
	public void locateFillsCoordinatesAndAddress() throws ReflectiveOperationException {
		freshLocationManager();
		BusinessInfoShop edit = shopInfoEditor();
		LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		// With GPS off, confirming the location dialog ends in an error toast.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		click(edit, R.id.imageView_address);
		assertEquals(text(R.string.tips_shop_location), dialogView(R.id.txt_title).getText().toString());
		dialogView(R.id.btn_ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(text(R.string.tips_getLocatoin_error_failed2), toast());

		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(30.5728);
		fix.setLongitude(104.0668);
		// The last known GPS fix supplies the coordinates, and the geocoder shadow supplies the
		// street address.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		Address address = new Address(Locale.CHINA);
		address.setAddressLine(0, "四川省成都市锦江区红星路三段1号");
		address.setLocality("成都市");
		ShadowAddressGeocoder.addresses.clear();
		ShadowAddressGeocoder.addresses.add(address);

		click(edit, R.id.imageView_address);
		dialogView(R.id.btn_ok).performClick();
		// The latitude field filling in shows the fix has been applied.
		waitFor(() -> "30.5728".equals(textOf(edit, R.id.txt_lat)));
		assertEquals("104.0668", textOf(edit, R.id.txt_lon));
		assertEquals("四川省成都市锦江区红星路三段1号", textOf(edit, R.id.edit_xxdz));

		click(edit, R.id.txt_save);
		waitFor(() -> edit.isFinishing());
		Store.User shop = backend.store().userById(String.valueOf(StubBackend.SHOP_ID));
		assertEquals("30.5728", shop.shopLatitude);
		assertEquals("四川省成都市锦江区红星路三段1号", shop.shopAddress);
		// Saving writes the latitude and address to the store. The longitude is returned in the
		// result intent.
		assertEquals("104.0668", shadowOf(edit).getResultIntent().getStringExtra("shopLongitude"));
	}

	/** Geocoder answer for the Baidu location stand-in (Robolectric's own keeps one per Geocoder instance). */
	@Implements(Geocoder.class)
	public static class ShadowAddressGeocoder {
		/**
		 * The list is static, so it is shared by every Geocoder and kept between tests; callers
		 * clear it before adding.
		 */
		static final List<Address> addresses = new ArrayList<Address>();

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			// A copy is returned so that a caller changing the result leaves the shared list as it
			// is.
			return new ArrayList<Address>(addresses);
		}
	}

	/*---------------- helpers ----------------*/

	/** As in a new process: the location singleton holds the application it was made with. */
	private static void freshLocationManager() throws ReflectiveOperationException {
		// Clearing the static instance field makes the next use build the singleton again with
		// this test's application.
		Field f = QTTLocationManager.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
	}

	private MainActivity shopHome() {
		// The shop is signed in before MainActivity launches, so the shop home is shown.
		return launch(MainActivity.class, signInShop());
	}

	/** Taps a trade tile on the shop home; MyTradings loads its start tab on first window focus. */
	private MyTradings tradings(MainActivity main, int tileId) {
		click(main, tileId);
		MyTradings t = (MyTradings) follow(main);
		t.onWindowFocusChanged(true);
		// Idling runs the load that the focus change posted.
		shadowOf(Looper.getMainLooper()).idle();
		return t;
	}

	private MySelling selling(MainActivity main) {
		click(main, R.id.btn_csz);
		// The on-sale list needs no focus call, unlike the trades and warehouse screens.
		return (MySelling) follow(main);
	}

	private MyWarehouse2 warehouse(MainActivity main) {
		click(main, R.id.btn_ckz);
		MyWarehouse2 w = (MyWarehouse2) follow(main);
		// As with the trades screen, the start tab loads only when the window gains focus.
		w.onWindowFocusChanged(true);
		shadowOf(Looper.getMainLooper()).idle();
		return w;
	}

	private BusinessInfoShop shopInfoEditor() {
		MainActivity main = shopHome();
		click(main, R.id.tab_rb_c);
		// The editor is opened only after the profile has loaded, so its fields start filled.
		waitFor(() -> "好家居建材店".equals(textOf(main, R.id.txt_name)));
		click(main, R.id.relativeLayoutDPXX);
		return (BusinessInfoShop) follow(main);
	}

	private ListView tradeList(MyTradings t, int tab, int n) {
		// The row count is passed on to list together with the fragment's view.
		return list(t.fragments.get(tab).getView(), R.id.listView, n);
	}

	/**
	 * The row view of data row i. The adapter keeps one view per position: a row on screen is used as shown;
	 * one off screen is bound again, as scrolling to it would.
	 */
	private View orderRow(MyTradings t, int tab, int i) {
		// Idling first runs pending updates, so the adapter's view map is current.
		shadowOf(Looper.getMainLooper()).idle();
		ListView lv = tradeList(t, tab, i + 1);
		View row = t.fragments.get(tab).uTopSPOrderShopAdapter.viewMap.get(i);
		// A cached view is reused only while it is a child of this list. Otherwise the adapter
		// binds position i again.
		return row != null && row.getParent() == lv ? row : t.fragments.get(tab).uTopSPOrderShopAdapter.getView(i, null, lv);
	}

	private Store.ShopOrder storeOrder(MyTradings t, int tab, int i) {
		// The adapter item is mapped back to the Store by orderId, so tests can assert on server
		// state.
		SPShopOrderVo item = t.fragments.get(tab).uTopSPOrderShopAdapter.getItem(i);
		return backend.store().shopOrder(item.getOrderId());
	}

	/** The on-screen row of a goods list for data row i. */
	private View goodsRow(ListView lv, int i) {
		shadowOf(Looper.getMainLooper()).idle();
		// Child indexes count headers and start at the first visible position. For example, with
		// one header and position 0 visible, data row 0 is child 1.
		View row = lv.getChildAt(i + lv.getHeaderViewsCount() - lv.getFirstVisiblePosition());
		assertNotNull("row " + i + " not on screen", row);
		return row;
	}

	/** The backend's goods item behind data row i of a goods list. */
	private Store.Goods goodsAt(ListView lv, int i) {
		// Adapter positions include the header views, so the header count is added to i.
		String id = ((UtopGoods) lv.getAdapter().getItem(i + lv.getHeaderViewsCount())).getGoodsDetailId();
		for (Store.Goods g : backend.store().goods) {
			if (g.goodsDetailId.equals(id)) {
				return g;
			}
		}
		// Fails the test when no store goods has that detail id.
		throw new AssertionError("no goods " + id);
	}

	/** The price field of goods line `line` inside a trade row. */
	private static View goodsPrice(View orderRow, int line) {
		return ((ViewGroup) orderRow.findViewById(R.id.linearLayout_goods)).getChildAt(line).findViewById(R.id.edit_jg);
	}

	private static float goodsTotal(Store.ShopOrder o) {
		float total = 0;
		for (Store.ShopOrderLine l : o.sPShopOrderDetailVoes) {
			// Float sum of price times count, the same goods-only figure used for the totals
			// checked above.
			total += l.goodsPrice * l.goodsCount;
		}
		return total;
	}

	private static String money(float f) {
		// Uses the app's own formatter, so expected strings match what the views show.
		return TextViewUtil.DoMaximumChangeTwo(f);
	}

	private TextView dialogView(int id) {
		// Reads the most recently shown dialog; the test fails when there is none.
		Dialog d = ShadowDialog.getLatestDialog();
		assertNotNull("no dialog", d);
		return (TextView) d.findViewById(id);
	}

	private void typeIn(View field, String value) {
		((TextView) field).setText(value);
		// Idling lets any work posted by the field's text watchers finish before the caller reads
		// totals.
		shadowOf(Looper.getMainLooper()).idle();
	}

}
