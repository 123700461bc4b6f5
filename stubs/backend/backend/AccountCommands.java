// Stand-in for the backend's account, registration, profile, settings and misc commands.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

/**
 * 账号与登录、注册与短信、商务信息、实名认证、银行卡、设置类命令，以及首页角标 ID0069。
 */
class AccountCommands {

	private static final Random RANDOM = new Random();

	static JsonObject handle(Req r) {
		String c = r.cmd;
		if ("ID0050".equals(c)) {
			return login(r);
		} else if ("ID0082".equals(c)) {
			return regSms(r);
		} else if ("ID0009".equals(c)) {
			return checkSms(r);
		} else if ("ID0049".equals(c)) {
			return register(r);
		} else if ("ID0051".equals(c)) {
			return resetSms(r);
		} else if ("ID0052".equals(c)) {
			return resetPassword(r);
		} else if ("ID0086".equals(c)) {
			return updatePassword(r);
		} else if ("ID0087".equals(c)) {
			return updateLogo(r);
		} else if ("ID0076".equals(c)) {
			return mobileSms(r);
		} else if ("ID0085".equals(c)) {
			return updateMobile(r);
		} else if ("ID0080".equals(c)) {
			return verifyPassword(r);
		} else if ("ID0084".equals(c)) {
			return queryBusinessInfo(r);
		} else if ("ID0078".equals(c)) {
			return saveBusinessInfo(r);
		} else if ("ID0226".equals(c)) {
			return queryShopInfo(r);
		} else if ("ID0227".equals(c)) {
			return saveShopInfo(r);
		} else if ("ID0079".equals(c)) {
			return openOrCloseBook(r);
		} else if ("ID0077".equals(c)) {
			return identityAuthentication(r);
		} else if ("ID0089".equals(c)) {
			return identityState(r);
		} else if ("ID0083".equals(c)) {
			return queryBankCards(r);
		} else if ("ID0081".equals(c)) {
			return saveBankCard(r);
		} else if ("ID0254".equals(c)) {
			return accessUrls(r);
		} else if ("ID0007".equals(c)) {
			return checkVersion(r);
		} else if ("ID0036".equals(c)) {
			return hotline(r);
		} else if ("ID0074".equals(c)) {
			return feedback(r);
		} else if ("ID0132".equals(c)) {
			return ads(r);
		} else if ("ID0025".equals(c)) {
			return operateTypes(r);
		} else if ("ID0019".equals(c)) {
			return uploadLogs(r);
		} else if ("ID0069".equals(c)) {
			return newThings(r);
		}
		return null;
	}

	/*---------------- 登录 ----------------*/

	private static JsonObject login(Req r) {
		Store.User u = r.store.userByMobile(r.str("loginName"));
		if (u == null) {
			return StubBackend.code(10502);
		}
		if (!u.password.equalsIgnoreCase(r.str("password"))) {
			return StubBackend.code(10503);
		}
		if (u.frozen) {
			return StubBackend.code(10504);
		}
		if (!"1".equals(u.roleId) && !"2".equals(u.roleId) && !"4".equals(u.roleId) && !"6".equals(u.roleId)) {
			return StubBackend.code(10505);
		}
		String token = newToken(r, u);
		JsonObject o = StubBackend.code(10501);
		o.addProperty("userID", String.valueOf(u.userId));
		o.addProperty("token", token);
		o.addProperty("roleId", u.roleId);
		o.addProperty("state", u.isOrder);
		o.addProperty("userName", u.nickName);
		o.addProperty("userMobile", u.mobile);
		o.addProperty("userLogoUrl", u.logoUrl);
		o.addProperty("myShopUrl", "2".equals(u.roleId) ? "/wap/shop.html?shopId=" + u.userId : "");
		o.addProperty("wapGoodsDetailUrl", "/wap/goods.html?goodsId=");
		JsonArray authzs = new JsonArray();
		authzs.add(authz(1, "实名认证", u.idState == 2));
		authzs.add(authz(4, "质保认证", u.warrantyAuthz));
		authzs.add(authz(6, "公益认证", u.charityAuthz));
		o.add("userAuthzs", authzs);
		JsonArray ratings = new JsonArray();
		for (Store.Qualification q : u.qualifications) {
			ratings.add(StubBackend.tree(q));
		}
		o.add("qualificationRating", ratings);
		return o;
	}

