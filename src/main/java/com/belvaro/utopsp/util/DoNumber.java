package com.belvaro.utopsp.util;

import java.text.DecimalFormat;

public class DoNumber
{
    /**
     * 数字格式化为保留两位小数的字符串
     * */
    public  static String DoMaximum(float f){

        // Rounds half-even, separator follows default locale; 0.5f gives "0.50".
        DecimalFormat df = new DecimalFormat("0.00");

        return df.format(f);
    }
}
