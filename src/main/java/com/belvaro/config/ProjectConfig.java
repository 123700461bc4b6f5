/*
 * Keeps app-wide runtime settings in one lazily created instance: screen size, server and update
 * URLs, app and device details, a login flag, the user's coordinates and province, city and area
 * lists, each behind a plain getter and setter. Nothing here fills these fields; callers must
 * store values through the setters before others read them, and unset ones stay null, 0 or false.
 * getInstence builds the instance on its first call and fills the static list_cyjy at that moment,
 * so code that reads list_cyjy before any getInstence call sees an empty list. Two static helpers
 * build Spanned text for square-meter units through Html.fromHtml.
 */
package com.belvaro.config;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.belvaro.utopsp.model.AreaCode;
import com.belvaro.utopsp.model.CityCode;
import com.belvaro.utopsp.model.IdAndName;
import com.belvaro.utopsp.model.ProvinceCode;

import java.util.ArrayList;
import java.util.List;

/**
 *  项目中通用到的字段
 */
public class ProjectConfig
{
    /**
     * Set only through setWidth and setHeight; both stay 0 until a caller stores the screen size.
     */
    private int width;// 当前分辨率宽
    private int height;// 高

    /**
     * Private and assigned only inside getInstence, so once it is created it is never replaced.
     */
    private static ProjectConfig projectConfig = null;

    public String  getUpdateUrl()
    {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl)
    {
        this.updateUrl = updateUrl;
    }

    public  String     getServerUrl()
    {
        return serverUrl;
    }

    public  void      setServerUrl(String serverUrl)
    {
        this.serverUrl = serverUrl;
    }

    public String getHostNameShop()
    {
        return hostNameShop;
    }

    public void setHostNameShop(String hostNameShop)
    {
        this.hostNameShop = hostNameShop;
    }

    /**
     * Host and URL strings have no defaults here and are null until their setters run.
     */
    private String    hostNameShop;

    // 服务器Url 全局配置
    private String serverUrl;
    private String updateUrl;

    // 应用名
    private String appName;
    // apk版本号
    private int versionCode;
    // 版本名称
    private String versionName;
    // webView所要加载页面的url
    private String webViewUrl;

    private String mobileUUID;

    private String OSType;

    private String OSTypeByLog;
    // 手机型号
    private String mobileModel;
    private String OSVersion;

    /**
     * Defaults to false; setLogin is the only writer shown.
     */
    private boolean isLogin;
    // 经度
    private double userLongitude;
    // 纬度
    private double userLatitude;

    public int getWidth()
    {
        return width;
    }

    public void setWidth(int width)
    {
        this.width = width;
    }

    public int getHeight()
    {
        return height;
    }

    public void setHeight(int height)
    {
        this.height = height;
    }

    public String getAppName()
    {
        return appName;
    }

    public void setAppName(String appName)
    {
        this.appName = appName;
    }

    public int getVersionCode()
    {
        return versionCode;
    }

    public void setVersionCode(int versionCode)
    {
        this.versionCode = versionCode;
    }

    public String getVersionName()
    {
        return versionName;
    }

    public void setVersionName(String versionName)
    {
        this.versionName = versionName;
    }

    public String getWebViewUrl()
    {
        return webViewUrl;
    }

    public void setWebViewUrl(String webViewUrl)
    {
        this.webViewUrl = webViewUrl;
    }

    public String getMobileUUID()
    {
        return mobileUUID;
    }

    public void setMobileUUID(String mobileUUID)
    {
        this.mobileUUID = mobileUUID;
    }

    public String getOSType()
    {
        return OSType;
    }

    public void setOSType(String oSType)
    {
        OSType = oSType;
    }

    public String getOSTypeByLog()
    {
        return OSTypeByLog;
    }

    public void setOSTypeByLog(String oSTypeByLog)
    {
        OSTypeByLog = oSTypeByLog;
    }

    public String getMobileModel()
    {
        return mobileModel;
    }

    public void setMobileModel(String mobileModel)
    {
        this.mobileModel = mobileModel;
    }

    public String getOSVersion()
    {
        return OSVersion;
    }

    public void setOSVersion(String oSVersion)
    {
        OSVersion = oSVersion;
    }

    public boolean isLogin()
    {
        return isLogin;
    }

    public void setLogin(boolean isLogin)
    {
        this.isLogin = isLogin;
    }

    public double getUserLongitude()
    {
        return userLongitude;
    }

    public void setUserLongitude(double userLongitude)
    {
        this.userLongitude = userLongitude;
    }

