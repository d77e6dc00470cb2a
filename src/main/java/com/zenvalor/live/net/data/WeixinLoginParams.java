/*
 * Carries a single code string as the only login parameter.
 */
package com.zenvalor.live.net.data;

public class WeixinLoginParams {
    private String code;

    public WeixinLoginParams(String code) {
        this.code = code;
    }

}
