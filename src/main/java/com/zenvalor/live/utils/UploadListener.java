/*
 * Callback contract for one upload: onStart receives the chat message being sent, then onSuccess
 * or onFailure with a code and a message ends it.
 */
package com.zenvalor.live.utils;

import com.zenvalor.live.db.BmobMsg;

/**
 * 上传监听
 * 1） onStart 处理上传：①显示进度条②数据库保存对应的聊天信息
 * 2)  onSuccess处理上传成功
 * 3)  onFailuer处理吓上传失败
 */
public interface UploadListener {
    void onStart(BmobMsg msg);

    void onSuccess();

    void onFailure(int i, String s);
}
