/*
 * Integer state and phase codes, comma-separated groupings of order state ids, after-sale and
 * material-return codes, and a fen-to-yuan price formatter. The after-sale and return codes
 * restart at 1, so a number is meaningful only within its own group. All fields are non-final
 * statics, so any code can reassign them.
 */
package com.belvaro.config;

public class TState {
    public static int STATE_ID_1 = 1;
    public static int STATE_ID_2 = 2;
    public static int STATE_ID_3 = 3;
    public static int STATE_ID_4 = 4;
    public static int STATE_ID_5 = 5;
    public static int STATE_ID_6 = 6;
    public static int STATE_ID_7 = 7;
    public static int STATE_ID_8 = 8;
    public static int STATE_ID_9 = 9;
    public static int STATE_ID_10 = 10;
    public static int STATE_ID_11 = 11;
    public static int STATE_ID_12 = 12;
    public static int STATE_ID_13 = 13;
    public static int STATE_ID_14 = 14;
    public static int STATE_ID_15 = 15;
    public static int STATE_ID_16 = 16;
    public static int STATE_ID_17 = 17;
    /**
     * The phase ids reuse the values 1 to 3, which also belong to the first state ids, so phase
     * and state values must not be compared across kinds.
     */
    public static int PHASE_ID_1 = 1;
    public static int PHASE_ID_2 = 2;
    public static int PHASE_ID_3 = 3;
    public static int STATE_ID_18 = 18;
    public static int STATE_ID_19 = 19;
    public static int STATE_ID_20 = 20;
    public static int STATE_ID_21 = 21;
    public static int STATE_ID_22 = 22;
    public static int STATE_ID_23 = 23;
    public static int STATE_ID_24 = 24;
    public static int STATE_ID_25 = 25;
    public static int STATE_ID_26 = 26;
    public static int STATE_ID_27 = 27;
    public static int STATE_ID_28 = 28;
    public static int STATE_ID_29 = 29;
    public static int STATE_ID_30 = 30;
    public static int STATE_ID_31 = 31;
    public static int STATE_ID_32 = 32;
    /*--------------------我的订单-----------start---------------*/
    public static String  ORDER_STATE_DQR_ID = "1,2,5";
    /**
     * Together with the lists beside it, each state id from 1 to 17 appears in exactly one of the
     * three lists.
     */
    public static String  ORDER_STATE_SGZ_ID = "4,6,7,8,9,10,11,12,13,14,16";//施工中
    public static String  ORDER_STATE_YWG_ID = "3,15,17";//已完工
    /*--------------------我的订单-----------end---------------*/
    /*----------------售后-------------start-------------*/
    public static int SS_APPLYING = 1;//申请售后
    public static int SS_AGGREE_AFTER_SALE = 2;//同意售后
    public static int SS_REFUSED_AFTER_SALE = 3;//拒绝售后
    public static int SS_CANCLE_AFTER_SALE = 4;//撤销售后

    /*-----------售后-------------end-------------------*/
    /*----------物料退货----------start--------------*/
    public static int TK_IS_APPLYING = 1;//申请退货
    public static int TK_AGREE_REFUND = 2;//同意退货
    public static int TK_REFUND_SUCESS = 3;//退货完成
    public static int TK_REFUSED_REFUND = 4;//拒绝退货
    public static int TK_REFUND_FAIL = 5;//退货失败
    public static int TK_CANCLE_REFUND = 6;//撤销退货

     /*-------物料退货-----------end----------------*/

    //由分为单位的钱转换成元为单位的钱
    public static String getFee(double fee) {

        // Divides by 100 in double arithmetic and prefixes the yuan sign. For example, 12345 gives
        // "￥123.45" and 100 gives "￥1.0", since Double.toString always prints a decimal. Results
        // of 10^7 yuan or more come out in exponent form, such as "￥1.0E7".
        return "￥" + String.valueOf(fee / 100);
    }
}
