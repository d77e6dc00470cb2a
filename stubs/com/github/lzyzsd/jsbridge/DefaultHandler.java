// Stands in for com.github.lzyzsd.jsbridge.DefaultHandler of JsBridge (lzyzsd), which no Maven
// registry serves: the handler for page messages that name no handler. It answers with an empty
// JSON object when the page waits for a reply.
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("{}");
        }
    }
}
