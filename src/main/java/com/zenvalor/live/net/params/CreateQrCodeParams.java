/*
 * Holds the address from which a QR code is generated, stored as url.
 */
package com.zenvalor.live.net.params;

public class CreateQrCodeParams {

    public CreateQrCodeParams(String blockUrl) {
        this.url=blockUrl;
    }

    private String url;//string	是	生成地址
}
