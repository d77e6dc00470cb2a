/*
 * Models one chat message row that LitePal persists through the DataSupport base class, with
 * nullable Integer codes for type, read flag and status. Two factories build rows sent by the
 * signed-in user: the pinned top row and a setting row. Both go through createSend, which fills
 * the sender fields from the current account and stamps the time.
 */
package com.zenvalor.live.db;

import android.content.Context;

import com.zenvalor.live.manager.account.AccountInfo;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.utils.BmobUtils;

import org.litepal.crud.DataSupport;

/**
 * One message of a topic's chat room, kept in the local message table. msgType: 1 text, 2 image,
 * 4 voice, 5 the pinned row of the room, 6 a setting row, 7 the start-time row, 8 a notice; status:
 * 0 sending, 1 sent, 2 failed; isReaded: 0 unread, 1 read.
 */
public class BmobMsg extends DataSupport {

    /**
     * msgType code of the pinned row; TYPE_SET below marks a setting row.
     */
    public static final int TYPE_SET_TOP = 5;
    public static final int TYPE_SET = 6;
    /**
     * Factory-made rows get a zero-length tag.
     */
    private String tag;
    private String conversationId;
    private String content;
    /**
     * For rows built by createSend this equals the conversation id.
     */
    private String toId;
    private String belongId;
    private String belongNick;
    private String belongAvatar;
    private String belongUsername;
    private String msgTime;
    /**
     * These are boxed Integers, so a row built with the no-arg constructor has null codes until
     * they are set, and unboxing those would throw.
     */
    private Integer msgType;
    private Integer isReaded;
    private Integer status;
    private String extra;
    /**
     * commentName has a setter only; nothing in this class reads it.
     */
    private String commentName;

    public BmobMsg() {
    }

    /**
     * Sets every field except extra and commentName, which stay null.
     */
    public BmobMsg(String tag, String conversationId, String content, String toId, String belongId,
                   String belongNick, String belongAvatar, String belongUsername, String msgTime,
                   Integer msgType, Integer isReaded, Integer status) {
        this.tag = tag;
        this.conversationId = conversationId;
        this.content = content;
        this.toId = toId;
        this.belongId = belongId;
        this.belongNick = belongNick;
        this.belongAvatar = belongAvatar;
        this.belongUsername = belongUsername;
        this.msgTime = msgTime;
        this.msgType = msgType;
        this.isReaded = isReaded;
        this.status = status;
    }

    /**
     * The pinned row at the top of the room, sent by the current user (content: the joined heads).
     */
    public static BmobMsg createSetTopSendMsg(Context context, String conversationId, String content) {
        // Both factories share createSend and differ only in the msgType they pass: 5 here, 6 for
        // createSetSendMsg.
        return createSend(conversationId, content, TYPE_SET_TOP);
    }

    /**
     * A setting row of the room, sent by the current user.
     */
    public static BmobMsg createSetSendMsg(Context context, String conversationId, String content) {
        return createSend(conversationId, content, TYPE_SET);
    }

    /**
     * Needs account info: the result of getAccountInfo is dereferenced without a null check, so
     * with no account this throws NullPointerException.
     */
    private static BmobMsg createSend(String conversationId, String content, int msgType) {
        AccountInfo me = AccountManager.getInstance().getAccountInfo();
        // The account's user id fills both belongId and belongUsername. isReaded starts at 1
        // (read) and status at 0 (sending), and msgTime is the BmobUtils timestamp as a string.
        return new BmobMsg("", conversationId, content, conversationId, me.getUserId(), me.getUserName(),
                me.getUserHead(), me.getUserId(), String.valueOf(BmobUtils.getTimeStamp()), msgType, 1, 0);
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBelongId() {
        return belongId;
    }

    public String getBelongNick() {
        return belongNick;
    }

    public String getBelongUsername() {
        return belongUsername;
    }

    public String getMsgTime() {
        return msgTime;
    }

    public Integer getMsgType() {
        return msgType;
    }

    public void setMsgType(Integer msgType) {
        this.msgType = msgType;
    }

    public Integer getIsReaded() {
        return isReaded;
    }

    public void setIsReaded(Integer isReaded) {
        this.isReaded = isReaded;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setCommentName(String commentName) {
        this.commentName = commentName;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setBelongUsername(String belongUsername) {
        this.belongUsername = belongUsername;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }

    public String getToId() {
        return toId;
    }

    public String getBelongAvatar() {
        return belongAvatar;
    }
}
