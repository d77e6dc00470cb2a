// Stands in for com.github.lzyzsd.jsbridge.BridgeWebView of JsBridge (lzyzsd), which no Maven
// registry serves: a WebView that exchanges JSON messages with its page. Calls from the page go to
// the handler registered under their name (or the default handler) with a reply function; send()
// goes to the page's default handler with an optional callback for its answer. The page signals
// waiting messages with a yy:// URL and answers script calls with yy://return/{function}/{data}; the app's
// WebViewClient passes those URLs to flushMessageQueue / handlerReturnData. Messages sent before
// the page has loaded wait in the startup list, which the client dispatches when loading finishes.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BridgeWebView extends WebView {

    private static final String CALLBACK_ID_FORMAT = "JAVA_CB_%s";

    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private BridgeHandler defaultHandler = new DefaultHandler();
    private List<Message> startupMessage = new ArrayList<>();
    private long uniqueId;

    public BridgeWebView(Context context) {
        super(context);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public List<Message> getStartupMessage() {
        return startupMessage;
    }

    public void setStartupMessage(List<Message> startupMessage) {
        this.startupMessage = startupMessage;
    }

    /** Handles page calls that name no handler. */
    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    /** Handles page calls named handlerName. */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    /** Sends data to the page's default handler. */
    public void send(String data) {
        send(data, null);
    }

    /** Sends data to the page's default handler; its answer goes to responseCallback. */
    public void send(String data, CallBackFunction responseCallback) {
        Message message = new Message();
        if (data != null && !data.isEmpty()) {
            message.setData(data);
        }
        if (responseCallback != null) {
            String callbackId = String.format(CALLBACK_ID_FORMAT,
                    (++uniqueId) + "_" + SystemClock.currentThreadTimeMillis());
            responseCallbacks.put(callbackId, responseCallback);
            message.setCallbackId(callbackId);
        }
        queueMessage(message);
    }

    /** Passes the data of a yy://return/{function}/{data} URL to the callback waiting for function. */
    public void handlerReturnData(String url) {
        String functionName = BridgeUtil.getFunctionFromReturnUrl(url);
        if (functionName == null) {
            return;
        }
        CallBackFunction callback = responseCallbacks.remove(functionName);
        if (callback != null) {
            callback.onCallBack(BridgeUtil.getDataFromReturnUrl(url));
        }
    }

    /** Fetches the page's queued messages and handles each: answers to the app, or calls from the page. */
    public void flushMessageQueue() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        responseCallbacks.put(BridgeUtil.FETCH_QUEUE_FUNCTION, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                for (Message message : Message.toArrayList(data)) {
                    handlePageMessage(message);
                }
            }
        });
        evaluateJavascript(BridgeUtil.JS_FETCH_QUEUE_FROM_JAVA, null);
    }

    /** Hands a message to the page now. */
    public void dispatchMessage(Message message) {
        String json = message.toJson()
                .replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\"", "\\\"")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(String.format(BridgeUtil.JS_HANDLE_MESSAGE_FROM_JAVA, json), null);
        }
    }

    private void handlePageMessage(Message message) {
        String responseId = message.getResponseId();
        if (responseId != null && !responseId.isEmpty()) {
            CallBackFunction callback = responseCallbacks.remove(responseId);
            if (callback != null) {
                callback.onCallBack(message.getResponseData());
            }
            return;
        }
        final String callbackId = message.getCallbackId();
        CallBackFunction reply;
        if (callbackId != null && !callbackId.isEmpty()) {
            reply = new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    Message answer = new Message();
                    answer.setResponseId(callbackId);
                    answer.setResponseData(data);
                    queueMessage(answer);
                }
            };
        } else {
            reply = new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    // the page waits for no answer
                }
            };
        }
        BridgeHandler handler = message.getHandlerName() != null
                ? messageHandlers.get(message.getHandlerName()) : defaultHandler;
        if (handler != null) {
            handler.handler(message.getData(), reply);
        }
    }

    private void queueMessage(Message message) {
        if (startupMessage != null) {
            startupMessage.add(message);
        } else {
            dispatchMessage(message);
        }
    }
}
