// Stands in for com.tencent.mm.sdk.openapi.WXAPIFactory of the old WeChat SDK (libammsdk), which no
// Maven registry serves. The sign-in service is not rebuilt: the API it makes hands on to the served
// WeChat open SDK (com.tencent.mm.opensdk), which the main version uses the same way; sign-in
// requests go there as they are, and sign-in answers come back as the old SendAuth.Resp.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        final com.tencent.mm.opensdk.openapi.IWXAPI api =
                com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(context, appId, checkSignature);
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return api.registerApp(id);
            }

            @Override
            public boolean isWXAppInstalled() {
                return api.isWXAppInstalled();
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!(req instanceof SendAuth.Req)) {
                    return false;
                }
                com.tencent.mm.opensdk.modelmsg.SendAuth.Req auth = new com.tencent.mm.opensdk.modelmsg.SendAuth.Req();
                auth.scope = ((SendAuth.Req) req).scope;
                auth.state = ((SendAuth.Req) req).state;
                auth.transaction = req.transaction;
                return api.sendReq(auth);
            }

            @Override
            public boolean handleIntent(Intent intent, final IWXAPIEventHandler handler) {
                return api.handleIntent(intent, new com.tencent.mm.opensdk.openapi.IWXAPIEventHandler() {
                    @Override
                    public void onReq(com.tencent.mm.opensdk.modelbase.BaseReq req) {
                    }

                    @Override
                    public void onResp(com.tencent.mm.opensdk.modelbase.BaseResp resp) {
                        BaseResp old;
                        if (resp instanceof com.tencent.mm.opensdk.modelmsg.SendAuth.Resp) {
                            SendAuth.Resp auth = new SendAuth.Resp();
                            auth.code = ((com.tencent.mm.opensdk.modelmsg.SendAuth.Resp) resp).code;
                            auth.state = ((com.tencent.mm.opensdk.modelmsg.SendAuth.Resp) resp).state;
                            old = auth;
                        } else {
                            old = new BaseResp() {
                            };
                        }
                        old.errCode = resp.errCode;
                        old.errStr = resp.errStr;
                        old.transaction = resp.transaction;
                        old.openId = resp.openId;
                        handler.onResp(old);
                    }
                });
            }
        };
    }
}
