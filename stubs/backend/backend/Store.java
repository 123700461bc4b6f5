// Stand-in for the backend's database: the in-memory state behind StubBackend, loaded from the seed data file.
package backend;

import com.belvaro.config.ShopOrderState;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 内存数据。字段都是公开的，测试可以直接查看或修改。
 * 实体里非 transient 的字段名就是返回 JSON 的键名（Gson 直接序列化），transient 字段只在服务端使用。
 * 状态名称不存，回复时按状态 id 查表生成。
 */
public class Store {

	/** 8x8 PNG（base64），种子数据里的图片都是它 */
	public static final String PNG_BASE64 = "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mOwmn0HK2IYWhIAI75sQUMU3KkAAAAASUVORK5CYII=";

	public static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/*---------------- 实体 ----------------*/

	/** 服务商/门店账号 */
	public static class User {
		public int userId;
		public String mobile = "";
		/** 小写十六进制 MD5(明文) */
		public String password = "";
		public String roleId = "";
		public boolean frozen;
		public String nickName = "";
		public String logoUrl = "";
		/** 接单开关 "1" 开 / "2" 关 */
		public String isOrder = "2";
		// 商务信息
		public String workExperience = "";
		public String provinceCode = "";
		public String cityCode = "";
		public String areaCode = "";
		public String userAddress = "";
		public String specialtyIds = "";
		public String spaceIds = "";
		public String featuresIds = "";
		public String personalHonor = "";
		public String userInfo = "";
		public String priceMin = "";
		public String priceMax = "";
		public int waterElectrianNum;
		public int bricklayerNum;
		public int carpenterNum;
		public int painterNum;
		public int otherNum;
		// 门店信息
		public String shopName = "";
		public String shopAddress = "";
		public String shopLongitude = "";
		public String shopLatitude = "";
		public String phoneAreaCode = "";
		public String shopPhone = "";
		// 实名认证 0 未认证 1 待审核 2 通过 3 未通过
		public int idState;
		public String idRemark = "";
		public String idName = "";
		public String idCard = "";
		public String idFront = "";
		public String idBack = "";
		// 其它认证标识
		public boolean warrantyAuthz;
		public boolean charityAuthz;
		public List<Qualification> qualifications = new ArrayList<Qualification>();
	}

	public static class Qualification {
		public int qId;
		public String qualificationRating = "";

		public Qualification(int qId, String qualificationRating) {
			this.qId = qId;
			this.qualificationRating = qualificationRating;
		}
	}

	/** 业主（roleId 7），预约、订单、日记里出现 */
	public static class Client {
		public int userId;
		public String name = "";
		public String mobile = "";
		/** base64 头像 */
		public String logo = "";
	}

	public static class BookPhase {
		public String phaseId = "";
		public String phaseName = "";
		public String orderBy = "";
		public String orderFlowId = "";
		public int payCent;
		public String phaseDesc = "";
		public int isSelected;
		public float total;
	}

	/** 预约单 */
	public static class Appointment {
		public String id = "";
		public String clientID = "";
		public String clientName = "";
		public String clientMobile = "";
		public String clientLogo = "";
		public List<String> clientImgs = new ArrayList<String>();
		public String provinceName = "";
		public String cityName = "";
		public String areaName = "";
		public String villageName = "";
		public String villageAddress = "";
		public String description = "";
		public String decorateArea = "";
		public String bookDate = "";
		public int bookStateId;
		public String remarks = "";
		public int isCreateContract;
		public List<BookPhase> orderFlowPhases = new ArrayList<BookPhase>();
		public transient int spUserId;
		public transient String updated = "";
	}

	public static class OrderUser {
		public String userInfoName = "";
		public String userInfoMobile = "";
		public String userInfoLogo = "";
	}

	public static class OrderPhase {
		public String orderPhraseId = "";
		public String orderCode = "";
		public int phraseId;
		public String phraseName = "";
		public String phraseDesc = "";
		/** 分 */
		public float phraseFee;
		/** 1 进行中 2 已完成 其它 未开始 */
		public int state;
	}