    public double getUserLatitude()
    {
        return userLatitude;
    }

    public void setUserLatitude(double userLatitude)
    {
        this.userLatitude = userLatitude;
    }

    /**
     * 获取单例，首次创建时同时填充从业经验列表
     */
    public synchronized static ProjectConfig getInstence()
    {
        // Because the method is synchronized and projectConfig is never reset, two threads calling
        // at once cannot both pass this check, so the five experience entries are added exactly
        // once.
        if (projectConfig == null)
        {
            projectConfig = new ProjectConfig();
            // Each entry is an anonymous IdAndName subclass whose instance initializer calls setId
            // and setName; the ids run 2 to 6, and no entry has id 1.
            IdAndName mIdAndName2 = new IdAndName()
            {
                {
                    setId("2");
                    setName("1~3年");
                }
            };
            IdAndName mIdAndName3 = new IdAndName()
            {
                {
                    setId("3");
                    setName("3~5年");
                }
            };
            IdAndName mIdAndName4 = new IdAndName()
            {
                {
                    setId("4");
                    setName("5~10年");
                }
            };
            IdAndName mIdAndName5 = new IdAndName()
            {
                {
                    setId("5");
                    setName("10~20年");
                }
            };
            IdAndName mIdAndName6 = new IdAndName()
            {
                {
                    setId("6");
                    setName("20年以上");
                }
            };
            // The order of these adds is the list order: ascending year ranges, ids 2 through 6.
            list_cyjy.add(mIdAndName2);
            list_cyjy.add(mIdAndName3);
            list_cyjy.add(mIdAndName4);
            list_cyjy.add(mIdAndName5);
            list_cyjy.add(mIdAndName6);
        }
        return projectConfig;
    }

    /**
     * Static and public, so it exists before any instance, stays empty until the first getInstence
     * call, and can be changed by any caller without locking.
     */
    public static List<IdAndName> list_cyjy = new ArrayList<IdAndName>();
    // 一级列表
    private List<ProvinceCode> list_ProvinceCode = new ArrayList<ProvinceCode>();
    // 二级列表
    private List<CityCode> list_CityCode = new ArrayList<CityCode>();
    // 三级列表
    private List<AreaCode> list_AreaCode = new ArrayList<AreaCode>();


    /**
     * Returns the stored list itself, not a copy, so a caller that edits it changes what every
     * later reader sees; the same holds for the city and area getters.
     */
    public List<ProvinceCode> getList_ProvinceCode()
    {
        return list_ProvinceCode;
    }

    /**
     * Replaces the reference outright; passing null makes later getList_ProvinceCode calls return
     * null, and likewise for the city and area setters.
     */
    public void setList_ProvinceCode(List<ProvinceCode> list_ProvinceCode)
    {
        this.list_ProvinceCode = list_ProvinceCode;
    }

    public List<CityCode> getList_CityCode()
    {
        return list_CityCode;
    }

    public void setList_CityCode(List<CityCode> list_CityCode)
    {
        this.list_CityCode = list_CityCode;
    }

    public List<AreaCode> getList_AreaCode()
    {
        return list_AreaCode;
    }

    public void setList_AreaCode(List<AreaCode> list_AreaCode)
    {
        this.list_AreaCode = list_AreaCode;
    }

    /**
     * 定义 单位为m方的常量
     */

    private static String UNIT_M = "m<small><small><sup>2</small></small>";

    /**
     * 富文本 单位为 元/m方，msg为空时显示0
     */
    public static Spanned getUnitYuan(String msg)
    {
        // TextUtils.isEmpty is true for both null and "", so either becomes "0" instead of
        // producing "null" or a bare unit.
        if (TextUtils.isEmpty(msg))
        {
            msg = "0";
        }
        // Example: msg "120" gives "120元/m<small><small><sup>2</small></small>", the unit marked
        // up as a superscript 2 inside two small tags.
        StringBuilder s = new StringBuilder(msg).append("元/").append(UNIT_M);
        Spanned result = Html.fromHtml(s.toString());
        return result;
    }

    /**
     * 富文本 单位为 m方，msg为空时显示0
     */
    public static Spanned getUnit(String msg)
    {
        if (TextUtils.isEmpty(msg))
        {
            msg = "0";
        }
        // Same as getUnitYuan without the price part: msg "35" gives "35m" followed by the same
        // small superscript 2 markup.
        StringBuilder s = new StringBuilder(msg).append(UNIT_M);
        Spanned result = Html.fromHtml(s.toString());
        return result;
    }

}
