/*
 * Status codes that OkHttpManager matches against a response's statusCode field or passes to
 * IHttpCallBack.onError. Locally raised failures such as -100, -101 and -402 are negative, so they
 * never collide with server codes.
 */
package com.zenvalor.live.manager.network;

public class HttpStatusCode {

    /**
     * 返回成功 200
     */

    public static final int STATUS_SUCCESS = 200;

    /**
     * 返回token丢失 110
     */

    public static final int STATUS_TOKEN_LOST_ERROR = 110;

    /**
     * 返回token无权限 403
     */

    public static final int NO_AUTHORITY = 403;

    /**
     * 数据转换错误 -100
     */

    public static final int STATUS_TRANSFORM_ERROR = -100;

    /**
     * 数据为空错误 -101
     */

    public static final int STATUS_JSON_EMPTY_ERROR = -101;

    /**
     * 微信登陆错误 -102
     */
    public static final int STATUS_WX_LOGIN_ERROR = -102;

    /**
     * 服务器响应错误：-402
     */
    public static final int STATUS_REQUEST_ERROR = -402;

    /**
     * 返回Type错误:-105
     */
    public static final int ERROR_TYPE_DATA = -105;
}
