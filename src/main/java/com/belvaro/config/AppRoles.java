package com.belvaro.config;

/**
 * 角色授权信息
 * user & worker & foreman &  professional artist & shop & supervisor &
 */
public class AppRoles
{

    /**
     * 设计师（项目经理，自由职业者，工长)
     * 1 - 设计师权限
     */
    public static final String R_DESIGNER_TYPE   = "1";

    /**
     *店铺
     * 2 - 点点点确认店铺权限
     */
    public static final String R_SHOP_TYPE       = "2";

    /**
     * 施工队(手工个体，包工队)
     * 3 - 手工铺个体权限
     */
    public static final String R_WORKER_TYPE     = "3";

    /**
     * 效果
     * 5 - 效果图-随意走
     */
    public static final String R_RENDERING_TYPE  = "5";

    /**
     * 6 - 项目经理,监理
     */
    public static final String R_SUPERVISOR_TYPE = "6";

    /**
     * 正常注册用户
     */
    public static final String R_USER_TYPE       = "7";

    /**
     * 4 - 工长（旧版）
     */
    public static final String R_FOREMAN_TYPE    = "4";
}
