/*
 * Wraps one url string, set only by the constructor.
 */
package com.zenvalor.live.net.data;

public class CreateQrCodeParams {

    private String url;

    public CreateQrCodeParams(String url) {
        this.url = url;
    }
}
