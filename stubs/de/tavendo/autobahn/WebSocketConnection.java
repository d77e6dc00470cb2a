// Stands in for de.tavendo.autobahn.WebSocketConnection of Autobahn|Android, which no Maven registry
// serves. It hands on to okhttp's websocket client and calls the handler on the thread that
// connected (the main thread when that one has no looper); a failed or lost connection is reported
// through onClose(1006, reason).
package de.tavendo.autobahn;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

public class WebSocketConnection {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private volatile WebSocket mSocket;
    private volatile boolean mConnected;

    public void connect(String wsUri, final WebSocketHandler wsHandler) throws WebSocketException {
        if (wsUri == null || !(wsUri.startsWith("ws://") || wsUri.startsWith("wss://"))) {
            throw new WebSocketException("unsupported scheme for WebSockets URI");
        }
        if (mSocket != null && mConnected) {
            throw new WebSocketException("already connected");
        }
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        final Handler handler = new Handler(looper);
        mSocket = CLIENT.newWebSocket(new Request.Builder().url(wsUri).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                mConnected = true;
                handler.post(wsHandler::onOpen);
            }

            @Override
            public void onMessage(WebSocket webSocket, final String text) {
                // Text frames always arrive through onTextMessage here. The library can also
                // deliver them raw to onRawTextMessage, but this stub never calls that method.
                handler.post(() -> wsHandler.onTextMessage(text));
            }

            @Override
            public void onMessage(WebSocket webSocket, final ByteString bytes) {
                handler.post(() -> wsHandler.onBinaryMessage(bytes.toByteArray()));
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(1000, null);
            }

            @Override
            public void onClosed(WebSocket webSocket, final int code, final String reason) {
                // Passes the WebSocket close code from the server, such as 1000. The library's
                // handler gets its own small close constants instead, such as CLOSE_NORMAL = 1 or
                // CLOSE_CONNECTION_LOST = 3.
                closed(webSocket, handler, wsHandler, code, reason);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                // Both a failed connect and a lost connection give 1006 here. The library tells
                // them apart with CLOSE_CANNOT_CONNECT and CLOSE_CONNECTION_LOST.
                closed(webSocket, handler, wsHandler, 1006, String.valueOf(t));
            }
        });
    }

    private void closed(WebSocket webSocket, Handler handler, final WebSocketHandler wsHandler, final int code,
                        final String reason) {
        if (webSocket == mSocket) {
            mConnected = false;
            mSocket = null;
        }
        handler.post(() -> wsHandler.onClose(code, reason));
    }

    public void disconnect() {
        WebSocket socket = mSocket;
        if (socket != null) {
            socket.close(1000, "disconnect");
        }
    }

    public boolean isConnected() {
        return mConnected;
    }

    public void sendTextMessage(String payload) {
        WebSocket socket = mSocket;
        if (socket != null) {
            socket.send(payload);
        }
    }
}
