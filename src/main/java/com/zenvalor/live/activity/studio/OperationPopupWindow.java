/*
 * Shows a full-screen popup of studio operations built from share_popup_menu. Rows are shown or
 * hidden by topic type and the user's role, and the end-live button reflects whether the live has
 * ended. Two rows share the topic to WeChat friends or to Moments, with results shown as toasts. A
 * switch stores the voice-continue choice in SharedPreferences. The end-live button, the
 * set-password row, rl_yq and setMaxTime are routed to this class's onClick.
 */
package com.zenvalor.live.activity.studio;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvalor.live.R;
import com.zenvalor.live.activity.studio.bean.OperationParam;
import com.zenvalor.live.bean.StudioDetailInitBean;
import com.zenvalor.live.util.RoleUtils;
import com.zenvalor.live.util.SharedPreferenceUtil;
import com.zenvalor.live.widget.LoadingDialog;
import com.zenvalor.live.widget.SwitchView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class OperationPopupWindow extends PopupWindow implements View.OnClickListener {
    private View mRootView;
    private Activity mActivity;
    private UMImage mImage;
    private StudioDetailInitBean mStudioDetailInitBean;
    private LayoutInflater mInflater;
    private OperationParam mOperationParam;
    /**
     * Public, and its dialog is assigned to the share SDK's global Config.dialog before each
     * share.
     */
    public LoadingDialog mDialog;

    public OperationPopupWindow(Activity context, OperationParam operationParam, StudioDetailInitBean studioDetailInitBean) {
        this.mActivity = context;
        this.mStudioDetailInitBean = studioDetailInitBean;
        this.mOperationParam = operationParam;
        mDialog = new LoadingDialog(mActivity);
        // init reads mStudioDetailInitBean, mOperationParam and mDialog, so all three must be set
        // before it runs.
        init();
    }

    private void init() {
        mRootView = View.inflate(mActivity, R.layout.share_popup_menu, null);
        // Both dimensions fill the parent, so the backdrop ll_all covers the screen and a tap on
        // it dismisses the popup.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(mRootView);

        mRootView.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.fade_in));
        ImageView bt_cancle = (ImageView) mRootView.findViewById(R.id.image_cancel);
        ImageView btPersonCancle = (ImageView) mRootView.findViewById(R.id.person_cancel);
        RelativeLayout rl_yq = (RelativeLayout) mRootView.findViewById(R.id.rl_yq);
        RelativeLayout rl_set_pwd = (RelativeLayout) mRootView.findViewById(R.id.rl_set_pwd);
        RelativeLayout wholeTitleLayout = (RelativeLayout) mRootView.findViewById(R.id.whole_title_layout);
        LinearLayout wholeLayout = (LinearLayout) mRootView.findViewById(R.id.whole_layout);

        TextView text_cancel = (TextView) mRootView.findViewById(R.id.text_cancel);
        TextView text_finish = (TextView) mRootView.findViewById(R.id.text_finish);
        final LinearLayout ll_share_weixin = (LinearLayout) mRootView.findViewById(R.id.ll_share_weixin);
        final LinearLayout ll_share_friend = (LinearLayout) mRootView.findViewById(R.id.ll_share_friend);
        final LinearLayout ll_all = (LinearLayout) mRootView.findViewById(R.id.ll_all);
        String type = mStudioDetailInitBean.getLiveTopicView().getType();
        String liveRole = mStudioDetailInitBean.getLiveTopicView().getEntityView().getRole();
        // The password row is hidden for any non-null type other than "encrypt"; a null type
        // leaves it visible.
        if (type != null && !type.equals("encrypt")) {
            rl_set_pwd.setVisibility(View.GONE);
        }

        // Roles that RoleUtils.canGlobalSet accepts see the global settings section and no
        // personal cancel button; all other roles get the reverse.
        if (RoleUtils.canGlobalSet(liveRole)) {
            wholeTitleLayout.setVisibility(View.VISIBLE);
            wholeLayout.setVisibility(View.VISIBLE);
            btPersonCancle.setVisibility(View.GONE);

        } else {
            wholeTitleLayout.setVisibility(View.GONE);
            wholeLayout.setVisibility(View.GONE);
            btPersonCancle.setVisibility(View.VISIBLE);
        }

        // getStatus must not be null. An "ended" status greys out and disables the end button and
        // changes both texts.
        if (mOperationParam.getStatus().equals("ended")) {
            text_cancel.setBackgroundResource(R.drawable.btn_gray_shape);
            text_cancel.setText("直播已结束");
            text_cancel.setEnabled(false);
            text_finish.setText("本次直播已经结束了~");
        } else {
            text_cancel.setBackgroundResource(R.drawable.btn_red_selector);
            text_cancel.setText("结束本次直播");
            text_cancel.setEnabled(true);
            text_finish.setText("结束后可以从头开始回放本次直播");
        }

        ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        RelativeLayout setMaxTimeLayout = (RelativeLayout) mRootView.findViewById(R.id.setMaxTime);
        setMaxTimeLayout.setOnClickListener(this);

        final SwitchView view_switch = (SwitchView) mRootView.findViewById(R.id.view_switch);
        // The stored value is 1 for on and 2 for off, and 0 when nothing has been saved yet;
        // anything but 1 shows the switch as off.
        int isCheck = SharedPreferenceUtil.getInstance(mActivity).getInt("voice_continue", 0);
        if (isCheck == 1) {
            view_switch.setOpened(true);
        } else {
            view_switch.setOpened(false);
        }

        ll_share_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The logo path is trimmed; a blank one falls back to the bundled default icon,
                // otherwise the path itself becomes the image.
                String imgPath = mOperationParam.getLiveLogo().trim();
                if (TextUtils.isEmpty(imgPath)) {
                    mImage = new UMImage(mActivity, BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.icon_default_logo));
                } else {
                    mImage = new UMImage(mActivity, imgPath);
                }

                // Hands the loading dialog to the share SDK before sharing starts.
                com.umeng.socialize.Config.dialog = mDialog.dialog;
                // Shares to friends: the title is the topic name with a fixed prefix, the text is
                // the live name, and the target is the topic's share URL.
                new ShareAction(mActivity).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener)
                        .withTitle("【本次话题】" + mOperationParam.getTopicName())
                        .withText(mOperationParam.getLiveName())
                        .withTargetUrl(mStudioDetailInitBean.getLiveTopicView().getShareUrl())
                        .withMedia(mImage)
                        .share();
            }
        });
        ll_share_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String imgPath = mOperationParam.getLiveLogo().trim();
                if (TextUtils.isEmpty(imgPath)) {
                    mImage = new UMImage(mActivity, BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.icon_default_logo));
                } else {
                    mImage = new UMImage(mActivity, imgPath);
                }

                com.umeng.socialize.Config.dialog = mDialog.dialog;
                // Same content as the friends share, but sent to the Moments platform.
                new ShareAction(mActivity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener)
                        .withTitle("【本次话题】" + mOperationParam.getTopicName())
                        .withText(mOperationParam.getLiveName())
                        .withTargetUrl(mStudioDetailInitBean.getLiveTopicView().getShareUrl())
                        .withMedia(mImage)
                        .share();

            }
        });

        view_switch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(View view) {
                // The listener moves the switch itself and then saves the new state.
                view_switch.toggleSwitch(true);
                SharedPreferenceUtil.getInstance(mActivity).setInt("voice_continue", 1);
            }

            @Override
            public void toggleToOff(View view) {
                view_switch.toggleSwitch(false);
                // Off is saved as 2, not 0, so a user's choice can be told apart from the unset
                // default, though both display as off.
                SharedPreferenceUtil.getInstance(mActivity).setInt("voice_continue", 2);
            }
        });
        text_cancel.setOnClickListener(this);
        rl_set_pwd.setOnClickListener(this);
        rl_yq.setOnClickListener(this);
        bt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btPersonCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Fades the root in again now that the views are wired, and slides the ll_popup panel up
        // from the bottom.
        mRootView.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.fade_in));
        LinearLayout ll_popup = (LinearLayout) mRootView.findViewById(R.id.ll_popup);
        ll_popup.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.push_bottom_in));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * Shared by both share rows; each toast starts with the platform name, followed by the
     * success, failure or cancel text.
     */
    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(mActivity, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mActivity, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mActivity, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
}
