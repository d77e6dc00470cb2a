// Stands in for com.tencent.mm.sdk.modelmsg.SendAuth of the old WeChat SDK (libammsdk), which no
// Maven registry serves: the sign-in request and its answer (the auth code).
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        public String code;
        public String state;
    }
}
