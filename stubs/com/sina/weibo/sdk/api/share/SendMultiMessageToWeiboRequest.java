// Stands in for com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest of the Sina Weibo
// Android SDK, which no Maven registry serves: a share request.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest extends BaseRequest {
    public WeiboMultiMessage multiMessage;
}