	private static JsonObject authz(int id, String name, boolean on) {
		JsonObject o = new JsonObject();
		o.addProperty("authzLogoId", id);
		o.addProperty("authzName", name);
		o.addProperty("isAuthz", on ? 1 : 0);
		return o;
	}

	/** 新建会话 */
	private static String newToken(Req r, Store.User u) {
		String token = UUID.randomUUID().toString().replace("-", "");
		r.store.sessions.put(token, Integer.valueOf(u.userId));
		return token;
	}

	/*---------------- 注册、短信、密码 ----------------*/

	static boolean validMobile(String mobile) {
		return mobile.matches("1\\d{10}");
	}

	/** 生成并保存 6 位验证码，打印出来代替短信网关 */
	private static void sendSms(Req r, String mobile) {
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		r.store.smsCodes.put(mobile, code);
		System.out.println("stub backend: SMS code for " + mobile + ": " + code);
		r.store.verifiedMobiles.remove(mobile);
	}

	private static JsonObject regSms(Req r) {
		String mobile = r.str("userMobile");
		if (!validMobile(mobile)) {
			return StubBackend.code(10823);
		}
		if (r.store.userByMobile(mobile) != null) {
			return StubBackend.code(10822);
		}
		sendSms(r, mobile);
		JsonObject o = StubBackend.code(10821);
		// 验证码只发短信，不在回复里给出
		o.addProperty("authCode", "");
		return o;
	}

	private static JsonObject resetSms(Req r) {
		String mobile = r.str("userMobile");
		if (!validMobile(mobile)) {
			return StubBackend.code(10513);
		}
		if (r.store.userByMobile(mobile) == null) {
			return StubBackend.code(10512);
		}
		sendSms(r, mobile);
		JsonObject o = StubBackend.code(10511);
		o.addProperty("authCode", "");
		return o;
	}

	private static JsonObject checkSms(Req r) {
		String mobile = r.str("userMobile");
		String code = r.store.smsCodes.get(mobile);
		if (code == null || !code.equals(r.str("smsCode"))) {
			return StubBackend.code(10102);
		}
		r.store.verifiedMobiles.add(mobile);
		return StubBackend.code(10101);
	}

	private static JsonObject register(Req r) {
		String mobile = r.str("userMobile");
		String roleId = r.str("roleId");
		String password = r.str("password");
		if (!r.store.verifiedMobiles.contains(mobile) || r.store.userByMobile(mobile) != null || password.length() == 0
				|| !("1".equals(roleId) || "2".equals(roleId) || "4".equals(roleId) || "6".equals(roleId))) {
			return StubBackend.code(10492);
		}
		r.store.verifiedMobiles.remove(mobile);
		r.store.smsCodes.remove(mobile);
		Store.User u = new Store.User();
		u.userId = r.store.newId();
		u.mobile = mobile;
		u.password = password.toLowerCase();
		u.roleId = roleId;
		u.isOrder = "2";
		r.store.users.add(u);
		JsonObject o = StubBackend.code(10491);
		o.addProperty("userID", String.valueOf(u.userId));
		o.addProperty("token", newToken(r, u));
		return o;
	}

	private static JsonObject resetPassword(Req r) {
		String mobile = r.str("userMobile");
		Store.User u = r.store.userByMobile(mobile);
		if (u == null || !r.store.verifiedMobiles.contains(mobile) || r.str("password").length() == 0) {
			return StubBackend.code(10522);
		}
		r.store.verifiedMobiles.remove(mobile);
		r.store.smsCodes.remove(mobile);
		u.password = r.str("password").toLowerCase();
		return StubBackend.code(10521);
	}

	private static JsonObject updatePassword(Req r) {
		if (!r.user.password.equalsIgnoreCase(r.str("oldPwd"))) {
			return StubBackend.code(10862);
		}
		if (r.str("newPwd").length() == 0) {
			return StubBackend.code(10863);
		}
		r.user.password = r.str("newPwd").toLowerCase();
		return StubBackend.code(10861);
	}

