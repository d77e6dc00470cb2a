/*
 * Keeps one app-wide autobahn WebSocket connection to the chat server, addressed by the account
 * token, and turns each JSON text frame into EventBus posts whose tag depends on the frame's
 * status and type. getInstance creates the singleton and connects once. onClose reconnects unless
 * disconnect() set the manual flag. A connect attempt that fails while the network is down
 * schedules one retry after two seconds. Most payloads join a value and the online count with the
 * "lxplkf" separator. isFirst limits some init-time posts to a single one for the singleton's
 * lifetime.
 */
package com.zenvalor.live.socket;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zenvalor.live.config.UriConfig;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.comment.CommentModel;
import com.zenvalor.live.model.push.SpeakPushModel;
import com.zenvalor.live.util.GsonUtil;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.Utils;

import de.tavendo.autobahn.WebSocketConnection;
import de.tavendo.autobahn.WebSocketException;
import de.tavendo.autobahn.WebSocketHandler;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * The connection calls back into this same object (onOpen, onTextMessage, onClose and others),
 * because connect passes this as the handler.
 */
public class WebSocketManager extends WebSocketHandler{
    private Context mContext;

    private WebSocketConnection mClient;

    private static WebSocketManager mSingleton;

    /**
     * Delay in milliseconds before the retry. Timer.schedule with a delay runs the task once, not
     * periodically.
     */
    private static final int TimingConnectionPeriod = 2000;
    private Timer mTimer;
    /**
     * Set true only by disconnect() while connected, and reset to false by every connect().
     * onClose reads it to decide whether to reconnect.
     */
    private Boolean isManualDisconnect = false;

    /**
     * Only ever set to false, so each gated set_init_time post happens at most once per singleton.
     */
    private boolean isFirst = true;

    /**
     * 获取单例
     */
    public static WebSocketManager getInstance(Context context) {
        // Only the first caller's context is kept. Later calls return the existing instance and
        // ignore their context argument.
        if(mSingleton == null){
            mSingleton = new WebSocketManager();
            mSingleton.mContext = context;
            // Connects once the singleton and its context are set: connect() reads both.
            mSingleton.connect();
        }

        return mSingleton;
    }

    /**
     * 私有的构造方法
     */
    private WebSocketManager(){
        //初始化链接客户端
        this.mClient = new WebSocketConnection();
    }

    /**
     * 获取连接状态
     */
    /** The connection the old chat screens send on (MainActivity.client, MessageService.client). */
    public WebSocketConnection getClient() {
        return mClient;
    }

    /**
     * False both when there is no client and when the client exists but is not open.
     */
    public Boolean isConnected(){
        return (this.mClient != null && this.mClient.isConnected());
    }

    /**
     * 创建socket链接
     */
    public void connect() {
        // Cleared first so that a close after this new attempt triggers automatic reconnection
        // again.
        isManualDisconnect = false;
        LogUtil.i("连接中...");

        // With no network it returns without connecting and without scheduling a retry. A later
        // connect() call or onClose must try again.
        if(!Utils.isNetworkAvailable(mContext))
            return;

        if(mSingleton == null) {
            mSingleton = new WebSocketManager();
        }

        if(!isConnected()) {
            // The token is appended as the last path segment; for example, token "abc" gives
            // chatUri + "/abc".
            String uri = UriConfig.chatUri + "/" + AccountManager.getInstance().getAccountInfo().getToken();
            try {
                this.mClient.connect(uri,this);
            } catch (WebSocketException e) {
                e.printStackTrace();
                //如果网络断开了，因为mClient无回调，所以在这里启动定时
                if(!Utils.isNetworkAvailable(mContext)) {
                    LogUtil.e("连接失败，启动定时连接");
                    startTimingConnection();
                }
            }
        }
    }

