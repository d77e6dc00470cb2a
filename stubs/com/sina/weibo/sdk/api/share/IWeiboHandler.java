// Stands in for com.sina.weibo.sdk.api.share.IWeiboHandler of the Sina Weibo Android SDK, which no
// Maven registry serves: the receiver of a share outcome.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    interface Response {
        void onResponse(BaseResponse response);
    }
}
