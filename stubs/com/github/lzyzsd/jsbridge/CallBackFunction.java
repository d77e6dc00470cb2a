// Stands in for com.github.lzyzsd.jsbridge.CallBackFunction of JsBridge (lzyzsd), which no Maven
// registry serves: the reply channel handed to a BridgeHandler, and the callback for a reply from
// the page.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