	private static JsonObject verifyPassword(Req r) {
		return StubBackend.code(r.user.password.equalsIgnoreCase(r.str("userPassword")) ? 10801 : 10802);
	}

	private static JsonObject updateLogo(Req r) {
		if (r.files.isEmpty() || r.files.get(0).data.length == 0) {
			return StubBackend.code(10872);
		}
		r.user.logoUrl = StubBackend.save(r.store, r.files.get(0));
		JsonObject o = StubBackend.code(10871);
		o.addProperty("userLogoUrl", r.user.logoUrl);
		return o;
	}

	private static JsonObject mobileSms(Req r) {
		String newMobile = r.str("userNewMobile");
		if (!validMobile(newMobile)) {
			return StubBackend.code(10765);
		}
		if (r.store.userByMobile(newMobile) != null) {
			return StubBackend.code(10762);
		}
		if (!r.user.mobile.equals(r.str("userOldMobile"))) {
			return StubBackend.code(10763);
		}
		sendSms(r, newMobile);
		return StubBackend.code(10761);
	}

	private static JsonObject updateMobile(Req r) {
		String newMobile = r.str("userNewMobile");
		String code = r.store.smsCodes.get(newMobile);
		if (code == null || !code.equals(r.str("smsCode"))) {
			return StubBackend.code(10853);
		}
		if (r.store.userByMobile(newMobile) != null) {
			return StubBackend.code(10852);
		}
		r.store.smsCodes.remove(newMobile);
		r.user.mobile = newMobile;
		return StubBackend.code(10851);
	}

	/*---------------- 商务信息 ----------------*/

	private static JsonObject queryBusinessInfo(Req r) {
		Store.User u = r.user;
		JsonObject o = StubBackend.code(10841);
		o.addProperty("nickName", u.nickName);
		String exp = Store.WORK_EXPERIENCE.get(u.workExperience);
		o.addProperty("workExperienceName", exp == null ? "" : exp);
		o.addProperty("provinceCode", u.provinceCode);
		o.addProperty("cityCode", u.cityCode);
		o.addProperty("areaCode", u.areaCode);
		o.addProperty("provinceName", Store.regionName(u.provinceCode));
		o.addProperty("cityName", Store.regionName(u.cityCode));
		o.addProperty("areaName", Store.regionName(u.areaCode));
		o.addProperty("userInfo", u.userInfo);
		o.addProperty("priceMin", u.priceMin);
		o.addProperty("priceMax", u.priceMax);
		o.addProperty("specialtyIds", u.specialtyIds);
		o.addProperty("spaceIds", u.spaceIds);
		o.addProperty("featuresIds", u.featuresIds);
		o.addProperty("specialtyNames", Store.tagNames(u.specialtyIds));
		o.addProperty("spaceNames", Store.tagNames(u.spaceIds));
		o.addProperty("featuresNames", Store.tagNames(u.featuresIds));
		o.addProperty("personalHonor", u.personalHonor);
		o.addProperty("waterElectrianNum", u.waterElectrianNum);
		o.addProperty("bricklayerNum", u.bricklayerNum);
		o.addProperty("carpenterNum", u.carpenterNum);
		o.addProperty("painterNum", u.painterNum);
		o.addProperty("otherNum", u.otherNum);
		return o;
	}

	private static JsonObject saveBusinessInfo(Req r) {
		Store.User u = r.user;
		if (r.str("nickName").trim().length() == 0) {
			return StubBackend.code(10782);
		}
		u.nickName = r.str("nickName");
		if (r.has("workExperience") && r.str("workExperience").length() > 0) {
			u.workExperience = r.str("workExperience");
		}
		u.userAddress = r.str("userAddress");
		u.specialtyIds = r.str("specialtyIds");
		u.spaceIds = r.str("spaceIds");
		u.featuresIds = r.str("featuresIds");
		u.personalHonor = r.str("personalHonor");
		u.waterElectrianNum = r.integer("waterElectrianNum", 0);
		u.bricklayerNum = r.integer("bricklayerNum", 0);
		u.carpenterNum = r.integer("carpenterNum", 0);
		u.painterNum = r.integer("painterNum", 0);
		u.otherNum = r.integer("otherNum", 0);
		u.userInfo = r.str("userInfo");
		u.provinceCode = r.str("provinceCode");
		u.cityCode = r.str("cityCode");
		u.areaCode = r.str("areaCode");
		u.priceMin = r.str("priceMin");
		u.priceMax = r.str("priceMax");
		// 完善商务信息后开放接单（客户端随后也把开关置为开）
		u.isOrder = "1";
		return StubBackend.code(10781);
	}

