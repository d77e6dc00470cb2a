// Stands in for com.tencent.android.tpush.XGPushRegisterResult of Tencent XG push, which no Maven
// registry serves: the outcome of a registration.
package com.tencent.android.tpush;

public class XGPushRegisterResult {

    private final String token;
    private final String account;

    public XGPushRegisterResult(String token, String account) {
        this.token = token;
        this.account = account;
    }

    public String getToken() {
        return token;
    }

    public String getAccount() {
        return account;
    }
}