	public static class Contract {
		public int contractId;
		public int serviceProviderId;
		public int orderId;
		public String createTimeShow = "";
		public String effectiveTimeShow = "";
		public int contractType;
		public String userName = "";
		public String userPhoneNo = "";
		public int userId;
		public String servantName = "";
		public String servantPhoneNo = "";
		public int servantId;
		/** 分 */
		public float contractTotalFee;
		/** 元 */
		public float contractTotalFeeShow;
		public String duration = "";
		public String userAddr = "";
		public String userCommunityName = "";
		public String houseArea = "";
	}

	/** 服务商订单（合同） */
	public static class SpOrder {
		public String orderCode = "";
		public String clientID = "";
		public OrderUser orderInfoUserInfo = new OrderUser();
		public int orderState;
		public String refundId = "";
		/** 分 */
		public float refundFee;
		public int nowPhrase;
		public String contractId = "";
		public List<OrderPhase> orderPhase = new ArrayList<OrderPhase>();
		/** 分 */
		public float orderTotalFee;
		public String createTime = "";
		public String userCommunityName = "";
		public transient int id;
		public transient int spUserId;
		public transient String updated = "";
		/** 业主申请退款前的状态，拒绝退款时恢复 */
		public transient int stateBeforeRefund = 6;
		public transient Contract contract;
	}

	/** 服务商退款 */
	public static class SpRefund {
		public int refundId;
		public int refundState;
		public String createAt = "";
		/** 分 */
		public float refundFee;
		public String refundReason = "";
		public List<String> imags = new ArrayList<String>();
		public String orderCode = "";
		public transient int spUserId;
		public transient String updated = "";
	}

	public static class UserImage {
		public String narrowImgPath = "";
		public String imgPath = "";
	}

	/** 服务商售后（维权） */
	public static class SpAfterService {
		public String afterServiceId = "";
		public String orderCode = "";
		public int afterServiceState;
		public String afterServiceReason = "";
		public String createTime = "";
		public List<UserImage> proofCharts = new ArrayList<UserImage>();
		public transient int spUserId;
		public transient String updated = "";
	}

	/** 服务商清算账单（元） */
	public static class SpBillQS {
		public String billId = "";
		public float liquidationMoney;
		public String endDate = "";
		public int stageNumber;
		public String stageName = "";
		public float stageMoney;
		public float tradingMoney;
		public float counterFee;
		public float qualityAssurance;
		public double liquidationCommission;
		public transient String orderCode = "";
	}

	/** 服务商退款账单（元） */
	public static class SpBillTK {
		public String refundId = "";
		public float refundMoney;
		public String refundDate = "";
		public int stageNumber;
		public String stageName = "";
		public float stageMoney;
		public transient String orderCode = "";
	}

	/** 服务商评价 */
	public static class Evaluation {
		public OrderUser userinfo = new OrderUser();
		public String workerComment = "";
		public String createDate = "";
		public transient int spUserId;
		public transient float professional;
		public transient float service;
		public transient float popularity;
	}

	public static class ShopOrderLine {
		public String goodsId = "";
		public String goodsName = "";
		public String goodsUrl = "";
		public String goodsModel = "";
		public String goodsColor = "";
		public int goodsCount;
		public float goodsPrice;
		public float goodsOriginalPrice;
	}

	/** 门店订单（元） */
	public static class ShopOrder {
		public String orderId = "";
		public String orderCode = "";
		public Integer orderState;
		public String buyerName = "";
		public String buyerPhone = "";
		public String buyerAddress = "";
		public String zipCode = "";
		public String userMessage = "";
		public String userInfoLogo = "";
		public String payDate = "";
		public String updateDate = "";
		public float shipFee;
		public List<ShopOrderLine> sPShopOrderDetailVoes = new ArrayList<ShopOrderLine>();
		public transient int shopUserId;
		/** 买家申请取消前的状态，拒绝取消时恢复 */
		public transient int stateBeforeCancel = 2;
	}

