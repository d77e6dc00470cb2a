/*
 * Shows one channel's detail screen: a header row followed by pages of topic rows in a
 * SuperRecyclerView, with a toolbar and buy area that depend on the viewer's role and the
 * channel's pricing. getData asks the presenter for the channel; showChannelModelData fills the
 * header, price text and header row and then requests topics; showChannelTopicListData appends
 * them and decides whether another page exists. mChannelDetailItemList is the adapter's backing
 * list, so each change to it is followed by a notify call. Topic actions go through
 * OperationPopupWindow and CommonDialog, which keep the chosen topic in mChannelTopicListBean
 * until the presenter reports back through showUpdateTopicData or showChannelTopicSetting.
 */
package com.zenvalor.live.ui.activity.channel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.base.BaseActivity;
import com.zenvalor.live.manager.InitParamManager;
import com.zenvalor.live.manager.OrderManager;
import com.zenvalor.live.manager.share.ShareHelper;
import com.zenvalor.live.manager.share.ShareInfo;
import com.zenvalor.live.manager.share.ShareMedia;
import com.zenvalor.live.model.channel.ChannelDetailItem;
import com.zenvalor.live.model.channel.ChannelInfoModel;
import com.zenvalor.live.model.channel.NewChannelHomeModel;
import com.zenvalor.live.model.channel.ChannelTopicListBean;
import com.zenvalor.live.model.channel.ChannelTopicListModel;
import com.zenvalor.live.model.channel.ChargeConfigsModel;
import com.zenvalor.live.model.live.LiveDetailTopicItemModel;
import com.zenvalor.live.presenter.ChannelDetailPresenter;
import com.zenvalor.live.presenter.iview.IChannelDetailView;
import com.zenvalor.live.ui.activity.live.LiveDetailActivity;
import com.zenvalor.live.ui.activity.topic.newtopic.TopicMakeActivity;
import com.zenvalor.live.ui.activity.web.WebViewSimpleBrowser;
import com.zenvalor.live.ui.activity.web.sharewindow.ShareSelectPopupWindow;
import com.zenvalor.live.ui.adapter.channel.ChannelDetailAdapter;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.RoleUtils;
import com.zenvalor.live.util.StringUtils;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.widget.ChannelDetailBuyPopupWindow;
import com.zenvalor.live.widget.CommonDialog;
import com.zenvalor.live.widget.CommonPromptDialog;
import com.zenvalor.live.widget.OperationPopupWindow;
import com.zenvalor.live.widget.VipInfoDialog;
import com.zenvalor.live.widget.recyclerView.OnMoreListener;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * @类的描述：频道详情页面
 */
public class ChannelDetailActivity extends BaseActivity<IChannelDetailView, ChannelDetailPresenter> implements IChannelDetailView, View.OnClickListener {

    @BindView(R.id.btn_back)
    ImageView backView;

    @BindView(R.id.toolbar_title)
    TextView mToolBarTitle;

    @BindView(R.id.tv_price_info)
    TextView mPriceInfoView;

    @BindView(R.id.ll_buy_area)
    LinearLayout mBuyAreaView;

    @BindView(R.id.ll_already_buy_area)
    LinearLayout mAlreadyBuyArea;

    @BindView(R.id.btn_share)
    ImageButton mShare;

    @BindView(R.id.btn_right)
    ImageButton mSetting;

    @BindView(R.id.sv_channel_detail)
    SuperRecyclerView mRecyclerView;

    CommonDialog mCommonDialog;

    OperationPopupWindow mOperationPopupWindow;

    /**
     * Row type codes stored in ChannelDetailItem. The list holds one TOP row at index 0, followed
     * by TOPIC rows or a single TOPIC_NO_DATA placeholder.
     */
    public static final int CHANNEL_DETAILE_ITEM_TYPE_TOP = 1;
    public static final int CHANNEL_DETAILE_ITEM_TYPE_TOPIC = 2;
    public static final int CHANNEL_DETAILE_ITEM_TYPE_TOPIC_NO_DATA = 3;

    /**
     * Compared with getChargeType in showChannelModelData. The absolutely type shows only the
     * first charge config, while the flexible type lists every config.
     */
    public static final String CHARGE_TYPE_ABSOLUTELY = "absolutely";
    public static final String CHARGE_TYPE_FLEXIBLE = "flexible";

