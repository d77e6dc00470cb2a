/*
 * Keeps a chat WebSocket tied to a started service. A start intent with the connect action tears
 * down any existing WebSocketClient and opens a new one carrying account and device headers, while
 * the close action only tears it down. Bound clients get the service itself through MessageBinder
 * and may call startChatConnect for the separate WebSocketManager connection. The static
 * messageService field holds the live instance from onCreate until onDestroy.
 */
package com.zenvalor.live.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.zenvalor.live.app.Constants;
import com.zenvalor.live.component.chat.WebSocketClient;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.StringUtils;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.socket.WebSocketManager;
import com.zenvalor.live.util.VersionInfoUtil;

import de.tavendo.autobahn.WebSocketConnection;

import org.greenrobot.eventbus.EventBus;

/**
 * 监听消息
 */
public class MessageService extends Service {

    /**
     * These action strings are what getConnectIntent and getDisConnectIntent put on their intents
     * and what onStartCommand matches.
     */
    private static final String ACTION_CONNECT = "2";
    public static final String ACTION_CLOSE = "1";
    public static MessageService messageService;
    private IBinder mBinder = new MessageBinder();
    WebSocketClient webSocketClient;
    /** The old chat socket of the oldest version's screens, once startChatConnect has run. */
    public WebSocketConnection client;

    /** What bindService hands the oldest version's screens: this service. */
    public class MessageBinder extends Binder {
        public MessageService getChatService() {
            return MessageService.this;
        }
    }

    /** Connects the old chat socket (WebSocketManager) if it is not connected yet. */
    public void startChatConnect() {
        WebSocketManager manager = WebSocketManager.getInstance(getApplicationContext());
        if (!manager.isConnected()) {
            manager.connect();
        }
        // client is refreshed from the manager on every call, whether or not a connect was
        // started.
        client = manager.getClient();
    }

    @Override
    public void onCreate() {
        LogUtil.d("monitoringService", "MessageService-onCreate");
        super.onCreate();
        messageService = this;
    }

    public static Intent getConnectIntent(Context context) {
        Intent sticyIntent = new Intent(context, MessageService.class);
        sticyIntent.setAction(ACTION_CONNECT);
        return sticyIntent;
    }

    public static Intent getDisConnectIntent(Context context) {
        Intent intent = new Intent(context, MessageService.class);
        intent.setAction(ACTION_CLOSE);
        return intent;
    }

    private void connectSocketClient() {
        String sessionId = AccountManager.getInstance().getAccountInfo().getSessionId();
        // Blank session or user ids are sent as empty strings rather than null header values.
        sessionId = StringUtils.isBlank(sessionId) ? "" : sessionId;
        String userID = AccountManager.getInstance().getAccountInfo().getUserId();
        userID = StringUtils.isBlank(userID) ? "" : userID;
        webSocketClient = WebSocketClient.getInstance();
        // ver is the app version code and os the SDK level, both sent as strings.
        webSocketClient.setUrl(Constants.baseChatHttp)
                .addHeader("sid", sessionId)
                .addHeader("userId", userID)
                .addHeader("ver", VersionInfoUtil.getVersionCode() + "")
                .addHeader("os", "" + Build.VERSION.SDK_INT)
                .addHeader("platform", "android")
                .addHeader("caller", "app")
                .connect();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // Connect always closes first, so the previous client is disconnected before a new
            // connection starts. A null intent, as START_STICKY delivers after a restart, matches
            // neither branch and changes nothing.
            if (intent != null && ACTION_CLOSE.equals(intent.getAction())) {
                closeSocket();
            } else if (intent != null && ACTION_CONNECT.equals(intent.getAction())) {
                closeSocket();
                connectSocketClient();
            }
        } catch (Exception exception) {
            // Any exception is reported with only its message, and the service still returns
            // START_STICKY.
            Utils.sendReport(MessageService.class,exception.getMessage());
        }

        // START_STICKY asks the system to recreate the service if its process is killed.
        return START_STICKY;
    }

    private void closeSocket() {
        if (null != webSocketClient) {
            // Disconnects with data cleared and drops the reference, so a second close does
            // nothing.
            webSocketClient.disConnectWithClearData();
            webSocketClient = null;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        LogUtil.d("monitoringService", "MessageService-onDestroy");
        super.onDestroy();
        messageService = null;
        EventBus.getDefault().unregister(this);
        // Same teardown as closeSocket, run after the static reference is cleared.
        if (null != webSocketClient) {
            webSocketClient.disConnectWithClearData();
            webSocketClient = null;
        }
    }

}
