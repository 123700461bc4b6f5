// Stand-in for the backend's initial data: fills a fresh Store with accounts and related records.
package backend;

import java.util.ArrayList;
import java.util.List;

/**
 * 种子数据：每个角色一个账号，以及各个页面、各个按钮需要的记录。
 * 列表按插入顺序保存，越晚插入越新（回复时新的在前）。
 */
class Seed {

	private final Store s;

	Seed(Store s) {
		this.s = s;
	}

	void run() {
		s.apkUrl = s.saveFile("utopsp apk".getBytes(), "application/vnd.android.package-archive");
		s.updateMessage = "1. 修复已知问题\n2. 优化使用体验";
		s.operateTypes.add(36);
		for (int i = 92; i <= 144; i++) {
			s.operateTypes.add(i);
		}
		s.adBanners.add(s.newImage());

		Store.User designer = user(StubBackend.DESIGNER_ID, StubBackend.DESIGNER_MOBILE, StubBackend.DESIGNER_PASSWORD, "1", "李设计");
		designer.isOrder = "1";
		designer.workExperience = "4";
		region(designer, "510000", "510100", "510107");
		designer.specialtyIds = "1,3,8";
		designer.spaceIds = "18,19";
		designer.featuresIds = "24,26";
		designer.personalHonor = "2015年度优秀住宅设计奖";
		designer.userInfo = "十年住宅设计经验，擅长现代简约与混搭风格。";
		designer.priceMin = "100";
		designer.priceMax = "300";
		identity(designer, 2, "李明", "510107198501011234", "");
		designer.qualifications.add(new Store.Qualification(1, "新锐设计师"));

		Store.User shop = user(StubBackend.SHOP_ID, StubBackend.SHOP_MOBILE, StubBackend.SHOP_PASSWORD, "2", "好家居建材店");
		shop.isOrder = "1";
		shop.shopName = "好家居建材店";
		shop.shopAddress = "成都市武侯区科华北路99号";
		shop.shopLongitude = "104.0787";
		shop.shopLatitude = "30.6305";
		shop.phoneAreaCode = "028";
		shop.shopPhone = "85551234";
		region(shop, "510000", "510100", "510107");
		identity(shop, 1, "孙丽", "510104198803035678", "");

		Store.User foreman = user(StubBackend.FOREMAN_ID, StubBackend.FOREMAN_MOBILE, StubBackend.FOREMAN_PASSWORD, "4", "王工长");
		foreman.isOrder = "1";
		foreman.workExperience = "5";
		region(foreman, "510000", "510100", "510106");
		foreman.featuresIds = "27,28";
		foreman.waterElectrianNum = 3;
		foreman.bricklayerNum = 4;
		foreman.carpenterNum = 2;
		foreman.painterNum = 2;
		foreman.otherNum = 1;
		foreman.userInfo = "从业十五年，施工团队稳定，工艺规范。";
		foreman.warrantyAuthz = true;

		Store.User supervisor = user(StubBackend.SUPERVISOR_ID, StubBackend.SUPERVISOR_MOBILE, StubBackend.SUPERVISOR_PASSWORD, "6", "赵监理");
		supervisor.workExperience = "3";
		region(supervisor, "510000", "510100", "510104");
		supervisor.featuresIds = "30,31,35";
		supervisor.priceMin = "50";
		supervisor.priceMax = "150";
		supervisor.userInfo = "专业监理，严格把控每一道工序的质量。";
		identity(supervisor, 3, "赵强", "510104198207076543", "身份证照片不清晰，请重新上传");
		supervisor.qualifications.add(new Store.Qualification(2, "资深项目经理"));

		String[][] clients = { { "2001", "张先生", "13900000001" }, { "2002", "刘女士", "13900000002" },
				{ "2003", "陈先生", "13900000003" }, { "2004", "周女士", "13900000004" } };
		for (int i = 0; i < clients.length; i++) {
			Store.Client c = new Store.Client();
			c.userId = Integer.parseInt(clients[i][0]);
			c.name = clients[i][1];
			c.mobile = clients[i][2];
			c.logo = Store.PNG_BASE64;
			s.clients.add(c);
		}

		Store.User[] sps = { designer, foreman, supervisor };
		for (int i = 0; i < sps.length; i++) {
			appointments(sps[i]);
			orders(sps[i]);
			evaluations(sps[i]);
		}

		card(designer, 1, "");
		card(foreman, 0, "银行卡信息审核中");
		card(shop, 2, "开户行信息有误，请核实后重新提交");

		sites(foreman);
		diaries(designer, foreman, supervisor);
		shop(shop);
	}

