// Stand-in for the backend's shop commands: trades, goods, refunds, after-sales, comments and bills (amounts in yuan).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店（roleId 2）的业务命令。金额单位为元。
 */
class ShopCommands {

	static JsonObject handle(Req r) {
		String c = r.cmd;
		if ("ID0239".equals(c)) {
			return orders(r);
		} else if ("ID0240".equals(c)) {
			return orderInfo(r);
		} else if ("ID0241".equals(c)) {
			return closeOrder(r);
		} else if ("ID0243".equals(c)) {
			return deliver(r);
		} else if ("ID0246".equals(c)) {
			return cancelDecision(r);
		} else if ("ID0242".equals(c)) {
			return editOrder(r);
		} else if ("ID0228".equals(c)) {
			return goods(r);
		} else if ("ID0230".equals(c)) {
			return shelve(r);
		} else if ("ID0231".equals(c)) {
			return editGoods(r);
		} else if ("ID0232".equals(c)) {
			return deleteGoods(r);
		} else if ("ID0233".equals(c)) {
			return refunds(r);
		} else if ("ID0234".equals(c)) {
			return refundInfo(r);
		} else if ("ID0235".equals(c)) {
			return refundDecision(r);
		} else if ("ID0236".equals(c)) {
			return afterSales(r);
		} else if ("ID0237".equals(c)) {
			return afterSaleInfo(r);
		} else if ("ID0238".equals(c)) {
			return afterSaleDecision(r);
		} else if ("ID0224".equals(c)) {
			return comments(r);
		} else if ("ID0225".equals(c)) {
			return commentInfo(r);
		} else if ("ID0245".equals(c)) {
			return billsQS(r);
		} else if ("ID0244".equals(c)) {
			return billsTK(r);
		}
		return null;
	}

	/*---------------- 订单 ----------------*/

	private static Store.ShopOrder order(Req r, String orderId) {
		Store.ShopOrder o = r.store.shopOrder(orderId);
		return o != null && o.shopUserId == r.userId() ? o : null;
	}

	private static int state(Store.ShopOrder o) {
		return o.orderState == null ? 0 : o.orderState.intValue();
	}

	/** 订单 JSON：商品件数与商品金额（不含运费）按明细计算 */
	private static JsonObject orderJson(Store.ShopOrder order) {
		JsonObject o = StubBackend.tree(order);
		int count = 0;
		float money = 0;
		for (Store.ShopOrderLine l : order.sPShopOrderDetailVoes) {
			count += l.goodsCount;
			money += l.goodsPrice * l.goodsCount;
		}
		o.addProperty("orderStateName", Store.shopOrderStateName(state(order)));
		o.addProperty("goodsCount", count);
		o.addProperty("totalMoney", Records.round(money));
		return o;
	}

	private static JsonObject orders(Req r) {
		String filter = r.str("orderStatus");
		int wanted = "1".equals(filter) ? 1 : "2".equals(filter) ? 2 : "3".equals(filter) ? 6 : "4".equals(filter) ? 4 : -1;
		List<Store.ShopOrder> mine = new ArrayList<Store.ShopOrder>();
		for (Store.ShopOrder o : StubBackend.newestFirst(r.store.shopOrders)) {
			if (o.shopUserId == r.userId() && (wanted == -1 || state(o) == wanted)) {
				mine.add(o);
			}
		}
		JsonObject o = StubBackend.code(102391);
		JsonArray list = new JsonArray();
		for (Store.ShopOrder x : StubBackend.page(r, mine, o)) {
			list.add(orderJson(x));
		}
		o.add("orderList", list);
		return o;
	}

	private static JsonObject orderInfo(Req r) {
		Store.ShopOrder order = order(r, r.str("orderId"));
		if (order == null) {
			return StubBackend.code(102402);
		}
		JsonObject o = StubBackend.code(102401);
		o.add("shopOrder", orderJson(order));
		return o;
	}

	private static JsonObject stateReply(int resCode, Store.ShopOrder order) {
		order.updateDate = Store.now();
		JsonObject o = StubBackend.code(resCode);
		o.addProperty("orderState", state(order));
		o.addProperty("orderStateName", Store.shopOrderStateName(state(order)));
		return o;
	}

	/** 关闭订单：待付款 1 → 已关闭 5 */
	private static JsonObject closeOrder(Req r) {
		Store.ShopOrder order = order(r, r.str("orderId"));
		if (order == null || state(order) != 1) {
			return StubBackend.code(102412);
		}
		order.orderState = 5;
		return stateReply(102411, order);
	}

