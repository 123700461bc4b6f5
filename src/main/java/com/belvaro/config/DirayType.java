package com.belvaro.config;

/**
 * 首页图表类型
 */
public class DirayType
{

    /**
     * 单条柱状图 + 单条曲线
     */
    public static final int DirayType_1 = 1;

    /**
     * 单条柱状图
     */
    public static final int DirayType_2 = 2;

    /**
     * 多条柱状图和曲线
     */
    public static final int DirayType_3 = 3;

}
