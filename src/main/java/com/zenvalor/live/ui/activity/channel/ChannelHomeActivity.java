/*
 * Shows one paid channel (series course) by id: onCreate reads the id, builds a two-tab pager
 * (details and topics) and asks ChannelHomePresenter to load it. The presenter answers through the
 * IChannelHomeView callbacks: on success the model is stored in mChannelInfo and setData fills the
 * header, price line, member avatars and role-based action areas; on failure an error view offers
 * a retry through onLoad. Most click handlers read mChannelInfo, so they assume a load has already
 * succeeded. Topic creation, pushing, coupons, buying and sharing each start from onClick and
 * finish in a later presenter callback, a popup or a web page.
 */
package com.zenvalor.live.ui.activity.channel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvalor.live.R;
import com.zenvalor.live.base.BaseActivity;
import com.zenvalor.live.manager.InitParamManager;
import com.zenvalor.live.manager.share.ShareHelper;
import com.zenvalor.live.manager.share.ShareInfo;
import com.zenvalor.live.manager.share.ShareMedia;
import com.zenvalor.live.model.channel.ChannelInfoModel;
import com.zenvalor.live.model.channel.NewChannelHomeModel;
import com.zenvalor.live.model.channel.ChargeConfigsModel;
import com.zenvalor.live.presenter.ChannelHomePresenter;
import com.zenvalor.live.presenter.iview.IChannelHomeView;
import com.zenvalor.live.ui.activity.live.LiveHomeActivity;
import com.zenvalor.live.ui.activity.topic.introduce.widget.TopicPushDialog;
import com.zenvalor.live.ui.activity.topic.newtopic.TopicMakeActivity;
import com.zenvalor.live.ui.activity.web.WebViewSimpleBrowser;
import com.zenvalor.live.ui.activity.web.sharewindow.ShareSelectPopupWindow;
import com.zenvalor.live.ui.adapter.channel.ChannelHomeMemberAdapter;
import com.zenvalor.live.ui.adapter.live.LiveHomeFragmentAdapter;
import com.zenvalor.live.ui.fragment.channel.ChannelHomeDetailsFragment;
import com.zenvalor.live.ui.fragment.live.home.TopicListFragment;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.RoleUtils;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.ChannelDetailBuyPopupWindow;
import com.zenvalor.live.widget.CommonPromptDialog;
import com.zenvalor.live.widget.TopBarView;
import com.zenvalor.live.widget.VipInfoDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 频道主页
 */
public class ChannelHomeActivity extends BaseActivity<IChannelHomeView, ChannelHomePresenter> implements IChannelHomeView, View.OnClickListener {

    /**
     * Compared against the channel's charge type: "absolutely" is one fixed price in
     * chargeConfigs[0], "flexible" lists one price per month span.
     */
    private static final String CHARGE_TYPE_ABSOLUTELY = "absolutely";
    private static final String CHARGE_TYPE_FLEXIBLE = "flexible";

    @BindView(R.id.no_sign_up)
    public TextView mNoSignUp;
    @BindView(R.id.tabs)
    public TabLayout mTabLayout;
    @BindView(R.id.error_view)
    public View mErrorView;
    @BindView(R.id.view_pager)
    public ViewPager mViewPager;
    @BindView(R.id.sign_up_list)
    public LinearLayout mPeopleLisView;
    @BindView(R.id.success_view)
    public View mSuccessView;
    @BindView(R.id.toolbar)
    public TopBarView mTopBarView;
    @BindView(R.id.channel_logo)
    public SimpleDraweeView mChannelLogo;
    @BindView(R.id.channel_name)
    public TextView mChannelName;
    @BindView(R.id.live_name)
    public TextView mLiveName;
    @BindView(R.id.people_number)
    public TextView mPeopleNumber;
    @BindView(R.id.money)
    public TextView mMoney;
    @BindView(R.id.channel_number)
    public TextView mChannelNumber;
    @BindView(R.id.setting_area)
    public View mSettingArea;
    // 优惠券切换区域
    @BindView(R.id.btn_promotion_code_pass_way)
    public View mBtnPromotionCodePassWay;
    // 购买切换区域
    @BindView(R.id.btn_buy_channel)
    public TextView mBtnBuyChannel;
    // 创建话题区域
    @BindView(R.id.create_topic_area)
    public View mCreateTopicArea;
    // 给管理员显示
    @BindView(R.id.setting_area_c)
    public View mCSettingArea;
    // 给非VIP用户显示
    @BindView(R.id.setting_area_b)
    public View mBSettingArea;

