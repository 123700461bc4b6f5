/*
 * Static helpers that save and read small string and integer values through Android
 * SharedPreferences, with each group of values in its own private file. Login data goes under
 * "userInfo", and other files hold the home-screen message fields, auto-login, an order flag, an
 * address, URLs, a support number and a first-run step. Each save method opens its file, fills an
 * editor and calls commit, which writes synchronously before returning. Getters fall back to "" or
 * 0 when a key is absent, and the generic object/key methods reach any file by name. A per-thread
 * date formatter backs toDate.
 */
package com.belvaro.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SharedPreferencesConfig {

    /**
     * SimpleDateFormat keeps parsing state in its own fields and is not thread-safe, so
     * ThreadLocal gives each thread its own instance, created on that thread's first get(). This
     * one expects full date-and-time text: year-month-day, a space, then hours:minutes:seconds.
     */
    private static final ThreadLocal<SimpleDateFormat> dateFormater = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
        }
    };

    /**
     * A per-thread formatter for date-only text, held separately so that the two patterns never
     * share an instance.
     */
    private static final ThreadLocal<SimpleDateFormat> dateFormater2 = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat(
                    "yyyy-MM-dd");
        }
    };

    /**
     * This is a partial update: any null or empty argument is skipped, so the value already stored
     * under that key survives. For example, passing only a new token and empty strings elsewhere
     * rewrites just "token" and keeps the stored userID, names and cityCode. Because of this rule,
     * a field cannot be blanked here; saveLoginInfoClear is the way to wipe it.
     */
    public static void saveLoginInfo(Context context, String userID, String loginName, String password, String roleId,
                                     String token, String userLogoUrl, String userName, String userMobile, String cityCode) {
        SharedPreferences sharedPre = context.getSharedPreferences("userInfo",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();
        if (!TextUtils.isEmpty(userID))
            editor.putString("userID", userID);
        if (!TextUtils.isEmpty(loginName))
            editor.putString("loginName", loginName);
        if (!TextUtils.isEmpty(password))
            editor.putString("password", password);
        if (!TextUtils.isEmpty(roleId))
            editor.putString("roleId", roleId);
        if (!TextUtils.isEmpty(token))
            editor.putString("token", token);
        if (!TextUtils.isEmpty(userLogoUrl))
            editor.putString("userLogoUrl", userLogoUrl);
        if (!TextUtils.isEmpty(userName))
            editor.putString("userName", userName);
        if (!TextUtils.isEmpty(userMobile))
            editor.putString("userMobile", userMobile);
        if (!TextUtils.isEmpty(cityCode))
            editor.putString("cityCode", cityCode);
        editor.commit();

    }

    /**
     * Removes every key in "userInfo", not only those written by saveLoginInfo. Afterwards
     * getUserID, getToken and getCityCode all return "".
     */
    public static void saveLoginInfoClear(Context context) {

        SharedPreferences sharedPre = context.getSharedPreferences("userInfo",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();
        editor.clear();
        editor.commit();

    }


    /**
     * Uses the same skip-on-empty rule as saveLoginInfo, but writes to the separate "mainMessage"
     * file. Its values can be read back through getSharedPreferencesValue with that file name.
     */
    public static void saveMainMessage(Context context, String myAppointment, String ordersDQR,
                                       String ordersSGZ, String orderYWG, String serversTK, String myEvaluation) {
        SharedPreferences sharedPre = context.getSharedPreferences("mainMessage",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();
        if (!TextUtils.isEmpty(myAppointment))
            editor.putString("myAppointment", myAppointment);
        if (!TextUtils.isEmpty(ordersDQR))
            editor.putString("ordersDQR", ordersDQR);
        if (!TextUtils.isEmpty(ordersSGZ))
            editor.putString("ordersSGZ", ordersSGZ);
        if (!TextUtils.isEmpty(orderYWG))
            editor.putString("orderYWG", orderYWG);
        if (!TextUtils.isEmpty(serversTK))
            editor.putString("serversTK", serversTK);
        if (!TextUtils.isEmpty(myEvaluation))
            editor.putString("myEvaluation", myEvaluation);
        editor.commit();
    }

    /**
     * An empty or null isAuto leaves the previous flag in place, so the flag can be changed to
     * another non-empty value but never cleared through this method.
     */
    public static void saveAutoLogin(Context context, String isAuto) {
        SharedPreferences sharedPre = context.getSharedPreferences("autoLogin",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();

        if (!TextUtils.isEmpty(isAuto))
            editor.putString("isAuto", isAuto);
        editor.commit();
    }

    /**
     * There is no empty check here. An empty string is stored as-is, and a null value makes
     * putString act as a removal of the key, after which getUserOrder returns "".
     */
    public static void saveUserOrder(Context context, String isOrder) {
        SharedPreferences sharedPre = context.getSharedPreferences("userOrder",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();
        editor.putString("isOrder", isOrder);
        editor.commit();
    }

    /**
     * Returns "" both when nothing was saved and when "" was saved explicitly.
     */
    public static String getUserOrder(Context context) {
        SharedPreferences sharedPre = context.getSharedPreferences("userOrder",
                Context.MODE_PRIVATE);
        String isOrder = sharedPre.getString("isOrder", "");
        return isOrder;
    }

    /**
     * Skips empty arguments, like the other partial savers. This cityCode lives in "userAddress"
     * and is independent of the cityCode kept in "userInfo" and in "DB_LOCATION".
     */
    public static void saveUserAddress(Context context, String cityCode, String cityName, String address) {
        SharedPreferences sharedPre = context.getSharedPreferences("userAddress",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();

        if (!TextUtils.isEmpty(cityCode))
            editor.putString("cityCode", cityCode);
        if (!TextUtils.isEmpty(cityName))
            editor.putString("cityName", cityName);
        if (!TextUtils.isEmpty(address))
            editor.putString("address", address);
        editor.commit();
    }

    /**
     * Writes unconditionally, so a null serviceUrl removes the key rather than keeping the old
     * value.
     */
    public static void saveAppUrl(Context context, String serviceUrl) {
        SharedPreferences sharedPre = context.getSharedPreferences("appUrl",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();
        editor.putString("serviceUrl", serviceUrl);
        editor.commit();
    }

    public static void saveKFNumber(Context context, String kfNumber) {
        SharedPreferences sharedPre = context.getSharedPreferences("kfNumber",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();

        if (!TextUtils.isEmpty(kfNumber))
            editor.putString("kfNumber", kfNumber);
        editor.commit();
    }

    public static String getKFNumber(Context context) {

        SharedPreferences sharedPre = context.getSharedPreferences("kfNumber",
                Context.MODE_PRIVATE);
        String kfNumber = sharedPre.getString("kfNumber", "");
        return kfNumber;
    }

    public static String getUserID(Context context) {

        SharedPreferences sharedPre = context.getSharedPreferences("userInfo",
                Context.MODE_PRIVATE);
        String userID = sharedPre.getString("userID", "");
        return userID;
    }

    /**
     * Besides the "" default for a missing key, stored text that is literally "null" is also
     * mapped to "". This gives callers a single empty marker.
     */
    public static String getToken(Context context) {

        SharedPreferences sharedPre = context.getSharedPreferences("userInfo",
                Context.MODE_PRIVATE);
        String value = sharedPre.getString("token", "");
        if (value == null || "null".equals(value)) {
            value = "";
        }
        return value;
    }

    /**
     * Reads the cityCode written by saveLoginInfo, with the same "null"-text-to-"" mapping as
     * getToken.
     */
    public static String getCityCode(Context context) {
        SharedPreferences sharedPre = context.getSharedPreferences("userInfo",
                Context.MODE_PRIVATE);
        String value = sharedPre.getString("cityCode", "");
        if (value == null || "null".equals(value)) {
            value = "";
        }
        return value;
    }

    /**
     * Reads from "DB_LOCATION", a file no method in this class writes. When the key is absent, it
     * returns the fixed code shown rather than "".
     */
    public static String getLocationCityCode(Context context) {
        SharedPreferences sharedPre = context.getSharedPreferences("DB_LOCATION",
                Context.MODE_PRIVATE);
        String value = sharedPre.getString("cityCode", "510100");
        return value;
    }

    /**
     * The generic reader: object is the file name. A missing file or key yields "", and it pairs
     * with saveObjectInfo.
     */
    public static String getSharedPreferencesValue(Context context, String object, String key) {
        SharedPreferences sharedPre = context.getSharedPreferences(object, Context.MODE_PRIVATE);
        String value = sharedPre.getString(key, "");
        return value;
    }

    /**
     * The generic int reader, paired with saveObjectInfoInt. It returns 0 when the key is absent.
     * A key that holds a string makes getInt throw ClassCastException.
     */
    public static int getSharedPreferencesInt(Context context, String object, String key) {
        SharedPreferences sharedPre = context.getSharedPreferences(object, Context.MODE_PRIVATE);
        int value = sharedPre.getInt(key, 0);
        return value;
    }

    /**
     * The generic writer. A null value removes the key, and the write replaces any value stored
     * under the key, whatever its type.
     */
    public static void saveObjectInfo(Context context, String object, String key, String value) {
        SharedPreferences sharedPre = context.getSharedPreferences(object, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void saveObjectInfoInt(Context context, String object, String key, int value) {
        SharedPreferences sharedPre = context.getSharedPreferences(object, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void saveTheAppFirst(Context context, int theStep) {
        SharedPreferences sharedPre = context.getSharedPreferences("theAppFirst", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();
        editor.putInt("theAppFirst", theStep);
        editor.commit();
    }

    /**
     * Returns 0 until saveTheAppFirst has stored a step, so 0 means no step was recorded.
     */
    public static int getTheAppFirst(Context context) {

        SharedPreferences sharedPre = context.getSharedPreferences("theAppFirst", Context.MODE_PRIVATE);
        int theAppFirst = sharedPre.getInt("theAppFirst", 0);
        return theAppFirst;
    }

    /**
     * This and the wap goods URL pair below each keep one string in a file named after its key,
     * written unconditionally and read back with a "" default.
     */
    public static void saveMyShopUrl(Context context, String myShopUrl) {

        SharedPreferences sharedPre = context.getSharedPreferences("myShopUrl", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();
        editor.putString("myShopUrl", myShopUrl);
        editor.commit();
    }

    public static String getMyShopUrl(Context context) {

        SharedPreferences sharedPre = context.getSharedPreferences("myShopUrl", Context.MODE_PRIVATE);
        String myShopUrl = sharedPre.getString("myShopUrl", "");
        return myShopUrl;
    }

    public static void saveWapGoodsDetailUrl(Context context, String wapGoodsDetailUrl) {

        SharedPreferences sharedPre = context.getSharedPreferences("wapGoodsDetailUrl", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();
        editor.putString("wapGoodsDetailUrl", wapGoodsDetailUrl);
        editor.commit();
    }

    public static String getWapGoodsDetailUrl(Context context) {

        SharedPreferences sharedPre = context.getSharedPreferences("wapGoodsDetailUrl", Context.MODE_PRIVATE);
        String wapGoodsDetailUrl = sharedPre.getString("wapGoodsDetailUrl", "");
        return wapGoodsDetailUrl;
    }

    /**
     * Parses through the calling thread's date-time formatter and returns null for text that does
     * not fit the pattern, such as date-only text. The time is read in the default time zone.
     * Parsing starts at the beginning of the string, so trailing characters after a valid
     * date-time are ignored.
     */
    public static Date toDate(String sdate) {
        try {

            return dateFormater.get().parse(sdate);

        } catch (ParseException e) {
            return null;
        }
    }

}
