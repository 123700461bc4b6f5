/*
 * Shared ARGB color ints: a one-entry gray palette and a seventeen-entry indexed palette, both
 * public static and not final.
 */
package com.belvaro.config;

/**
 * 项目里的统一颜色
 */
public class MyColors
{
    // 灰色 0xFF666666
    public static int[] colosCustom = new int[] { 0xFF666666};

    /**
     * Each value is 0xAARRGGBB with alpha FF, so every color is fully opaque; the number in each
     * trailing comment is the array index, running 0 to 16, and index 17 or above throws
     * ArrayIndexOutOfBoundsException. Neither the array nor its reference is final, so a write by
     * any caller changes the color for every other reader.
     */
    public static int[] colos = new int[] {
                                           0xFF0054FF,// 蓝色 合同 0
                                           0xFF0090FF,// 天蓝色 业务 1
                                           0xFFFF5500,// 橙色 积分 赠送 2
                                           0xFF00FCFF,// 水绿色 现金 发货 3
                                           0xFFFF9D9D,// 浅红色 4
                                           0xFF6EFF9A,// 浅绿色 5
                                           0xFFD79DFF, // 紫色 6
                                           0xFF9087FE, // 7
                                           0xFFFF0000,// 红色 重要 8
                                           0xFFB800C3,// 9
                                           0xFFC003E9,// 10
                                           0xFFFF00FC,// 11
                                           0xFFC84605,// 12
                                           0xFFFF9E13,// 13
                                           0xFFFFDE00,// 14
                                           0xFFffffff,// 白色 15
                                           0xFF000000, // 黑色 16
    };

}