    private LiveHomeFragmentAdapter mFragmentAdapter;
    /**
     * Tab titles shared with mFragmentAdapter; index 0 is details and index 1 is the topic count,
     * so the list must keep exactly two entries.
     */
    private List<String> mTitleList = new ArrayList<>();
    private ShareSelectPopupWindow mSharePopupWindow;
    private String mChannelId;
    private NewChannelHomeModel.ChannelBean mChannelInfo;
    private CommonPromptDialog mCommonPromptDialog;//提示弹窗
    private TopicPushDialog mTopicPushDialog;
    private TopicListFragment mTopicListFragment;
    private ChannelHomeDetailsFragment mChannelHomeDetailsFragment;
    private ChannelDetailBuyPopupWindow mBuyWindow;

    /**
     * Opens this screen for a channel; the id travels under KEY_CHANNEL_ID and is read back in
     * onCreateBaseViewAfter.
     */
    public static void start(Context context, String channelId) {
        Intent intent = new Intent(context, ChannelHomeActivity.class);
        intent.putExtra(KEY_CHANNEL_ID, channelId);
        context.startActivity(intent);
    }

    public static final String KEY_CHANNEL_ID = "channel_id";

    @Override
    protected int getLayoutId() {
        return R.layout.layout_home_channel;
    }

    @Override
    public void onCreateBaseViewAfter(Bundle savedInstanceState) {

        // May be null if the caller gave no extra; the presenter calls and onDeleteChannelEvent
        // all use this id.
        mChannelId = getIntent().getStringExtra(KEY_CHANNEL_ID);
        findViewById(R.id.btn_error).setOnClickListener(this);
        findViewById(R.id.btn_promotion_code).setOnClickListener(this);
        findViewById(R.id.btn_push).setOnClickListener(this);
        findViewById(R.id.btn_setting).setOnClickListener(this);
        findViewById(R.id.join_in_area).setOnClickListener(this);
        mBtnPromotionCodePassWay.setOnClickListener(this);
        findViewById(R.id.btn_new_topic).setOnClickListener(this);
        mBtnBuyChannel.setOnClickListener(this);
        mLiveName.setOnClickListener(this);

        mTopBarView.setTitle("系列课主页");
        mTopBarView.isNeedShare(true);
        mTopBarView.setOnShareClickListener(this);

        mTitleList.add("详情");
        // Placeholder title until setData swaps in the loaded topic count.
        mTitleList.add("话题(0)");
        List<Fragment> mFragmentList = new ArrayList<>();

        mChannelHomeDetailsFragment = ChannelHomeDetailsFragment.newInstance(mChannelId);
        mTopicListFragment = TopicListFragment.newInstance("channel_topic", mChannelId);
        mFragmentList.add(mChannelHomeDetailsFragment);
        mFragmentList.add(mTopicListFragment);

        mFragmentAdapter = new LiveHomeFragmentAdapter(getSupportFragmentManager(), mFragmentList, mTitleList);
        mViewPager.setAdapter(mFragmentAdapter);
        // Opens on the topic list tab rather than details.
        mViewPager.setCurrentItem(1);
        mTabLayout.addTab(mTabLayout.newTab());
        mTabLayout.addTab(mTabLayout.newTab());
        mTabLayout.setupWithViewPager(mViewPager);

        onLoad();
    }

    @Override
    public void onLoad() {
        showLoadingDialog("");
        mPresenter.getChannelModel(mChannelId);
    }

    @Override
    public void onDeleteChannelEvent(String channelId) {
        // Closes only when the deleted channel is the one on screen; a null id never matches.
        if (mChannelId != null && mChannelId.equals(channelId)) {
            finish();
        }
    }

    @Override
    public void onChannelInitSuccess(ChannelInfoModel channelInfoModel) {
        hideLoadingDialog();

        // Must be set before setData and before any click handler that dereferences mChannelInfo.
        mChannelInfo = channelInfoModel.getChannel();
        mSuccessView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        setData();
    }

