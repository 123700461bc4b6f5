/*
 * Fixed Chinese labels naming user actions, one public static final String each, grouped by
 * screen. The labels cover opening the app, login, registration and password change, account
 * settings and identity upload, trading and order lists filtered by status, accepting or refusing
 * appointments and cancellations, shipping and construction confirmation, refund and after-sale
 * handling, the user's shop and its goods, bank cards, order and contract details, and requesting
 * an SMS. Nothing here builds or sends a log entry; callers read these values and use them
 * directly.
 */
package com.belvaro.config;

/**
 * Every value is a compile-time constant, so the Java compiler copies it into each class that
 * reads it; after editing a value, recompile those readers or they keep the old text. Any equals
 * check on these values is exact, so spaces count: several labels end in a space, and
 * LOGSTATE_MYTRADINGSINFO and LOGSTATE_ORDERINFO differ only by that trailing space. The class
 * holds no instance state and has no private constructor.
 */
public class AppLogs
{
    /**APP被打开*/
    public static final String LOGSTATE_OPEN = "打开APP";
    /**登录成功*/
    public static final String LOGSTATE_LOGIN = "登录";
    /**注册成功*/
    public static final String LOGSTATE_REGIST = "注册";
    /**忘记密码-修改密码*/
    public static final String LOGSTATE_UPDATEPWD = "密码修改";
    /**个人中心，账号设置*/
    public static final String LOGSTATE_ACCOUNTSETTING = "账号设置";
    /**个人中心，进入订单管理页面*/
    public static final String LOGSTATE_MYORDERS = "进入订单管理";
    /**上传我的身份证*/
    public static final String LOGSTATE_UPLOADMYID = "上传身份认证";
    /**查看我的身份证*/
    public static final String LOGSTATE_MYID = "查看身份认证";
    /**查看我的点点,进入这个页面*/
    public static final String LOGSTATE_MYTRADINGS = "进入交易管理";
    /**查看点点查看详情*/
    public static final String LOGSTATE_MYTRADINGSINFO = "查看订单详情";
    /**查看店点点列表-待付款*/
    public static final String LOGSTATE_MYTRADINGS_DFK = "查看待付款订单列表";
    /**查看店点点列表-待确认*/
    public static final String LOGSTATE_MYTRADINGS_DCL = "查看待处理订单列表";
    /**查看店点点列表-已完成*/
    public static final String LOGSTATE_MYTRADINGS_YWC = "查看已完成订单列表";
    /**查看店点点列表-待发货*/
    public static final String LOGSTATE_MYTRADINGS_DFH = "查看待发货订单列表";
    /**点点点列表-待确认-拒绝预约*/
    public static final String LOGSTATE_APPOINTMENT_JJ = "拒绝预约 ";
    /**点点点列表-待确认-接受预约*/
    public static final String LOGSTATE_APPOINTMENT_JS = "接受预约";
    /** 点点点列表-取消订单-同意 */
    public static final String LOGSTATE_MYTRADINGS_TYQX = "同意取消订单";
    /** 点点点列表-取消订单-拒绝 */
    public static final String LOGSTATE_MYTRADINGS_JJQX = "拒绝取消订单 ";
    /** 点点点列表-关闭订单 */
    public static final String LOGSTATE_MYTRADINGS_CLOSED = "关闭订单";
    /** 确认预约协议-确认发货 */
    public static final String LOGSTATE_MYTRADINGS_QRFH = "确认发货";
    /** 确认预约协议 */
    public static final String LOGSTATE_APPLICATIONPAYMENT = "申请付款";
    /** 确认预约协议-确认施工 */
    public static final String LOGSTATE_CONSTRUCTION = "确认施工";
    /*
     * 退款管理模块
     *
     */
    /**点点点-退款售后单列表*/
    public static final String LOGSTATE_REFUND_CUSTOMERSERVICE= "查看退款/售后列表";
    /**点点点-查看退款详情*/
    public static final String LOGSTATE_REFUNDINFO= "查看退款详情";
    /**点点点-查看售后详情*/
    public static final String LOGSTATE_CUSTOMERSERVICEINFO= "查看售后详情";
    /** 查看退款订单（查看详情）-同意，退款 */
    public static final String LOGSTATE_REFUND_TY = "同意退款 ";
    /** 查看售后订单（查看详情）-同意，售后 */
    public static final String LOGSTATE_CUSTOMERSERVICE_TY = "同意售后";
    /** 查看退款或售后-拒绝，退款 */
    public static final String LOGSTATE_REFUND_JJ = "拒绝退款 ";
    /** 查看退款/售后单列表 -拒绝，售后 */
    public static final String LOGSTATE_CUSTOMERSERVICE_JJ= "拒绝售后 ";
    /**点点点选择-单独售后*/
    public static final String LOGSTATE_SELECT_REFUND_CS= "查看退款／售后单 ";
    /*
     * 我的店铺
     *
     */
    /** 我的店铺-查看出售中商品列表 */
    public static final String LOGSTATE_SELLINGGOODS= "查看出售中商品";
    /** 我的店铺-查看仓库中商品列表 */
    public static final String LOGSTATE_WAREHOUSEDOODS= "查看仓库中商品";
    /** 我的店铺-删除商品 */
    public static final String LOGSTATE_DELETEGOODS= "删除商品";
    /** 我的店铺-查看所有的订单 */
    public static final String LOGSTATE_MYORDERS_ALL= "查看全部订单 ";
    /** 我的店铺-查看施工中的订单 */
    public static final String LOGSTATE_MYORDERS_SGZ= "查看施工中订单 ";
    /** 我的店铺-查看待确认的订单 */
    public static final String LOGSTATE_MYORDERS_DQR= "查看待确认订单";
    /** 我的店铺-查看已完工的订单 */
    public static final String LOGSTATE_MYORDERS_YEC= "查看已完工订单 ";
    /*
     *  个人中心
     *
     */
    /** 我的店铺 */
    public static final String LOGSTATE_MYSHOP= "查看我的店铺";
    /** 预约设置*/
    public static final String LOGSTATE_APPOINTMENT_SETTING= "接受预约设置";
    /** 联系客服*/
    public static final String LOGSTATE_CCSERVICE= "联系客服";
    /*
     *  我的店铺-编辑主营信息 以及银行账号信息 进入
     *
     */
    /** 编辑店铺资料 */
    public static final String LOGSTATE_UPDATEMYSHOPINFO= "编辑店铺资料";
    /** 设置头像 */
    public static final String LOGSTATE_UPDATELOGO= "设置头像";
    /** 增加银行卡 */
    public static final String LOGSTATE_ADDBANKCARD= "新增银行卡";
    /** 修改银行卡 */
    public static final String LOGSTATE_UPDATEBANKCARD= "修改银行卡";
    /*
     * 编辑商品信息
     *
     */
    /** 商品信息-返回时-完成商品信息-【完成】 */
    public static final String LOGSTATE_UPDATEGOODS= "完成商品信息修改";
    /** 商品信息-返回时-完成商品信息-【上架】 */
    public static final String LOGSTATE_THESHELVESGOODS= "上架";
    /*
     * 交易管理-订单详情页面
     *
     */
    /**
     * 订单详情页面-【修改订单】
     */
    public static final String LOGSTATE_MYTRADINGS_UPDATE = "修改订单";
    /**
     * 编辑商品信息-【更新】 */
    public static final String LOGSTATE_UPDATE= "更新操作";
    /**
     * 查看当前合同详情
     */
    public static final String LOGSTATE_CONTRACTINFO = "查看合同详情 ";
    /**
     * 订单详情页面-【修改】
     */
    public static final String LOGSTATE_BUSINESS_UPDATE = "编辑业务信息 ";
    /**
     * 订单详情页面-【创建合同】
     */
    public static final String LOGSTATE_ADDCONTRACT = "创建合同 ";
    /**
     * 获取短信
     */
    public static final String LOGSTATE_GETMSG = "获取短信";
    /**
     * 查看订单详情
     */
    public static final String LOGSTATE_ORDERINFO = "查看订单详情 ";
}
