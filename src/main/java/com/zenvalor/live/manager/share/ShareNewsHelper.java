/*
 * Shows a SharePopupWindow for a news item, configured by an integer topic state and given the
 * ShareInfo set beforehand. Each show dismisses the previous popup and builds a fresh one.
 */
package com.zenvalor.live.manager.share;

import android.app.Activity;
import android.text.TextUtils;

import com.zenvalor.live.config.UrlBuilder;
import com.zenvalor.live.ui.activity.topic.introduce.widget.SharePopupWindow;

public class ShareNewsHelper {

    private Activity mActivity;
    private SharePopupWindow mSharePopupWindow;
    private ShareInfo mShareInfo;

    public ShareNewsHelper(Activity activity){
        mActivity = activity;
    }

    public void setShareInfo(ShareInfo shareInfo){
        mShareInfo = shareInfo;
    }

    public void show(int topicState){
        if (mSharePopupWindow != null){
            mSharePopupWindow.dismiss();
            mSharePopupWindow = null;
        }
        initSharePopupWindow(topicState);
        mSharePopupWindow.show();
    }

    private void initSharePopupWindow(int topicState) {
        mSharePopupWindow = new SharePopupWindow(mActivity);
        mSharePopupWindow.setShareInfo(mShareInfo);
        // State 0 hides the invitation card but, not being 1, still receives a card URL. State 1
        // hides both the card and the Weibo option and gets no URL. Any other value leaves card
        // visibility unchanged and sets the URL.
        if (topicState == 0){
            mSharePopupWindow.setInvitationCardGone();
        }
        if (topicState == 1){
            mSharePopupWindow.setInvitationCardGone();
            mSharePopupWindow.setIsShowWeibo(false);
        }else {
            setInvitationCardUrl();
        }
    }

    private void setInvitationCardUrl() {
        // All three URL parameters are empty strings; an empty result leaves the card URL unset.
        String url = UrlBuilder.getChannelShareCardUrl("","","");
        if(!TextUtils.isEmpty(url)){
            mSharePopupWindow.setInvitationCardUrl(url);
        }
    }

}
