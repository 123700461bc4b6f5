// Stand-in for the backend's service-provider commands: appointments, contracts, orders, refunds, after-sales, bills, evaluations.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务商（设计师 1、工长 4、监理 6）的业务命令。金额单位为分（账单为元）。
 */
class SpCommands {

	static JsonObject handle(Req r) {
		String c = r.cmd;
		if ("ID0070".equals(c)) {
			return bookList(r);
		} else if ("ID0072".equals(c)) {
			return acceptOrRefuseBook(r);
		} else if ("ID0071".equals(c)) {
			return submitContract(r);
		} else if ("ID0088".equals(c)) {
			return checkContract(r);
		} else if ("ID0054".equals(c)) {
			return orders(r);
		} else if ("ID0055".equals(c)) {
			return orderInfo(r);
		} else if ("ID0057".equals(c)) {
			return requestConstruction(r);
		} else if ("ID0058".equals(c)) {
			return requestPay(r);
		} else if ("ID0059".equals(c)) {
			return refundDecision(r);
		} else if ("ID0060".equals(c)) {
			return refunds(r);
		} else if ("ID0061".equals(c)) {
			return refundInfo(r);
		} else if ("ID0056".equals(c)) {
			return afterServices(r);
		} else if ("ID0062".equals(c)) {
			return afterServiceInfo(r);
		} else if ("ID0063".equals(c)) {
			return afterServiceDecision(r);
		} else if ("ID0073".equals(c)) {
			return evaluations(r);
		} else if ("ID0247".equals(c)) {
			return billsTK(r);
		} else if ("ID0248".equals(c)) {
			return billsQS(r);
		}
		return null;
	}

	/** 待确认：1,2,5 */
	static boolean isWaiting(int state) {
		return state == 1 || state == 2 || state == 5;
	}

	/** 施工中：4,6-14,16 */
	static boolean isConstruction(int state) {
		return state == 4 || (state >= 6 && state <= 14) || state == 16;
	}

	/*---------------- 预约 ----------------*/

	private static JsonObject appointmentJson(Store.Appointment a) {
		JsonObject o = StubBackend.tree(a);
		o.addProperty("bookState", Store.appointmentStateName(a.bookStateId));
		return o;
	}

	private static Store.Appointment appointment(Req r, String id) {
		for (Store.Appointment a : r.store.appointments) {
			if (a.spUserId == r.userId() && a.id.equals(id)) {
				return a;
			}
		}
		return null;
	}

	private static JsonObject bookList(Req r) {
		String filter = r.str("bookState");
		int state = "1".equals(filter) ? 18 : "2".equals(filter) ? 19 : "3".equals(filter) ? 20 : -1;
		List<Store.Appointment> mine = new ArrayList<Store.Appointment>();
		for (Store.Appointment a : StubBackend.newestFirst(r.store.appointments)) {
			if (a.spUserId == r.userId() && (state == -1 || a.bookStateId == state)) {
				mine.add(a);
			}
		}
		JsonObject o = StubBackend.code(10701);
		JsonArray list = new JsonArray();
		for (Store.Appointment a : StubBackend.page(r, mine, o)) {
			list.add(appointmentJson(a));
		}
		o.add("booklist", list);
		return o;
	}

	private static JsonObject acceptOrRefuseBook(Req r) {
		Store.Appointment a = appointment(r, r.str("bookID"));
		if (a == null || a.bookStateId != 18) {
			return StubBackend.code(10722);
		}
		String choice = r.str("choiceType");
		if ("1".equals(choice)) {
			a.bookStateId = 19;
			a.remarks = "";
		} else if ("2".equals(choice) || "0".equals(choice)) {
			if (r.str("remarks").trim().length() == 0) {
				return StubBackend.code(10722);
			}
			a.bookStateId = 20;
			a.remarks = r.str("remarks");
		} else {
			return StubBackend.code(10722);
		}
		a.updated = Store.now();
		JsonObject o = StubBackend.code(10721);
		o.addProperty("bookStateId", a.bookStateId);
		o.addProperty("bookState", Store.appointmentStateName(a.bookStateId));
		return o;
	}

