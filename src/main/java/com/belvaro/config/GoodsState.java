package com.belvaro.config;

/**
 * 商品状态
 */
public class GoodsState
{
    /**
     * 未上架
     */
    public static final String NOT_PUTAWAY = "1";
    /**
     * 待审核
     */
    public static final String AUDITING = "2";
    /**
     * 审核不合格
     */
    public static final String AUDIT_FAILURE = "3";
    /**
     * 出售中
     */
    public static final String IS_SALEING = "4";
    /**
     * 已下架
     */
    public static final String HAS_UNSHELVE = "5";
    /**
     * 已冻结
     */
    public static final String HAS_FREEZE = "6";
    /**
     * 已删除
     */
    public static final String HAS_DELETE = "7";

}