	public static class GoodsInfo {
		public String goodsId = "";
		public String goodsName = "";
		public String goodsLogoUrl = "";
	}

	/** 门店商品 */
	public static class Goods {
		public String goodsDetailId = "";
		public String goodsUrl = "";
		public GoodsInfo shopGoods = new GoodsInfo();
		public String goodsSpecification = "";
		public String goodsColor = "";
		public float goodsPrice;
		public float goodsProPrice;
		public int goodsCount;
		public String goodsReason = "";
		/** 见 GoodsState */
		public String goodsStatus = "1";
		public transient int shopUserId;
	}

	/** 门店退货 */
	public static class ShopRefund {
		public String refundId = "";
		public int refundState;
		public String refundTypeName = "";
		public String refundReason = "";
		public String updateDate = "";
		public List<String> evidenceImages = new ArrayList<String>();
		public String goodsId = "";
		public String goodsName = "";
		public String goodsLogo = "";
		public String goodsSpecification = "";
		public String goodsColor = "";
		public float orderMoney;
		public float refundMoney;
		public String nickName = "";
		public String userInfoLogo = "";
		public String userMoblie = "";
		public transient int shopUserId;
		public transient String orderId = "";
	}

	/** 门店售后 */
	public static class ShopAfterSale {
		public String afterSaleId = "";
		public int aftersaleStatus;
		public String afterReason = "";
		public String applyDate = "";
		public String updateDate = "";
		public List<String> evidenceImages = new ArrayList<String>();
		public String goodsId = "";
		public String goodsName = "";
		public String goodsUrl = "";
		public String goodsSpecification = "";
		public String goodsColor = "";
		public float goodsAmount;
		public String nickName = "";
		public String userInfoLogo = "";
		public String userMoblie = "";
		public transient int shopUserId;
	}

	/** 门店商品评价 */
	public static class ShopComment {
		public String commentId = "";
		public String buyerName = "";
		public String userInfoLogo = "";
		public String commentDate = "";
		public float commentLevel;
		public String commentContent = "";
		public transient int shopUserId;
		public transient String orderId = "";
		public transient String goodsId = "";
		public transient String goodShowCasePic = "";
		public transient String goodsSpecification = "";
		public transient String goodsColor = "";
		public transient float goodsPrice;
	}

	/** 门店清算账单（元） */
	public static class ShopBillQS {
		public String billSnu = "";
		public float orderMoney;
		public float orderDealMoney;
		public float fee;
		public float liquidationCommission;
		public float liquidationMoney;
		public String endDate = "";
		public transient String orderId = "";
	}

	/** 门店退款账单（元） */
	public static class ShopBillTK {
		public String refundSnu = "";
		public float goodsPrice;
		public float refundMoney;
		public String refundDate = "";
		public transient String orderId = "";
	}

	public static class SitePhase {
		public int phaseId;
		public String phaseName = "";
		public List<String> picPathList = new ArrayList<String>();
		public String phasePicDescription = "";
		public String updateDate = "";
	}

	/** 工长工地 */
	public static class Site {
		public int foremanSitesId;
		public String villageName = "";
		public String roomNumber = "";
		public String sitesPic = "";
		public double longitude;
		public double latitude;
		public float acreage;
		public float buildingCost;
		public int projectLimit;
		public int bedRoom;
		public int livingRoom;
		public int bathroom;
		public int veranda;
		public int frameId;
		/** 1 上线 0 下线 */
		public int stieStatus;
		public List<SitePhase> foremanSitesPics = new ArrayList<SitePhase>();
		public transient int foremanId;
		public transient boolean disabled;
		public transient boolean frozen;
	}

	/** 日记的房屋地址 */
	public static class DiarySite {
		public int siteDiaryId;
		public String villageName = "";
		public String buildingNumber = "";
		public transient int userId;
		public transient int roleId;
	}