	/** 立即发货：待发货 2 → 已发货 3 */
	private static JsonObject deliver(Req r) {
		Store.ShopOrder order = order(r, r.str("orderId"));
		if (order == null || state(order) != 2) {
			return StubBackend.code(102432);
		}
		order.orderState = 3;
		return stateReply(102431, order);
	}

	/** 买家申请取消：1 同意 6 → 7，2 拒绝 6 → 申请前的状态 */
	private static JsonObject cancelDecision(Req r) {
		Store.ShopOrder order = order(r, r.str("orderId"));
		if (order == null || state(order) != 6) {
			return StubBackend.code(102462);
		}
		String op = r.str("operationType");
		if ("1".equals(op)) {
			order.orderState = 7;
		} else if ("2".equals(op)) {
			order.orderState = order.stateBeforeCancel;
		} else {
			return StubBackend.code(102462);
		}
		return stateReply(102461, order);
	}

	/** 改价：goodsList 是明细数组的 JSON 文本，按 goodsId 更新单价；orderFreight 为运费 */
	private static JsonObject editOrder(Req r) {
		Store.ShopOrder order = order(r, r.str("orderId"));
		if (order == null || state(order) != 1) {
			return StubBackend.code(102422);
		}
		float freight = r.number("orderFreight", -1);
		if (freight < 0 || freight > 1000000) {
			return StubBackend.code(102422);
		}
		JsonArray goods;
		try {
			JsonElement e = r.body.get("goodsList");
			if (e != null && e.isJsonArray()) {
				goods = e.getAsJsonArray();
			} else {
				goods = JsonParser.parseString(r.str("goodsList")).getAsJsonArray();
			}
		} catch (Exception e) {
			return StubBackend.code(102422);
		}
		List<Store.ShopOrderLine> lines = new ArrayList<Store.ShopOrderLine>();
		List<Float> prices = new ArrayList<Float>();
		for (int i = 0; i < goods.size(); i++) {
			if (!goods.get(i).isJsonObject()) {
				return StubBackend.code(102422);
			}
			JsonObject g = goods.get(i).getAsJsonObject();
			String goodsId = Req.text(g.get("goodsId"));
			Store.ShopOrderLine line = null;
			if (i < order.sPShopOrderDetailVoes.size() && order.sPShopOrderDetailVoes.get(i).goodsId.equals(goodsId)) {
				line = order.sPShopOrderDetailVoes.get(i);
			} else {
				for (Store.ShopOrderLine l : order.sPShopOrderDetailVoes) {
					if (l.goodsId.equals(goodsId)) {
						line = l;
					}
				}
			}
			float price;
			try {
				price = Float.parseFloat(Req.text(g.get("goodsPrice")));
			} catch (NumberFormatException e) {
				return StubBackend.code(102422);
			}
			if (line == null || price <= 0 || price > line.goodsOriginalPrice) {
				return StubBackend.code(102422);
			}
			lines.add(line);
			prices.add(price);
		}
		for (int i = 0; i < lines.size(); i++) {
			lines.get(i).goodsPrice = prices.get(i);
		}
		order.shipFee = freight;
		order.updateDate = Store.now();
		return StubBackend.code(102421);
	}

	/*---------------- 商品 ----------------*/

	private static Store.Goods goodsItem(Req r, String goodsDetailId) {
		for (Store.Goods g : r.store.goods) {
			if (g.shopUserId == r.userId() && g.goodsDetailId.equals(goodsDetailId) && !"7".equals(g.goodsStatus)) {
				return g;
			}
		}
		return null;
	}

	/** selectType：1 未上架，2 已下架，3 上架审核（待审核、审核不合格），4 出售中 */
	private static JsonObject goods(Req r) {
		String type = r.str("selectType");
		List<Store.Goods> mine = new ArrayList<Store.Goods>();
		for (Store.Goods g : StubBackend.newestFirst(r.store.goods)) {
			if (g.shopUserId != r.userId()) {
				continue;
			}
			String st = g.goodsStatus;
			boolean match = ("1".equals(type) && "1".equals(st)) || ("2".equals(type) && "5".equals(st))
					|| ("3".equals(type) && ("2".equals(st) || "3".equals(st))) || ("4".equals(type) && "4".equals(st));
			if (match) {
				mine.add(g);
			}
		}
		JsonObject o = StubBackend.code(102281);
		JsonArray list = new JsonArray();
		for (Store.Goods g : StubBackend.page(r, mine, o)) {
			list.add(StubBackend.tree(g));
		}
		o.add("shopGoodsList", list);
		return o;
	}