	/*---------------- 账号 ----------------*/

	private Store.User user(int id, String mobile, String password, String roleId, String nickName) {
		Store.User u = new Store.User();
		u.userId = id;
		u.mobile = mobile;
		u.password = Store.md5(password);
		u.roleId = roleId;
		u.nickName = nickName;
		u.logoUrl = s.newImage();
		s.users.add(u);
		return u;
	}

	private void region(Store.User u, String province, String city, String area) {
		u.provinceCode = province;
		u.cityCode = city;
		u.areaCode = area;
	}

	private void identity(Store.User u, int state, String name, String idCard, String remark) {
		u.idState = state;
		u.idName = name;
		u.idCard = idCard;
		u.idRemark = remark;
		u.idFront = s.newImage();
		u.idBack = s.newImage();
	}

	private void card(Store.User u, int auditState, String remark) {
		Store.BankCard c = new Store.BankCard();
		c.cardId = String.valueOf(s.newId());
		c.userId = u.userId;
		c.cardBankName = "中国工商银行";
		c.openingBranch = "成都高新支行";
		c.bankCardNumber = "62220244020" + (10000000 + u.userId);
		c.cardName = u.idName.length() > 0 ? u.idName : "王强";
		c.cardBankType = 1;
		c.auditState = auditState;
		c.auditRemark = remark;
		s.bankCards.add(c);
	}

	/*---------------- 服务商：预约、订单、退款、售后、账单、评价 ----------------*/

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

	private static final String[][] VILLAGES = { { "锦城花园", "成都市武侯区锦城大道88号" }, { "府河名居", "成都市金牛区府河路12号" },
			{ "东湖国际", "成都市锦江区东湖街3号" }, { "青城山语", "成都市青羊区光华大道200号" }, { "南湖半岛", "成都市双流区南湖路66号" } };

	private void appointments(Store.User sp) {
		int[] states = { 20, 19, 18, 20, 19, 18, 19, 18, 18, 19, 18, 18 };
		for (int i = 0; i < states.length; i++) {
			Store.Client c = s.clients.get(i % s.clients.size());
			String[] v = VILLAGES[i % VILLAGES.length];
			Store.Appointment a = new Store.Appointment();
			a.id = String.valueOf(s.newId());
			a.spUserId = sp.userId;
			a.clientID = String.valueOf(c.userId);
			a.clientName = c.name;
			a.clientMobile = c.mobile;
			a.clientLogo = c.logo;
			if (i % 2 == 0) {
				a.clientImgs = s.newImages(3);
			}
			a.provinceName = "四川省";
			a.cityName = "成都市";
			a.areaName = "武侯区";
			a.villageName = v[0];
			a.villageAddress = v[1] + (i + 1) + "栋" + (i + 3) + "01";
			a.description = "新房装修，三室两厅，希望尽快上门量房。";
			a.decorateArea = String.valueOf(80 + i * 5);
			long t = Store.ago(states.length - i, 0);
			a.bookDate = Store.time(t + 3 * 24L * 3600L * 1000L).substring(0, 10);
			a.updated = Store.time(t);
			a.bookStateId = states[i];
			if (states[i] == 20) {
				a.remarks = "近期档期已满，暂时无法接单，抱歉。";
			}
			if (i == 1) {
				a.isCreateContract = 1;
			}
			a.orderFlowPhases = flow(sp.roleId, 50000 + i * 1000);
			s.appointments.add(a);
		}
	}

