package com.zenvalor.live.app;

/**
 * Server addresses and third-party keys.
 * <p>
 * The server is set by the Java system property "zenvalor.baseUrl" (default
 * http://127.0.0.1:8080/, this machine); it must be a host root because some API paths start
 * with "/". The websocket URL is derived from it (ws://host:port/appsocket, wss for https). The
 * H5 and media bases default to the same server; InitParamsModel takes them as defaults and the
 * init params from v1/app/get-init-param replace them. The keys of the WeChat, Weibo and Aliyun
 * SDKs are not part of the source: they come from system properties and are empty otherwise.
 */
public class Constants {

    public static final String BASE_URL_PROPERTY = "zenvalor.baseUrl";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/";

    /**
     * Base URL of the Retrofit API client.
     */
    public static String baseHttp = hostRoot(System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL));
    /**
     * Websocket of the live rooms (MessageService).
     */
    public static String baseChatHttp = webSocketUrl(baseHttp);
    public static String baseH5Http = baseHttp;
    public static String baseAppH5Http = baseHttp;
    /**
     * Public bases of uploaded images and media files (object key appended).
     */
    public static String imageHttp = baseHttp;
    public static String audioHttp = baseHttp;
    /**
     * aac to mp3 conversion service.
     */
    public static String aactomp3Https = baseHttp;

    public static String WX_APP_ID = System.getProperty("zenvalor.wxAppId", "");
    public static String WX_APP_SECRET = System.getProperty("zenvalor.wxAppSecret", "");
    public static String WEIBO_APP_KEY = System.getProperty("zenvalor.weiboAppKey", "");
    public static String AliyunAccountId = System.getProperty("zenvalor.aliyunAccountId", "");

    private static String hostRoot(String url) {
        String value = url == null ? "" : url.trim();
        if (value.length() == 0) {
            value = DEFAULT_BASE_URL;
        }
        return value.endsWith("/") ? value : value + "/";
    }

    private static String webSocketUrl(String httpUrl) {
        String rest;
        String scheme;
        if (httpUrl.startsWith("https://")) {
            scheme = "wss://";
            rest = httpUrl.substring("https://".length());
        } else if (httpUrl.startsWith("http://")) {
            scheme = "ws://";
            rest = httpUrl.substring("http://".length());
        } else {
            return httpUrl + "appsocket";
        }
        int slash = rest.indexOf('/');
        String host = slash < 0 ? rest : rest.substring(0, slash);
        return scheme + host + "/appsocket";
    }
}
