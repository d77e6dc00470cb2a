/*
 * Presents share choices in a dialog that it builds in the constructor, and shows and dismisses
 * that dialog in place of the popup window itself. Callers supply a ShareInfo, a channel id and
 * optionally an invitation-card URL. They can also hide buttons or turn the invitation-card button
 * into a copy-link button. Each click then shares through ShareHelper, copies the share URL, or
 * opens an invitation card page, and afterwards closes the dialog. When no card URL is set, the
 * card page URL is built from a share key fetched by channel id from the topic service.
 */
package com.zenvalor.live.ui.activity.topic.introduce.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.config.UrlBuilder;
import com.zenvalor.live.manager.share.ShareHelper;
import com.zenvalor.live.manager.share.ShareInfo;
import com.zenvalor.live.manager.share.ShareMedia;
import com.zenvalor.live.model.ShareKeyModel;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.apiserviceimpl.NewTopicIntroduceApisImpl;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.ui.activity.web.WebViewBrowser;
import com.zenvalor.live.util.ToastUtil;

/**
 * Topic分享弹出框
 */

public class SharePopupWindow extends PopupWindow implements View.OnClickListener {

    private Context mContext;
    /**
     * Holds the actual share UI; show and dismiss act on this dialog, not on the PopupWindow.
     */
    private Dialog dialog;
    private TextView mWechatFriends;
    private TextView mWechatTimeLine;
    private TextView mWeibo;
    private TextView copy;
    private TextView mInvitationCard;
    private View mEmpty;
    /**
     * When non-empty, the card button opens this page directly instead of fetching a share key.
     */
    private String mInvitationCardUrl;
    private TextView mHint;

    NewTopicIntroduceApisImpl mNewTopicIntroduceService;

    private onShareClickListener mOnShareClickListener;