	/** 签合同：生成订单（待业主确认）和合同，预约标记为已创建合同 */
	private static JsonObject submitContract(Req r) {
		Store.Appointment a = appointment(r, r.str("bookID"));
		float amount = r.number("contractAmount", 0);
		if (a == null || a.bookStateId != 19 || amount <= 0) {
			return StubBackend.code(10712);
		}
		int clientId = a.clientID.length() > 0 ? Integer.parseInt(a.clientID) : r.integer("clientID", 0);
		long now = System.currentTimeMillis();
		Store.SpOrder order = r.records.newOrder(r.user, a.orderFlowPhases, clientId, r.str("clientName"), r.str("clientMobile"),
				r.str("villageName"), r.str("villageAddress"), r.str("houseArea"), amount, r.str("projectTime"), now, now);
		order.orderState = 1;
		Store.Contract k = order.contract;
		if (r.str("signingDate").length() > 0) {
			k.createTimeShow = r.str("signingDate");
			k.effectiveTimeShow = r.str("signingDate");
		}
		if (r.str("userName").length() > 0) {
			k.servantName = r.str("userName");
		}
		if (r.str("userMobile").length() > 0) {
			k.servantPhoneNo = r.str("userMobile");
		}
		a.isCreateContract = 1;
		a.updated = Store.now();
		JsonObject o = StubBackend.code(10711);
		o.addProperty("orderCode", order.orderCode);
		return o;
	}

	private static JsonObject checkContract(Req r) {
		Store.SpOrder order = order(r, r.str("orderCode"));
		JsonObject o;
		JsonArray phases = new JsonArray();
		if (order == null || order.contract == null) {
			o = StubBackend.code(10882);
			o.add("contractInfo", new JsonObject());
		} else {
			o = StubBackend.code(10881);
			o.add("contractInfo", StubBackend.tree(order.contract));
			for (int i = 0; i < order.orderPhase.size(); i++) {
				Store.OrderPhase p = order.orderPhase.get(i);
				JsonObject d = new JsonObject();
				d.addProperty("phraseId", p.phraseId);
				d.addProperty("state", p.state);
				d.addProperty("firstPhraseFlag", i == 0 ? 1 : 0);
				d.addProperty("nextOrderPhraseId", i + 1 < order.orderPhase.size() ? order.orderPhase.get(i + 1).phraseId : 0);
				d.addProperty("phraseName", p.phraseName);
				d.addProperty("phraseFee", p.phraseFee);
				d.addProperty("phraseFeeShow", p.phraseFee / 100f);
				d.addProperty("phraseDesc", p.phraseDesc);
				d.addProperty("orderCode", order.orderCode);
				d.addProperty("orderCodePhase", p.orderPhraseId);
				d.addProperty("isSelected", p.phraseId == order.nowPhrase ? 1 : 0);
				phases.add(d);
			}
		}
		o.add("phaseList", phases);
		return o;
	}

	/*---------------- 订单 ----------------*/

	private static Store.SpOrder order(Req r, String orderCode) {
		Store.SpOrder o = r.store.order(orderCode);
		return o != null && o.spUserId == r.userId() ? o : null;
	}

	private static Store.OrderPhase currentPhase(Store.SpOrder o) {
		for (Store.OrderPhase p : o.orderPhase) {
			if (p.phraseId == o.nowPhrase) {
				return p;
			}
		}
		return o.orderPhase.isEmpty() ? null : o.orderPhase.get(0);
	}

	private static JsonObject orderJson(Store.SpOrder order) {
		JsonObject o = StubBackend.tree(order);
		o.addProperty("stateName", Store.spOrderStateName(order.orderState));
		Store.OrderPhase p = currentPhase(order);
		o.addProperty("phaseName", p == null ? "" : p.phraseName);
		o.addProperty("phraseFee", p == null ? 0 : p.phraseFee);
		return o;
	}

	private static JsonObject orders(Req r) {
		String filter = r.str("orderState");
		List<Store.SpOrder> mine = new ArrayList<Store.SpOrder>();
		for (Store.SpOrder o : StubBackend.newestFirst(r.store.orders)) {
			if (o.spUserId != r.userId()) {
				continue;
			}
			boolean match;
			if ("0".equals(filter)) {
				match = isWaiting(o.orderState);
			} else if ("1".equals(filter)) {
				match = isConstruction(o.orderState);
			} else if ("2".equals(filter)) {
				match = !isWaiting(o.orderState) && !isConstruction(o.orderState);
			} else {
				match = true;
			}
			if (match) {
				mine.add(o);
			}
		}
		JsonObject o = StubBackend.code(10541);
		JsonArray list = new JsonArray();
		for (Store.SpOrder x : StubBackend.page(r, mine, o)) {
			list.add(orderJson(x));
		}
		o.add("array", list);
		return o;
	}

