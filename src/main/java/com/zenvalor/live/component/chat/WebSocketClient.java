/*
 * Keeps one OkHttp WebSocket open for chat and posts its state and incoming text on EventBus.
 * Callers set the URL and headers through the chained setters, then call connect, which removes
 * any old socket and timer before opening a new one. An Rx interval timer rebuilds the socket when
 * no open or message event came since its last tick, and queues a ping while connected. Sends and
 * pings both run on a Handler over a dedicated thread, so socket writes happen there in order.
 * Listener callbacks update the connection flags and ignore events from sockets that have been
 * replaced.
 */
package com.zenvalor.live.component.chat;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import okio.ByteString;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

import com.zenvalor.live.event.FlagHolder;
import com.zenvalor.live.event.IndexedText;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.NetWorkUtil;
import com.zenvalor.live.util.Utils;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class WebSocketClient {

    /**
     * Only the socket stored here counts as current; listener callbacks from any other socket are
     * ignored.
     */
    private volatile WebSocket wsSocket;
    /**
     * True only between onOpen and a close or failure of the current socket; sendTo drops messages
     * while it is false.
     */
    private volatile boolean isConnect = false;

    private static final String PING = "c";
    /**
     * Seconds between timer ticks; the first tick comes after 15 seconds.
     */
    private static final int PING_REGULAR_TIME = 25;

    /**
     * Handler message codes: ACTION_SEND_MESSAGE sends msg.obj as text, ACTION_PIN sends the ping.
     */
    private static final int ACTION_SEND_MESSAGE = 2;
    private static final int ACTION_PIN = 4;


    /**
     * Header names compare case-insensitively, so adding "Token" then "token" keeps one entry
     * holding the later value.
     */
    Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    /**
     * Static, so the URL outlives disConnectWithClearData and a new instance still has it.
     */
    private static String mUrl;

    private ServiceHandler mServiceHandler;
    /**
     * Cleared by onOpen and onMessage and set again at the end of every tick; if it is still set
     * at the next tick, nothing arrived in between and the socket is rebuilt.
     */
    private volatile boolean isReConnect = true;

    private Subscription pingSub;

    private static WebSocketClient webSocketClient;

    /**
     * disConnectWithClearData nulls the instance, so the next call builds a fresh client with its
     * own handler thread.
     */
    public static WebSocketClient getInstance() {
        if (webSocketClient == null) {
            webSocketClient = new WebSocketClient();
        }
        return webSocketClient;
    }

    private WebSocketClient() {
        // Each instance owns one handler thread, stopped by disConnectWithClearData quitting its
        // looper.
        HandlerThread thread = new HandlerThread("WebSocket service");
        thread.start();
        mServiceHandler = new ServiceHandler(thread.getLooper());
    }

    public WebSocketClient setUrl(String url) {
        mUrl = url;
        return this;
    }


    public WebSocketClient addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public void connect() {
        // Does nothing until a URL and at least one header are set.
        if (TextUtils.isEmpty(mUrl) || headers.size() == 0) return;
        // The old timer and socket are removed first so they are gone before the new ones start.
        disConnectData();
        disconnectWebsocket();
        wsSocket = null;
        connectImp();
    }

    /**
     * 每25秒ping一次，如果失败就重连
     */
    private void connectImp() {
        Request.Builder builder = new Request.Builder();
        builder.url(mUrl);
        for ( Map.Entry<String, String> entry : headers.entrySet() ) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
        Request request = builder.build();

        // Read and write timeouts of 0 turn them off, so a quiet open socket is not dropped by
        // OkHttp; liveness is judged by the ping timer instead.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder().connectTimeout(10000, TimeUnit.MILLISECONDS)
                .readTimeout(0, TimeUnit.MILLISECONDS)
                .writeTimeout(0, TimeUnit.MILLISECONDS);
        clientBuilder.retryOnConnectionFailure(false);
        OkHttpClient mClient = clientBuilder.build();
        // Stored under the lock that onOpen takes, so an open can't be checked before it is stored.
        synchronized (this) {
            wsSocket = mClient.newWebSocket(request, new MyWebSocketListener());
        }
        // Each connection builds a new client, so its executor is shut down here; work already
        // submitted, such as this socket's connect call, still runs.
        mClient.dispatcher().executorService().shutdown();

        // The timer is created once and kept across reconnects; only disConnectData removes it.
        if (pingSub == null) {
            // Example: a socket that opened at 3 s is pinged at the 15 s tick; if no message
            // arrives before the 40 s tick, that tick finds isReConnect still set and reconnects.
            pingSub = Observable.interval(15, PING_REGULAR_TIME, TimeUnit.SECONDS).subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    if (isReConnect){
                        reConnect();
                    }
                    if (isConnect) {
                        mServiceHandler.sendEmptyMessage(ACTION_PIN);
                    }
                    isReConnect = true;
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // An error ends the interval, so no more ticks arrive after it is reported.
                    Utils.sendReport((Exception) throwable);
                }
            });
        }
    }

    private void reConnect() {
        // Reconnects only while a network is reported; otherwise isReConnect stays set and the
        // next tick tries again.
        if (NetWorkUtil.isNetworkConnected()) {
            if (wsSocket != null) {
                // cancel drops the old socket without a close handshake; its later callbacks are
                // ignored once connectImp has stored the new socket.
                wsSocket.cancel();
            }
            mServiceHandler.removeMessages(0);
            connectImp();
        }
    }

    private void disConnectData() {
        mServiceHandler.removeMessages(0);
        if (pingSub != null){
            pingSub.unsubscribe();
            pingSub = null;
        }
    }

    private void disconnectWebsocket() {
        if (wsSocket != null) {
            try {
                // Code 1000 is a normal closure; wsSocket is nulled before onClosed arrives, so
                // that callback no longer matches and starts no reconnect.
                wsSocket.close(1000, "close");
                wsSocket = null;
                isConnect = false;
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Full teardown: the looper quits, so this instance can no longer send, and getInstance will
     * build a new one.
     */
    public void disConnectWithClearData() {
        disConnectData();
        disconnectWebsocket();
        wsSocket = null;
        webSocketClient = null;
        headers.clear();
        mServiceHandler.getLooper().quit();
    }


    /**
     * Queues the text for the handler thread instead of sending here, so sends from any thread go
     * out there in order.
     */
    public void sendText(String message) {
        Message currentMessage = new Message();
        currentMessage.obj = message;
        currentMessage.what = ACTION_SEND_MESSAGE;
        mServiceHandler.sendMessage(currentMessage);
    }

    private void sendTo(String message) {
        // Messages sent while not connected are dropped, not buffered.
        if (wsSocket == null || !isConnect) {
            return;
        }
        try {
            wsSocket.send(message);
        } catch (Exception e) {
            // An IllegalStateException from send starts a reconnect; other exceptions are only
            // printed.
            if (e instanceof IllegalStateException){
                reConnect();
            }
            e.printStackTrace();
        }
    }


    private class MyWebSocketListener extends WebSocketListener {

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            // A socket replaced or closed before its handshake ended may still open; it is
            // ignored. isConnect is set only once open, so sendTo refuses to send before this.
            synchronized (WebSocketClient.this) {
                if (webSocket != wsSocket) return;
            }
            isConnect = true;
            isReConnect = false;
            EventBus.getDefault().post(new FlagHolder(true));
            LogUtil.d("monitoringService", "onOpen");
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            super.onMessage(webSocket, text);
            // Every text frame is posted as IndexedText with index 0 and counts as proof of life
            // for the ping timer.
            EventBus.getDefault().post(new IndexedText(0, text));
            isReConnect = false;
            LogUtil.d("monitoringService", "onMessage");
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            super.onMessage(webSocket, bytes);
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            super.onClosing(webSocket, code, reason);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            super.onClosed(webSocket, code, reason);
            // Only the current socket's close resets state; it then reconnects at once, while
            // onFailure waits for the next timer tick.
            if (webSocket != wsSocket) return;
            isConnect = false;
            isReConnect = true;
            EventBus.getDefault().post(new FlagHolder(false));
            reConnect();
            LogUtil.d("monitoringService", "onClose");
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            super.onFailure(webSocket, t, response);
            if (webSocket != wsSocket) return;
            // No reconnect here; setting isReConnect makes the next timer tick rebuild the socket.
            isConnect = false;
            isReConnect = true;
            EventBus.getDefault().post(new FlagHolder(false));
            LogUtil.d("monitoringService", "onFailure");
        }
    }

    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // An exception from a send is reported here instead of being thrown out of the handler
            // thread's loop.
            try {
                switch (msg.what) {
                    case ACTION_SEND_MESSAGE:
                        WebSocketClient.this.sendTo(((String) msg.obj));
                        break;
                    case ACTION_PIN:
                        // The ping goes through sendTo, so it is dropped while not connected.
                        WebSocketClient.this.sendTo(PING);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utils.sendReport(e);
            }
        }
    }
}
