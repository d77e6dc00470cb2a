package com.zenvalor.live.manager.share;

import android.app.Activity;

import com.zenvalor.live.ui.activity.topic.introduce.widget.SharePopupWindow;

/**
 * Shows the share popup of a channel: WeChat friends / timeline / Weibo with the given ShareInfo,
 * and the channel's invitation card (its share key is fetched by channel id when tapped).
 */
public class ShareChannelHelper {
    private final Activity mActivity;
    private SharePopupWindow mSharePopupWindow;
    private ShareInfo mShareInfo;
    private String mChannelId;

    public ShareChannelHelper(Activity activity) {
        mActivity = activity;
    }

    public void setShareInfo(ShareInfo shareInfo, String channelId) {
        mShareInfo = shareInfo;
        mChannelId = channelId;
    }

    public void showSharePopupWindow() {
        if (mSharePopupWindow != null) {
            mSharePopupWindow.dismiss();
        }
        mSharePopupWindow = new SharePopupWindow(mActivity);
        mSharePopupWindow.setInvitationCardVisible();
        mSharePopupWindow.setChannelId(mChannelId);
        mSharePopupWindow.setShareInfo(mShareInfo);
        mSharePopupWindow.show();
    }

    /**
     * Closes the popup; to be called when the screen ends.
     */
    public void destroy() {
        if (mSharePopupWindow != null) {
            mSharePopupWindow.dismiss();
            mSharePopupWindow = null;
        }
    }
}
