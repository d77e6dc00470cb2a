/*
 * Shows a card for one topic that fetches the topic's free-listen invite from the server, fills in
 * the topic title and the total and remaining places, and shares the invite page to a WeChat chat
 * or to moments. Builder puts the topic id into the fragment arguments, and onCreateView reads it
 * back. onCreateView builds the views by hand, wires the three buttons and starts the request.
 * share reads the bean that the request stored in mShareBean, so a tap before the response
 * arrives, or after a failure, only shows a waiting toast.
 */
package com.zenvalor.live.component.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvalor.live.manager.share.ShareHelper;
import com.zenvalor.live.manager.share.ShareInfo;
import com.zenvalor.live.manager.share.ShareMedia;
import com.zenvalor.live.model.invitefree.FreeShareBean;
import com.zenvalor.live.net.apiserviceimpl.TopicDetailApisImpl;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.widget.DialogViews;
import com.zenvalor.live.widget.SimpleDialogFragment;

/**
 * "Invite friends to listen free" sheet of a topic: loads the invite (v1/inviteFree/getShareInfo)
 * and shares its page to a WeChat friend or to moments.
 */
public class FreeShareDialog extends SimpleDialogFragment {

    /**
     * Argument key under which Builder stores the topic id and onCreateView reads it back.
     */
    private static final String KEY_TOPIC_ID = "topicId";

    /**
     * The invite loaded by the request in onCreateView. It is null until a response arrives, and
     * it stays null if the response body was null or the call failed; share treats null as not
     * ready.
     */
    private FreeShareBean mShareBean;

    public FreeShareDialog() {
        super(true);
    }

    /**
     * Passes the topic id through the arguments Bundle rather than a field, so the id is still
     * there when the framework recreates the fragment from its saved state.
     */
    public static FreeShareDialog Builder(String topicId) {
        FreeShareDialog dialog = new FreeShareDialog();
        Bundle args = new Bundle();
        args.putString(KEY_TOPIC_ID, topicId);
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        int pad = DialogViews.dp(context, 20);
        LinearLayout root = DialogViews.card(context, 0);
        root.setPadding(pad, pad, pad, pad / 2);
        TextView title = DialogViews.text(context, 17, DialogViews.COLOR_TITLE);
        title.setText("邀请好友免费听");
        root.addView(title);
        final TextView topicView = DialogViews.text(context, 14, DialogViews.COLOR_TEXT);
        topicView.setMaxLines(2);
        topicView.setPadding(0, pad / 2, 0, 0);
        root.addView(topicView);
        final TextView remainingView = DialogViews.text(context, 14, DialogViews.COLOR_ACCENT);
        remainingView.setPadding(0, pad / 2, 0, pad);
        root.addView(remainingView);

        LinearLayout buttons = new LinearLayout(context);
        int buttonHeight = DialogViews.dp(context, 44);
        TextView wechat = DialogViews.text(context, 15, DialogViews.COLOR_TITLE);
        wechat.setText("微信好友");
        // Zero width with weight 1 gives the two share buttons equal halves of the row.
        buttons.addView(wechat, new LinearLayout.LayoutParams(0, buttonHeight, 1f));
        TextView moments = DialogViews.text(context, 15, DialogViews.COLOR_TITLE);
        moments.setText("朋友圈");
        buttons.addView(moments, new LinearLayout.LayoutParams(0, buttonHeight, 1f));
        root.addView(buttons);
        TextView cancel = DialogViews.text(context, 15, DialogViews.COLOR_HINT);
        cancel.setText("取消");
        root.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, buttonHeight));

        wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(ShareMedia.WEIXIN);
            }
        });
        moments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(ShareMedia.WEIXIN_CIRCLE);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // A dialog created without Builder has no arguments, so its request is made with a null
        // topic id.
        String topicId = getArguments() == null ? null : getArguments().getString(KEY_TOPIC_ID);
        keepSubscription(new TopicDetailApisImpl().getFreeShareBean(topicId).subscribe(new ResultSubscriber<FreeShareBean>() {
            @Override
            public void onSuccess(FreeShareBean bean) {
                // Stored before the null check, so a null bean leaves share in its not-ready
                // branch.
                mShareBean = bean;
                if (bean != null) {
                    topicView.setText(bean.getTopicTitle());
                    // For example, a total of 10 and a remaining count of 3 show that three of ten
                    // places are left.
                    remainingView.setText("共" + bean.getTotal() + "个名额，还剩" + bean.getRemaining() + "个");
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                ToastUtil.shortShow(e.getMessage());
            }
        }));
        return root;
    }

    /**
     * Shares only when an invite is loaded and still has places; a remaining count of 0 or below
     * stops with a toast, so nothing is shared once the places are used up. The page URL, cover
     * image and title come from the bean, and the description is fixed. The dialog closes right
     * after handing the share to ShareHelper.
     */
    private void share(ShareMedia media) {
        if (mShareBean == null) {
            ToastUtil.shortShow("正在获取分享信息，请稍候");
            return;
        }
        if (mShareBean.getRemaining() <= 0) {
            ToastUtil.shortShow("免费名额已用完");
            return;
        }
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setShareMedia(media);
        shareInfo.setShareUrl(mShareBean.getSharePageUrl());
        shareInfo.setImageUrl(mShareBean.getTopicHeadImg());
        shareInfo.setTitle(mShareBean.getTopicTitle());
        shareInfo.setDescription("我请你免费听课，名额有限，快来领取");
        new ShareHelper(getActivity()).shareWebPager(shareInfo);
        dismiss();
    }

}
