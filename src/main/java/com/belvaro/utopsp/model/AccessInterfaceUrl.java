/*
 * Mutable holder for three URL strings, each read and written through its own getter and setter
 * with no checks, so every field stays null until a setter assigns it.
 */
package com.belvaro.utopsp.model;

/**
 * 访问接口的url
 *
 */
public class AccessInterfaceUrl {
    // 访问接口的url
    private String hostNameShop;
    public  String getXzxUrl() {
        return xzxUrl;
    }

    public  void setXzxUrl(String xzxUrl) {
        this.xzxUrl = xzxUrl;
    }

    /**
     * Declared below its accessors, which has no effect on how the class behaves.
     */
    private String xzxUrl;


    // 访问检测版本的url
    private String checkVersionUrl;


    public  String getCheckVersionUrl() {
        return checkVersionUrl;
    }

    public  void setCheckVersionUrl(String checkVersionUrl) {
        this.checkVersionUrl = checkVersionUrl;
    }

    public  String getHostNameShop() {
        return hostNameShop;
    }

    public  void setHostNameShop(String hostNameShop) {
        this.hostNameShop = hostNameShop;
    }


}