	private static JsonObject orderInfo(Req r) {
		Store.SpOrder order = order(r, r.str("orderCode"));
		if (order == null) {
			JsonObject o = StubBackend.code(10552);
			o.add("orderInfoUserInfo", new JsonObject());
			o.add("orderPhase", new JsonArray());
			return o;
		}
		JsonObject o = orderJson(order);
		o.addProperty("resCode", 10551);
		return o;
	}

	private static JsonObject stateReply(int resCode, Store.SpOrder order) {
		JsonObject o = StubBackend.code(resCode);
		o.addProperty("stateId", order.orderState);
		o.addProperty("stateName", Store.spOrderStateName(order.orderState));
		return o;
	}

	/** 申请开工：待开工 4 → 待业主确认开工 5 */
	private static JsonObject requestConstruction(Req r) {
		Store.SpOrder order = order(r, r.str("orderCode"));
		if (order == null || order.orderState != 4) {
			return StubBackend.code(10572);
		}
		order.orderState = 5;
		order.updated = Store.now();
		return stateReply(10571, order);
	}

	/** 申请付款：6 → 7，9 → 10 */
	private static JsonObject requestPay(Req r) {
		Store.SpOrder order = order(r, r.str("orderCode"));
		if (order == null || (order.orderState != 6 && order.orderState != 9)) {
			return StubBackend.code(10582);
		}
		order.orderState = order.orderState == 6 ? 7 : 10;
		order.updated = Store.now();
		return stateReply(10581, order);
	}

	/**
	 * 处理业主退款：0 同意（退款 27 → 28，订单 → 15 已退款，记退款账单），1 拒绝（退款 → 29，订单恢复申请前状态）。
	 * 回复的 stateId/stateName 是订单的新状态。
	 */
	private static JsonObject refundDecision(Req r) {
		Store.SpRefund refund = refund(r, r.str("refundId"));
		if (refund == null && r.str("refundId").length() == 0) {
			Store.SpOrder byCode = order(r, r.str("orderCode"));
			if (byCode != null) {
				refund = refund(r, byCode.refundId);
			}
		}
		if (refund == null || refund.refundState != 27) {
			return StubBackend.code(10592);
		}
		Store.SpOrder order = r.store.order(refund.orderCode);
		String op = r.str("operationType");
		if ("0".equals(op)) {
			refund.refundState = 28;
			if (order != null) {
				order.orderState = 15;
				r.records.billTK(order, refund, Store.now());
			}
		} else if ("1".equals(op)) {
			refund.refundState = 29;
			if (order != null && order.orderState == 12) {
				order.orderState = order.stateBeforeRefund;
			}
		} else {
			return StubBackend.code(10592);
		}
		refund.updated = Store.now();
		if (order == null) {
			JsonObject o = StubBackend.code(10591);
			o.addProperty("stateId", refund.refundState);
			o.addProperty("stateName", Store.spRefundStateName(refund.refundState));
			return o;
		}
		order.updated = Store.now();
		return stateReply(10591, order);
	}

	/*---------------- 退款 ----------------*/

	private static Store.SpRefund refund(Req r, String id) {
		for (Store.SpRefund x : r.store.refunds) {
			if (x.spUserId == r.userId() && String.valueOf(x.refundId).equals(id)) {
				return x;
			}
		}
		return null;
	}