	/** 装修日记 */
	public static class Diary {
		public int diaryId;
		public int userId;
		public int roleId;
		public String diaryTitle = "";
		public String diaryContext = "";
		/** 毫秒 */
		public String releaseDate = "";
		public List<String> picPaths = new ArrayList<String>();
		/** 标签id，多个以逗号分隔 */
		public transient String lableIds = "";
		public transient int siteDiaryId;
	}

	public static class DiaryReply {
		public int userId;
		public int roleId;
		public int toUserId;
		public int toRoleId;
		public String replyContext = "";
	}

	public static class DiaryComment {
		public int commentId;
		public int diaryId;
		public int userId;
		public int roleId;
		public String commentContext = "";
		/** 毫秒 */
		public String commentDate = "";
		public List<DiaryReply> replies = new ArrayList<DiaryReply>();
	}

	/** 日记消息：1 评论 2 点赞 3 系统消息 4 回复 */
	public static class DiaryMessage {
		public int toUserId;
		public int toRoleId;
		public int commentType;
		public int userId;
		public int roleId;
		public String commentContext = "";
		/** 毫秒 */
		public String commentDate = "";
		public String firstPicPath = "";
		public int diaryId;
		public boolean read;
	}

	public static class BankCard {
		public String cardId = "";
		public String cardBankName = "";
		public String openingBranch = "";
		public String bankCardNumber = "";
		public String cardName = "";
		public int cardBankType = 1;
		/** 0 审核中 1 通过 2 未通过 */
		public Integer auditState = 0;
		public String auditRemark = "";
		public transient int userId;
	}

	public static class Feedback {
		public int userId;
		public String moodID = "";
		public String content = "";
		public String contact = "";
		public String feedType = "";
		public String createDate = "";
	}

	public static class StoredFile {
		public String contentType = "";
		public byte[] data;

		public StoredFile(String contentType, byte[] data) {
			this.contentType = contentType;
			this.data = data;
		}
	}

	/*---------------- 数据 ----------------*/

	public String baseUrl = "";
	public int nextId = 5000;

	public List<User> users = new ArrayList<User>();
	public List<Client> clients = new ArrayList<Client>();
	/** 手机号 → 最近一次下发的短信验证码 */
	public Map<String, String> smsCodes = new LinkedHashMap<String, String>();
	/** 登录会话：token → userId（同一账号可以有多个会话） */
	public Map<String, Integer> sessions = new LinkedHashMap<String, Integer>();
	/** 已通过 ID0009 校验、可以注册或重置密码的手机号 */
	public Set<String> verifiedMobiles = new HashSet<String>();
	public Map<String, StoredFile> files = new LinkedHashMap<String, StoredFile>();

	public List<Appointment> appointments = new ArrayList<Appointment>();
	public List<SpOrder> orders = new ArrayList<SpOrder>();
	public List<SpRefund> refunds = new ArrayList<SpRefund>();
	public List<SpAfterService> afterServices = new ArrayList<SpAfterService>();
	public List<SpBillQS> billsQS = new ArrayList<SpBillQS>();
	public List<SpBillTK> billsTK = new ArrayList<SpBillTK>();
	public List<Evaluation> evaluations = new ArrayList<Evaluation>();

	public List<ShopOrder> shopOrders = new ArrayList<ShopOrder>();
	public List<Goods> goods = new ArrayList<Goods>();
	public List<ShopRefund> shopRefunds = new ArrayList<ShopRefund>();
	public List<ShopAfterSale> shopAfterSales = new ArrayList<ShopAfterSale>();
	public List<ShopComment> shopComments = new ArrayList<ShopComment>();
	public List<ShopBillQS> shopBillsQS = new ArrayList<ShopBillQS>();
	public List<ShopBillTK> shopBillsTK = new ArrayList<ShopBillTK>();

	public List<Site> sites = new ArrayList<Site>();
	public List<DiarySite> diarySites = new ArrayList<DiarySite>();
	public List<Diary> diaries = new ArrayList<Diary>();
	public List<DiaryComment> diaryComments = new ArrayList<DiaryComment>();
	public List<DiaryMessage> diaryMessages = new ArrayList<DiaryMessage>();
	/** "diaryId:userId:roleId" */
	public Set<String> diaryLikes = new HashSet<String>();