    /**
     * Fills the whole header from mChannelInfo by role, charge type and VIP state. It can run
     * again after a retry, so every branch sets visibility explicitly instead of relying on layout
     * defaults.
     */
    private void setData() {
        String liveRole = mChannelInfo.getRoleEntity().getEntityRole();
        String channelLogo = mChannelInfo.getHeadImage();
        if (!TextUtils.isEmpty(channelLogo)) {
            mChannelLogo.setImageURI(Utils.compressOSSImageUrl(channelLogo));
        }

        String name = mChannelInfo.getName();
        if (!TextUtils.isEmpty(name)) {
            mChannelName.setText(name);
        }

        String liveName = mChannelInfo.getLiveName();
        if (!TextUtils.isEmpty(liveName)) {
            mLiveName.setText(liveName);
        }

        String chargeType = mChannelInfo.getChargeType();
        String isVip = mChannelInfo.getVip().getIsVip();
        // Fixed-price channels always show the price line, whatever the viewer's role.
        if (CHARGE_TYPE_ABSOLUTELY.equals(chargeType)) {
            mChannelNumber.setVisibility(View.GONE);
            mMoney.setVisibility(View.VISIBLE);
            List<ChargeConfigsModel> configs = mChannelInfo.getChargeConfigs();
            // Prices are in cents. The value is truncated to int only to test for a positive
            // price; a missing or empty config list counts as free.
            int price = (configs == null || configs.isEmpty()) ? 0 : (int) configs.get(0).getPrice();

            //显示票价
            if (price > 0) {
                List<ChargeConfigsModel> chargeConfigs = mChannelInfo.getChargeConfigs();
                if (chargeConfigs != null && chargeConfigs.size() > 0) {
                    double money = chargeConfigs.get(0).getPrice();
                    // Splits cents into yuan and remainder and pads one-digit cents, e.g. 1205 ->
                    // i=12, j=5 -> "12.05", and 1250 -> "12.50".
                    int money2 = (int) money;
                    int i = money2 / 100;
                    int j = money2 % 100;
                    String price1;
                    if (j < 10) {
                        price1 = i + ".0" + j;
                    } else {
                        price1 = i + "." + j;
                    }
                    mMoney.setText("票价： ¥" + price1);
                }
            } else {
                mMoney.setText("免费");
            }

            //创建人和管理员
        } else if (RoleUtils.LiveRoleCreater.equals(liveRole) || RoleUtils.canDeleteManager(liveRole)) {
            mChannelNumber.setVisibility(View.VISIBLE);
            mMoney.setVisibility(View.GONE);
        } else {
            // VIP viewers get a membership line built from vipMonths; tapping it opens
            // VipInfoDialog through the R.id.money case.
            if ("Y".equals(isVip)) {
                mChannelNumber.setVisibility(View.GONE);
                mMoney.setVisibility(View.VISIBLE);
                String charge = ResourceHelper.getString(R.string.channel_detail_listener_charge_info_text);
                mMoney.setText(String.format(charge, mChannelInfo.getVip().getVipMonths()));
                mMoney.setOnClickListener(this);
            } else {
                mChannelNumber.setVisibility(View.VISIBLE);
                mMoney.setVisibility(View.GONE);
            }

        }

        String memberCount = mChannelInfo.getMemberCount();
        if (!TextUtils.isEmpty(memberCount)) {
            mPeopleNumber.setText(memberCount + "人");
        } else {
            mPeopleNumber.setText("0人");
        }

        List<String> userImages = mChannelInfo.getUserImgs();
        // With no avatars, the prompt depends on role: managers see that nobody has joined yet,
        // other viewers are invited to be first.
        if (userImages == null || userImages.size() == 0) {
            mNoSignUp.setVisibility(View.VISIBLE);
            if (RoleUtils.LiveRoleCreater.equals(liveRole)
                    || RoleUtils.LiveRoleManager.equals(liveRole)) {
                mNoSignUp.setText("暂时无人参与");
            } else {
                mNoSignUp.setText("快来第一个参与吧");
            }
            mPeopleLisView.setVisibility(View.GONE);
        } else {
            mNoSignUp.setVisibility(View.GONE);
            mPeopleLisView.setVisibility(View.VISIBLE);
            new ChannelHomeMemberAdapter(this,
                    mChannelInfo.getUserImgs(),
                    mPeopleLisView);
        }

        if (RoleUtils.LiveRoleCreater.equals(liveRole)
                || RoleUtils.LiveRoleManager.equals(liveRole)) {
            mCreateTopicArea.setVisibility(View.VISIBLE);
        } else {
            mCreateTopicArea.setVisibility(View.GONE);
        }

        mChannelHomeDetailsFragment.setmChannelAbstract(mChannelInfo.getDescription());

        // Adds the new topic title, then removes the old index 1, so the list stays at two
        // entries: ["详情","话题(0)"] -> ["详情","话题(0)","话题(5)"] -> ["详情","话题(5)"].
        mTitleList.add("话题(" + mChannelInfo.getTopicCount() + ")");
        mTitleList.remove(1);
        // Lets the adapter, and with it the tabs, pick up the new title.
        mFragmentAdapter.notifyDataSetChanged();

        // Creators and managers get the admin sub-area (C). Non-VIP viewers get sub-area B with
        // coupon and buy buttons. For a VIP non-manager only the two sub-areas change, and
        // mSettingArea keeps its current visibility.
        if (RoleUtils.LiveRoleCreater.equals(liveRole) || RoleUtils.LiveRoleManager.equals(liveRole)) {
            mSettingArea.setVisibility(View.VISIBLE);
            mCSettingArea.setVisibility(View.VISIBLE);
            mBSettingArea.setVisibility(View.GONE);
        } else {
            mCSettingArea.setVisibility(View.GONE);

            if ("Y".equals(isVip)) {
                mBSettingArea.setVisibility(View.GONE);
            } else {
                mBSettingArea.setVisibility(View.VISIBLE);

                // Counts the visible buttons in area B so the outer area is hidden when neither
                // the coupon nor the buy button applies.
                int showCount = 0;//0不显示  1显示一个  2显示两个
                String isCouponOpen = mChannelInfo.getIsCouponOpen();
                if ("Y".equals(isCouponOpen)) {
                    mBtnPromotionCodePassWay.setVisibility(View.VISIBLE);
                    showCount++;
                } else {
                    mBtnPromotionCodePassWay.setVisibility(View.GONE);

                }

                //判断购买按钮是否显示
                String price = getPrice();
                // getPrice returns null for charge types other than the two constants, so the buy
                // button is hidden then.
                if (!TextUtils.isEmpty(price)) {
                    mBtnBuyChannel.setVisibility(View.VISIBLE);
                    showCount++;
                    mBtnBuyChannel.setText(price);
                } else {
                    mBtnBuyChannel.setVisibility(View.GONE);
                }

                if (showCount == 0) {
                    mSettingArea.setVisibility(View.GONE);
                } else {
                    mSettingArea.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * 购买成功
     */
    @Override
    public void onPaySuccess() {
        //隐藏设置界面
        mSettingArea.setVisibility(View.GONE);
    }

    /**
     * Builds the buy-button text from the channel_detail_buy_info_text template. For a fixed price
     * it appends the coupon text when a coupon exists. For flexible pricing it lists every tier,
     * e.g. 1200 cents for 3 months -> "￥12.00/3个月，". Any other charge type gives null.
     */
    private String getPrice() {
        String s = null;
        String couponResult = "";
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        String priceStr = ResourceHelper.getString(R.string.channel_detail_buy_info_text);

        if (CHARGE_TYPE_ABSOLUTELY.equals(mChannelInfo.getChargeType())) {
            double price;
            //显示绝对收费
            price = mChannelInfo.getChargeConfigs().get(0).getPrice() / 100.0;
            if (mChannelInfo.getCoupon() != null
                    && "Y".equals(mChannelInfo.getCoupon().getIsHaveCoupon())) {
                // The coupon amount arrives as a cents string and becomes yuan, e.g. "500" -> 5.0,
                // inserted as "5.0" through string concatenation without the two-decimal format.
                double couponMoney = Double.valueOf(mChannelInfo.getCoupon().getQlCouponMoney()) / 100;
                String couponStr = ResourceHelper.getString(R.string.channel_detail_buy_coupon_text);
                couponResult = String.format(couponStr, couponMoney + "");
            }

            String priceString = decimalFormat.format(price);
            String priceResult = String.format(priceStr, "￥" + priceString);

            s = priceResult + couponResult;
        } else if (CHARGE_TYPE_FLEXIBLE.equals(mChannelInfo.getChargeType())) {
            //显示弹性收费
            StringBuilder priceSb = new StringBuilder();

            List<ChargeConfigsModel> chargeConfigs = mChannelInfo.getChargeConfigs();
            // Each tier appends its own entry, trailing "，" included, and the joined string fills
            // the template once.
            for (ChargeConfigsModel c : chargeConfigs) {
                double price = c.getPrice() / 100.0;
                String priceString = decimalFormat.format(price);
                priceSb.append("￥").append(priceString).append("/").append(c.getMonthNum()).append("个月，");
            }

            s = String.format(priceStr, priceSb.toString());
        }

        return s;
    }

    /**
     * Hides the content and action areas; the error view's btn_error calls onLoad again.
     */
    @Override
    public void onChannelInitFail() {
        hideLoadingDialog();
        mSuccessView.setVisibility(View.GONE);
        mSettingArea.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);

    }

    @Override
    protected ChannelHomePresenter createPresenter() {
        return new ChannelHomePresenter();
    }

    @Override
    public void showError(String msg) {
        hideLoadingDialog();
        ToastUtil.shortShow(msg);
    }

    /**
     * 获取创建话题次数
     *
     * @param times 次数
     */
    @Override
    public void onTopicTimesSuccess(int times) {
        // Called after btn_new_topic asked the presenter for remaining topic quota; the loading
        // dialog was shown there.
        hideLoadingDialog();
        if (times > 0) {
            //剩余创建话题次数>0的时候直接跳转
            List<ChargeConfigsModel> chargeConfigs = mChannelInfo.getChargeConfigs();
            String money;
            if (chargeConfigs == null || chargeConfigs.size() == 0) {
                money = "0";
            } else {
                // Passes the first config's price as String.valueOf(double), e.g. 1200.0 ->
                // "1200.0", or "0" when there are no configs.
                money = String.valueOf(chargeConfigs.get(0).getPrice());
            }
            TopicMakeActivity.startThisActivity(this, mChannelInfo.getLiveId(), mChannelId, money);
        } else {
            // The prompt dialog is created once and reused on later refusals.
            if (mCommonPromptDialog == null) {
                mCommonPromptDialog = new CommonPromptDialog(this);
            }
            mCommonPromptDialog.setPromptText("创建话题数已经用完，不能再继续创建了，请结束其它话题再创建");
            mCommonPromptDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        // Handles views bound in onCreateBaseViewAfter plus the share ids and cancel, which are
        // not bound there; the activity is also passed into ShareSelectPopupWindow. R.id.money
        // only arrives after setData set the VIP click listener.
        switch (v.getId()) {
            case R.id.live_name:
                LiveHomeActivity.start(this, mChannelInfo.getLiveId());
                break;
            case R.id.btn_new_topic:
                showLoadingDialog("");
                // Asynchronous; the answer comes back in onTopicTimesSuccess.
                mPresenter.getCreateTopicTimes(mChannelInfo.getLiveId(), mChannelId);
                break;
            case R.id.share_weibo:
                shareActionForMedia(ShareMedia.WEIBO);
                break;
            case R.id.cancel:
                mSharePopupWindow.dismiss();
                break;
            case R.id.btn_error:
                onLoad();
                break;
            case R.id.btn_setting:
                NewChannelActivity.startThisActivity(this, "", mChannelId, "");
                break;

            case R.id.money:
                // The renew action shares the lazily created mBuyWindow with the buy button, so
                // both show the same popup instance.
                VipInfoDialog vipInfoDialog = new VipInfoDialog(mContext, mChannelInfo.getVip());
                vipInfoDialog.setListener(new VipInfoDialog.OnRenewClickListener() {
                    @Override
                    public void onRenewClick() {
                        if (mBuyWindow == null) {
                            mBuyWindow = new ChannelDetailBuyPopupWindow(mContext, mChannelInfo);
                        }

                        mBuyWindow.showOnBottom(mSuccessView);
                    }
                });
                vipInfoDialog.show();
                break;

            case R.id.join_in_area:
                // Only creators and managers can open the member list; other roles' taps do
                // nothing.
                String liveRole = mChannelInfo.getRoleEntity().getEntityRole();
                if (RoleUtils.LiveRoleCreater.equals(liveRole)
                        || RoleUtils.LiveRoleManager.equals(liveRole)) {
                    ChannelMemberListActivity.startThisActivity(ChannelHomeActivity.this, mChannelId);
                }
                break;
            case R.id.btn_promotion_code:
                promotionCode();
                break;
            case R.id.btn_push:
                showLoadingDialog("");
                // The answer comes back in onGetPushTimesSuccess.
                mPresenter.getPushTimes(mChannelId);
                break;
            case R.id.btn_promotion_code_pass_way:
                // Builds base H5 url + "appRedirect.htm?redirectUrl=" + coupon path; with id 42
                // the path ends "channel.htm?channelId=42". The path is appended without
                // URL-encoding.
                String h5Url = InitParamManager.getInstance().getInitParams().getH5_url();
                StringBuilder sbUrl = new StringBuilder(h5Url);
                sbUrl.append("appRedirect.htm?redirectUrl=");
                sbUrl.append("/live/channelCoupon/channel.htm?channelId={channelId}".replace("{channelId}", mChannelId));
                WebViewSimpleBrowser.startWebView(this, sbUrl.toString());
                break;
            case R.id.btn_buy_channel:
                // Shows the popup only while the button is attached to a window, since showing a
                // popup needs a valid window token.
                if (v.getWindowToken() != null) {
                    if (mBuyWindow == null) {
                        mBuyWindow = new ChannelDetailBuyPopupWindow(mContext, mChannelInfo);
                    }

                    mBuyWindow.showOnBottom(v);
                }
                break;
            case R.id.share_wei_xin:
                shareActionForMedia(ShareMedia.WEIXIN);
                break;
            case R.id.share_wei_xin_circle:
                shareActionForMedia(ShareMedia.WEIXIN_CIRCLE);
                break;
            case R.id.ivShare:
                showSharePush();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the buy popup and push dialog before super.onDestroy so no window outlives the
        // activity.
        if (mBuyWindow != null) {
            mBuyWindow.destroy();
        }
        if (mTopicPushDialog != null) {
            mTopicPushDialog.dismiss();
        }
        mTopBarView.destroy();
        super.onDestroy();
    }

    /**
     * 获取推送话题机会
     *
     * @param pushTime 推送机会
     */
    @Override
    public void onGetPushTimesSuccess(int pushTime) {
        // Zero chances only shows a hint. Otherwise one dialog instance is reused with the latest
        // count, and its issue button starts tryPushChannel.
        hideLoadingDialog();
        if (pushTime == 0) {
            ToastUtil.shortShow(ResourceHelper.getString(R.string.push_channel_hint));
        } else {
            if (mTopicPushDialog == null) {
                mTopicPushDialog = new TopicPushDialog(mContext, new TopicPushDialog.ClickListener() {
                    @Override
                    public void onIssueClick() {
                        showLoadingDialog("");
                        mPresenter.tryPushChannel(mChannelId);
                    }
                });
            }
            mTopicPushDialog.setPushTimes(pushTime);
            mTopicPushDialog.setContent(R.string.push_channel_explain);
            mTopicPushDialog.show();
        }
    }

    @Override
    public void onPushChannelSuccess() {
        hideLoadingDialog();
        // Only reached after the push dialog's issue button, so mTopicPushDialog has been created
        // by then.
        mTopicPushDialog.dismiss();
        ToastUtil.shortShow("推送成功");
    }

    /**
     * 优惠码
     */
    public void promotionCode() {
        // Same redirect scheme as the coupon button, but pointing to the code list page for this
        // channel.
        String h5Url = InitParamManager.getInstance().getInitParams().getH5_url();
        StringBuilder sbUrl = new StringBuilder(h5Url);
        sbUrl.append("appRedirect.htm?redirectUrl=");
        sbUrl.append("/live/channelCoupon/codeList.htm?channelId={channelId}".replace("{channelId}", mChannelId));
        WebViewSimpleBrowser.startWebView(this, sbUrl.toString());
    }

    /**
     * 分享
     */
    private void showSharePush() {
        // Created once and reused; share and cancel clicks from it reach onClick.
        if (mSharePopupWindow == null) {
            mSharePopupWindow = new ShareSelectPopupWindow(this, this);
        }
        mSharePopupWindow.show();

    }

    /**
     * 分享的产生
     *
     * @param media 某个平台
     */
    private void shareActionForMedia(ShareMedia media) {
        // Does nothing before a successful load. A missing description is sent as an empty string,
        // and the chooser popup is closed after handing off.
        if (mChannelInfo != null) {
            String replaceUrl = mChannelInfo.getShareUrl();
            String description = mChannelInfo.getDescription();
            if (TextUtils.isEmpty(description)) {
                description = "";
            }
            ShareInfo info = new ShareInfo();
            info.setShareMedia(media);
            info.setImageUrl(mChannelInfo.getHeadImage());
            info.setShareUrl(replaceUrl);
            info.setTitle(mChannelInfo.getName());
            info.setDescription(description);
            new ShareHelper(this).shareWebPager(info);
            if (mSharePopupWindow != null) {
                mSharePopupWindow.dismiss();
            }
        }
    }
}
