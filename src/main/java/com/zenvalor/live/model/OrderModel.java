/*
 * Wraps the pay request fields returned by the order call in a nested Result, whose getters hand
 * each value over unchanged so it can be copied into the payment request one field at a time.
 */
package com.zenvalor.live.model;

/**
 * Reply of v2/pay/unifiedOrder: the WeChat pay request parameters.
 */
public class OrderModel {
    /**
     * Null when the reply has no result, so callers of getResult must check it first.
     */
    private Result result;

    public Result getResult() {
        return result;
    }

    /**
     * The fields of a WeChat PayReq.
     */
    public static class Result {
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * Named packageValue because package is a Java keyword and cannot be used as a field name.
         */
        private String packageValue;
        private String noncestr;
        /**
         * Kept as a string exactly as sent, with no parsing into a number.
         */
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