	/** 上架（1 未上架 / 3 审核不合格 / 5 已下架 → 2 待审核）或下架（4 出售中 → 5） */
	private static JsonObject shelve(Req r) {
		Store.Goods g = goodsItem(r, r.str("goodsDetailId"));
		if (g == null) {
			return StubBackend.code(102302);
		}
		String op = r.str("operationCode");
		if ("1".equals(op) && ("1".equals(g.goodsStatus) || "3".equals(g.goodsStatus) || "5".equals(g.goodsStatus))) {
			g.goodsStatus = "2";
			g.goodsReason = "";
		} else if ("2".equals(op) && "4".equals(g.goodsStatus)) {
			g.goodsStatus = "5";
		} else {
			return StubBackend.code(102304);
		}
		return StubBackend.code(102301);
	}

	private static JsonObject editGoods(Req r) {
		Store.Goods g = goodsItem(r, r.str("goodsDetailId"));
		float price = r.number("goodsPrice", -1);
		float proPrice = r.number("goodsProPrice", -1);
		int count = r.integer("goodsCount", -1);
		if (g == null || price <= 0 || price > 1000000 || proPrice <= 0 || proPrice > price || count < 0 || count > 1000000) {
			return StubBackend.code(102312);
		}
		g.goodsPrice = price;
		g.goodsProPrice = proPrice;
		g.goodsCount = count;
		return StubBackend.code(102311);
	}

	private static JsonObject deleteGoods(Req r) {
		Store.Goods g = goodsItem(r, r.str("goodsDetailId"));
		if (g == null) {
			return StubBackend.code(102322);
		}
		g.goodsStatus = "7";
		return StubBackend.code(102321);
	}

	/*---------------- 退货 ----------------*/

	private static Store.ShopRefund refund(Req r, String id) {
		for (Store.ShopRefund x : r.store.shopRefunds) {
			if (x.shopUserId == r.userId() && x.refundId.equals(id)) {
				return x;
			}
		}
		return null;
	}

	private static JsonObject refundJson(Store.ShopRefund x) {
		JsonObject o = StubBackend.tree(x);
		o.addProperty("refundStateName", Store.shopRefundStateName(x.refundState));
		return o;
	}

	private static JsonObject refunds(Req r) {
		List<Store.ShopRefund> mine = new ArrayList<Store.ShopRefund>();
		for (Store.ShopRefund x : StubBackend.newestFirst(r.store.shopRefunds)) {
			if (x.shopUserId == r.userId()) {
				mine.add(x);
			}
		}
		JsonObject o = StubBackend.code(102331);
		JsonArray list = new JsonArray();
		for (Store.ShopRefund x : StubBackend.page(r, mine, o)) {
			list.add(refundJson(x));
		}
		o.add("refundList", list);
		return o;
	}

	private static JsonObject refundInfo(Req r) {
		Store.ShopRefund x = refund(r, r.str("refundId"));
		if (x == null) {
			return StubBackend.code(102342);
		}
		JsonObject o = StubBackend.code(102341);
		o.add("refundDetail", refundJson(x));
		return o;
	}

	/** 处理退货：1 同意 1 → 2（记退款账单），2 拒绝 1 → 4 */
	private static JsonObject refundDecision(Req r) {
		Store.ShopRefund x = refund(r, r.str("refundId"));
		if (x == null || x.refundState != 1) {
			return StubBackend.code(102352);
		}
		String op = r.str("operationType");
		if ("1".equals(op)) {
			x.updateDate = Store.now();
			x.refundState = 2;
			r.records.shopBillTK(x);
		} else if ("2".equals(op)) {
			x.updateDate = Store.now();
			x.refundState = 4;
		} else {
			return StubBackend.code(102352);
		}
		JsonObject o = StubBackend.code(102351);
		o.addProperty("refundStateName", Store.shopRefundStateName(x.refundState));
		return o;
	}

	/*---------------- 售后 ----------------*/

	private static Store.ShopAfterSale afterSale(Req r, String id) {
		for (Store.ShopAfterSale x : r.store.shopAfterSales) {
			if (x.shopUserId == r.userId() && x.afterSaleId.equals(id)) {
				return x;
			}
		}
		return null;
	}

	private static JsonObject afterSaleJson(Store.ShopAfterSale x) {
		JsonObject o = StubBackend.tree(x);
		o.addProperty("aftersaleStatusName", Store.shopAfterSaleStateName(x.aftersaleStatus));
		return o;
	}

	private static JsonObject afterSales(Req r) {
		List<Store.ShopAfterSale> mine = new ArrayList<Store.ShopAfterSale>();
		for (Store.ShopAfterSale x : StubBackend.newestFirst(r.store.shopAfterSales)) {
			if (x.shopUserId == r.userId()) {
				mine.add(x);
			}
		}
		JsonObject o = StubBackend.code(102361);
		JsonArray list = new JsonArray();
		for (Store.ShopAfterSale x : StubBackend.page(r, mine, o)) {
			list.add(afterSaleJson(x));
		}
		o.add("afterSaleList", list);
		return o;
	}