	private static JsonObject refundJson(Req r, Store.SpRefund x) {
		JsonObject o = StubBackend.tree(x);
		Store.SpOrder order = r.store.order(x.orderCode);
		Store.Client client = order == null ? null : r.store.client(order.clientID);
		Store.OrderPhase p = order == null ? null : currentPhase(order);
		o.addProperty("refundStateView", Store.spRefundStateName(x.refundState));
		o.addProperty("refundFeeView", x.refundFee / 100f);
		o.addProperty("userId", client == null ? 0 : client.userId);
		o.addProperty("userName", order == null ? "" : order.orderInfoUserInfo.userInfoName);
		o.addProperty("userMobile", order == null ? "" : order.orderInfoUserInfo.userInfoMobile);
		o.addProperty("userImageURL", order == null ? "" : order.orderInfoUserInfo.userInfoLogo);
		o.addProperty("userAddress", order == null || order.contract == null ? "" : order.contract.userAddr);
		o.addProperty("orderDate", order == null ? "" : order.createTime);
		o.addProperty("orderStateView", order == null ? "" : Store.spOrderStateName(order.orderState));
		o.addProperty("phaseName", p == null ? "" : p.phraseName);
		o.addProperty("orderPhaseFee", p == null ? 0 : p.phraseFee);
		o.addProperty("orderPhaseFeeView", p == null ? 0 : p.phraseFee / 100f);
		o.addProperty("orderTotalFee", order == null ? 0 : order.orderTotalFee);
		o.addProperty("orderTotalFeeView", order == null ? 0 : order.orderTotalFee / 100f);
		return o;
	}

	private static JsonObject refunds(Req r) {
		List<Store.SpRefund> mine = new ArrayList<Store.SpRefund>();
		for (Store.SpRefund x : StubBackend.newestFirst(r.store.refunds)) {
			if (x.spUserId == r.userId()) {
				mine.add(x);
			}
		}
		JsonObject o = StubBackend.code(10601);
		JsonArray list = new JsonArray();
		for (Store.SpRefund x : StubBackend.page(r, mine, o)) {
			list.add(refundJson(r, x));
		}
		o.add("refundList", list);
		return o;
	}

	private static JsonObject refundInfo(Req r) {
		Store.SpRefund x = refund(r, r.str("id"));
		if (x == null) {
			return StubBackend.code(10612);
		}
		JsonObject o = StubBackend.code(10611);
		o.add("refund", refundJson(r, x));
		return o;
	}

	/*---------------- 售后 ----------------*/

	private static Store.SpAfterService afterService(Req r, String id) {
		for (Store.SpAfterService x : r.store.afterServices) {
			if (x.spUserId == r.userId() && x.afterServiceId.equals(id)) {
				return x;
			}
		}
		return null;
	}

	private static JsonObject afterServices(Req r) {
		String orderCode = r.str("orderCode");
		List<Store.SpAfterService> mine = new ArrayList<Store.SpAfterService>();
		for (Store.SpAfterService x : StubBackend.newestFirst(r.store.afterServices)) {
			if (x.spUserId == r.userId() && ("-1".equals(orderCode) || orderCode.length() == 0 || x.orderCode.equals(orderCode))) {
				mine.add(x);
			}
		}
		JsonObject o = StubBackend.code(10561);
		JsonArray list = new JsonArray();
		for (Store.SpAfterService x : StubBackend.page(r, mine, o)) {
			Store.SpOrder order = r.store.order(x.orderCode);
			JsonObject item = new JsonObject();
			item.addProperty("afterServiceId", x.afterServiceId);
			item.addProperty("orderCode", x.orderCode);
			item.add("orderInfoUserInfo", StubBackend.tree(order == null ? new Store.OrderUser() : order.orderInfoUserInfo));
			item.addProperty("stateName", Store.afterServiceStateName(x.afterServiceState));
			item.addProperty("afterServiceState", x.afterServiceState);
			item.addProperty("afterServiceReason", x.afterServiceReason);
			item.addProperty("createTime", x.createTime);
			list.add(item);
		}
		o.add("array", list);
		return o;
	}

