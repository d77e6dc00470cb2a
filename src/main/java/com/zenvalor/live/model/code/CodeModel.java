package com.zenvalor.live.model.code;

import com.zenvalor.live.model.BaseModel;

/**
 * Reply of v1/live/code-create: the QR code of a live room and its subscription account.
 */
public class CodeModel extends BaseModel {
    private Subscription subscription;
    private String qrCode;
    private String subscriptionName;

    public Subscription getSubscription() {
        return subscription;
    }

    /**
     * The subscription account of the live room.
     */
    public static class Subscription {
        private String subscriptionName;
        private String qrCode;

        public String getSubscriptionName() {
            return subscriptionName;
        }

        public String getQrCode() {
            return qrCode;
        }
    }


    public String getQrCode() {
        return qrCode;
    }

    public String getSubscriptionName() {
        return subscriptionName;
    }
}
