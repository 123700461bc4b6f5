// Stand-in for the backend's record rules: how a contract becomes an order, and the bills and notices that follow.
package backend;

import java.util.ArrayList;
import java.util.List;

/**
 * 命令里新建的关联记录：合同生成订单及其阶段，退款账单，日记消息；数据都写进 {@link Store}。
 * 初始数据在 stubs/backend/seed.json，由 {@link Store#load} 读入。
 */
class Records {

	private final Store s;

	Records(Store s) {
		this.s = s;
	}

	/** 各角色的合同阶段：名称与付款比例 */
	static List<Store.BookPhase> flow(String roleId, float budgetYuan) {
		String[] names;
		if ("1".equals(roleId)) {
			names = new String[] { "量房定金", "方案设计", "施工图设计", "现场指导" };
		} else if ("4".equals(roleId)) {
			names = new String[] { "开工款", "水电验收款", "泥木验收款", "竣工尾款" };
		} else {
			names = new String[] { "开工监理", "隐蔽工程验收", "中期验收", "竣工验收" };
		}
		int[] cents = { 10, 40, 30, 20 };
		List<Store.BookPhase> list = new ArrayList<Store.BookPhase>();
		for (int i = 0; i < names.length; i++) {
			Store.BookPhase p = new Store.BookPhase();
			p.phaseId = String.valueOf(i + 1);
			p.phaseName = names[i];
			p.orderBy = String.valueOf(i + 1);
			p.orderFlowId = roleId;
			p.payCent = cents[i];
			p.phaseDesc = names[i] + "，支付合同金额的" + cents[i] + "%";
			p.isSelected = i == 0 ? 1 : 0;
			p.total = budgetYuan;
			list.add(p);
		}
		return list;
	}

	/** 按合同创建订单：阶段取预约的流程，阶段费用 = 合同金额 × 比例 */
	Store.SpOrder newOrder(Store.User sp, List<Store.BookPhase> flow, int clientId, String clientName, String clientMobile,
			String village, String address, String houseArea, float amountFen, String days, long created, long updated) {
		Store.SpOrder o = new Store.SpOrder();
		o.id = s.newId();
		o.spUserId = sp.userId;
		o.orderCode = "D" + Store.time(created).substring(0, 10).replace("-", "") + o.id;
		o.clientID = String.valueOf(clientId);
		Store.Client c = s.client(o.clientID);
		o.orderInfoUserInfo.userInfoName = clientName;
		o.orderInfoUserInfo.userInfoMobile = clientMobile;
		o.orderInfoUserInfo.userInfoLogo = c == null ? "" : c.logo;
		o.orderTotalFee = amountFen;
		o.createTime = Store.time(created);
		o.updated = Store.time(updated);
		o.userCommunityName = village;
		if (flow == null || flow.isEmpty()) {
			flow = flow(sp.roleId, amountFen / 100f);
		}
		for (int i = 0; i < flow.size(); i++) {
			Store.BookPhase b = flow.get(i);
			Store.OrderPhase p = new Store.OrderPhase();
			p.orderPhraseId = o.orderCode + "-" + b.phaseId;
			p.orderCode = o.orderCode;
			p.phraseId = Integer.parseInt(b.phaseId);
			p.phraseName = b.phaseName;
			p.phraseDesc = b.phaseDesc;
			p.phraseFee = amountFen * b.payCent / 100f;
			o.orderPhase.add(p);
		}
		o.nowPhrase = o.orderPhase.get(0).phraseId;
		Store.Contract k = new Store.Contract();
		k.contractId = s.newId();
		k.serviceProviderId = sp.userId;
		k.orderId = o.id;
		k.createTimeShow = Store.time(created).substring(0, 10);
		k.effectiveTimeShow = k.createTimeShow;
		k.contractType = Integer.parseInt(sp.roleId);
		k.userName = clientName;
		k.userPhoneNo = clientMobile;
		k.userId = clientId;
		k.servantName = sp.nickName;
		k.servantPhoneNo = sp.mobile;
		k.servantId = sp.userId;
		k.contractTotalFee = amountFen;
		k.contractTotalFeeShow = amountFen / 100f;
		k.duration = days;
		k.userAddr = address;
		k.userCommunityName = village;
		k.houseArea = houseArea;
		o.contract = k;
		o.contractId = String.valueOf(k.contractId);
		s.orders.add(o);
		return o;
	}

	/** 退款账单 */
	void billTK(Store.SpOrder o, Store.SpRefund r, String date) {
		Store.OrderPhase p = o.orderPhase.get(0);
		for (Store.OrderPhase q : o.orderPhase) {
			if (q.phraseId == o.nowPhrase) {
				p = q;
			}
		}
		Store.SpBillTK b = new Store.SpBillTK();
		b.refundId = String.valueOf(r.refundId);
		b.orderCode = o.orderCode;
		b.refundMoney = r.refundFee / 100f;
		b.refundDate = date;
		b.stageNumber = p.phraseId;
		b.stageName = p.phraseName;
		b.stageMoney = p.phraseFee / 100f;
		s.billsTK.add(b);
	}

	static float round(float f) {
		return Math.round(f * 100f) / 100f;
	}

	void message(Store.Diary d, int type, int fromUserId, int fromRoleId, String text, long time, boolean read) {
		Store.DiaryMessage m = new Store.DiaryMessage();
		m.toUserId = d.userId;
		m.toRoleId = d.roleId;
		m.commentType = type;
		m.userId = fromUserId;
		m.roleId = fromRoleId;
		m.commentContext = text;
		m.commentDate = String.valueOf(time);
		m.firstPicPath = d.picPaths.isEmpty() ? "" : d.picPaths.get(0);
		m.diaryId = d.diaryId;
		m.read = read;
		s.diaryMessages.add(m);
	}

	/** 同意退货后的退款账单 */
	void shopBillTK(Store.ShopRefund r) {
		Store.ShopBillTK b = new Store.ShopBillTK();
		b.refundSnu = "TK" + s.newId();
		b.orderId = r.orderId;
		b.goodsPrice = r.orderMoney;
		b.refundMoney = r.refundMoney;
		b.refundDate = r.updateDate;
		s.shopBillsTK.add(b);
	}
}