    public static final String CHANNEL_TOPIC_SETTING_TYPE_FREE = "free";
    public static final String CHANNEL_TOPIC_SETTING_TYPE_SINGLEPAY = "singlePay";

    /**
     * Role taken from the channel's role entity. A blank role takes the purchase path; a creator
     * or manager gets the setting button and may open the member list.
     */
    private String mRole;

    /**
     * Flag values compared with the VIP, coupon and audition fields returned by the server.
     */
    private static final String status_Y = "Y";
    private static final String status_N = "N";

    /**
     * Set from the channel data in showChannelModelData and null before that. It is passed to
     * topic creation and to the live room screen.
     */
    private String mLiveId;

    /**
     * A topic in either of these states is still running or scheduled, so the operation offered
     * for it is ending it rather than deleting it.
     */
    public static final String STATUS_BEGINNING = "beginning";
    public static final String STATUS_PLAN = "plan";

    /**
     * Operation codes sent to the presenter's updateTopic and received back in showUpdateTopicData
     * as its statue argument.
     */
    public static final String ENDTOPIC = "endTopic";
    public static final String DELETE = "delete";

    /**
     * Written locally onto a topic after an endTopic result, so the row redraws as ended without a
     * reload.
     */
    public static final String STATUS_ENDED = "ended";

    /**
     * Read from the "channelId" intent extra and sent with every presenter request on this screen.
     */
    private String mChannelId;

    /**
     * The same list instance is handed to the adapter, so any change made here must be followed by
     * notifyDataSetChanged or notifyItemChanged.
     */
    private List<ChannelDetailItem> mChannelDetailItemList = new ArrayList<ChannelDetailItem>();
    LinearLayoutManager mLinearLayoutManager;

    private ChannelDetailAdapter mChannelDetailAdapter;

    /**
     * Latest channel from the presenter, null until the first showChannelModelData; sharing does
     * nothing while it is null.
     */
    private NewChannelHomeModel.ChannelBean mChannelSingleBean;
    /**
     * Topic chosen through onOperation. The popup and dialog listeners read it later, when the
     * user confirms.
     */
    private ChannelTopicListBean mChannelTopicListBean;
    /**
     * Two-decimal pattern used for the flexible price list; 9.9 formats as "9.90".
     */
    DecimalFormat mDecimalFormat = null;
    private ShareSelectPopupWindow mSharePopupWindow;//分享弹窗
    /**
     * Created on the first use and then reused for each later prompt.
     */
    private CommonPromptDialog mCommonPromptDialog;

    @Override
    public void onCreateBaseViewAfter(Bundle savedInstanceState) {
        // initData must run first, because initUI ends with getData, which sends mChannelId.
        initData();
        initUI();
    }