    public SharePopupWindow(Context context) {
        super(context);

        this.mContext = context;
        dialog = new Dialog(context, R.style.share_popup_window);// 创建dialog
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(LayoutInflater.from(context).inflate(
                R.layout.layout_topic_introduce_popup_window, null),
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // The cast requires the context to be an Activity, otherwise a ClassCastException is
        // thrown; y is set to the full display height.
        wl.y = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // Applies the edited attributes so the window spans the full width and wraps its content
        // height.
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);// 设置点击外围解散

        // 取消按钮
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharePopupWindow.this.dismiss();
            }
        });

        mWechatFriends = (TextView) dialog.findViewById(R.id.share_wei_xin);
        mWechatFriends.setOnClickListener(this);
        mWechatTimeLine = (TextView) dialog.findViewById(R.id.share_wei_xin_circle);
        mWechatTimeLine.setOnClickListener(this);
        mWeibo = (TextView) dialog.findViewById(R.id.share_weibo);
        copy = (TextView) dialog.findViewById(R.id.copy);
        mWeibo.setOnClickListener(this);
        dialog.findViewById(R.id.copy).setOnClickListener(this);
        mInvitationCard = (TextView) dialog.findViewById(R.id.create_invitation_card);
        mEmpty = dialog.findViewById(R.id.empty);
        mInvitationCard.setOnClickListener(this);

        mHint = (TextView) dialog.findViewById(R.id.tv_hint);
        // Created here so it exists before any share click; mShareInfo stays null until
        // setShareInfo is called.
        mShareHelper = new ShareHelper(context);
        mNewTopicIntroduceService = new NewTopicIntroduceApisImpl();

    }

    private ShareInfo mShareInfo;
    private String mChannelId;
    private ShareHelper mShareHelper;

    public void setChannelId(String channelId) {
        mChannelId = channelId;
    }

    public void setInvitationCardUrl(String invitationCardUrl) {

        mInvitationCardUrl = invitationCardUrl;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        mShareInfo = shareInfo;
    }

    /**
     * Shows the card button and hides the view with the empty id.
     */
    public void setInvitationCardVisible() {
        mInvitationCard.setVisibility(View.VISIBLE);
        mEmpty.setVisibility(View.GONE);
    }

    public void setIsShowWechatFriends(boolean isVisible) {
        mWechatFriends.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setIsShowWechatTimeLine(boolean isVisible) {
        mWechatTimeLine.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setIsShowWeibo(boolean isVisible) {
        mWeibo.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides the separate copy button and relabels the card button with the copy-link text and copy
     * icon. onClick recognises the button by this exact text and copies instead of opening a card.
     */
    public void setInvitationCardGone() {
        copy.setVisibility(View.GONE);
        mInvitationCard.setText("复制链接");
        Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_share_copy);
        // setCompoundDrawables uses the drawable's existing bounds, so they are set to its minimum
        // size here so that the icon has a size to draw at.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mInvitationCard.setCompoundDrawables(null, drawable, null, null);
    }

    public void setHint(String hint) {
        if (!TextUtils.isEmpty(hint)) {
            mHint.setText(hint);
        }
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void hintVisible(int visible) {
        mHint.setVisibility(visible);
    }

    public void show() {
        // Shows the inner dialog rather than the popup window.
        dialog.show();
    }

    @Override
    public void dismiss() {
        dialog.dismiss();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.share_wei_xin:
                // Sharing starts first, then the optional listener is told which target was
                // picked.
                shareActionForMedia(ShareMedia.WEIXIN);
                if (mOnShareClickListener != null)
                    mOnShareClickListener.onWechatFriends();
                break;
            case R.id.share_wei_xin_circle:
                shareActionForMedia(ShareMedia.WEIXIN_CIRCLE);
                if (mOnShareClickListener != null)
                    mOnShareClickListener.onWechatTimeLine();
                break;
            case R.id.share_weibo:
                shareActionForMedia(ShareMedia.WEIBO);
                if (mOnShareClickListener != null)
                    mOnShareClickListener.onWeibo();
                break;
            case R.id.create_invitation_card:
                // The button text tells the two modes apart. After setInvitationCardGone relabels
                // it, a click copies. Otherwise a set card URL opens directly, and without one the
                // URL is fetched by channel id.
                if (TextUtils.equals(mInvitationCard.getText(), "复制链接")) {
                    copy();
                } else if (!TextUtils.isEmpty(mInvitationCardUrl)) {
                    WebViewBrowser.startWebView(mContext, mInvitationCardUrl);
                } else {
                    getShareUrl(mChannelId);
                }
                break;
            case R.id.copy:
                copy();
                break;
        }
        // Every click closes the popup.
        dismiss();
    }

    /**
     * Asks the topic service for a share key for the channel. With a non-empty key it opens the
     * share card page built from the channel id and key. An empty key or an ApiException opens the
     * plain channel share page instead, and other failures open nothing. The result arrives after
     * onClick has already dismissed the dialog.
     */
    private void getShareUrl(final String channelId) {
        mNewTopicIntroduceService.getShareKeyByChannelId(channelId)
                .subscribe(new ResultSubscriber<ShareKeyModel>() {
                    @Override
                    public void onSuccess(ShareKeyModel result) {
                        String shareKey = result.getShareKey();
                        if (!TextUtils.isEmpty(shareKey)) {
                            String url = UrlBuilder.getChannelShareCardUrl(channelId, null, shareKey);
                            WebViewBrowser.startWebView(mContext, url);
                        } else {
                            String url = UrlBuilder.getChannelShareUrl(channelId);
                            WebViewBrowser.startWebView(mContext, url);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        if (e instanceof ApiException) {
                            String url = UrlBuilder.getChannelShareUrl(channelId);
                            WebViewBrowser.startWebView(mContext, url);
                        }
                    }
                });
    }

    /**
     * 调用分享
     *
     * @param shareMedia
     */
    public void shareActionForMedia(ShareMedia shareMedia) {

        // Does nothing until setShareInfo has been called; the media is written into the held
        // ShareInfo object, so it stays set on that object for later shares.
        if (mShareInfo != null) {
            mShareInfo.setShareMedia(shareMedia);
            mShareHelper.shareWebPager(mShareInfo);
        }
    }

    /**
     * 复制地址到粘贴板
     */
    private void copy() {
        // Copies the share URL to the clipboard and confirms with a toast; without share info
        // nothing happens.
        if (mShareInfo != null) {
            ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(mShareInfo.getShareUrl());
            ToastUtil.shortShow("复制成功");
        }
    }

    /**
     * Optional; clicks on the three share targets are reported here after sharing starts.
     */
    public void setOnShareClickListener(onShareClickListener listener) {
        mOnShareClickListener = listener;
    }

    public interface onShareClickListener {
        void onWechatFriends();

        void onWechatTimeLine();

        void onWeibo();
    }
}
