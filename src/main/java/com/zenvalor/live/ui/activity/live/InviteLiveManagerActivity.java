/*
 * Fetches a manager invite link for a live room and shares it to WeChat. On create it reads the
 * live id, logo and role from extras, then getData opens a loading dialog and asks the presenter
 * for the link. The presenter answers through onGetInviteManagerUrlSuccess or showError, and these
 * switch between the success and failure views. The send button shares the stored link only after
 * the role and link checks pass, and tapping the error image retries the fetch.
 */
package com.zenvalor.live.ui.activity.live;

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
import com.zenvalor.live.model.live.InviteManagerModel;
import com.zenvalor.live.presenter.InviteLiveMemberPresenter;
import com.zenvalor.live.presenter.view.InviteManagerView;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.RoleUtils;
import com.zenvalor.live.util.ToastUtil;

/**
 * 邀请管理员
 */
public class InviteLiveManagerActivity extends BaseActivity<InviteManagerView, InviteLiveMemberPresenter> implements View.OnClickListener, InviteManagerView {

    /**
     * Public keys for callers to fill when launching this screen.
     */
    public static final String KEY_LIVE_ID = "live_id";
    public static final String KEY_LIVE_LOGO = "key_live_logo";
    public static final String KEY_LIVE_ROLE = "live_role";
    private String mLiveId;
    private String mLiveLogo;
    private String mLiveRole;

    @BindView(R.id.fail_ui)
    View mFailUi;
    @BindView(R.id.text_title)
    TextView mTitle;
    @BindView(R.id.success_ui)
    View mSuccessUi;
    /**
     * Set only by a successful fetch and null until then, which send rejects as an unusable link.
     */
    private String mInviteManagerUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_live_member;
    }

    @Override
    public void onCreateBaseViewAfter(Bundle savedInstanceState) {
        // All three values come from the launching Intent's bundle; a missing key yields null.
        mLiveId = getIntent().getExtras().getString(KEY_LIVE_ID);
        mLiveLogo = getIntent().getExtras().getString(KEY_LIVE_LOGO);
        mLiveRole = getIntent().getExtras().getString(KEY_LIVE_ROLE);
        mTitle.setText("邀请管理员");
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_send).setOnClickListener(this);
        findViewById(R.id.error_image).setOnClickListener(this);

        // The fetch starts right away so the link can be ready before the user taps send.
        getData();
    }

    @Override
    protected InviteLiveMemberPresenter createPresenter() {
        return new InviteLiveMemberPresenter();
    }

    protected void getData() {
        // Whichever presenter callback arrives, success or error, closes this dialog.
        showLoadingDialog("");
        mPresenter.loadInviteUrl(mLiveId);
    }

    /**
     * 获取数据成功回调
     */
    @Override
    public void onGetInviteManagerUrlSuccess(InviteManagerModel inviteManagerModel) {
        hideLoadingDialog();
        mInviteManagerUrl = inviteManagerModel.getInviteUrl();
        mSuccessUi.setVisibility(View.VISIBLE);
        mFailUi.setVisibility(View.GONE);
    }

    private void send() {
        // Blocks only when a role is known and is not the creator role: a null or empty role
        // passes, while any other non-empty role stops here with a toast.
        if(!TextUtils.isEmpty(mLiveRole)&&!RoleUtils.LiveRoleCreater.equals(mLiveRole)){
            ToastUtil.shortShow("没有邀请权限");
            return;
        }
        // Stops a send made before the fetch succeeded, or when the server returned an empty link.
        if (TextUtils.isEmpty(mInviteManagerUrl)) {
            ToastUtil.shortShow("分享链接异常");
            return;
        }
        String title = ResourceHelper.getString(R.string.invite_live_manager_link);
        String desc = "向你发出管理员邀请链接，点击同意。30分钟内有效";
        ShareHelper shareHelper = new ShareHelper(this);
        // The loading dialog opened below is closed only here, once sharing reports it has
        // finished.
        shareHelper.setShareResult(new ShareHelper.ShareResult() {
            @Override
            public void shareFinish() {
                hideLoadingDialog();
            }
        });
        showLoadingDialog("");
        // With no logo URL, a bundled bitmap is decoded and passed as the image; otherwise the URL
        // is passed and the bitmap is null, so each ShareInfo carries exactly one image source.
        if (TextUtils.isEmpty(mLiveLogo)) {
            Bitmap logo = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_occupied);
            shareHelper.shareWebPager(newShareInfo(ShareMedia.WEIXIN, null, logo, mInviteManagerUrl, title, desc));
        } else {
            shareHelper.shareWebPager(newShareInfo(ShareMedia.WEIXIN, mLiveLogo, null, mInviteManagerUrl, title, desc));
        }
    }

    /**
     * Copies the arguments into a new ShareInfo; send always leaves one of imageUrl and image
     * null.
     */
    private ShareInfo newShareInfo(ShareMedia shareMedia, String imageUrl, Bitmap image, String sharUrl, String title, String desc) {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setShareMedia(shareMedia);
        shareInfo.setImageUrl(imageUrl);
        shareInfo.setImage(image);
        shareInfo.setShareUrl(sharUrl);
        shareInfo.setTitle(title);
        shareInfo.setDescription(desc);
        return shareInfo;
    }

    @Override
    public void onClick(View view) {
        // error_image is the retry target; it reruns getData, which reopens the loading dialog.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_send:
                send();
                break;
            case R.id.error_image:
                getData();
                break;
        }
    }

    /**
     * 获取数据失败回调
     */
    @Override
    public void showError(String error) {
        hideLoadingDialog();
        // An empty message skips the toast but still switches to the failure view.
        if (!TextUtils.isEmpty(error)) {
            ToastUtil.shortShow(error);
        }
        mSuccessUi.setVisibility(View.GONE);
        mFailUi.setVisibility(View.VISIBLE);
    }
}
