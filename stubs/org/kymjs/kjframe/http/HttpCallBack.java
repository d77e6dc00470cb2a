// Stands in for org.kymjs.kjframe.http.HttpCallBack of KJFrameForAndroid, which no Maven registry
// serves: what a request reports, on the main thread. The answer arrives as bytes and, unless
// onSuccess(byte[]) is overridden without calling super, as text; onFinish follows either result.
package org.kymjs.kjframe.http;

import java.nio.charset.StandardCharsets;

public abstract class HttpCallBack {

    public void onLoading(long count, long current) {
    }

    public void onSuccess(byte[] t) {
        onSuccess(t == null ? null : new String(t, StandardCharsets.UTF_8));
    }

    public void onSuccess(String t) {
    }

    public void onFailure(int errorNo, String strMsg) {
    }

    public void onFinish() {
    }
}
