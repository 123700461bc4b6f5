/*
 * Integer codes selecting a visit-count view: weekly by weekday, daily by time slot, and a third.
 */
package com.belvaro.config;

/**
 * 每周&每天日访问量
 */
public class DirayConfig
{
    /**
     * 每周周一至周日周访问量
     */
    public static final int DirayConfig_01 = 1;

    /**
     * 每天各个时间段访问量
     */
    public static final int DirayConfig_02 = 2;

    public static final int DirayConfig_03 = 3;
}