	public List<BankCard> bankCards = new ArrayList<BankCard>();
	public List<Feedback> feedbacks = new ArrayList<Feedback>();
	/** ID0019 上传的日志原文 */
	public List<String> uploadedLogs = new ArrayList<String>();
	/** ID0025 需要上传日志的操作类型 */
	public List<Integer> operateTypes = new ArrayList<Integer>();
	public List<String> adBanners = new ArrayList<String>();
	public String fbPhoneNumber = "4008001234";
	public boolean hotlineEnabled = true;
	/** ID0007：最新版本号，高于客户端版本时提示更新 */
	public String latestVersion = "1.0";
	public String updateMessage = "";
	public String apkUrl = "";

	/*---------------- 种子数据 ----------------*/

	private static final Pattern RELATIVE_TIME = Pattern.compile("\\$\\{(time|date|ms):([+-]\\d+)[md]\\}");

	/** 读种子数据文件时用：包括 transient 字段，文件内容为 base64 */
	private static final Gson SEED_GSON = new GsonBuilder().excludeFieldsWithModifiers(Modifier.STATIC)
			.registerTypeAdapter(byte[].class, new JsonDeserializer<byte[]>() {
				public byte[] deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
					return Base64.getDecoder().decode(json.getAsString());
				}
			}).create();

	/**
	 * 读入种子数据文件（字段同本类）。文件里的 ${server} 换成本服务的地址；时间相对于现在：
	 * ${time:-90m} 为 90 分钟前的 yyyy-MM-dd HH:mm:ss，${date:+3d} 为 3 天后的 yyyy-MM-dd，${ms:-90m} 为毫秒数。
	 */
	public static Store load(File file, String baseUrl) {
		String text;
		try {
			text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replace("${server}", baseUrl);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		long now = System.currentTimeMillis();
		Matcher m = RELATIVE_TIME.matcher(text);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			long n = Long.parseLong(m.group(2));
			if ("date".equals(m.group(1))) {
				m.appendReplacement(sb, time(now + n * 24L * 3600L * 1000L).substring(0, 10));
			} else if ("time".equals(m.group(1))) {
				m.appendReplacement(sb, time(now + n * 60000L));
			} else {
				m.appendReplacement(sb, String.valueOf(now + n * 60000L));
			}
		}
		m.appendTail(sb);
		Store s = SEED_GSON.fromJson(sb.toString(), Store.class);
		s.baseUrl = baseUrl;
		return s;
	}

	/*---------------- 工具 ----------------*/

	public int newId() {
		return nextId++;
	}

	public static String time(long ms) {
		return new SimpleDateFormat(TIME_FORMAT).format(new Date(ms));
	}

	public static String now() {
		return time(System.currentTimeMillis());
	}

	/** 若干天、小时之前 */
	public static long ago(int days, int hours) {
		return System.currentTimeMillis() - (days * 24L + hours) * 3600L * 1000L;
	}

	/** 保存文件，返回 /files/<id> 的地址 */
	public String saveFile(byte[] data, String contentType) {
		String id = String.valueOf(newId());
		files.put(id, new StoredFile(contentType == null || contentType.length() == 0 ? "application/octet-stream" : contentType, data));
		return baseUrl + "/files/" + id;
	}

	/** 由 /files/<id> 地址找回文件 id；不是本服务的地址返回 null */
	public String fileId(String url) {
		String prefix = baseUrl + "/files/";
		if (url != null && url.startsWith(prefix)) {
			return url.substring(prefix.length());
		}
		return null;
	}

	public User userById(String userId) {
		for (User u : users) {
			if (String.valueOf(u.userId).equals(userId)) {
				return u;
			}
		}
		return null;
	}

	public User userByMobile(String mobile) {
		for (User u : users) {
			if (u.mobile.equals(mobile)) {
				return u;
			}
		}
		return null;
	}

	public Client client(String clientId) {
		for (Client c : clients) {
			if (String.valueOf(c.userId).equals(clientId)) {
				return c;
			}
		}
		return null;
	}

	public SpOrder order(String orderCode) {
		for (SpOrder o : orders) {
			if (o.orderCode.equals(orderCode)) {
				return o;
			}
		}
		return null;
	}

	public ShopOrder shopOrder(String orderId) {
		for (ShopOrder o : shopOrders) {
			if (o.orderId.equals(orderId)) {
				return o;
			}
		}
		return null;
	}

	public Diary diary(int diaryId) {
		for (Diary d : diaries) {
			if (d.diaryId == diaryId) {
				return d;
			}
		}
		return null;
	}

	/** 日记作者的昵称：业主取业主姓名，服务商取昵称 */
	public String nickName(int userId, int roleId) {
		if (roleId == 7) {
			Client c = client(String.valueOf(userId));
			return c == null ? "" : c.name;
		}
		User u = userById(String.valueOf(userId));
		return u == null ? "" : u.nickName;
	}

	/** 头像：业主为 base64，服务商为地址 */
	public String logo(int userId, int roleId) {
		if (roleId == 7) {
			Client c = client(String.valueOf(userId));
			return c == null ? "" : c.logo;
		}
		User u = userById(String.valueOf(userId));
		return u == null ? "" : u.logoUrl;
	}

	/*---------------- 状态与字典 ----------------*/

	public static String appointmentStateName(int id) {
		switch (id) {
		case 18:
			return "待接受";
		case 19:
			return "待洽谈";
		case 20:
			return "已拒绝";
		default:
			return "";
		}
	}

	/** 服务商订单状态，分组见 TState：待确认 1,2,5 / 施工中 4,6-14,16 / 已完工 3,15,17 */
	public static String spOrderStateName(int id) {
		switch (id) {
		case 1:
			return "待业主确认";
		case 2:
			return "待业主付款";
		case 3:
			return "已取消";
		case 4:
			return "待开工";
		case 5:
			return "待业主确认开工";
		case 6:
			return "施工中";
		case 7:
			return "已申请阶段付款";
		case 8:
			return "待阶段验收";
		case 9:
			return "尾款阶段施工中";
		case 10:
			return "已申请尾款";
		case 11:
			return "待确认完工";
		case 12:
			return "业主申请退款";
		case 13:
			return "退款处理中";
		case 14:
			return "维权处理中";
		case 15:
			return "已退款";
		case 16:
			return "暂停施工";
		case 17:
			return "已完工";
		default:
			return "";
		}
	}

	public static String spRefundStateName(int id) {
		switch (id) {
		case 27:
			return "待处理";
		case 28:
			return "已同意退款";
		case 29:
			return "已拒绝退款";
		default:
			return "";
		}
	}

	public static String afterServiceStateName(int id) {
		switch (id) {
		case 23:
			return "待处理";
		case 24:
			return "已同意";
		case 25:
			return "已拒绝";
		default:
			return "";
		}
	}

	/** 见 ShopOrderState */
	public static String shopOrderStateName(int id) {
		switch (id) {
		case ShopOrderState.WAITING_PAY:
			return "待付款";
		case ShopOrderState.WAITING_DELIVER:
			return "待发货";
		case ShopOrderState.HAS_BEEN_DELIVER:
			return "已发货";
		case ShopOrderState.DEAL_FINISH:
			return "交易完成";
		case ShopOrderState.HAS_BEEN_CLOSE:
			return "已关闭";
		case ShopOrderState.APPLYING_CANCLE:
			return "买家申请取消";
		case ShopOrderState.HAS_BEEN_CANCLE:
			return "已取消";
		case ShopOrderState.PAY_FAILURE:
			return "支付失败";
		default:
			return "";
		}
	}

	/** 见 TState.TK_* */
	public static String shopRefundStateName(int id) {
		switch (id) {
		case 1:
			return "申请退货";
		case 2:
			return "同意退货";
		case 3:
			return "退货完成";
		case 4:
			return "拒绝退货";
		case 5:
			return "退货失败";
		case 6:
			return "撤销退货";
		default:
			return "";
		}
	}

	/** 见 TState.SS_* */
	public static String shopAfterSaleStateName(int id) {
		switch (id) {
		case 1:
			return "申请售后";
		case 2:
			return "同意售后";
		case 3:
			return "拒绝售后";
		case 4:
			return "撤销售后";
		default:
			return "";
		}
	}

	/** 从业经验 id（ProjectConfig.list_cyjy） */
	public static final Map<String, String> WORK_EXPERIENCE = new LinkedHashMap<String, String>();
	/** 风格 1-10、空间 18-23、特色服务 24-35（BusinessInfo*） */
	public static final Map<String, String> TAGS = new LinkedHashMap<String, String>();
	/** 装修风格 frameId 1-10（arrays.xml house_zxfg） */
	public static final String[] FRAMES = { "现代简约", "中式", "欧式", "美式", "田园", "地中海", "北欧", "日式", "混搭", "其他" };
	/** 工地阶段 1-6（SitePhaseData） */
	public static final String[] SITE_PHASES = { "开工阶段", "水电阶段", "泥木阶段", "油漆阶段", "成品安装阶段", "实景阶段" };
	/** 行政区划代码 → 名称，第一次用到时读入 */
	public static final Map<String, String> REGIONS = new LinkedHashMap<String, String>();

	static {
		WORK_EXPERIENCE.put("2", "1~3年");
		WORK_EXPERIENCE.put("3", "3~5年");
		WORK_EXPERIENCE.put("4", "5~10年");
		WORK_EXPERIENCE.put("5", "10~20年");
		WORK_EXPERIENCE.put("6", "20年以上");

		String[] tags = { "1", "现代简约", "2", "田园", "3", "欧式", "4", "中式", "5", "美式", "6", "地中海", "7", "东南亚", "8", "混搭",
				"9", "新古典", "10", "日式", "18", "住宅", "19", "别墅", "20", "办公室", "21", "酒店", "22", "样板间", "23", "商业空间", "24",
				"软装搭配", "25", "材料陪购", "26", "全程跟踪", "27", "免费设计", "28", "担保交易", "29", "延时赔付", "30", "全程指导", "31", "质量把关",
				"32", "方案审核", "33", "预算审核", "34", "图纸审核", "35", "实时反馈" };
		for (int i = 0; i < tags.length; i += 2) {
			TAGS.put(tags[i], tags[i + 1]);
		}
	}

	/** 地区代码 → 名称，取自 app 的 assets/data.json（每个代码下是其下级的代码和名称） */
	public static String regionName(String code) {
		synchronized (REGIONS) {
			if (REGIONS.isEmpty()) {
				try (Reader in = Files.newBufferedReader(Paths.get("src/main/assets/data.json"), StandardCharsets.UTF_8)) {
					for (Map.Entry<String, JsonElement> parent : JsonParser.parseReader(in).getAsJsonObject().entrySet()) {
						for (Map.Entry<String, JsonElement> child : parent.getValue().getAsJsonObject().entrySet()) {
							REGIONS.put(child.getKey(), child.getValue().getAsString());
						}
					}
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			}
		}
		String name = REGIONS.get(code);
		return name == null ? "" : name;
	}

	/** 逗号分隔的 id 转为逗号分隔的名称 */
	public static String tagNames(String ids) {
		StringBuilder sb = new StringBuilder();
		if (ids == null) {
			return "";
		}
		String[] parts = ids.split(",");
		for (int i = 0; i < parts.length; i++) {
			String name = TAGS.get(parts[i].trim());
			if (name != null) {
				if (sb.length() > 0) {
					sb.append(",");
				}
				sb.append(name);
			}
		}
		return sb.toString();
	}

	public static String frameName(int frameId) {
		return frameId >= 1 && frameId <= FRAMES.length ? FRAMES[frameId - 1] : "";
	}
}
