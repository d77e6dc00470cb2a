// Stands in for com.github.lzyzsd.jsbridge.BridgeUtil of JsBridge (lzyzsd), which no Maven registry
// serves: constants of the bridge's URL protocol and loading a script from the app's assets into
// the page.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BridgeUtil {

    /** Scheme of the page's "messages are waiting" signal. */
    static final String YY_OVERRIDE_SCHEMA = "yy://";
    /** Prefix of the page's answer to a script call: yy://return/{function}/{data}. */
    static final String YY_RETURN_DATA = YY_OVERRIDE_SCHEMA + "return/";
    /** Function of the page that hands over its queued messages (answered as yy://return/_fetchQueue/...). */
    static final String FETCH_QUEUE_FUNCTION = "_fetchQueue";
    static final String JS_FETCH_QUEUE_FROM_JAVA = "WebViewJavascriptBridge." + FETCH_QUEUE_FUNCTION + "();";
    /** Function of the page that takes a message from the app. */
    static final String JS_HANDLE_MESSAGE_FROM_JAVA = "WebViewJavascriptBridge._handleMessageFromNative('%s');";

    /** Runs the script asset at path in the page; a missing asset loads nothing. */
    public static void webViewLoadLocalJs(WebView view, String path) {
        String script = assetFile(view.getContext(), path);
        if (script != null && !script.isEmpty()) {
            view.evaluateJavascript(script, null);
        }
    }

    /** The function name of a yy://return/{function}/{data} URL, or null. */
    static String getFunctionFromReturnUrl(String url) {
        String rest = url.replace(YY_RETURN_DATA, "");
        int slash = rest.indexOf('/');
        return slash < 0 ? (rest.isEmpty() ? null : rest) : rest.substring(0, slash);
    }

    /** The data of a yy://return/{function}/{data} URL, or null. */
    static String getDataFromReturnUrl(String url) {
        String rest = url.replace(YY_RETURN_DATA, "");
        int slash = rest.indexOf('/');
        return slash < 0 || slash == rest.length() - 1 ? null : rest.substring(slash + 1);
    }

    private static String assetFile(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }
}