    /**
     * 启动定时连接服务
     */
    private void startTimingConnection() {
        // Every call creates a new Timer. The task runs once after the delay on the timer's thread
        // and calls connect() again, which may schedule yet another retry.
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                //重连
                WebSocketManager.this.connect();
            }
        },TimingConnectionPeriod);
    }

    /**
     * 监听网络连接
     */
    public void onListenerNetWork(){
    }

    /**
     * 断开连接
     */
    public void disconnect() {
        // Does nothing when not connected. The flag is set before the disconnect so that the
        // resulting onClose does not reconnect.
        if(mClient != null && mClient.isConnected()){
            isManualDisconnect = true;
            mClient.disconnect();
        }
    }

    /**
     * 发送Text消息
     * @param msgId
     * @param text
     */
    public void sendTextMessage(String msgId, String text) {
        LogUtil.i("sendTextMessage(" + msgId+ "):" + text);
        // While disconnected the text is silently dropped. msgId is only logged and is not sent.
        if (isConnected()) {
            this.mClient.sendTextMessage(text);
        }
    }

    /**
     * 发送图片消息
     * @param localImagePath
     * @param msgId
     */
    public void sendImageMessage(String localImagePath, String msgId) {
    }

    /**
     * 发送语音消息
     */
    public void sendAudioMessage() {
    }

    /**
     * 接收二进制消息
     * @param s
     */
    @Override
    public void onBinaryMessage(byte[] s) {
        LogUtil.i("onBinaryMessage:" + s.toString());
    }

    /**
     * 连接已经关闭
     * @param code
     * @param reason
     */
    @Override
    public void onClose(int code, String reason) {
        LogUtil.e("连接关闭：" + reason);
        // Reconnects right away by calling connect(), which returns early if there is no network.
        if(!isManualDisconnect)
            connect();
    }

    /**
     * 接收文本消息
     * @param txt
     */
    @Override
    public void onTextMessage(String txt) {
        System.out.println("client-->bound=2" + "---服务收消息（未读消息）=" + txt);
        try {
            JSONObject mObj = new JSONObject(txt);
            // getString throws when a key is missing, and that is caught at the end of the method,
            // so a frame without status or type is dropped.
            String status = mObj.getString("status");
            if (!TextUtils.isEmpty(status)) {
                if (status.equals("200")) {
                    if (mObj.getString("type").equals("INIT")) {
                        long currentTimeMillis = mObj.getLong("currentTimeMillis");
                        int onLineNum = mObj.getInt("onLineNum");

                        // For example, currentTimeMillis 1000 and onLineNum 5 give "1000lxplkf5".
                        // With status 200, every INIT frame posts this without the isFirst gate.
                        String content = currentTimeMillis + "lxplkf" + onLineNum;
                        Log.e("XX", "aaaaaaaaaaaaazzzzzzzzzzzzzzzzXXXXXXXXXXXXXX:" + content);
                        EventBus.getDefault().post( content,"set_init_time");

                    } else if (mObj.getString("type").equals("SPEAK")) {
                        String msg = mObj.getString("msg");
                        int onLineNum = mObj.getInt("onLineNum");

                        String content = msg + "lxplkf" + onLineNum;
                        EventBus.getDefault().post( content,"set_refresh_again");


                    } else if (mObj.getString("type").equals("PUSH_MSG")) {
                        String msg = mObj.getString("msg");
                        int onLineNum = mObj.getInt("onLineNum");
                        // A PUSH_MSG with an empty msg is treated as a time sync. It posts
                        // set_init_time only when the time is nonzero and no gated init post has
                        // happened yet.
                        if (TextUtils.isEmpty(msg)){
                            long currentTimeMillis = mObj.getLong("currentTimeMillis");
                            if (currentTimeMillis != 0){
                                String content = currentTimeMillis + "lxplkf" + onLineNum;
                                Log.e("XX", "aaaaaaaaaaaaazzzzzzzzzzzzzzzzXXXXXXXXXXXXXX:" + content);
                                if (isFirst){
                                    EventBus.getDefault().post( content,"set_init_time");
                                    isFirst = false;
                                }
                            }
                        }else {
                            String content = msg + "lxplkf" + onLineNum;
                            EventBus.getDefault().post( content,"set_chat");
                        }

                    } else if (mObj.getString("type").equals("COMMENT")) {
                        String msg = mObj.getString("msg");
                        EventBus.getDefault().post( msg,"set_comment");
                    } else if (mObj.getString("type").equals("DEL_COMMENT")) {
                        String msg = mObj.getString("msg");
                        // msg holds a comment as JSON. Only the parsed comment's id is posted.
                        CommentModel commentModel = GsonUtil.getInstance().fromJson(msg, CommentModel.class);
                        EventBus.getDefault().post(commentModel.getId(), "set_delete");
                    } else if (mObj.getString("type").equals("verify")) {
                        String msg = mObj.getString("msg");
                        JSONObject json = new JSONObject(msg);
                        String userId = json.getString("userId");
                        String localUserId = AccountManager.getInstance().getAccountInfo().getUserId();
                        // If the server's user id differs from the logged-in account's, the
                        // connection is closed as a manual disconnect, so it does not reconnect by
                        // itself.
                        if (!userId.equals(localUserId)) {
                            disconnect();
                        }
                    }
                } else {
                    // Statuses other than "200": INIT is gated by isFirst, SPEAK posts the raw msg
                    // on set_refresh_fail, and PUSH_MSG posts a parsed SpeakPushModel rather than
                    // a String on set_chat.
                    if (mObj.getString("type").equals("INIT")) {
                        long currentTimeMillis = mObj.getLong("currentTimeMillis");
                        int onLineNum = mObj.getInt("onLineNum");

                        String content = currentTimeMillis + "lxplkf" + onLineNum;
                        if (isFirst){
                            EventBus.getDefault().post( content,"set_init_time");
                            isFirst = false;
                        }

                    }  else if (mObj.getString("type").equals("SPEAK")) {
                        String msg = mObj.getString("msg");
                        EventBus.getDefault().post( msg,"set_refresh_fail");
                    } else if (mObj.getString("type").equals("PUSH_MSG")) {
                        String msg = mObj.getString("msg");
                        SpeakPushModel speakPushModel = GsonUtil.getInstance().fromJson(msg, SpeakPushModel.class);
                        EventBus.getDefault().post(speakPushModel, "set_chat");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 连接已经打开
     */
    @Override
    public void onOpen() {
        LogUtil.e("连接成功");
        // Posts the connection object itself, so subscribers to set_success can send on it.
        EventBus.getDefault().post(mClient,"set_success");
    }

    /**
     * 收到原生文本消息
     * @param payload 原生文本
     */
    @Override
    public void onRawTextMessage(byte[] payload) {
        System.out.println("client-->bound=2"+"---onRawTextMessage size=" +payload.length);
    }
}
