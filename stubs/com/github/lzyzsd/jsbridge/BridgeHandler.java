// Stands in for com.github.lzyzsd.jsbridge.BridgeHandler of JsBridge (lzyzsd), which no Maven
// registry serves: the native side of a named call from the page.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
