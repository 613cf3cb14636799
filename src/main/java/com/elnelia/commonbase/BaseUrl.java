/*
 * Holds shared image and app base URLs plus a mutable static service number.
 */
package com.elnelia.commonbase;

public class BaseUrl {
    public static final String baseImgUrl = "https://img.example";//图片服务路径
    protected static final String baseUrl = "https://m.app.example/";
    public static int curService = 1;

}