	private static JsonObject queryShopInfo(Req r) {
		Store.User u = r.user;
		JsonObject info = new JsonObject();
		info.addProperty("shopName", u.shopName);
		info.addProperty("shopAddress", u.shopAddress);
		info.addProperty("shopLongitude", u.shopLongitude);
		info.addProperty("shopLatitude", u.shopLatitude);
		info.addProperty("phoneAreaCode", u.phoneAreaCode);
		info.addProperty("shopPhone", u.shopPhone);
		info.addProperty("provinceCode", u.provinceCode);
		info.addProperty("cityCode", u.cityCode);
		info.addProperty("areaCode", u.areaCode);
		info.addProperty("provinceName", Store.regionName(u.provinceCode));
		info.addProperty("cityName", Store.regionName(u.cityCode));
		info.addProperty("areaName", Store.regionName(u.areaCode));
		JsonObject o = StubBackend.code(102261);
		o.add("shopInfo", info);
		return o;
	}

	private static JsonObject saveShopInfo(Req r) {
		Store.User u = r.user;
		if (r.str("shopName").trim().length() == 0) {
			return StubBackend.code(102272);
		}
		u.shopName = r.str("shopName");
		u.nickName = u.shopName;
		u.shopAddress = r.str("shopAddress");
		u.shopLongitude = r.str("shopLongitude");
		u.shopLatitude = r.str("shopLatitude");
		u.phoneAreaCode = r.str("phoneAreaCode");
		u.shopPhone = r.str("shopPhone");
		u.provinceCode = r.str("provinceCode");
		u.cityCode = r.str("cityCode");
		u.areaCode = r.str("areaCode");
		return StubBackend.code(102271);
	}

	private static JsonObject openOrCloseBook(Req r) {
		String isOrder = r.str("isOrder");
		if (!"1".equals(isOrder) && !"2".equals(isOrder)) {
			return StubBackend.code(10792);
		}
		// 商务信息未完善时不能开放接单
		if ("1".equals(isOrder) && r.user.nickName.length() == 0) {
			return StubBackend.code(10793);
		}
		r.user.isOrder = isOrder;
		return StubBackend.code(10791);
	}

	/*---------------- 实名认证 ----------------*/

	private static JsonObject identityAuthentication(Req r) {
		String idCard = r.str("userIdcard");
		if (r.files.size() < 2 || idCard.length() != 18 || r.str("userName").trim().length() == 0) {
			return StubBackend.code(10773);
		}
		for (Store.User other : r.store.users) {
			if (other != r.user && idCard.equalsIgnoreCase(other.idCard) && (other.idState == 1 || other.idState == 2)) {
				return StubBackend.code(10772);
			}
		}
		r.user.idName = r.str("userName");
		r.user.idCard = idCard;
		r.user.idFront = StubBackend.save(r.store, r.files.get(0));
		r.user.idBack = StubBackend.save(r.store, r.files.get(1));
		r.user.idState = 1;
		r.user.idRemark = "";
		return StubBackend.code(10771);
	}

	private static JsonObject identityState(Req r) {
		Store.User u = r.user;
		JsonObject o = StubBackend.code(10891);
		o.addProperty("state", u.idState);
		o.addProperty("remark", u.idRemark);
		o.addProperty("userName", u.idName);
		o.addProperty("userIdcard", u.idCard);
		o.addProperty("frontImge", u.idFront);
		o.addProperty("backImge", u.idBack);
		return o;
	}

