/*
 * Lets a user with a qualifying role in a live room request a guest-invitation link and share it
 * to WeChat. onCreateBaseViewAfter reads the topic id, live id, logo and role from the intent
 * extras. A tap on the send button checks the role, shows a loading dialog and asks the presenter
 * for a link. The result comes back through the InviteGuestView callbacks below. On success, a
 * ShareInfo is built and handed to a new ShareHelper, whose finish callback closes the loading
 * dialog again.
 */
package com.zenvalor.live.ui.activity.topic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.base.BaseActivity;
import com.zenvalor.live.manager.share.ShareHelper;
import com.zenvalor.live.manager.share.ShareInfo;
import com.zenvalor.live.manager.share.ShareMedia;
import com.zenvalor.live.model.topicsetting.InviteGuestModel;
import com.zenvalor.live.presenter.InviteGuestPresenter;
import com.zenvalor.live.presenter.view.InviteGuestView;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.RoleUtils;
import com.zenvalor.live.util.StringUtils;
import com.zenvalor.live.util.ToastUtil;

/**
 * Acts as the click listener for its own buttons and as the view that the presenter from
 * createPresenter reports back to.
 */
public class InviteGuestActivity extends BaseActivity<InviteGuestView,InviteGuestPresenter> implements View.OnClickListener,InviteGuestView{


    @BindView(R.id.text_title)
    TextView mTitle;

    private String mTopicId;
    private String mLiveId;
    private String mLiveLogo;
    private String mLiveRole;
    /**
     * Set only from the latest successful invite response; a blank value stops the share before
     * anything is sent.
     */
    private String mInviteGuestUrl;//邀请嘉宾连接

    /**
     * Intent extra keys read in onCreateBaseViewAfter; callers should supply all four as strings.
     */
    public static final String KEY_TOPIC_ID = "topic_id";
    public static final String KEY_LIVE_ID = "live_id";
    public static final String KEY_LIVE_LOGO = "live_logo";
    public static final String KEY_LIVE_ROLE = "live_role";


    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_guest;
    }



    @Override
    public void onCreateBaseViewAfter(Bundle savedInstanceState) {

        mTitle.setText("邀请嘉宾");

        // Bundle.getString gives null for an absent key, so a missing extra leaves its field null
        // rather than failing here.
        mTopicId = getIntent().getExtras().getString(KEY_TOPIC_ID);
        mLiveId = getIntent().getExtras().getString(KEY_LIVE_ID);
        mLiveLogo = getIntent().getExtras().getString(KEY_LIVE_LOGO);
        mLiveRole = getIntent().getExtras().getString(KEY_LIVE_ROLE);


        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.send_meixin).setOnClickListener(this);
    }

    @Override
    protected InviteGuestPresenter createPresenter() {
        return new InviteGuestPresenter();
    }

    /**
     * Hides the loading dialog first so a failed request never leaves the spinner up; an empty or
     * null message only hides the dialog, with no toast.
     */
    @Override
    public void showError(String errorInfo) {
        hideLoadingDialog();
        if (!TextUtils.isEmpty(errorInfo)) {
            ToastUtil.shortShow(errorInfo);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.send_meixin:
                // Only the two RoleUtils role constants may invite; a null or unknown role fails
                // both equals checks, so the user gets a toast and no request is made.
                if (RoleUtils.LiveRoleCreater.equals(mLiveRole) || RoleUtils.LiveRoleManager.equals(mLiveRole)) {
                    showLoadingDialog("请稍后...");
                    // Asynchronous request; the loading dialog stays up until the success or error
                    // callback hides it.
                    mPresenter.inviteGuest(mLiveId,mTopicId);
                } else {
                    ToastUtil.shortShow("没有邀请权限");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onGetInviteGuestUrlSuccess(InviteGuestModel inviteGuestModel) {
        Bitmap bitmap;
        hideLoadingDialog();
        mInviteGuestUrl = inviteGuestModel.getInviteUrl();
        // A blank URL from the server ends the flow with a retry toast and no share attempt.
        if(StringUtils.isBlank(mInviteGuestUrl)){
            ToastUtil.shortShow("邀请连接异常，请重试");
            return;
        }
        try {
            String title = ResourceHelper.getString(R.string.invite_guest_link);
            // A fresh helper is made for each share, and its finish listener is what closes the
            // dialog shown just below.
            ShareHelper shareHelper = new ShareHelper(InviteGuestActivity.this);
            shareHelper.setShareResult(new ShareHelper.ShareResult() {
                @Override
                public void shareFinish() {
                    hideLoadingDialog();
                }
            });
            // The request's dialog was hidden above; it is shown again to cover the share itself.
            showLoadingDialog("");
            // Exactly one image source is filled in. With no logo URL, the bundled icon is decoded
            // to a bitmap and the URL is null. Otherwise the logo URL is passed and the bitmap is
            // null.
            if(TextUtils.isEmpty(mLiveLogo)) {
                bitmap = BitmapFactory.decodeResource(getResources(),R.mipmap.icon_occupied);
                shareHelper.shareWebPager(newShareInfo(ShareMedia.WEIXIN, null, bitmap, mInviteGuestUrl, title, "向你发出嘉宾邀请链接，点击同意。30分钟内有效"));
            } else {
                shareHelper.shareWebPager(newShareInfo(ShareMedia.WEIXIN, mLiveLogo, null, mInviteGuestUrl, title, "向你发出嘉宾邀请链接，点击同意。30分钟内有效"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Plain assembler that copies each argument into its matching ShareInfo setter, including
     * nulls.
     */
    private ShareInfo newShareInfo(ShareMedia shareMedia, String imageUrl, Bitmap image, String shareUrl, String title, String des) {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setShareMedia(shareMedia);
        shareInfo.setImageUrl(imageUrl);
        shareInfo.setImage(image);
        shareInfo.setShareUrl(shareUrl);
        shareInfo.setTitle(title);
        shareInfo.setDescription(des);
        return shareInfo;
    }

}