    private void initData() {
        mChannelId = getIntent().getStringExtra("channelId");
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        mSetting.setVisibility(View.VISIBLE);
        mSetting.setImageResource(R.mipmap.icon_channel_detail_setting);
        mSetting.setOnClickListener(this);
        mShare.setVisibility(View.VISIBLE);
        mShare.setImageResource(R.mipmap.icon_topic_share_blue);
        mShare.setOnClickListener(this);
        backView.setOnClickListener(this);

        mDecimalFormat = new DecimalFormat("0.00");

        mOperationPopupWindow = new OperationPopupWindow(this);

        // Must be called before any adapter callback can show mCommonDialog.
        initDialog();//通用弹窗初始化

        mLinearLayoutManager = new LinearLayoutManager(ChannelDetailActivity.this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mChannelDetailAdapter = new ChannelDetailAdapter(ChannelDetailActivity.this, mChannelDetailItemList);
        // Turns off the change animation, so single rows refreshed with notifyItemChanged redraw
        // in place.
        mRecyclerView.getRecyclerView().getItemAnimator().setChangeDuration(0);
        mRecyclerView.setAdapter(mChannelDetailAdapter);

        // Pull to refresh reloads from the first page and clears the list.
        mRecyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData(false);
            }
        });

        // Scrolling near the end asks for the next page, which is appended to the current rows.
        mRecyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                getData(true);
            }
        }, 1);

        mChannelDetailAdapter.setOperationCallback(new ChannelDetailAdapter.OnOperationCallback() {
            @Override
            public void onVipInfoClick(NewChannelHomeModel.ChannelBean.VipModel vipModel) {
                // Renewing from the VIP dialog opens the same buy popup as the price text, using
                // the current channel bean.
                VipInfoDialog vipInfoDialog = new VipInfoDialog(mContext, vipModel);
                vipInfoDialog.setListener(new VipInfoDialog.OnRenewClickListener() {
                    @Override
                    public void onRenewClick() {
                        ChannelDetailBuyPopupWindow channelDetailBuyPopupWindow = new ChannelDetailBuyPopupWindow(mContext, mChannelSingleBean);
                        channelDetailBuyPopupWindow.showOnBottom(mRecyclerView);
                    }
                });
                vipInfoDialog.show();
            }

            @Override
            public void onSetPromotionCode() {
                // Builds the coupon page address from the H5 base URL. For channel 42 the result
                // is base +
                // "appRedirect.htm?redirectUrl=/live/channelCoupon/codeList.htm?channelId=42".
                String h5Url = InitParamManager.getInstance().getInitParams().getH5_url();
                StringBuilder sbUrl = new StringBuilder(h5Url);
                sbUrl.append("appRedirect.htm?redirectUrl=");
                sbUrl.append("/live/channelCoupon/codeList.htm?channelId={channelId}".replace("{channelId}",mChannelId));
                WebViewSimpleBrowser.startWebView(ChannelDetailActivity.this, sbUrl.toString());
            }

            @Override
            public void onSingleBuy(double price,String topicId) {
                ToastUtil.shortShow("正在支付中...");
                OrderManager manage = new OrderManager();
                // The price arrives in yuan and the order takes whole fen; the product is rounded
                // to the nearest fen, so 12.5 becomes 1250.
                int realPrice = (int) Math.round(price * 100);
                manage.courseFeeOrder(topicId,realPrice);
                // A successful order needs no action here; a failed one only shows a toast.
                manage.setPayCallBack(new OrderManager.PayCallBack() {
                    @Override
                    public void getOrderSuccess() {

                    }

                    @Override
                    public void getOrderFail() {
                        ToastUtil.shortShow("支付失败");
                    }
                });
            }

            @Override
            public void onCreateChannelTopic() {
                // Defaults to "0" when no charge config exists, otherwise uses the first config's
                // raw price, the same value that is divided by 100 for display. The presenter
                // passes it back to getCreateTopicTimesSuccess.
                String money = "0";
                if(mChannelSingleBean.getChargeConfigs() != null && mChannelSingleBean.getChargeConfigs().size() > 0){
                    money = String.valueOf(mChannelSingleBean.getChargeConfigs().get(0).getPrice());
                }
                // Closed by getCreateTopicTimesSuccess or by showError.
                showLoadingDialog("");
                mPresenter.getCreateTopicTimes(mLiveId, mChannelId,money);
            }

            @Override
            public void onJump() {
            }

            @Override
            public void onOperation(View v, ChannelTopicListBean channelTopicListBean) {
                // Stored before the popup is built, because the confirm listeners read this field
                // when clicked.
                mChannelTopicListBean = channelTopicListBean;
                initOperationPopupWindow();
                mOperationPopupWindow.setTvName(channelTopicListBean.getTopic());

                // A running or planned topic offers ending; any other status offers deleting.
                if (channelTopicListBean.getStatus().equals(LiveDetailTopicItemModel.STATUS_BEGINNING) ||
                        channelTopicListBean.getStatus().equals(LiveDetailTopicItemModel.STATUS_PLAN)) {
                    mOperationPopupWindow.setEndLiving();
                } else {
                    mOperationPopupWindow.setDeleteChat();
                }
                // The free switch starts on only when the topic's audition flag is "Y".
                mOperationPopupWindow.setFree(status_Y.equals(channelTopicListBean.getIsAuditionOpen()));
                mOperationPopupWindow.showOnBottom(v);
            }

            @Override
            public void onOpenMemberList(String id) {
                // Only a creator or manager can open the member list; for other roles the click
                // does nothing.
                if (RoleUtils.LiveRoleCreater.equals(mRole) || RoleUtils.LiveRoleManager.equals(mRole)) {
                    ChannelMemberListActivity.startThisActivity(ChannelDetailActivity.this, id);
                }
            }

            @Override
            public void onTurnToLiveRoomMain() {
                // Opens the live room of the loaded channel; mLiveId is null before channel data
                // arrives.
                LiveDetailActivity.start(mContext, mLiveId);
            }

        });

        // First load; the refresh and more listeners start later loads.
        getData(false);
    }

    @Override
    public void getCreateTopicTimesSuccess(int times, String liveId, String channelId, String money) {
        hideLoadingDialog();
        if(times > 0){
            TopicMakeActivity.startThisActivity(ChannelDetailActivity.this, mLiveId, mChannelId,money);
        }else{
            if (mCommonPromptDialog == null) {
                mCommonPromptDialog = new CommonPromptDialog(this);
                mCommonPromptDialog.setPromptText("创建话题数已经用完，不能再继续创建了，请结束其它话题再创建");
            }
            mCommonPromptDialog.show();
        }
    }

    @Override
    public void showPayData(String eventCode) {
        hideLoadingDialog();
        if("command_pay_by_wx".equals(eventCode)){
            getData(false);
        }
    }

    /**
     * 获取数据
     */
    @Override
    public void getData(boolean isMore) {
        // A refresh clears the rows so showChannelModelData can add the header again. The load
        // continues through showChannelModelData and then showChannelTopicListData, which sets
        // setHasMore from the page size.
        if (!isMore) {
            mChannelDetailItemList.clear();
        }
        mRecyclerView.setHasMore(isMore);
        showLoadingDialog(ResourceHelper.getString(R.string.loading_hint));
        mPresenter.getChannelModel(mChannelId, isMore);
    }

    /**
     * 设置频道下话题的试听状态
     *
     * @param status  Y开启试听 N关闭试听
     * @param topicId 话题id
     */
    @Override
    public void showChannelTopicSetting(String status, String topicId) {
        // Finds the TOPIC row with this topicId and sets its audition flag; all other row types
        // are skipped.
        for (ChannelDetailItem c : mChannelDetailItemList) {
            if (c.getType() != CHANNEL_DETAILE_ITEM_TYPE_TOPIC) {
                continue;
            }
            ChannelTopicListBean channelTopicListBean = (ChannelTopicListBean) c.getObject();
            if (topicId.equals(channelTopicListBean.getId())) {
                channelTopicListBean.setIsAuditionOpen(status);
                break;
            }
        }

        // Finds the row index for a targeted redraw. Index 0 is the header, so only a positive
        // index can be a topic row.
        int realPosition = -1;
        for (int i = 0; i < mChannelDetailItemList.size(); i++) {
            ChannelDetailItem c = mChannelDetailItemList.get(i);
            if (c.getType() == CHANNEL_DETAILE_ITEM_TYPE_TOPIC) {
                ChannelTopicListBean channelTopicListBean = (ChannelTopicListBean) c.getObject();
                if (topicId.equals(channelTopicListBean.getId())) {
                    channelTopicListBean.setIsAuditionOpen(status);
                    realPosition = i;
                    break;
                }
            }
        }

        if (realPosition > 0) {
            mChannelDetailAdapter.notifyItemChanged(realPosition);
        }

        // Keeps the popup's free switch in step with the state the server confirmed.
        if ("Y".equals(status)) {
            mOperationPopupWindow.triggerFree(true);
        } else {
            mOperationPopupWindow.triggerFree(false);
        }
    }

    @Override
    protected ChannelDetailPresenter createPresenter() {
        return new ChannelDetailPresenter();
    }

    @Override
    public void showError(String msg) {
        // The loading dialog always closes; blank messages produce no toast.
        hideLoadingDialog();
        if (!StringUtils.isBlank(msg))
            ToastUtil.shortShow(msg);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_channel_detail;
    }

    /**
     * 并获取渠道模型数，并赋值
     */
    @Override
    public void showChannelModelData(ChannelInfoModel channelInfoModel, boolean isMore) {
        // The channel and its role are read on every page load, including load-more.
        mChannelSingleBean = channelInfoModel.getChannel();

        //TODO 设置不同的权限
        mRole = mChannelSingleBean.getRoleEntity().getEntityRole();
        mLiveId = channelInfoModel.getChannel().getLiveId();//获取频道详情后 赋值给直播间Id用以后面话题
        // Any non-blank role hides the buy area. Only a creator or manager sees the setting
        // button.
        if (!StringUtils.isBlank(mRole)) {
            if (RoleUtils.LiveRoleCreater.equals(mRole) || RoleUtils.LiveRoleManager.equals(mRole)) {
                mSetting.setVisibility(View.VISIBLE);
            } else {
                mSetting.setVisibility(View.GONE);
            }
            mBuyAreaView.setVisibility(View.GONE);
        } else {
            mSetting.setVisibility(View.GONE);
            double price = 0;
            String couponResult = "";
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            String priceStr = ResourceHelper.getString(R.string.channel_detail_buy_info_text);
            // Prices arrive in fen. For example, a first config of 1990 gives 19.9, then "￥19.90",
            // which is inserted into the buy text. A "Y" coupon amount of "500" becomes 5.0 and is
            // appended through the coupon text.
            if (CHARGE_TYPE_ABSOLUTELY.equals(mChannelSingleBean.getChargeType())) {
                price = mChannelSingleBean.getChargeConfigs().get(0).getPrice() / 100.0;
                if (mChannelSingleBean.getCoupon() != null) {
                    if (status_Y.equals(mChannelSingleBean.getCoupon().getIsHaveCoupon())) {
                        double couponMoney = Double.valueOf(mChannelSingleBean.getCoupon().getQlCouponMoney());
                        couponMoney = couponMoney / 100;
                        String couponStr = ResourceHelper.getString(R.string.channel_detail_buy_coupon_text);
                        couponResult = String.format(couponStr, couponMoney + "");
                    }
                }
                String priceString = decimalFormat.format(price);
                String priceResult = String.format(priceStr, "￥" + priceString);
                mPriceInfoView.setText(priceResult + couponResult);
            } else if (CHARGE_TYPE_FLEXIBLE.equals(mChannelSingleBean.getChargeType())) {
                // Each config adds one entry: configs (990, 1) and (4990, 6) give
                // "￥9.90/1个月，￥49.90/6个月，".
                StringBuilder priceSb = new StringBuilder();
                mBuyAreaView.setVisibility(View.VISIBLE);
                String priceString;
                for (ChargeConfigsModel c : mChannelSingleBean.getChargeConfigs()) {
                    price = c.getPrice() / 100.0;
                    priceString = mDecimalFormat.format(price);
                    priceSb.append("￥").append(priceString).append("/").append(c.getMonthNum()).append("个月，");
                }

                String priceResult = String.format(priceStr, priceSb.toString());
                mPriceInfoView.setText(priceResult);
            }
            String isVip = mChannelSingleBean.getVip().getIsVip();
            // The VIP flag decides the buy area's final visibility, overriding what the charge
            // branches set. Members see the already-bought area instead.
            if (status_Y.equals(isVip)) {
                mBuyAreaView.setVisibility(View.GONE);
                mAlreadyBuyArea.setVisibility(View.VISIBLE);
            } else {
                mBuyAreaView.setVisibility(View.VISIBLE);
                mAlreadyBuyArea.setVisibility(View.GONE);
            }
            mPriceInfoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The buy popup opens only while the clicked view is attached to a window,
                    // which it needs as an anchor.
                    if (null != v && null != v.getWindowToken()) {
                        ChannelDetailBuyPopupWindow channelDetailBuyPopupWindow = new ChannelDetailBuyPopupWindow(mContext, mChannelSingleBean);
                        channelDetailBuyPopupWindow.showOnBottom(v);
                    }
                }
            });
        }

        if (mChannelSingleBean != null) {
            mToolBarTitle.setText(mChannelSingleBean.getName());
        }
        // The header row is added only on a first-page load, because load-more keeps the existing
        // header. The topic request is sent in both cases.
        if (!isMore) {
            ChannelDetailItem channelDetailItem = new ChannelDetailItem();
            channelDetailItem.setType(CHANNEL_DETAILE_ITEM_TYPE_TOP);
            channelDetailItem.setObject(mChannelSingleBean);
            mChannelDetailItemList.add(channelDetailItem);
            mChannelDetailAdapter.notifyDataSetChanged();
        }
        mPresenter.getChannelTopicList(mChannelId, isMore);//获取频道下话题
    }

    /**
     * 获取频道下话题列表数据
     */
    @Override
    public void showChannelTopicListData(ChannelTopicListModel channelTopicListModel) {
        hideLoadingDialog();
        // A full page of exactly 10 topics means another page may exist; fewer, or null, ends
        // paging.
        if (channelTopicListModel.getTopics() != null && channelTopicListModel.getTopics().size() == 10) {
            mRecyclerView.setHasMore(true);
        } else {
            mRecyclerView.setHasMore(false);
        }
        if (channelTopicListModel.getTopics() != null && channelTopicListModel.getTopics().size() > 0) {
            for (ChannelTopicListBean c : channelTopicListModel.getTopics()) {
                ChannelDetailItem channelDetailItem = new ChannelDetailItem();
                channelDetailItem.setType(CHANNEL_DETAILE_ITEM_TYPE_TOPIC);
                channelDetailItem.setObject(c);
                mChannelDetailItemList.add(channelDetailItem);
            }
        }
        // A size of 1 means only the header is present, so a placeholder row shows that the
        // channel has no topics.
        if (mChannelDetailItemList.size() == 1) {
            ChannelDetailItem channelDetailItem = new ChannelDetailItem();
            channelDetailItem.setType(CHANNEL_DETAILE_ITEM_TYPE_TOPIC_NO_DATA);
            mChannelDetailItemList.add(channelDetailItem);
        }
        mChannelDetailAdapter.notifyDataSetChanged();
    }

    /**
     * 更新频道下话题
     */
    @Override
    public void showUpdateTopicData(String statue, String topicId) {
        // Finds the row for the topic the presenter reported; realPosition stays -1 if none
        // matches.
        int realPosition = -1;
        for (int i = 0; i < mChannelDetailItemList.size(); i++) {
            if (mChannelDetailItemList.get(i).getType() == CHANNEL_DETAILE_ITEM_TYPE_TOPIC) {
                ChannelTopicListBean channelTopicListBean = (ChannelTopicListBean) mChannelDetailItemList.get(i).getObject();
                if (channelTopicListBean.getId().equals(topicId)) {
                    realPosition = i;
                    break;
                }
            }
        }
        // A delete removes the row, and if only the header remains the placeholder is added back;
        // a missing or zero index shows a failure toast instead. Any other code marks the topic
        // ended in place and redraws that row.
        if (statue.equals(DELETE)) {
            if (realPosition > 0) {
                mChannelDetailItemList.remove(realPosition);
                if (mChannelDetailItemList.size() == 1) {
                    ChannelDetailItem channelDetailItem = new ChannelDetailItem();
                    channelDetailItem.setType(CHANNEL_DETAILE_ITEM_TYPE_TOPIC_NO_DATA);
                    mChannelDetailItemList.add(channelDetailItem);
                }
                mChannelDetailAdapter.notifyDataSetChanged();
            } else {
                ToastUtil.shortShow("删除频道失败");
            }

        } else {
            ((ChannelTopicListBean) mChannelDetailItemList.get(realPosition).getObject()).setStatus(STATUS_ENDED);
            mChannelDetailAdapter.notifyItemChanged(realPosition);
        }

    }

    @Override
    public void onClick(View v) {
        // Handles both the toolbar buttons and the share popup buttons, since showSharePush
        // registers this activity as the popup's listener.
        switch (v.getId()) {
            case R.id.cancel:
                mSharePopupWindow.dismiss();
                break;
            case R.id.share_wei_xin:
                shareActionForMedia(ShareMedia.WEIXIN);
                break;
            case R.id.share_wei_xin_circle:
                shareActionForMedia(ShareMedia.WEIXIN_CIRCLE);
                break;
            case R.id.share_weibo:
                shareActionForMedia(ShareMedia.WEIBO);
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_right:
                // The setting button opens NewChannelActivity for this channel, with its other two
                // arguments empty.
                NewChannelActivity.startThisActivity(ChannelDetailActivity.this, "", mChannelId, "");
                break;
            case R.id.btn_share:
                showSharePush();
                break;
            default:
                break;
        }
    }

    private void showSharePush() {
        // The share popup is created once and reused for later shares.
        if (mSharePopupWindow == null) {
            mSharePopupWindow = new ShareSelectPopupWindow(ChannelDetailActivity.this, this);
        }
        mSharePopupWindow.show();
    }

    /**
     * 分享点击
     *
     * @param media 分享平台类型
     */
    private void shareActionForMedia(ShareMedia media) {
        // Does nothing until channel data has loaded. A null or empty description becomes "", and
        // the popup is dismissed after the share is sent.
        if (mChannelSingleBean != null) {
            String replaceUrl = mChannelSingleBean.getShareUrl();
            String description = mChannelSingleBean.getDescription();
            description = TextUtils.isEmpty(description) ? "" : description;
            Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.icon_share_live);
            dealShare(media, bitmap, replaceUrl, description);
            if (mSharePopupWindow != null) {
                mSharePopupWindow.dismiss();
            }
        }
    }

    private void initOperationPopupWindow() {
        // Shows the move-out entry and the more view, and hides push, before each display of the
        // popup.
        mOperationPopupWindow.setMoveChannelText("移出频道");
        mOperationPopupWindow.isShowMoreView(true);
        mOperationPopupWindow.isShowPush(false);
        mOperationPopupWindow.setOnOperationListener(new OperationPopupWindow.OnOperationListener() {
            @Override
            public void onOperation() {
                // The confirm text follows the selected topic's status; with no selection it stays
                // empty.
                String showText = "";
                if (mChannelTopicListBean != null) {
                    if (mChannelTopicListBean.getStatus().equals(STATUS_BEGINNING) ||
                            mChannelTopicListBean.getStatus().equals(STATUS_PLAN)) {
                        showText = "结束话题直播后不能重新开始确定结束吗?";
                    } else {
                        showText = "删除此直播话题后,将不能恢复确定删除?";
                    }
                }
                // The shared dialog serves both end/delete and move-out, so its yes listener is
                // replaced before each show.
                mCommonDialog.setOnClickYesListener(topicOperation());
                mCommonDialog.setMsg(showText);
                mCommonDialog.show();
            }

            @Override
            public void onPush() {

            }

            @Override
            public void onMove() {
                mCommonDialog.setOnClickYesListener(topicMoveOutOperation());
                mCommonDialog.setMsg("是否移出当前频道?");
                mCommonDialog.show();
            }

            @Override
            public void setProbation(boolean isProbation) {
                // Sends "Y" or "N" with the "free" type. The confirmed result returns through
                // showChannelTopicSetting.
                if (isProbation) {
                    mPresenter.updateChannelFreeOrPay("Y", mChannelTopicListBean.getId(), "free");
                } else {
                    mPresenter.updateChannelFreeOrPay("N", mChannelTopicListBean.getId(), "free");
                }
            }

            @Override
            public void setPay(boolean idPay) {

            }
        });
    }

    private void initDialog() {
        // One confirm dialog is reused for every topic action; tapping outside it cancels.
        mCommonDialog = new CommonDialog(this);
        mCommonDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 话题结束或者删除
     */
    private View.OnClickListener topicOperation() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is checked again at confirm time to choose between ending and
                // deleting; with no topic selected, no request is sent.
                if (mChannelTopicListBean != null) {
                    if (mChannelTopicListBean.getStatus().equals(STATUS_BEGINNING) ||
                            mChannelTopicListBean.getStatus().equals(STATUS_PLAN)) {
                        mPresenter.updateTopic(ENDTOPIC, mChannelTopicListBean.getId());
                    } else {
                        mPresenter.updateTopic(DELETE, mChannelTopicListBean.getId());
                    }
                }
                // Both windows close whether or not a request was sent.
                mOperationPopupWindow.dismiss();
                mCommonDialog.dismiss();
            }
        };
    }

    /**
     * 处理分享
     */
    private void dealShare(ShareMedia shareMedia, Bitmap bitmap, String shareUrl, String description) {
        ShareHelper helper = new ShareHelper(ChannelDetailActivity.this);
        // Shares the channel's share URL as a web page, with the channel name, its description and
        // the share icon bitmap.
        helper.shareWebPager(new ShareInfo(shareMedia, "", bitmap, shareUrl, mChannelSingleBean.getName(), description, 0));
    }

    /**
     * 将话题移出频道
     */
    private View.OnClickListener topicMoveOutOperation() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both windows close after the move-out request, or without one if no topic is
                // selected.
                if (mChannelTopicListBean != null) {
                    moveOutChannel(mChannelTopicListBean.getId());
                }
                mOperationPopupWindow.dismiss();
                mCommonDialog.dismiss();
            }
        };
    }

    private void moveOutChannel(String topicId) {
        // Hands the topic id to the presenter to take the topic out of this channel.
        mPresenter.moveTopicOutOfChannel(topicId);
    }

}
