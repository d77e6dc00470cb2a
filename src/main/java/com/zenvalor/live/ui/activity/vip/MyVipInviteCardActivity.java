/*
 * Shows the user's VIP trial cards with a rules text and a share button. initView sets up the back
 * button and the list adapter, then initData fills the rules and requests trial card data from the
 * server. On success the gift count is shown, the cards go to the adapter, and the share button
 * opens a share popup built from that response. On failure a toast appears and the share button is
 * turned into a retry that calls initData again.
 */
package com.zenvalor.live.ui.activity.vip;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.base.QLActivity;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.manager.share.ShareInfo;
import com.zenvalor.live.model.vip.VipInviteCardBean;
import com.zenvalor.live.net.apiserviceimpl.vipcenter.VipCenterApisImpl;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.ui.activity.topic.introduce.widget.SharePopupWindow;
import com.zenvalor.live.ui.adapter.vip.MyInviteCardAdapter;
import com.zenvalor.live.util.QLUtil;

/**
 * 我的会员卡
 */

public class MyVipInviteCardActivity extends QLActivity {
    @BindView(R.id.my_invite_card_srv)
    RecyclerView my_invite_card_srv;
    @BindView(R.id.invite_head_back_iv)
    ImageView invite_head_back_iv;
    @BindView(R.id.invite_rule_detail_tv)
    TextView invite_rule_detail_tv;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.tv_share)
    TextView tv_share;

    private MyInviteCardAdapter mMyInviteCardAdapter;
    private SharePopupWindow mSharePopupWindow;

    /**
     * initView must run first, because the request callbacks started in initData use the adapter
     * that initView creates.
     */
    @Override
    protected void onCreateBaseView(@Nullable Bundle savedInstanceState) {
        initView();
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_vip_invite;
    }

    @Override
    protected void initStatusBar() {
        setStatusBarColor(ContextCompat.getColor(this, R.color.color_3A332C), false);
    }

    private void initView() {
        invite_head_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        my_invite_card_srv.setLayoutManager(new LinearLayoutManager(mContext));
        mMyInviteCardAdapter = new MyInviteCardAdapter(this);
        my_invite_card_srv.setAdapter(mMyInviteCardAdapter);

    }

    private void initData() {
        invite_rule_detail_tv.setText("1 点击【送好友】按钮，发送邀请码给好友领取即可\n" +
                "2 会员体验卡有效期为7天，激活后开始计算\n" +
                "3 体验会员可畅听【免费听】模块内容，享受买课8折优惠，享受会员优惠券福利");

        addSubscribe(new VipCenterApisImpl().requestVipTrialCard()
                .subscribe(new ResultSubscriber<VipInviteCardBean>() {
                    @Override
                    public void onSuccess(final VipInviteCardBean vipInviteCardBean) {
                        // The count comes from the cached account info, not from the response, and
                        // is shown with an "x" in front; for example, 3 gives "x3".
                        int giftNum = AccountManager.getInstance().getAccountInfo().getGiftNum();
                        tv_num.setText("x" + giftNum);

                        mMyInviteCardAdapter.setDatas(vipInviteCardBean.getCards());

                        // The listener captures this response, so each share uses the data from
                        // the latest successful load.
                        tv_share.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                QLUtil.collect2BigData("MyVipInviteCardActivity", "experiencecard_share", 0);
                                showSharePopupWindow(vipInviteCardBean);
                            }
                        });

                        // A count of zero changes only the button's background and text to the
                        // used-up look; the listener set above stays attached.
                        if (giftNum == 0) {
                            tv_share.setBackgroundResource(R.drawable.btn_bg_dark_yellow_coner_13);
                            tv_share.setText("已领完");
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        Toast.makeText(mContext, "加载失败，请点击按钮重试", Toast.LENGTH_SHORT).show();
                        // On failure the share button becomes a retry button. The click removes
                        // its own listener before calling initData, so taps made while the new
                        // request is pending do nothing.
                        tv_share.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                tv_share.setOnClickListener(null);
                                initData();
                            }
                        });
                    }
                }));
    }

    /**
     * 显示 分享弹框
     *
     * @param vipInviteCardBean
     */
    private void showSharePopupWindow(VipInviteCardBean vipInviteCardBean) {
        // Only the icon, URL, title and content come from the response; the other arguments are
        // passed as null or zero.
        ShareInfo info = new ShareInfo(null,
                vipInviteCardBean.getShareIcon(),
                null,
                vipInviteCardBean.getShareUrl(),
                vipInviteCardBean.getShareTitle(),
                vipInviteCardBean.getShareContent(),
                0L);

        // Any popup from an earlier tap is dismissed and dropped before a new one is built, so at
        // most one share popup is held.
        if (mSharePopupWindow != null) {
            mSharePopupWindow.dismiss();
            mSharePopupWindow = null;
        }
        mSharePopupWindow = new SharePopupWindow(this);

        mSharePopupWindow.setInvitationCardGone(); // 隐藏 生成邀请卡按钮
        mSharePopupWindow.setShareInfo(info);
        mSharePopupWindow.show();
    }

}