	private static JsonObject afterSaleInfo(Req r) {
		Store.ShopAfterSale x = afterSale(r, r.str("afterSaleId"));
		if (x == null) {
			return StubBackend.code(102372);
		}
		JsonObject o = StubBackend.code(102371);
		o.add("shopAfterSalerDetail", afterSaleJson(x));
		return o;
	}

	/** 处理售后：1 同意 1 → 2，2 拒绝 1 → 3；回复键为 afterSaleStatusName */
	private static JsonObject afterSaleDecision(Req r) {
		Store.ShopAfterSale x = afterSale(r, r.str("afterSaleId"));
		if (x == null || x.aftersaleStatus != 1) {
			return StubBackend.code(102382);
		}
		String op = r.str("operationType");
		if ("1".equals(op)) {
			x.aftersaleStatus = 2;
		} else if ("2".equals(op)) {
			x.aftersaleStatus = 3;
		} else {
			return StubBackend.code(102382);
		}
		x.updateDate = Store.now();
		JsonObject o = StubBackend.code(102381);
		o.addProperty("afterSaleStatusName", Store.shopAfterSaleStateName(x.aftersaleStatus));
		return o;
	}

	/*---------------- 评价 ----------------*/

	private static JsonObject comments(Req r) {
		List<Store.ShopComment> mine = new ArrayList<Store.ShopComment>();
		for (Store.ShopComment x : StubBackend.newestFirst(r.store.shopComments)) {
			if (x.shopUserId == r.userId()) {
				mine.add(x);
			}
		}
		JsonObject o = StubBackend.code(102241);
		JsonArray list = new JsonArray();
		for (Store.ShopComment x : StubBackend.page(r, mine, o)) {
			list.add(StubBackend.tree(x));
		}
		o.add("commentList", list);
		return o;
	}

	private static JsonObject commentInfo(Req r) {
		Store.ShopComment x = null;
		for (Store.ShopComment c : r.store.shopComments) {
			if (c.shopUserId == r.userId() && c.commentId.equals(r.str("commentID"))) {
				x = c;
			}
		}
		if (x == null) {
			return StubBackend.code(102252);
		}
		JsonObject goods = new JsonObject();
		goods.addProperty("goodShowCasePic", x.goodShowCasePic);
		goods.addProperty("goodsSpecification", x.goodsSpecification);
		goods.addProperty("goodsColor", x.goodsColor);
		goods.addProperty("goodsPrice", x.goodsPrice);
		goods.addProperty("goodsId", x.goodsId);
		JsonObject detail = new JsonObject();
		detail.addProperty("userInfoLogo", x.userInfoLogo);
		detail.addProperty("buyerName", x.buyerName);
		detail.addProperty("shopName", r.user.shopName);
		detail.addProperty("commentContent", x.commentContent);
		detail.addProperty("commentDate", x.commentDate);
		detail.addProperty("commentLevel", x.commentLevel);
		detail.addProperty("orderId", x.orderId);
		detail.add("commentGoodsDetail", goods);
		JsonObject o = StubBackend.code(102251);
		o.add("shopGoodsCommentDetail", detail);
		return o;
	}

	/*---------------- 账单 ----------------*/

	private static JsonObject billsQS(Req r) {
		Store.ShopOrder order = order(r, r.str("orderId"));
		List<Store.ShopBillQS> bills = new ArrayList<Store.ShopBillQS>();
		for (Store.ShopBillQS b : StubBackend.newestFirst(r.store.shopBillsQS)) {
			if (order != null && b.orderId.equals(order.orderId)) {
				bills.add(b);
			}
		}
		JsonObject o = StubBackend.code(102451);
		JsonArray list = new JsonArray();
		for (Store.ShopBillQS b : StubBackend.page(r, bills, o)) {
			list.add(StubBackend.tree(b));
		}
		o.add("orderBillList", list);
		return o;
	}

	private static JsonObject billsTK(Req r) {
		Store.ShopOrder order = order(r, r.str("orderId"));
		List<Store.ShopBillTK> bills = new ArrayList<Store.ShopBillTK>();
		for (Store.ShopBillTK b : StubBackend.newestFirst(r.store.shopBillsTK)) {
			if (order != null && b.orderId.equals(order.orderId)) {
				bills.add(b);
			}
		}
		JsonObject o = StubBackend.code(102441);
		JsonArray list = new JsonArray();
		for (Store.ShopBillTK b : StubBackend.page(r, bills, o)) {
			list.add(StubBackend.tree(b));
		}
		o.add("orderRefundList", list);
		return o;
	}
}