	private void orders(Store.User sp) {
		int[] states = { 3, 15, 17, 17, 7, 12, 9, 6, 4, 5, 2, 1 };
		for (int i = 0; i < states.length; i++) {
			Store.Client c = s.clients.get(i % s.clients.size());
			String[] v = VILLAGES[i % VILLAGES.length];
			float amount = (50000 + i * 5000) * 100f;
			Store.SpOrder o = newOrder(sp, flow(sp.roleId, amount / 100f), c.userId, c.name, c.mobile, v[0], v[1],
					String.valueOf(90 + i * 5), amount, "90", Store.ago(states.length - i + 30, 0), Store.ago(states.length - i, 2));
			setOrderState(o, states[i]);
			switch (states[i]) {
			case 12:
				refund(o, 27, 0);
				break;
			case 15:
				refund(o, 28, 3);
				break;
			case 6:
				refund(o, 29, 6);
				break;
			case 17:
				if (i == 2) {
					afterService(o, 25, 8);
					afterService(o, 23, 1);
				} else {
					afterService(o, 24, 2);
				}
				break;
			default:
				break;
			}
			for (Store.OrderPhase p : o.orderPhase) {
				if (p.state == 2) {
					billQS(o, p, Store.time(Store.ago(states.length - i, 0)));
				}
			}
		}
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

	/** 按订单状态设置各阶段进度 */
	private void setOrderState(Store.SpOrder o, int state) {
		o.orderState = state;
		int done;
		switch (state) {
		case 6:
		case 7:
		case 12:
		case 15:
			done = 1;
			break;
		case 9:
		case 10:
			done = 2;
			break;
		case 17:
			done = o.orderPhase.size();
			break;
		default:
			done = 0;
			break;
		}
		for (int i = 0; i < o.orderPhase.size(); i++) {
			Store.OrderPhase p = o.orderPhase.get(i);
			if (i < done) {
				p.state = 2;
			} else if (i == done && state != 1 && state != 2 && state != 3 && state != 4 && state != 5 && state != 15) {
				p.state = 1;
			}
		}
		o.nowPhrase = o.orderPhase.get(Math.min(done, o.orderPhase.size() - 1)).phraseId;
	}

	private void refund(Store.SpOrder o, int state, int daysAgo) {
		Store.SpRefund r = new Store.SpRefund();
		r.refundId = s.newId();
		r.spUserId = o.spUserId;
		r.orderCode = o.orderCode;
		r.refundState = state;
		r.refundFee = o.orderPhase.get(1).phraseFee / 2f;
		r.refundReason = "家里临时有变故，暂停装修，申请退还部分款项。";
		r.imags = s.newImages(3);
		r.createAt = Store.time(Store.ago(daysAgo, 5));
		r.updated = r.createAt;
		s.refunds.add(r);
		o.refundId = String.valueOf(r.refundId);
		o.refundFee = r.refundFee;
		if (state == 28) {
			billTK(o, r, r.createAt);
		}
	}

	private void afterService(Store.SpOrder o, int state, int daysAgo) {
		Store.SpAfterService a = new Store.SpAfterService();
		a.afterServiceId = String.valueOf(s.newId());
		a.spUserId = o.spUserId;
		a.orderCode = o.orderCode;
		a.afterServiceState = state;
		a.afterServiceReason = "卫生间墙面出现裂缝，要求上门维修。";
		a.createTime = Store.time(Store.ago(daysAgo, 3));
		a.updated = a.createTime;
		for (int i = 0; i < 3; i++) {
			Store.UserImage img = new Store.UserImage();
			img.imgPath = s.newImage();
			img.narrowImgPath = img.imgPath;
			a.proofCharts.add(img);
		}
		s.afterServices.add(a);
	}

	/** 阶段款清算账单 */
	void billQS(Store.SpOrder o, Store.OrderPhase p, String date) {
		Store.SpBillQS b = new Store.SpBillQS();
		b.billId = "QS" + s.newId();
		b.orderCode = o.orderCode;
		b.stageNumber = p.phraseId;
		b.stageName = p.phraseName;
		b.stageMoney = p.phraseFee / 100f;
		b.tradingMoney = b.stageMoney;
		b.counterFee = round(b.stageMoney * 0.006f);
		b.qualityAssurance = round(b.stageMoney * 0.05f);
		b.liquidationCommission = round(b.stageMoney * 0.02f);
		b.liquidationMoney = round(b.tradingMoney - b.counterFee - b.qualityAssurance - (float) b.liquidationCommission);
		b.endDate = date;
		s.billsQS.add(b);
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

	private void evaluations(Store.User sp) {
		String[] comments = { "设计方案很用心，沟通也及时。", "工期准时，现场干净整洁。", "服务态度好，有问题马上处理。", "专业水平高，推荐！", "整体满意，细节还可以再完善。",
				"价格合理，效果超出预期。" };
		for (int i = 0; i < comments.length; i++) {
			Store.Client c = s.clients.get(i % s.clients.size());
			Store.Evaluation e = new Store.Evaluation();
			e.spUserId = sp.userId;
			e.userinfo.userInfoName = c.name;
			e.userinfo.userInfoMobile = c.mobile;
			e.userinfo.userInfoLogo = c.logo;
			e.workerComment = comments[i];
			e.createDate = Store.time(Store.ago(comments.length - i, 0));
			e.professional = 4 + (i % 2) * 0.5f;
			e.service = 5 - (i % 3) * 0.5f;
			e.popularity = 4;
			s.evaluations.add(e);
		}
	}

	/*---------------- 工长工地 ----------------*/

	private void sites(Store.User foreman) {
		site(foreman, "锦城花园", "3栋1单元1201", 1, 3, 1);
		site(foreman, "府河名居", "8栋502", 1, 1, 0);
		site(foreman, "东湖国际", "2栋2301", 0, 2, 2);
		site(foreman, "青城山语", "11栋801", 0, 0, 3);
	}

	private void site(Store.User foreman, String village, String room, int status, int phases, int n) {
		Store.Site t = new Store.Site();
		t.foremanSitesId = s.newId();
		t.foremanId = foreman.userId;
		t.villageName = village;
		t.roomNumber = room;
		t.sitesPic = s.newImage();
		t.longitude = 104.06 + n * 0.01;
		t.latitude = 30.65 - n * 0.01;
		t.acreage = 90 + n * 10;
		t.buildingCost = 8 + n;
		t.projectLimit = 90 + n * 10;
		t.bedRoom = 3;
		t.livingRoom = 1;
		t.bathroom = 1;
		t.veranda = 1;
		t.frameId = n + 1;
		t.stieStatus = status;
		for (int i = 0; i < phases; i++) {
			Store.SitePhase p = new Store.SitePhase();
			p.phaseId = i + 1;
			p.phaseName = Store.SITE_PHASES[i];
			p.picPathList = s.newImages(2 + i);
			p.phasePicDescription = Store.SITE_PHASES[i] + "施工完成，工艺符合规范。";
			p.updateDate = Store.time(Store.ago(10 - i, 0));
			t.foremanSitesPics.add(p);
		}
		s.sites.add(t);
	}

	/*---------------- 日记 ----------------*/

	private void diaries(Store.User designer, Store.User foreman, Store.User supervisor) {
		String[][] posts = { { "开工大吉", "今天正式开工，拆除旧墙，清理现场。" }, { "水电改造完成", "水电全部走顶，打压测试通过。" },
				{ "瓷砖铺贴", "客厅通铺800x800瓷砖，留缝均匀。" }, { "木作吊顶", "客厅做了双眼皮吊顶，灯带预留到位。" },
				{ "墙面刷漆", "墙面两底三面，颜色选了浅灰色。" }, { "软装进场", "沙发窗帘到位，整体效果出来了。" } };
		Store.User[] authors = { designer, foreman, supervisor };
		int k = 0;
		for (int a = 0; a < authors.length; a++) {
			for (int n = 0; n < 2; n++) {
				Store.DiarySite site = diarySite(authors[a].userId, Integer.parseInt(authors[a].roleId), VILLAGES[(a + n) % VILLAGES.length][0],
						(n + 2) + "栋" + (a + 1) + "02");
				for (int d = 0; d < 3; d++) {
					String[] p = posts[k % posts.length];
					diary(authors[a].userId, Integer.parseInt(authors[a].roleId), site.siteDiaryId, 1 + k % 9, p[0], p[1],
							1 + k % 3, 40 - k);
					k++;
				}
			}
		}
		for (int c = 0; c < 2; c++) {
			Store.Client client = s.clients.get(c);
			Store.DiarySite site = diarySite(client.userId, 7, VILLAGES[c + 2][0], "5栋" + (c + 1) + "01");
			for (int d = 0; d < 2; d++) {
				String[] p = posts[(c + d) % posts.length];
				diary(client.userId, 7, site.siteDiaryId, 1 + (c + d) % 9, p[0], "业主日记：" + p[1], 1, 20 - c * 2 - d);
			}
		}

		// 评论、点赞与消息（作者收到）
		Store.Client fan = s.clients.get(0);
		Store.Client fan2 = s.clients.get(1);
		int[] authorIds = { designer.userId, foreman.userId };
		for (int i = 0; i < authorIds.length; i++) {
			Store.Diary d = null;
			for (Store.Diary x : s.diaries) {
				if (x.userId == authorIds[i]) {
					d = x;
				}
			}
			Store.DiaryComment c = new Store.DiaryComment();
			c.commentId = s.newId();
			c.diaryId = d.diaryId;
			c.userId = fan.userId;
			c.roleId = 7;
			c.commentContext = "效果真不错，请问用的什么牌子的瓷砖？";
			c.commentDate = String.valueOf(Store.ago(2, 0));
			Store.DiaryReply r = new Store.DiaryReply();
			r.userId = d.userId;
			r.roleId = d.roleId;
			r.toUserId = fan.userId;
			r.toRoleId = 7;
			r.replyContext = "谢谢，用的是本地品牌，性价比很高。";
			c.replies.add(r);
			s.diaryComments.add(c);
			message(d, 1, fan.userId, 7, c.commentContext, Store.ago(2, 0), false);
			s.diaryLikes.add(d.diaryId + ":" + fan2.userId + ":7");
			message(d, 2, fan2.userId, 7, "赞了你的日记", Store.ago(1, 0), false);
			message(d, 3, 0, 0, "你的日记已被推荐到日记广场", Store.ago(5, 0), true);
		}
	}

	private Store.DiarySite diarySite(int userId, int roleId, String village, String building) {
		Store.DiarySite t = new Store.DiarySite();
		t.siteDiaryId = s.newId();
		t.userId = userId;
		t.roleId = roleId;
		t.villageName = village;
		t.buildingNumber = building;
		s.diarySites.add(t);
		return t;
	}

	private void diary(int userId, int roleId, int siteDiaryId, int lableId, String title, String text, int pics, int daysAgo) {
		Store.Diary d = new Store.Diary();
		d.diaryId = s.newId();
		d.userId = userId;
		d.roleId = roleId;
		d.siteDiaryId = siteDiaryId;
		d.lableIds = String.valueOf(lableId);
		d.diaryTitle = title;
		d.diaryContext = text;
		d.releaseDate = String.valueOf(Store.ago(daysAgo, 0));
		d.picPaths = s.newImages(pics);
		s.diaries.add(d);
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

	/*---------------- 门店 ----------------*/

	private void shop(Store.User shop) {
		String[][] items = { { "北欧实木餐桌", "1.4米", "原木色", "2599" }, { "布艺沙发", "三人位", "浅灰", "3899" },
				{ "LED吸顶灯", "60cm", "白色", "399" }, { "瓷砖 800x800", "800x800", "米白", "89" }, { "智能马桶", "标准款", "白色", "2999" },
				{ "实木地板", "1210x165", "胡桃色", "268" }, { "乳胶漆 5L", "5L", "象牙白", "459" }, { "橱柜拉手", "128mm", "拉丝银", "25" },
				{ "淋浴花洒", "恒温款", "铬色", "899" }, { "窗帘布艺", "定制", "米色", "199" } };
		String[] statuses = { "1", "1", "5", "5", "2", "3", "4", "4", "4", "6" };
		List<Store.Goods> goods = new ArrayList<Store.Goods>();
		for (int i = 0; i < items.length; i++) {
			Store.Goods g = new Store.Goods();
			g.goodsDetailId = String.valueOf(s.newId());
			g.shopUserId = shop.userId;
			g.goodsUrl = s.newImage();
			g.shopGoods.goodsId = String.valueOf(s.newId());
			g.shopGoods.goodsName = items[i][0];
			g.shopGoods.goodsLogoUrl = g.goodsUrl;
			g.goodsSpecification = items[i][1];
			g.goodsColor = items[i][2];
			g.goodsPrice = Float.parseFloat(items[i][3]);
			g.goodsProPrice = round(g.goodsPrice * 0.9f);
			g.goodsCount = 20 + i * 5;
			g.goodsStatus = statuses[i];
			if ("3".equals(statuses[i])) {
				g.goodsReason = "商品图片不清晰，请重新上传";
			}
			s.goods.add(g);
			goods.add(g);
		}

		Store.Client[] buyers = s.clients.toArray(new Store.Client[0]);
		int[] states = { 8, 7, 5, 4, 4, 3, 6, 2, 2, 1, 1 };
		List<Store.ShopOrder> orders = new ArrayList<Store.ShopOrder>();
		for (int i = 0; i < states.length; i++) {
			Store.Client b = buyers[i % buyers.length];
			Store.ShopOrder o = new Store.ShopOrder();
			o.orderId = String.valueOf(s.newId());
			o.shopUserId = shop.userId;
			long t = Store.ago(states.length - i, 1);
			o.orderCode = "S" + Store.time(t).substring(0, 10).replace("-", "") + o.orderId;
			o.orderState = states[i];
			o.buyerName = b.name;
			o.buyerPhone = b.mobile;
			o.buyerAddress = VILLAGES[i % VILLAGES.length][1];
			o.zipCode = "610041";
			o.userMessage = i % 2 == 0 ? "请尽快发货，谢谢。" : "";
			o.userInfoLogo = b.logo;
			o.payDate = states[i] == 1 || states[i] == 5 || states[i] == 8 ? "" : Store.time(t + 3600L * 1000L);
			o.updateDate = Store.time(t + 2 * 3600L * 1000L);
			o.shipFee = i % 3 == 0 ? 0 : 20;
			for (int n = 0; n < 1 + i % 2; n++) {
				Store.Goods g = goods.get((i + n * 3) % goods.size());
				Store.ShopOrderLine l = new Store.ShopOrderLine();
				l.goodsId = g.shopGoods.goodsId;
				l.goodsName = g.shopGoods.goodsName;
				l.goodsUrl = g.goodsUrl;
				l.goodsModel = g.goodsSpecification;
				l.goodsColor = g.goodsColor;
				l.goodsCount = 1 + n;
				l.goodsPrice = g.goodsProPrice;
				l.goodsOriginalPrice = g.goodsPrice;
				o.sPShopOrderDetailVoes.add(l);
			}
			s.shopOrders.add(o);
			orders.add(o);
			if (states[i] == 4) {
				shopBillQS(o);
			}
		}

		// 退货：申请中 ×2、已同意、已拒绝
		int[] refundStates = { 4, 2, 1, 1 };
		for (int i = 0; i < refundStates.length; i++) {
			Store.ShopOrder o = orders.get(3 + i % 3);
			Store.ShopOrderLine l = o.sPShopOrderDetailVoes.get(0);
			Store.ShopRefund r = new Store.ShopRefund();
			r.refundId = String.valueOf(s.newId());
			r.shopUserId = shop.userId;
			r.orderId = o.orderId;
			r.refundState = refundStates[i];
			r.refundTypeName = i % 2 == 0 ? "退货退款" : "仅退款";
			r.refundReason = "商品与描述不符，颜色有色差。";
			r.updateDate = Store.time(Store.ago(refundStates.length - i, 4));
			r.evidenceImages = s.newImages(3);
			copyLine(r, o, l);
			s.shopRefunds.add(r);
			if (refundStates[i] == 2) {
				shopBillTK(r);
			}
		}

		// 售后：申请中 ×2、已同意、已拒绝
		int[] afterStates = { 3, 2, 1, 1 };
		for (int i = 0; i < afterStates.length; i++) {
			Store.ShopOrder o = orders.get(3 + i % 3);
			Store.ShopOrderLine l = o.sPShopOrderDetailVoes.get(0);
			Store.ShopAfterSale a = new Store.ShopAfterSale();
			a.afterSaleId = String.valueOf(s.newId());
			a.shopUserId = shop.userId;
			a.aftersaleStatus = afterStates[i];
			a.afterReason = "使用一周后出现松动，申请维修。";
			a.applyDate = Store.time(Store.ago(afterStates.length - i + 1, 0));
			a.updateDate = Store.time(Store.ago(afterStates.length - i, 0));
			a.evidenceImages = s.newImages(3);
			a.goodsId = l.goodsId;
			a.goodsName = l.goodsName;
			a.goodsUrl = l.goodsUrl;
			a.goodsSpecification = l.goodsModel;
			a.goodsColor = l.goodsColor;
			a.goodsAmount = l.goodsPrice * l.goodsCount;
			a.nickName = o.buyerName;
			a.userInfoLogo = o.userInfoLogo;
			a.userMoblie = o.buyerPhone;
			s.shopAfterSales.add(a);
		}

		String[] comments = { "质量很好，物流也快。", "颜色和图片一致，满意。", "做工一般，价格实惠。", "第二次购买了，值得信赖。" };
		float[] levels = { 5, 4.5f, 3, 5 };
		for (int i = 0; i < comments.length; i++) {
			Store.ShopOrder o = orders.get(3 + i % 2);
			Store.ShopOrderLine l = o.sPShopOrderDetailVoes.get(0);
			Store.ShopComment c = new Store.ShopComment();
			c.commentId = String.valueOf(s.newId());
			c.shopUserId = shop.userId;
			c.buyerName = o.buyerName;
			c.userInfoLogo = o.userInfoLogo;
			c.commentDate = Store.time(Store.ago(comments.length - i, 0));
			c.commentLevel = levels[i];
			c.commentContent = comments[i];
			c.orderId = o.orderId;
			c.goodsId = l.goodsId;
			c.goodShowCasePic = l.goodsUrl;
			c.goodsSpecification = l.goodsModel;
			c.goodsColor = l.goodsColor;
			c.goodsPrice = l.goodsPrice;
			s.shopComments.add(c);
		}
	}

	private void copyLine(Store.ShopRefund r, Store.ShopOrder o, Store.ShopOrderLine l) {
		r.goodsId = l.goodsId;
		r.goodsName = l.goodsName;
		r.goodsLogo = l.goodsUrl;
		r.goodsSpecification = l.goodsModel;
		r.goodsColor = l.goodsColor;
		r.orderMoney = l.goodsPrice * l.goodsCount;
		r.refundMoney = r.orderMoney;
		r.nickName = o.buyerName;
		r.userInfoLogo = o.userInfoLogo;
		r.userMoblie = o.buyerPhone;
	}

	/** 订单完成后的清算账单 */
	private void shopBillQS(Store.ShopOrder o) {
		float money = 0;
		for (Store.ShopOrderLine l : o.sPShopOrderDetailVoes) {
			money += l.goodsPrice * l.goodsCount;
		}
		money += o.shipFee;
		Store.ShopBillQS b = new Store.ShopBillQS();
		b.billSnu = "QS" + s.newId();
		b.orderId = o.orderId;
		b.orderMoney = round(money);
		b.orderDealMoney = round(money);
		b.fee = round(money * 0.006f);
		b.liquidationCommission = round(money * 0.02f);
		b.liquidationMoney = round(money - b.fee - b.liquidationCommission);
		b.endDate = o.updateDate;
		s.shopBillsQS.add(b);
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