	/*---------------- 银行卡 ----------------*/

	private static JsonObject queryBankCards(Req r) {
		List<Store.BankCard> mine = new ArrayList<Store.BankCard>();
		for (Store.BankCard c : r.store.bankCards) {
			if (c.userId == r.userId()) {
				mine.add(c);
			}
		}
		JsonObject o = StubBackend.code(10831);
		JsonArray list = new JsonArray();
		for (Store.BankCard c : StubBackend.page(r, mine, o)) {
			list.add(StubBackend.tree(c));
		}
		o.add("cardBankBeanList", list);
		return o;
	}

	private static JsonObject saveBankCard(Req r) {
		String number = r.str("bankCardNumber");
		if (!number.matches("\\d{16,19}") || r.str("cardName").trim().length() == 0 || r.str("openingBranch").trim().length() == 0) {
			return StubBackend.code(10812);
		}
		Store.BankCard card = null;
		if (r.has("cardId")) {
			for (Store.BankCard c : r.store.bankCards) {
				if (c.userId == r.userId() && c.cardId.equals(r.str("cardId"))) {
					card = c;
				}
			}
			if (card == null) {
				return StubBackend.code(10812);
			}
		} else {
			card = new Store.BankCard();
			card.cardId = String.valueOf(r.store.newId());
			card.userId = r.userId();
			r.store.bankCards.add(card);
		}
		card.cardBankName = r.str("cardBankName");
		card.openingBranch = r.str("openingBranch");
		card.bankCardNumber = number;
		card.cardName = r.str("cardName");
		card.cardBankType = r.integer("cardBankType", 1);
		// 修改后重新审核
		card.auditState = 0;
		card.auditRemark = "银行卡信息审核中";
		return StubBackend.code(10811);
	}

	/*---------------- 设置与其它 ----------------*/

	private static JsonObject accessUrls(Req r) {
		JsonObject urls = new JsonObject();
		urls.addProperty("hostNameShop", r.store.baseUrl);
		urls.addProperty("checkVersionUrl", r.store.baseUrl + StubBackend.VERSION_PATH);
		urls.addProperty("xzxUrl", "");
		JsonObject o = StubBackend.code(102541);
		o.add("accessInterfaceUrl", urls);
		return o;
	}

	private static JsonObject checkVersion(Req r) {
		if (compareVersion(r.store.latestVersion, r.str("version")) > 0) {
			JsonObject o = StubBackend.code(10081);
			o.addProperty("versionCode", r.store.latestVersion);
			o.addProperty("updateMessage", r.store.updateMessage);
			o.addProperty("updateUrl", r.store.apkUrl);
			return o;
		}
		return StubBackend.code(10082);
	}