	private static JsonObject afterServiceInfo(Req r) {
		Store.SpAfterService x = afterService(r, r.str("afterServiceId"));
		if (x == null) {
			return StubBackend.code(10622);
		}
		Store.SpOrder order = r.store.order(x.orderCode);
		JsonObject info = new JsonObject();
		info.addProperty("afterServiceId", x.afterServiceId);
		info.addProperty("afterServiceReason", x.afterServiceReason);
		info.addProperty("afterServiceState", x.afterServiceState);
		info.addProperty("afterServiceStateName", Store.afterServiceStateName(x.afterServiceState));
		JsonArray charts = new JsonArray();
		for (Store.UserImage img : x.proofCharts) {
			charts.add(StubBackend.tree(img));
		}
		info.add("proofCharts", charts);
		info.addProperty("afterCreateTime", x.createTime);
		JsonObject orderInfo = new JsonObject();
		orderInfo.addProperty("userCommunityName", order == null ? "" : order.userCommunityName);
		orderInfo.addProperty("orderCode", x.orderCode);
		orderInfo.addProperty("createTime", order == null ? "" : order.createTime);
		orderInfo.addProperty("orderTotalFee", order == null ? 0 : order.orderTotalFee);
		info.add("afterServiceOrderInfo", orderInfo);
		info.add("orderInfoUserInfo", StubBackend.tree(order == null ? new Store.OrderUser() : order.orderInfoUserInfo));
		JsonObject o = StubBackend.code(10621);
		o.add("afterServiceInfoSp", info);
		return o;
	}

	/** 处理售后：0 同意 23 → 24，1 拒绝 23 → 25；成功码为 1 */
	private static JsonObject afterServiceDecision(Req r) {
		Store.SpAfterService x = afterService(r, r.str("serviceId"));
		if (x == null || x.afterServiceState != 23) {
			return StubBackend.code(10632);
		}
		String op = r.str("operationType");
		if ("0".equals(op)) {
			x.afterServiceState = 24;
		} else if ("1".equals(op)) {
			x.afterServiceState = 25;
		} else {
			return StubBackend.code(10632);
		}
		x.updated = Store.now();
		JsonObject o = StubBackend.code(1);
		o.addProperty("stateId", x.afterServiceState);
		o.addProperty("stateName", Store.afterServiceStateName(x.afterServiceState));
		return o;
	}

	/*---------------- 评价、账单 ----------------*/

	private static JsonObject evaluations(Req r) {
		List<Store.Evaluation> mine = new ArrayList<Store.Evaluation>();
		float professional = 0;
		float service = 0;
		float popularity = 0;
		for (Store.Evaluation e : StubBackend.newestFirst(r.store.evaluations)) {
			if (e.spUserId == r.userId()) {
				mine.add(e);
				professional += e.professional;
				service += e.service;
				popularity += e.popularity;
			}
		}
		int n = mine.size();
		JsonObject o = StubBackend.code(10731);
		o.addProperty("professionalLevel", n == 0 ? 0 : Records.round(professional / n));
		o.addProperty("customerServiceLevel", n == 0 ? 0 : Records.round(service / n));
		o.addProperty("popularityLevel", n == 0 ? 0 : Records.round(popularity / n));
		o.addProperty("level", n == 0 ? 0 : Records.round((professional + service + popularity) / (3 * n)));
		JsonArray list = new JsonArray();
		for (Store.Evaluation e : StubBackend.page(r, mine, o)) {
			list.add(StubBackend.tree(e));
		}
		o.add("array", list);
		return o;
	}

	private static JsonObject billsQS(Req r) {
		Store.SpOrder order = order(r, r.str("orderCode"));
		List<Store.SpBillQS> bills = new ArrayList<Store.SpBillQS>();
		for (Store.SpBillQS b : StubBackend.newestFirst(r.store.billsQS)) {
			if (order != null && b.orderCode.equals(order.orderCode)) {
				bills.add(b);
			}
		}
		JsonObject o = StubBackend.code(102481);
		JsonArray list = new JsonArray();
		for (Store.SpBillQS b : StubBackend.page(r, bills, o)) {
			list.add(StubBackend.tree(b));
		}
		o.add("orderInfoBillList", list);
		return o;
	}

	private static JsonObject billsTK(Req r) {
		Store.SpOrder order = order(r, r.str("orderCode"));
		List<Store.SpBillTK> bills = new ArrayList<Store.SpBillTK>();
		for (Store.SpBillTK b : StubBackend.newestFirst(r.store.billsTK)) {
			if (order != null && b.orderCode.equals(order.orderCode)) {
				bills.add(b);
			}
		}
		JsonObject o = StubBackend.code(102471);
		JsonArray list = new JsonArray();
		for (Store.SpBillTK b : StubBackend.page(r, bills, o)) {
			list.add(StubBackend.tree(b));
		}
		o.add("refundBillList", list);
		return o;
	}
}
