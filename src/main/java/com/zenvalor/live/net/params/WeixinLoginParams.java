/*
 * Request payload carrying the single login code passed to the constructor.
 */
package com.zenvalor.live.net.params;

public class WeixinLoginParams {

    private String code;

    public WeixinLoginParams(String code) {
        this.code = code;
    }

}