	/** 按点分数字比较版本号 */
	static int compareVersion(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? parseInt(x[i]) : 0;
			int q = i < y.length ? parseInt(y[i]) : 0;
			if (p != q) {
				return p > q ? 1 : -1;
			}
		}
		return 0;
	}

	private static int parseInt(String s) {
		try {
			return Integer.parseInt(s.replaceAll("\\D", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static JsonObject hotline(Req r) {
		if (!r.store.hotlineEnabled) {
			return StubBackend.code(10369);
		}
		JsonObject o = StubBackend.code(10361);
		o.addProperty("fbPhoneNumber", r.store.fbPhoneNumber);
		return o;
	}

	private static JsonObject feedback(Req r) {
		String content = r.str("content");
		if (content.trim().length() == 0 || content.length() > 150 || r.str("contact").length() > 11) {
			return StubBackend.code(10742);
		}
		Store.Feedback f = new Store.Feedback();
		f.userId = r.userId();
		f.moodID = r.str("moodID");
		f.content = content;
		f.contact = r.str("contact");
		f.feedType = r.str("feedType");
		f.createDate = Store.now();
		r.store.feedbacks.add(f);
		return StubBackend.code(10741);
	}

	private static JsonObject ads(Req r) {
		JsonObject o = StubBackend.code(101321);
		JsonArray ads = new JsonArray();
		for (String url : r.store.adBanners) {
			JsonObject ad = new JsonObject();
			ad.addProperty("bannerUrl", url);
			ads.add(ad);
		}
		o.add("ads", ads);
		return o;
	}

	private static JsonObject operateTypes(Req r) {
		JsonObject o = StubBackend.code(10250);
		JsonArray list = new JsonArray();
		for (Integer id : r.store.operateTypes) {
			list.add(id);
		}
		o.add("list", list);
		return o;
	}

	private static JsonObject uploadLogs(Req r) {
		r.store.uploadedLogs.add(r.body.toString());
		return StubBackend.code(10191);
	}

	/*---------------- 首页角标 ----------------*/

	/** 时间戳为空表示从未打开过，全部算新 */
	static boolean newer(String date, String since) {
		if (since == null || since.length() < 10) {
			return true;
		}
		return date.compareTo(since) > 0;
	}

	private static JsonObject newThings(Req r) {
		int book = 0;
		int waiting = 0;
		int construction = 0;
		int finished = 0;
		int refund = 0;
		int service = 0;
		int comments = 0;
		int me = r.userId();
		if ("2".equals(r.user.roleId)) {
			for (Store.ShopOrder o : r.store.shopOrders) {
				if (o.shopUserId != me) {
					continue;
				}
				int st = o.orderState == null ? 0 : o.orderState.intValue();
				if (st == 1 && newer(o.updateDate, r.str("bookTimeStamp"))) {
					book++;
				} else if (st == 2 && newer(o.updateDate, r.str("waitingTimeStamp"))) {
					waiting++;
				} else if (st == 6 && newer(o.updateDate, r.str("constructionTimeStamp"))) {
					construction++;
				} else if (st == 4 && newer(o.updateDate, r.str("finishedTimeStamp"))) {
					finished++;
				}
			}
			for (Store.ShopRefund x : r.store.shopRefunds) {
				if (x.shopUserId == me && newer(x.updateDate, r.str("refundTimeStamp"))) {
					refund++;
				}
			}
			for (Store.ShopAfterSale x : r.store.shopAfterSales) {
				if (x.shopUserId == me && newer(x.updateDate, r.str("serviceTimeStamp"))) {
					service++;
				}
			}
			for (Store.ShopComment x : r.store.shopComments) {
				if (x.shopUserId == me && newer(x.commentDate, r.str("commentsTimeStamp"))) {
					comments++;
				}
			}
		} else {
			for (Store.Appointment a : r.store.appointments) {
				if (a.spUserId == me && newer(a.updated, r.str("bookTimeStamp"))) {
					book++;
				}
			}
			for (Store.SpOrder o : r.store.orders) {
				if (o.spUserId != me) {
					continue;
				}
				if (SpCommands.isWaiting(o.orderState)) {
					if (newer(o.updated, r.str("waitingTimeStamp"))) {
						waiting++;
					}
				} else if (SpCommands.isConstruction(o.orderState)) {
					if (newer(o.updated, r.str("constructionTimeStamp"))) {
						construction++;
					}
				} else if (newer(o.updated, r.str("finishedTimeStamp"))) {
					finished++;
				}
			}
			for (Store.SpRefund x : r.store.refunds) {
				if (x.spUserId == me && newer(x.updated, r.str("refundTimeStamp"))) {
					refund++;
				}
			}
			for (Store.SpAfterService x : r.store.afterServices) {
				if (x.spUserId == me && newer(x.updated, r.str("serviceTimeStamp"))) {
					service++;
				}
			}
			for (Store.Evaluation x : r.store.evaluations) {
				if (x.spUserId == me && newer(x.createDate, r.str("commentsTimeStamp"))) {
					comments++;
				}
			}
		}
		JsonObject o = StubBackend.code(1);
		o.addProperty("bookPrompNum", book);
		o.addProperty("waitingConfirmationNum", waiting);
		o.addProperty("constructionPrompNum", construction);
		o.addProperty("finishedPrompNum", finished);
		o.addProperty("refundPrompNum", refund);
		o.addProperty("servicePrompNum", service);
		o.addProperty("commentsPrompNum", comments);
		return o;
	}
}
