/*
 * Formatting and view helpers for prices, counts and text views. They cover two-decimal formatting
 * in the default locale or with a fixed '.' separator, shortening counts of 10000 and up with 万,
 * moving cursors to the end of the text, and limiting text to three lines with an ellipsis.
 */
package com.belvaro.utopsp.util;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class TextViewUtil
{
    /**
     * 数字格式化为保留两位小数的字符串
     * */
    public  static String DoMaximum(float f){

        // Rounds half-even, separator follows default locale; 0.5f gives "0.50".
        DecimalFormat df = new DecimalFormat("0.00");

        return df.format(f);
    }

    /**
     * 保留两位小数，小数点固定为 '.'，用于可编辑的价格（要能再用 Float.valueOf 解析）
     * */
    public static String DoMaximumChangeTwo(float f){
        // Locale.US symbols keep '.' even where the default locale uses ',', which Float.valueOf
        // cannot parse.
        DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        return df.format(f);
    }

    /**
     * 光标移到文字末尾
     * */
    public static void setSelection(EditText... editTexts){
        for (EditText editText : editTexts) {
            // Every EditText passed in must be non-null; the cursor goes after the last character.
            editText.setSelection(editText.getText().length());
        }
    }

    /**
     * 超过一万的数字显示成“x.x万”，如 12345 显示“1.2万”
     * */
    public static String changeNumToWan(int num){
        if (num < 10000) {
            return String.valueOf(num);
        }
        DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
        // Rounding down keeps the figure from overstating. 19999 / 10000 = 1.9999 shows "1.9万"
        // rather than "2.0万", and 10000 shows "1.0万".
        df.setRoundingMode(RoundingMode.DOWN);
        return df.format(num / 10000f) + "万";
    }

    /**
     * 日记、评论内容最多显示3行，多出的部分用省略号
     * */
    public static void TextViewLines(TextView textView){
        textView.setMaxLines(3);
        textView.setEllipsize(TextUtils.TruncateAt.END);
    }
}
