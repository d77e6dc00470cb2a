/*
 * Builds outgoing BmobMsg chat messages from the current account and reports them to an
 * UploadListener. Whether the network is available decides success or failure, and nothing in this
 * class sends the message. Each send calls onStart with the message, then onSuccess when
 * connected. When offline, it sets status 2 on the message, saves image and voice messages locally
 * marked read, and calls onFailure with code 1006. The shorter overloads pass null for extra and
 * showAlert, which the full versions never read.
 */
package com.zenvalor.live.utils;

import android.content.Context;

import com.zenvalor.live.db.BmobMsg;
import com.zenvalor.live.manager.account.AccountInfo;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.util.UniqueUtils;
import com.zenvalor.live.util.Utils;

/**
 * @Title: BmobChatManager
 * @Description: 发送消息的管理者
 */
public class BmobChatManager {

    /**
     * 单例对象
     */
    private static volatile BmobChatManager INSTANCE;
    /**
     * Lock for the double-checked creation; INSTANCE is volatile so other threads see a fully
     * built object.
     */
    private static Object INSTANCE_LOCK = new Object();
    Context globalContext;

    /**
     * init runs only when INSTANCE was null on entry, so once the singleton exists, contexts
     * passed later are ignored.
     */
    public static BmobChatManager getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (INSTANCE_LOCK) {
                if (INSTANCE == null) {
                    INSTANCE = new BmobChatManager();
                }
                INSTANCE.init(context);
            }
        }
        return INSTANCE;
    }

    /**
     * The context is used only for the connectivity checks, and since this method is public it can
     * replace the context at any time.
     */
    public void init(Context context) {
        globalContext = context;
    }

    /**
     * 发送图片消息
     *
     * @param liveId
     * @param localPath
     * @param uploadCallback
     */
    public void sendImageMessage(String liveId, final String localPath,
                                 final UploadListener uploadCallback) {
        sendImageMessage(liveId, localPath, null, uploadCallback);
    }

    /**
     * 发送图片消息
     */
    public void sendImageMessage(String liveId, final String localPath, String extra, final UploadListener uploadCallback) {
        sendImageMessage(liveId, localPath, extra, null, uploadCallback);
    }

    public void sendImageMessage(final String liveId, final String localPath, String extra, String showAlert, final UploadListener uploadCallback) {
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        final BmobMsg message = new BmobMsg("topicCreater", liveId, "file:///" + localPath, liveId,
                accountInfo.getUserId(), accountInfo.getUserName(),
                accountInfo.getUserHead(), accountInfo.getUserId(), String.valueOf(BmobUtils.getTimeStamp()),
                2, 0, 0);
        // Status 0 is set before onStart; the voice path does not do this.
        message.setStatus(0);
        uploadCallback.onStart(message);
        boolean isNetConnected = Utils
                .isNetworkAvailable(globalContext);
        if (!isNetConnected) {
            // Marks the message status 2 and saves it before the listener hears about the failure.
            uploadAndSaveMsg(false, liveId, message);
            uploadCallback.onFailure(1006, "网络连接失败，请检查网络！");
        } else {
            uploadCallback.onSuccess();
        }
    }

    /**
     * Maps the flag to status 1 or 2 and then saves the message; this class only ever calls it
     * with false.
     */
    private void uploadAndSaveMsg(boolean isSuccess, String liveId, BmobMsg message) {
        if (!isSuccess) {
            message.setStatus(2);
        } else {
            message.setStatus(1);
        }
        saveSendMessage(liveId, message);
    }

    /**
     * 发送语音消息
     *
     * @param liveId
     * @param localPath
     * @param length
     * @param uploadCallback
     */
    public void sendVoiceMessage(String liveId, final String localPath, int length, final UploadListener uploadCallback) {
        sendVoiceMessage(liveId, localPath, length, null, uploadCallback);
    }

    public void sendVoiceMessage(final String liveId, final String localPath, final int length, String extra, final UploadListener uploadCallback) {
        sendVoiceMessage(liveId, localPath, length, extra, null, uploadCallback);
    }

    /**
     * sendVoiceMessage
     */
    public void sendVoiceMessage(final String liveId, final String localPath, final int length, String extra, String showAlert, final UploadListener uploadCallback) {
        StringBuilder cate1Text = new StringBuilder();
        cate1Text.append(localPath);
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        // A voice message gets a unique id from UniqueUtils, the trimmed path as content and its
        // length as text.
        final BmobMsg message = new BmobMsg("", UniqueUtils.getImageViewUnique(), cate1Text.toString().trim(), "" + length,
                accountInfo.getUserId(),
                accountInfo.getUserName(),
                accountInfo.getUserHead(),
                accountInfo.getUserId(), String.valueOf(BmobUtils.getTimeStamp()),
                4, 0, 0);
        uploadCallback.onStart(message);
        boolean isNetConnected = Utils
                .isNetworkAvailable(globalContext);
        if (!isNetConnected) {
            message.setStatus(2);
            saveSendMessage(liveId, message);
            uploadCallback.onFailure(1006, "网络连接失败，请检查网络！");
        } else {
            uploadCallback.onSuccess();
        }
    }

    /**
     * 发送文本消息
     *
     * @param liveId
     * @param message
     * @param uploadCallback
     */
    public void sendTextMessage(String liveId, BmobMsg message, final UploadListener uploadCallback) {
        uploadCallback.onStart(message);
        boolean isNetConnected = Utils
                .isNetworkAvailable(globalContext);
        // When offline, a text message gets status 2 but, unlike image and voice messages, is not
        // saved.
        if (!isNetConnected) {
            message.setStatus(2);
            uploadCallback.onFailure(1006, "网络连接失败，请检查网络！");
        } else {
            uploadCallback.onSuccess();
        }
    }

    /**
     * 将消息标记为发送失败
     *
     * @param liveId
     * @param message
     * @param uploadCallback
     */
    public void sendSetMessage(String liveId, BmobMsg message, final UploadListener uploadCallback) {
        // Fails without checking the network.
        uploadCallback.onStart(message);
        message.setStatus(2);
        uploadCallback.onFailure(1006, "网络连接失败，请检查网络！");
    }

    /**
     * 保存发送的消息到本地消息表中
     */
    private void saveSendMessage(String liveId, BmobMsg message) {
        // Marks the message as read before save stores it.
        message.setIsReaded(1);
        message.save();
    }

}
