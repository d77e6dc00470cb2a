/*
 * Shows one channel's home page as a scrolling list. It reads the channel id, share keys and
 * purchase options from the fragment arguments and hands them to a NewChannelHomePresenter. The
 * presenter loads the data and calls back through the TopicDetailView methods to fill one of two
 * bottom action areas (B or C), report the results of topic operations and redraw the
 * NewChannelHomeAdapter, which is built from the presenter's two info lists. A scroll callback
 * keeps a two-tab strip and the top bar's scrolled or unscrolled look in step with the list
 * position, tracked by isScrolled and mIsTitleBarColor. List clicks go through one shared
 * INewChannelHomeClickListener, bar and button clicks go through onClick, and coupon changes
 * arrive from ChangeCouponObserver only between onResume and onPause.
 */
package com.zenvalor.live.ui.fragment.live;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import rx.Subscription;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.BehaviorTrace;
import com.zenvalor.live.aop.annotation.QLBehaviorTrac;
import com.zenvalor.live.aop.internal.log.LogManager;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.base.BaseListFragment;
import com.zenvalor.live.component.SlidingTabLayout;
import com.zenvalor.live.component.audio.minimal.MinimalModeManager;
import com.zenvalor.live.component.audio.minimal.NormalViewPlayCallback;
import com.zenvalor.live.component.buy.ChangeCouponObserver;
import com.zenvalor.live.component.dialog.CommonAffirmDialog;
import com.zenvalor.live.component.dialog.SpellChannelDialog;
import com.zenvalor.live.config.LiveTypes;
import com.zenvalor.live.config.UrlBuilder;
import com.zenvalor.live.manager.OrderManager;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.manager.share.ShareChannelHelper;
import com.zenvalor.live.model.CouponsModel;
import com.zenvalor.live.model.buy.LastLearningInfoModel;
import com.zenvalor.live.model.channel.ChannelSpellGroupModel;
import com.zenvalor.live.model.channel.ChargeConfigsModel;
import com.zenvalor.live.model.channel.NewChannelHomeInfo;
import com.zenvalor.live.model.channel.NewChannelHomeModel;
import com.zenvalor.live.model.live.LiveDetailTopicItemModel;
import com.zenvalor.live.model.live.LiveFeedTypeModel;
import com.zenvalor.live.model.topiclist.TopicModel;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.apiserviceimpl.NewTopicIntroduceApisImpl;
import com.zenvalor.live.presenter.NewChannelHomePresenter;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.presenter.view.TopicDetailView;
import com.zenvalor.live.ui.activity.ConsultActivity;
import com.zenvalor.live.ui.activity.channel.ChannelSortActivity;
import com.zenvalor.live.ui.activity.channel.NewChannelActivity;
import com.zenvalor.live.ui.activity.live.LiveHomeActivity;
import com.zenvalor.live.ui.activity.topic.NewTopicDetailActivity;
import com.zenvalor.live.ui.activity.topic.introduce.NewIntroduceActivity;
import com.zenvalor.live.ui.activity.topic.introduce.helper.PushHelper;
import com.zenvalor.live.ui.activity.topic.introduce.widget.PushDialog;
import com.zenvalor.live.ui.activity.topic.introduce.widget.SharePopupWindow;
import com.zenvalor.live.ui.activity.topic.newtopic.TopicMakeActivity;
import com.zenvalor.live.ui.activity.web.WebViewBrowser;
import com.zenvalor.live.ui.adapter.channel.NewChannelHomeAdapter;
import com.zenvalor.live.ui.listener.INewChannelHomeClickListener;
import com.zenvalor.live.ui.window.TopicOfChannelOperatePopupWindow;
import com.zenvalor.live.util.DensityUtil;
import com.zenvalor.live.util.QLUtil;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.RoleUtils;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.ChannelDetailBuyPopupWindow;
import com.zenvalor.live.widget.CommonPromptDialog;
import com.zenvalor.live.widget.EmptyLayout;
import com.zenvalor.live.widget.TopBarView;
import com.zenvalor.live.widget.recyclerView.ISuperRefreshView;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view and as the click and coupon-change listener for its own widgets, so
 * many presenter results land in the overridden callbacks below.
 */
public class NewChannelHomeFragment extends BaseListFragment<TopicDetailView, NewChannelHomePresenter> implements View.OnClickListener, ChangeCouponObserver.OnChangeListener, TopicDetailView {


    public static final String CHANNEL_TOPIC_SETTING_TYPE_FREE = "free";
    /**
     * DELETE and END_TOPIC are sent to updateTopicMessage as the operation type and compared again
     * in showUpdateTopicMessageData to pick the result toast.
     */
    public static final String DELETE = "delete";
    public static final String END_TOPIC = "endTopic";

    /**
     * Argument keys read in onViewCreated. Channel id, share key and lshare key are read
     * unconditionally; the other keys are read only when present, so their fields otherwise stay
     * null.
     */
    private static final String KEY_CHANNEL_ID = "channel_id";

    private static final String KEY_SHARE_KEY = "share_key";

    private static final String KEY_LSHARE_KEY = "lshare_key";

    private static final String KEY_CH = "ch";

    private static final String KEY_SOURCE = "source_key";

    private static final String KEY_PAY_TYPE = "pay_type";

    private static final String KEY_COUPON_ID = "coupon_id";

    /**
     * Sent to the presenter and used in every channel URL, log entry and share call below.
     */
    protected String mChannelId;

    protected NewChannelHomeAdapter mAdapter;


    private TopBarView mTopBarView;

    /**
     * Cached home model. When it is non-null, loadingData reuses it instead of fetching. It is set
     * by setData or onInitSuccess and cleared by onRefresh.
     */
    private NewChannelHomeModel mNewChannelHomeModel;


    @BindView(R.id.title_bar_line)
    public View mTitleBarLine;

    /**
     * When true, a tap on the top bar's ivShare icon opens sharing; when false, the same tap
     * toggles collection.
     */
    public boolean isC = false;


    @BindView(R.id.tvConsult)
    public TextView tvConsult;

    @BindView(R.id.recycler_view)
    public SuperRecyclerView mRecyclerView;

    private INewChannelHomeClickListener mListener;

    /**
     * Set by the scroll callback once the list has moved past its top. It selects the black icon
     * set over the white one.
     */
    private boolean isScrolled;

    /**
     * Records whether the white, scrolled bar style is currently applied, so setTitleBar applies
     * each switch only once.
     */
    private boolean mIsTitleBarColor = false;


    @BindView(R.id.price)
    public TextView mPrice;

    @BindView(R.id.favorable)
    public TextView mFavorable;

    @BindView(R.id.btn_spell)
    public TextView mBtnSpell;

    @BindView(R.id.setting_area_b)
    public View mBSettingArea;


    @BindView(R.id.setting_area_c)
    protected View mCSettingArea;

    @BindView(R.id.btn_buy_channel)
    public View mCBtnBuyChannel;

    @BindView(R.id.btn_promotion_code_pass_way)
    public View mBtnPromotionCodePassWay;

    @BindView(R.id.operate)
    public View mSettingArea;


    @BindView(R.id.btn_promotion_code)
    public View btn_promotion_code;

    /**
     * Holds the latest coupon list, refilled on each successful coupon load and handed to the buy
     * window.
     */
    List<CouponsModel> mCouponsModelList = new ArrayList<>();

    /**
     * Created lazily by newBuyWindow and then reused. It is released in onDestroyView.
     */
    private ChannelDetailBuyPopupWindow mBuyWindow;

    @BindView(R.id.layout_tab_contain)
    View layout_tab_contain;

    /**
     * Created on the first group-buy order in onSpell and passed to the presenter when coupons are
     * loaded.
     */
    OrderManager orderManager;

    private CommonPromptDialog mCommonPromptDialog;

    private PushDialog mTopicPushDialog;

    private SharePopupWindow mSharePopupWindow;

    @BindView(R.id.empty_view)
    EmptyLayout empty_view;

    private String mIShareKey;

    private String mLShareKey;

    private String mCh;
    private String mSourceKey;

    private String mPayType;

    private String mCouponId;


    private PushHelper mPushHelper;

    private TopicOfChannelOperatePopupWindow mTopicOperatePopupWindow;
    /**
     * Comes from the arguments. When true, the guess-you-like request and the coupon load after
     * init are skipped.
     */
    private boolean isHaveCache;

    /**
     * Stays true for 200 ms after a tab tap, so the scroll callback does not reselect a tab while
     * the list jumps.
     */
    private boolean isTabClicked = false;

    private ShareChannelHelper mShareChannelHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_channel_home;
    }

    /**
     * The bundle is required: onViewCreated reads getArguments() without a null check, and
     * channel_id is expected to be present.
     */
    public static NewChannelHomeFragment newInstance(Bundle bundle) {
        NewChannelHomeFragment newChannelHomeFragment = new NewChannelHomeFragment();
        newChannelHomeFragment.setArguments(bundle);
        return newChannelHomeFragment;
    }


    /**
     * Order matters here. The presenter receives coupon id, channel id and share key before any
     * load starts. The top bar is found before addListener registers on it, and the adapter exists
     * before presenter callbacks refresh it.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        mChannelId = getArguments().getString(KEY_CHANNEL_ID);
        mIShareKey = getArguments().getString(KEY_SHARE_KEY);
        mLShareKey = getArguments().getString(KEY_LSHARE_KEY);
        if (getArguments().containsKey(KEY_CH)) {
            mCh = getArguments().getString(KEY_CH);
        }

        if (getArguments().containsKey(KEY_COUPON_ID)) {
            mCouponId = getArguments().getString(KEY_COUPON_ID);
        }

        if (getArguments().containsKey(KEY_SOURCE)) {
            mSourceKey = getArguments().getString(KEY_SOURCE);
        }

        if (getArguments().containsKey(KEY_PAY_TYPE)) {
            mPayType = getArguments().getString(KEY_PAY_TYPE);
        }

        if (getArguments().containsKey("isHaveCache")) {
            isHaveCache = getArguments().getBoolean("isHaveCache");
        }

        // Set before the first load, so the presenter can preselect this coupon when charge state
        // is computed.
        mPresenter.setSelectedCouponId(mCouponId);

        mPresenter.setChannelId(mChannelId);
        mPresenter.setChannelType(mIShareKey);

        initTopBar();
        initOperation();
        getAdapter();
        addListener();
        loadingData();
        // Logs the page view with the channel id as the business id.
        LogManager.getInstance().setPage("NewChannelHomeActivity").setRegion("trace").setName("").setBusinessId(mChannelId).setBusinessType("Channel").build(1, mActivity);
        // Registers for mini-player state changes; the matching unregister is in onDestroyView.
        MinimalModeManager.getInstance().register(mPlayCallback);
        // Runs last because its scroll callback reads the presenter's info list and the adapter's
        // spread state.
        initTab();
    }


    @Override
    public void onResume() {
        super.onResume();
        if (mTopBarView != null) {
            mTopBarView.onResume();
        }
        // Because the listener is added here and removed in onPause, change() fires only while the
        // fragment is resumed.
        ChangeCouponObserver.getInstance().addListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mTopBarView != null) {
            mTopBarView.onPause();
        }
        ChangeCouponObserver.getInstance().removeListener(this);
    }


    /**
     * Builds the topic operation popup once. Each action shows a loading dialog and calls the
     * presenter. Results come back through showUpdateTopicMessageData, showChannelTopicSetting,
     * onSingleBuySuccess, onMoveTopicOutOfChannelSuccess, onDownloadRequest or onFreeOrPayFails.
     */
    private void initOperation() {

        mTopicOperatePopupWindow = new TopicOfChannelOperatePopupWindow(mActivity, new TopicOfChannelOperatePopupWindow.ClickListener() {
            @Override
            public void onDelete(final String topicId) {

                // Deletion runs only from the dialog's OK button; cancel does nothing.
                CommonAffirmDialog.Builder(2).setTitle("删除课程").setContent("删除此课程后将不能恢复，确定删除?").setIAffirmDialogClick(new CommonAffirmDialog.IAffirmDialogClick() {
                    @Override
                    public void onOkClick() {
                        showLoadingDialog("正在删除课程");
                        mPresenter.updateTopicMessage(topicId, DELETE);
                    }

                    @Override
                    public void onCancelClick() {

                    }

                }).show(getChildFragmentManager(), "");
            }

            @Override
            public void onSort(String topicId) {

                // Opens sorting for the whole channel; the topicId passed in is not used.
                Intent intent = ChannelSortActivity.newIntent(mActivity, "topic_sort", mChannelId);
                startActivity(intent);
            }

            @Override
            public void onFree(boolean isFree, final String topicId) {

                showLoadingDialog("");
                // The switch state becomes a "Y" or "N" flag, sent together with the "free"
                // setting type for this topic.
                if (isFree) {
                    mPresenter.updateFreeOrPay("Y", topicId, "free");
                } else {
                    mPresenter.updateFreeOrPay("N", topicId, "free");
                }
            }

            @Override
            public void onSingleBuy(final boolean isOpen, final String topicId) {

                // Turning single purchase on needs a price first. The presenter is called only
                // from the input callback, with the typed amount.
                if (isOpen) {
                    CommonAffirmDialog.Builder(3).setTitle("请输入单节购买的金额(元)").setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL).setIAffirmDialogClick(new CommonAffirmDialog.IAffirmDialogClick() {
                        @Override
                        public void onOkClick() {

                        }

                        @Override
                        public void onCancelClick() {

                            // isOpen is always true on this path, so this turns the switch back
                            // off and undoes the toggle when the price prompt is cancelled.
                            mTopicOperatePopupWindow.triggerSingleBuy(!isOpen);
                        }

                    }).setIAffirmDialogInput(new CommonAffirmDialog.IAffirmDialogInput() {
                        @Override
                        public void input(String price) {

                            showLoadingDialog("");
                            mPresenter.singleBuy("Y", price, topicId);
                        }
                    }).show(getChildFragmentManager(), "");

                } else {
                    // Turning single purchase off needs no price, so null is sent.
                    showLoadingDialog("");
                    mPresenter.singleBuy("N", null, topicId);
                }

            }

            @Override
            public void onEnd(final String topicId) {

                CommonAffirmDialog.Builder(2).setTitle("结束课程").setContent("结束此课程后将不能恢复,确定结束?").setIAffirmDialogClick(new CommonAffirmDialog.IAffirmDialogClick() {
                    @Override
                    public void onOkClick() {
                        showLoadingDialog("正在结束课程");
                        mPresenter.updateTopicMessage(topicId, END_TOPIC);
                    }

                    @Override
                    public void onCancelClick() {

                    }

                }).show(getChildFragmentManager(), "");
            }

            @Override
            public void onMoveOut(final String topicId) {

                CommonAffirmDialog.Builder(2).setTitle("移出系列课").setContent("是否移出当前系列课?").setIAffirmDialogClick(new CommonAffirmDialog.IAffirmDialogClick() {
                    @Override
                    public void onOkClick() {
                        showLoadingDialog("");
                        // The popup closes at once. The list reloads in
                        // onMoveTopicOutOfChannelSuccess.
                        mPresenter.moveTopicOutOfChannel(topicId);
                        mTopicOperatePopupWindow.dismiss();
                    }

                    @Override
                    public void onCancelClick() {

                    }

                }).show(getChildFragmentManager(), "");
            }

            @Override
            public void onDownload(boolean download, String topicId) {
                showLoadingDialog("");
                // The download switch maps to a "Y" or "N" flag in the same way as the free
                // switch.
                if (download) {
                    mPresenter.switchDownload("Y", topicId);
                } else {
                    mPresenter.switchDownload("N", topicId);
                }
            }
        });
    }

    /**
     * Most buttons share the onClick dispatcher keyed on view id. The top-bar listeners are added
     * only if the bar was found. The empty view's button retries through loadingData.
     */
    private void addListener() {
        btn_promotion_code.setOnClickListener(this);
        getView().findViewById(R.id.btn_promotion_code_pass_way).setOnClickListener(this);
        getView().findViewById(R.id.btn_setting).setOnClickListener(this);
        getView().findViewById(R.id.btn_push).setOnClickListener(this);
        mCBtnBuyChannel.setOnClickListener(this);
        if (mTopBarView != null) {
            mTopBarView.setOnBackClickListener(this);
            mTopBarView.setOnShareClickListener(this);
            mTopBarView.setOnSettingClickListener(this);
        }
        mBtnSpell.setOnClickListener(this);
        tvConsult.setOnClickListener(this);
        empty_view.setEmptyButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingData();
            }
        });
    }


    /**
     * onPlay shows a loading dialog before it starts a topic in the mini player; this callback
     * hides that dialog and redraws the list whenever play state changes.
     */
    NormalViewPlayCallback mPlayCallback = new NormalViewPlayCallback() {
        @Override
        public void onPlayingStateChange() {
            hideLoadingDialog();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * When the list is scrolled, this applies the white background, black icons, visible title and
     * divider line once. When the list returns to the top, it restores the original look through
     * initTopBar.
     */
    private void setTitleBar() {
        if (mTopBarView != null) {
            if (isScrolled) {
                if (!mIsTitleBarColor) {
                    mIsTitleBarColor = true;
                    //白色
                    mTopBarView.setBackground(R.color.white);
                    mTopBarView.findViewById(R.id.root_view).setPadding(0, 0, DensityUtil.dip2px(mActivity, 6f), 0);
                    // The collected state decides which black icon is shown, matching
                    // onInitTopBar's choice for the scrolled case.
                    if (mPresenter.isCollected()) {
                        mTopBarView.getIvShare().setImageResource(R.mipmap.icon_channel_collected_black);
                    } else {
                        mTopBarView.getIvShare().setImageResource(R.mipmap.icon_channel_uncollect_black);
                    }
                    mTopBarView.getIvBack().setImageResource(R.mipmap.icon_channel_home_back_black);
                    mTopBarView.getIvSetting().setImageResource(R.mipmap.iv_share);
                    mTopBarView.getTvTitle().setVisibility(View.VISIBLE);
                    mTopBarView.setGlobalPlayResource(R.drawable.anim_black_playing);
                    mTitleBarLine.setVisibility(View.VISIBLE);

                }
            } else {
                if (mIsTitleBarColor) {
                    mIsTitleBarColor = false;
                    // initTopBar resets every part of the bar, including the collect icon through
                    // onInitTopBar.
                    initTopBar();
                }
            }

        }
    }


    /**
     * Applies the unscrolled look: image background, white icons and a hidden title and line. It
     * runs from onViewCreated and again from setTitleBar, finding the bar view anew each time.
     */
    protected void initTopBar() {
        mTopBarView = (TopBarView) getView().findViewById(R.id.top_bar);
        mTopBarView.isNeedShare(true);
        mTopBarView.isNeedSetting(true);
        mTopBarView.setBackground(R.mipmap.bg_channel_home_title);
        mTopBarView.findViewById(R.id.root_view).setPadding(0, 0, DensityUtil.dip2px(mActivity, 6f), 0);
        mTopBarView.getIvBack().setImageResource(R.mipmap.icon_channel_home_back);
        mTopBarView.getIvSetting().setImageResource(R.mipmap.iv_share_white);
        mTopBarView.setGlobalPlayResource(R.drawable.anim_white_playing);
        mTopBarView.getTvTitle().setVisibility(View.GONE);
        mTitleBarLine.setVisibility(View.GONE);
        // The collect icon depends on presenter state, so it is set separately in onInitTopBar.
        onInitTopBar();
    }

    /**
     * Also called by the presenter as a view callback, which is why it hides the loading dialog.
     * The ivShare icon shows collection state, chosen from two flags: collected or not, and
     * scrolled or not, giving four icons. For example, collected and unscrolled gives the white
     * collected icon.
     */
    @Override
    public void onInitTopBar() {
        hideLoadingDialog();
        if (mTopBarView != null) {
            if (mPresenter.isCollected()) {
                if (isScrolled) {
                    mTopBarView.getIvShare().setImageResource(R.mipmap.icon_channel_collected_black);
                } else {
                    mTopBarView.getIvShare().setImageResource(R.mipmap.icon_channel_collected_white);
                }
            } else {
                if (isScrolled) {
                    mTopBarView.getIvShare().setImageResource(R.mipmap.icon_channel_uncollect_black);
                } else {
                    mTopBarView.getIvShare().setImageResource(R.mipmap.icon_channel_uncollect_white);
                }
            }
        }
    }

    /**
     * Recreates the presenter if it has been released, then reloads the channel home.
     */
    public void onRestart() {
        if (mPresenter == null) {
            mPresenter = createPresenter();
        }
        mPresenter.loadChannelHome();
    }


    /**
     * With a cached model from setData, the model is handed to the presenter and only
     * guess-you-like is fetched, and only when isHaveCache is false. For example, setData(model)
     * with isHaveCache true fetches nothing. Without a cached model, the full home is loaded.
     */
    private void loadingData() {
        if (mNewChannelHomeModel != null) {
            mPresenter.setChannelHomeModel(mNewChannelHomeModel);
            if (!isHaveCache) {
                mPresenter.loadGuessYouLike(mNewChannelHomeModel);
            }
        } else {
            mPresenter.loadChannelHome();
        }

    }

    /**
     * Built once from the presenter's full and display info lists and the shared click listener.
     * Later updates go through refreshView.
     */
    @Override
    public RecyclerView.Adapter getAdapter() {
        if (mAdapter == null) {
            mAdapter = new NewChannelHomeAdapter(mPresenter.getAllInfos(), mPresenter.getDisplayInfos(), getListener());
        }
        return mAdapter;
    }

    @Override
    public ISuperRefreshView<RecyclerView.Adapter> getRefreshView() {
        // Change animations are turned off so that full refreshes redraw items in place without a
        // cross-fade.
        if (mRecyclerView != null) {
            ((SimpleItemAnimator) mRecyclerView.getRecyclerView().getItemAnimator()).setSupportsChangeAnimations(false);
        }
        return mRecyclerView;
    }

    @Override
    protected NewChannelHomePresenter createPresenter() {
        return new NewChannelHomePresenter();
    }

    /**
     * Also stops the load-more spinner, so a failed page request does not leave it spinning.
     */
    @Override
    public void showError(String s) {
        hideLoadingDialog();
        mRecyclerView.setLoadComplete(true);
        ToastUtil.shortShow(s);
    }

    /**
     * Clearing the cache means that a later retry through loadingData also fetches again.
     */
    @Override
    public void onRefresh() {
        mNewChannelHomeModel = null;
        mPresenter.loadChannelHome();
    }

    /**
     * When false, onMoreAskedSuccess leaves the list's has-more state unchanged.
     */
    protected boolean loadMore = true;

    @Override
    public void afterButton() {

    }

    @Override
    public void showHaveCouponList(double chargeMoney, String chargeText, String couponId) {

    }

    /**
     * The page arguments are ignored because the presenter tracks paging itself.
     */
    @Override
    public void onMoreAsked(int currentPage, int totalPage, int currentCount) {
        mPresenter.loadMoreTopics();
    }

    /**
     * The empty layout's button calls loadingData, which retries the load.
     */
    @Override
    public void onInitFailure(String errorMsg) {
        hideLoadingDialog();
        empty_view.showEmpty("网络异常，请检查网络");

    }

    /**
     * Caches the loaded model for later loadingData calls. Auth is passed to the adapter before
     * refreshView. The title is set even though it stays hidden until the list is scrolled.
     */
    @Override
    public void onInitSuccess() {
        mNewChannelHomeModel = mPresenter.getChannelHomeModel();
        mRecyclerView.hideProgress();
        NewChannelHomeModel.ChannelBean.AuthBean authBean = mPresenter.getChannelHomeModel().getChannel().getAuth();
        mAdapter.setAuth(authBean);
        if (!isHaveCache) {
            // Coupons are skipped when the data came from cache.
            judgeToGetCouponList();
        }
        String channelName = mPresenter.getChannelHomeModel().getChannel().getName();
        if (!TextUtils.isEmpty(channelName) && mTopBarView != null) {
            mTopBarView.getTvTitle().setText(channelName);
        }
        empty_view.onLoadSuccess();
        mAdapter.refreshView();

    }


    /**
     * Coupons are fetched only when the first charge config has a price above zero. A free
     * channel, or one with no configs, goes straight to refreshChargeState(null). For example, a
     * first price of 0 takes the null path. Fetched results return through getCouponListSuccess or
     * getCouponListFail.
     */
    public void judgeToGetCouponList() {
        if (mPresenter.getChannelHomeModel() == null || mPresenter.getChannelHomeModel().getChannel() == null) {
            return;
        }
        NewChannelHomeModel.ChannelBean channelBean = mPresenter.getChannelHomeModel().getChannel();
        if (channelBean.getChargeConfigs().size() > 0) {
            if (channelBean.getChargeConfigs().get(0).getPrice() > 0) {
                mPresenter.loadCoupons(orderManager, mChannelId);
            } else {
                ((NewChannelHomePresenter) mPresenter).refreshChargeState((List<CouponsModel>) null);
            }
        } else {
            ((NewChannelHomePresenter) mPresenter).refreshChargeState((List<CouponsModel>) null);
        }
    }


    /**
     * topicTimes is the number of topics that can still be created. If it is above zero, creation
     * opens with the first charge price as a string, for example 9.9 becomes "9.9", or "0" when
     * there are no configs. At zero, a prompt dialog is shown, created once and reused.
     */
    @Override
    public void onTopicTimesSuccess(int topicTimes) {
        hideLoadingDialog();
        if (topicTimes > 0) {
            NewChannelHomeModel.ChannelBean channelBean = mPresenter.getChannelHomeModel().getChannel();
            List<ChargeConfigsModel> chargeConfigsModelList = channelBean.getChargeConfigs();
            String price = chargeConfigsModelList == null || chargeConfigsModelList.size() == 0 ? "0" : String.valueOf(chargeConfigsModelList.get(0).getPrice());
            TopicMakeActivity.startThisActivity(mActivity, channelBean.getLiveId(), mChannelId, price);
        } else {
            if (mCommonPromptDialog == null) {
                mCommonPromptDialog = new CommonPromptDialog(mActivity);
            }
            mCommonPromptDialog.setPromptText("创建话题数已经用完，不能再继续创建了，请结束其它话题再创建");
            mCommonPromptDialog.show();
        }
    }

    /**
     * The common first step of every onShow* variant: it reveals the whole bottom operation area.
     */
    protected void setPayVisiable() {

        mSettingArea.setVisibility(View.VISIBLE);
    }

    /**
     * Variant B shows the settings area and hides the buy area.
     */
    @Override
    public void onShowBOperate() {

        setPayVisiable();
        mBSettingArea.setVisibility(View.VISIBLE);
        mCSettingArea.setVisibility(View.GONE);
    }

    /**
     * Paid-member variant: the buy button turns into an entry button. Its listener replaces the
     * one set in addListener, so buy() is no longer reached from this button.
     */
    @Override
    public void onShowCIsVipOperate() {

        setPayVisiable();
        mBSettingArea.setVisibility(View.GONE);
        mCSettingArea.setVisibility(View.VISIBLE);
        mBtnPromotionCodePassWay.setVisibility(View.GONE);
        mCBtnBuyChannel.setBackgroundColor(getResources().getColor(R.color.color_f73657));
        mPrice.setTextColor(getResources().getColor(R.color.white));
        mFavorable.setVisibility(View.GONE);
        mBtnSpell.setVisibility(View.GONE);
        mPrice.setText("进入课程");
        mCBtnBuyChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // mNewChannelHomeModel is set in onInitSuccess, so the button does nothing before
                // the first successful load.
                if (mNewChannelHomeModel == null || mNewChannelHomeModel.getChannel() == null) {
                    return;
                }

                LastLearningInfoModel lastLearningInfoModel = mPresenter.getChannelHomeModel().getChannel().getLastLearningInfo();

                // A topic the user last studied takes priority over the first topic in the list.
                if (lastLearningInfoModel != null && !TextUtils.isEmpty(lastLearningInfoModel.getTopicId())) {

                    NewTopicDetailActivity.startThisActivity(mActivity, lastLearningInfoModel.getTopicId());
                    return;
                }

                // With no topics, a toast is shown; otherwise the first topic opens.
                if (mNewChannelHomeModel.getTopicListModel().getTopics().size() == 0) {
                    ToastUtil.shortShow("该系列课暂无课程");
                } else {
                    TopicModel model = mNewChannelHomeModel.getTopicListModel().getTopics().get(0);

                    NewTopicDetailActivity.startThisActivity(mActivity, model.getId());
                }


            }
        });
    }

    /**
     * Differs from onShowCNotVipNotCouponOpen only in showing the promotion code button.
     */
    @Override
    public void onShowCNotVipIsCouponOpen(String money, String coupon) {

        setPayVisiable();
        mBSettingArea.setVisibility(View.GONE);
        mCSettingArea.setVisibility(View.VISIBLE);

        mBtnPromotionCodePassWay.setVisibility(View.VISIBLE);
        mPrice.setText(money);
        // An empty coupon text hides the discount label instead of showing a blank one.
        if (TextUtils.isEmpty(coupon)) {
            mFavorable.setVisibility(View.GONE);
        } else {
            mFavorable.setVisibility(View.VISIBLE);
            mFavorable.setText(coupon);
        }

    }

    @Override
    public void onShowCNotVipNotCouponOpen(String money, String coupon) {

        setPayVisiable();
        mBSettingArea.setVisibility(View.GONE);
        mCSettingArea.setVisibility(View.VISIBLE);
        mBtnPromotionCodePassWay.setVisibility(View.GONE);
        mPrice.setText(money);
        if (TextUtils.isEmpty(coupon)) {
            mFavorable.setVisibility(View.GONE);
        } else {
            mFavorable.setVisibility(View.VISIBLE);
            mFavorable.setText(coupon);
        }

    }


    public void onPushChannelSuccess() {
        hideLoadingDialog();
        mTopicPushDialog.dismiss();
        ToastUtil.shortShow("推送成功");
    }

    /**
     * Passes the presenter's expand state to the adapter and redraws.
     */
    @Override
    public void onSpread(boolean spread) {
        mAdapter.setSpread(spread);
        mAdapter.refreshView();
    }

    /**
     * The toast shows whatever string the presenter passes in.
     */
    @Override
    public void onAttentionSuccess(String liveId) {
        hideLoadingDialog();
        ToastUtil.shortShow(liveId);
        mAdapter.refreshAttention();
    }

    /**
     * Redraws on every page, even when the has-more state is not updated.
     */
    @Override
    public void onMoreAskedSuccess(boolean hasMore) {
        hideLoadingDialog();
        if (loadMore)
            mRecyclerView.setHasMore(hasMore);
        mAdapter.refreshView();
    }

    /**
     * Reloads the whole home so that the removed topic disappears.
     */
    @Override
    public void onMoveTopicOutOfChannelSuccess() {

        hideLoadingDialog();
        mPresenter.loadChannelHome();

    }

    /**
     * Finds the first topic whose id matches, updates its audition flag in place and re-syncs the
     * popup switches from it. If no topic matches, only the list is redrawn. topicId must not be
     * null.
     */
    @Override
    public void showChannelTopicSetting(String success, String topicId) {
        hideLoadingDialog();
        List<TopicModel> topicModels = mPresenter.getChannelHomeModel().getTopicListModel().getTopics();
        for (int i = 0; i < topicModels.size(); i++) {
            TopicModel topicModel = topicModels.get(i);
            if (topicId.equals(topicModel.getId())) {
                topicModel.setIsAuditionOpen(success);
                showOperateSwitch(topicModel);
                break;
            }
        }
        mAdapter.refreshView();
    }

    /**
     * Like showChannelTopicSetting, but stores the single-purchase flag and price on the matching
     * topic.
     */
    @Override
    public void onSingleBuySuccess(String isAuditionOpen, String money, String topicId) {
        hideLoadingDialog();
        List<TopicModel> topicModels = mPresenter.getChannelHomeModel().getTopicListModel().getTopics();
        for (int i = 0; i < topicModels.size(); i++) {
            TopicModel topicModel = topicModels.get(i);
            if (topicId.equals(topicModel.getId())) {
                topicModel.setIsSingleBuy(isAuditionOpen);
                topicModel.setMoney(money);
                showOperateSwitch(topicModel);
                break;
            }
        }
        mAdapter.refreshView();
    }

    @Override
    public void onFinish() {
        mActivity.finish();
    }

    /**
     * The popup's download switch follows the flag returned by the server, "Y" meaning on.
     */
    @Override
    public void onDownloadRequest(String isDownloadOpen) {
        hideLoadingDialog();
        mTopicOperatePopupWindow.switchDownload("Y".equals(isDownloadOpen));

        mAdapter.refreshView();

    }

    public void getShareKeySuccess() {
        hideLoadingDialog();
        showSharePush();
    }

    /**
     * Opens the new group's page and then reloads, so the channel now carries a groupId and the
     * next spell tap goes to lookSpell.
     */
    @Override
    public void onCreateGroupSuccess(String groupId) {
        WebViewBrowser.startWebView(mActivity, UrlBuilder.getChannelGroupUrl(groupId));
        onRefresh();
    }

    /**
     * Shows the spell button and gives the buy button a light background with red price text;
     * onHintFreeSpell reverses every one of these changes.
     */
    @Override
    public void onShowFreeSpell(double money, String spellText) {
        mBtnSpell.setVisibility(View.VISIBLE);
        mBtnSpell.setText(spellText);
        mCBtnBuyChannel.setBackgroundResource(R.color.color_fafafa);
        mPrice.setTextColor(ResourceHelper.getColor(R.color.color_f73657));
        mFavorable.setTextColor(ResourceHelper.getColor(R.color.color_f73657));
    }

    @Override
    public void onHintFreeSpell() {
        mBtnSpell.setVisibility(View.GONE);
        mCBtnBuyChannel.setBackgroundResource(R.color.color_f84c69);
        mPrice.setTextColor(ResourceHelper.getColor(R.color.white));
        mFavorable.setTextColor(ResourceHelper.getColor(R.color.white));
    }

    /**
     * Sets up the two-tab strip. The scroll callback selects a tab from what is visible, and a tab
     * tap scrolls the list to its section.
     */
    protected void initTab() {

        final View toTop = getView().findViewById(R.id.toTop);
        final SlidingTabLayout tabLayout = (SlidingTabLayout) getView().findViewById(R.id.tabLayout);
        toTop.setOnClickListener(this);
        tabLayout.setDividerColors(Color.TRANSPARENT);
        tabLayout.setSelectedIndicatorColors(Color.RED);
        tabLayout.setCustomTabView(R.layout.tab_custom_view, R.id.item_content);

        List<String> tabString = new ArrayList<>();
        tabString.add("课程简介");
        tabString.add("课程列表");
        mRecyclerView.setScrollChangePositionCallback(new SuperRecyclerView.ScrollChangePositionCallback() {
            @Override
            public void onScroll(int firstVisiableItem, int lastVisiableItem) {

                // Skipped while the list is empty or a tab tap is in progress.
                if (mPresenter.getAllInfos() == null || mPresenter.getAllInfos().size() == 0 || isTabClicked) {
                    return;
                }
                // textViewPosition becomes one less than the index of an intro-type item, and
                // endPosition becomes one past the last topic title or empty item. Because 0 also
                // means none found yet, a first intro at index 1 leaves it 0 and the next intro
                // item can set it. For example, with types header, introTitle, video, topicTitle
                // it ends at 1, and endPosition ends at 4.
                int textViewPosition = 0;
                int endPosition = 0;
                for (int i = 0; i < mPresenter.getAllInfos().size(); i++) {

                    int type = mPresenter.getAllInfos().get(i).getType();
                    if (textViewPosition == 0 && (type == NewChannelHomeInfo.VIEW_TYPE_INTRODUCTION || type == NewChannelHomeInfo.VIEW_TYPE_VIDEO || type == NewChannelHomeInfo.VIEW_TYPE_INTRODUCTION_TITLE)) {

                        //获取第一个简介item
                        textViewPosition = i - 1;
                    }
                    if (type == NewChannelHomeInfo.VIEW_TYPE_TOPIC_TITLE || type == NewChannelHomeInfo.VIEW_TYPE_TOPIC_EMPTY) {
                        endPosition = i + 1;
                    }

                }

                // Example with textViewPosition 2 and endPosition 6: visible items 3 to 5 select
                // tab 0, and visible items 4 to 7 select tab 1. Each selection also writes a log
                // entry, on every callback that reaches it.
                if (lastVisiableItem >= textViewPosition) {

                    if (firstVisiableItem >= textViewPosition && lastVisiableItem < endPosition) {
                        tabLayout.setSelectedItem(0);
                        writeLog("QL_Android_Click_Detail_Button_From_Course_Detail");
                    } else if (lastVisiableItem >= endPosition && lastVisiableItem > textViewPosition) {
                        tabLayout.setSelectedItem(1);
                        writeLog("QL_Android_Click_Introduce_Button_From_Course_Detail");
                    }


                    // The tab strip and to-top button appear only when the adapter is expanded and
                    // the first visible item is not item 0. isScrolled flips only on change, so
                    // setTitleBar is not called on every scroll event.
                    if (mAdapter != null && mAdapter.isSpread() && firstVisiableItem != 0 && firstVisiableItem != 0) {
                        layout_tab_contain.setVisibility(View.VISIBLE);
                        toTop.setVisibility(View.VISIBLE);
                        if (!isScrolled) {
                            isScrolled = true;
                            setTitleBar();
                        }
                    } else if (firstVisiableItem == 0) {
                        layout_tab_contain.setVisibility(View.GONE);
                        toTop.setVisibility(View.GONE);
                        if (isScrolled) {
                            isScrolled = false;
                            setTitleBar();
                        }
                    }

                } else {
                    if (isScrolled) {
                        isScrolled = false;
                        setTitleBar();
                    }
                    toTop.setVisibility(View.GONE);
                    layout_tab_contain.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        });
        // Each tab's tag holds its index. isTabClicked blocks scroll-driven selection for 200 ms
        // so that the jump does not reselect the other tab.
        tabLayout.addItems(tabString, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int position = (int) v.getTag();
                isTabClicked = true;
                tabScrollTo(position);
                tabLayout.setSelectedItem(position);

                MyApplication.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        isTabClicked = false;
                    }
                }, 200);

            }
        });
    }


    private void writeLog(String name) {
        LogManager.getInstance().setPage("NewChannelHomeActivity").setName(name).setBusinessId(mChannelId).setBusinessType("channel").build(1, MyApplication.getInstance().getApplicationContext());
    }

    /**
     * Scrolls only when the target index is positive, so an intro section two or fewer items from
     * the top leaves the list where it is.
     */
    private void tabScrollTo(int position) {
        int textViewPosition = 0;
        List<NewChannelHomeInfo> allInfos = mPresenter.getAllInfos();
        if (position == 0) {
            textViewPosition = clickIntro(0, allInfos);
        } else if (position == 1) {
            textViewPosition = clickCourse(0, allInfos);
        }
        if (textViewPosition > 0) {
            mRecyclerView.getRecyclerView().getLayoutManager().scrollToPosition(textViewPosition);
        }
    }

    /**
     * Returns two less than the index of the first intro-type item; for example, a first intro at
     * 5 gives 3. If no such item exists, it returns the list size.
     */
    @QLBehaviorTrac("click_info")
    private int clickIntro(int textViewPosition, List<NewChannelHomeInfo> allInfos) {
        for (; textViewPosition < allInfos.size(); textViewPosition++) {
            int type = allInfos.get(textViewPosition).getType();
            if (type == NewChannelHomeInfo.VIEW_TYPE_INTRODUCTION || type == NewChannelHomeInfo.VIEW_TYPE_VIDEO || type == NewChannelHomeInfo.VIEW_TYPE_INTRODUCTION_TITLE) {
                textViewPosition -= 2;
                break;
            }
        }
        return textViewPosition;
    }

    /**
     * Returns the index of the first topic title or empty item plus 4, capped at the last index.
     * For example, a title at 7 in 20 items gives 11, and in 9 items gives 8. If no title exists,
     * it returns size minus 1.
     */
    @QLBehaviorTrac("click_course")
    private int clickCourse(int endPosition, List<NewChannelHomeInfo> allInfos) {
        for (; endPosition < allInfos.size(); endPosition++) {
            int type = allInfos.get(endPosition).getType();
            if (type == NewChannelHomeInfo.VIEW_TYPE_TOPIC_TITLE || type == NewChannelHomeInfo.VIEW_TYPE_TOPIC_EMPTY) {
                break;
            }
        }
        return Math.min(endPosition + 4, allInfos.size() - 1);
    }

    /**
     * The presenter's charge state is updated first. The buy window is prepared only when coupons
     * exist, and it receives the presenter's currently selected coupon along with the list.
     */
    @Override
    public void getCouponListSuccess(List<CouponsModel> couponsModels) {

        ((NewChannelHomePresenter) mPresenter).refreshChargeState(couponsModels);

        mCouponsModelList.clear();
        mCouponsModelList.addAll(couponsModels);
        if (mCouponsModelList.size() > 0) {
            newBuyWindow();
            mBuyWindow.setCouponModel(mPresenter.getCoupon());
            mBuyWindow.setCouponList(mCouponsModelList);
            mBuyWindow.initData();
        }
    }

    @Override
    public void getCouponListFail() {
        ((NewChannelHomePresenter) mPresenter).refreshChargeState((List<CouponsModel>) null);
    }

    /**
     * Only redraws the list; no reload is made after ending or deleting a topic.
     */
    @Override
    public void showUpdateTopicMessageData(String type) {

        hideLoadingDialog();
        if (END_TOPIC.equals(type)) {
            ToastUtil.shortShow("结束话题成功");
        } else {
            ToastUtil.shortShow("删除话题成功");
        }
        mAdapter.refreshView();
    }

    /**
     * type is the "Y" or "N" flag that was sent. For these one-letter values endsWith matches like
     * equals, so a failed "Y" sets the switch off and a failed "N" sets it on.
     */
    @Override
    public void onFreeOrPayFails(String type, String topicId) {
        //失败了 需要重置按钮
        mTopicOperatePopupWindow.triggerFree(!"Y".endsWith(type));
    }


    private void showBuyWindow() {
        newBuyWindow();
        mBuyWindow.showOnBottom(mRecyclerView);
    }

    /**
     * Creates the window only once and only when the channel is known. Later reloads keep the
     * first window until onDestroyView clears it.
     */
    private void newBuyWindow() {
        NewChannelHomeModel.ChannelBean channelBean = mPresenter.getChannelHomeModel().getChannel();
        if (channelBean != null && mBuyWindow == null) {
            mBuyWindow = new ChannelDetailBuyPopupWindow(mActivity, channelBean);
            mBuyWindow.setCh(mCh);
            mBuyWindow.setKey(mSourceKey, mIShareKey);
            mBuyWindow.setPayType(mPayType);
        }
    }

    /**
     * Created once and shared by the adapter.
     */
    protected INewChannelHomeClickListener getListener() {

        if (mListener == null) {
            mListener = new INewChannelHomeClickListener() {

                @Override
                public void onRenew() {

                }

                // Expands the intro, shows the tab strip and scrolls back to the top; onPut below
                // is the exact reverse.
                @Override
                public void onSpread() {

                    mAdapter.setSpread(true);
                    if (layout_tab_contain != null) {
                        layout_tab_contain.setVisibility(View.VISIBLE);
                    }

                    mAdapter.refreshView();
                    mRecyclerView.moveToPosition(0);
                }

                @Override
                public void onMemberListClick() {
                    WebViewBrowser.startWebView(mActivity, UrlBuilder.getChannelJoinListUrl(mChannelId));
                }

                @Override
                public void onPresentedClick() {

                }

                // The remaining topic quota is checked first; the result arrives in
                // onTopicTimesSuccess.
                @Override
                public void onCreateTopic() {
                    showLoadingDialog("");
                    mPresenter.loadTopicTimes();
                }

                // Topics that are beginning or planned offer End; all other topics offer Delete.
                // Audio and video topics hide the download switch; other styles show it set from
                // the topic's flag.
                @Override
                public void onTopicOperate(TopicModel model) {

                    showOperateSwitch(model);
                    mTopicOperatePopupWindow.setTopicName(model.getTopic());
                    String topicStatus = model.getStatus();
                    if (!LiveDetailTopicItemModel.STATUS_BEGINNING.equals(topicStatus) && !LiveDetailTopicItemModel.STATUS_PLAN.equals(topicStatus)) {
                        mTopicOperatePopupWindow.setDeleteShow();
                    } else {
                        mTopicOperatePopupWindow.setEndShow();
                    }

                    String style = model.getStyle();
                    if ("audio".equals(style) || "video".equals(style)) {
                        mTopicOperatePopupWindow.setDownloadSwitchShow(false);
                    } else {
                        mTopicOperatePopupWindow.setDownloadSwitchShow(true);

                        //是否可以下载
                        String isDownloadOpen = model.getIsDownloadOpen();
                        mTopicOperatePopupWindow.switchDownload("Y".equals(isDownloadOpen));
                    }
                    mTopicOperatePopupWindow.show(model.getId());
                }

                @Override
                public void onAttentionLive(String liveId) {
                    // Visitors are sent to login instead of following the live room.
                    if (AccountManager.getInstance().isVisitor()) {
                        Utils.gotoLogin(mActivity);
                    } else {
                        showLoadingDialog("");
                        mPresenter.attentionLive(liveId);
                    }
                }

                @Override
                public void onPut() {
                    mAdapter.setSpread(false);

                    if (layout_tab_contain != null) {

                        layout_tab_contain.setVisibility(View.GONE);
                    }

                    mAdapter.refreshView();
                    mRecyclerView.moveToPosition(0);
                }

                @Override
                public void onStartTopicDetail(String topicId, String style) {
                    QLUtil.jump(mActivity, style, topicId);
                }

                @Override
                public void onStartTopicIntroduce(String topicId) {
                    Intent intent = NewIntroduceActivity.newIntent(mActivity, topicId);
                    startActivity(intent);
                }

                // Creators and managers always open the introduce page. Users with topic auth open
                // the detail page. Other users open the introduce page if the channel is bought or
                // the topic is sold singly; otherwise a toast is shown.
                @Override
                public void onTopicItemClick(TopicModel topicModel) {

                    String roleEntity = mPresenter.getChannelHomeModel().getChannel().getRoleEntity().getEntityRole();
                    if (RoleUtils.LiveRoleCreater.equals(roleEntity) || RoleUtils.isLiveManger(roleEntity)) {
                        onStartTopicIntroduce(topicModel.getId());

                    } else {

                        if ("Y".equals(topicModel.getUserAuth())) {
                            onStartTopicDetail(topicModel.getId(), topicModel.getStyle());
                        } else {
                            String isAuth = mPresenter.getChannelHomeModel().getChannel().getAuth().getIsAuth();
                            if (!TextUtils.equals(isAuth, "Y") && !TextUtils.equals(topicModel.getIsSingleBuy(), "Y")) {
                                ToastUtil.shortShow("请先购买系列课");
                            } else {
                                onStartTopicIntroduce(topicModel.getId());
                            }
                        }
                    }

                }

                @Override
                public void onStartLiveHome(String liveId) {//跳转到直播间首页

                    LiveHomeActivity.start(mActivity, liveId);
                }

                @Override
                public void onSpell(ChannelSpellGroupModel channelSpellGroupModel) {

                    // Visitors must log in before a group-buy order can be placed.
                    if (AccountManager.getInstance().isVisitor()) {
                        Utils.gotoLogin(mActivity);
                    } else {
                        showLoadingDialog("");
                        if (orderManager == null) {
                            orderManager = new OrderManager();
                        }
                        // The group discount is parsed as a double and truncated to an int for the
                        // order; for example, "19.9" becomes 19. The charge id always comes from
                        // the first charge config.
                        double price = Double.valueOf(channelSpellGroupModel.getGroupDiscount());
                        String chargeId = mPresenter.getChannelHomeModel().getChannel().getChargeConfigs().get(0).getId();
                        orderManager.setPayCallBack(new OrderManager.PayCallBack() {
                            @Override
                            public void getOrderSuccess() {
                                hideLoadingDialog();
                            }

                            @Override
                            public void getOrderFail() {
                                hideLoadingDialog();
                                ToastUtil.shortShow("支付失败");
                            }
                        });
                        orderManager.channelSpell(channelSpellGroupModel.getId(), chargeId, (int) price, mPresenter.getShareKey(), "", "", mCh, mPayType, mSourceKey);
                    }
                }

                @Override
                public void onLookOverSpell(String groupId) {
                    lookSpell(groupId);
                }

                // Unlike onTopicItemClick, this ignores single purchase. Managers play PPT or
                // normal topics in the mini player; users with auth play audio topics there. Other
                // styles jump to the topic. Users without auth open the introduce page only if the
                // channel is bought.
                @Override
                public void onPlay(TopicModel topicModel) {


                    String roleEntity = mPresenter.getChannelHomeModel().getChannel().getRoleEntity().getEntityRole();
                    if (RoleUtils.LiveRoleCreater.equals(roleEntity) || RoleUtils.isLiveManger(roleEntity)) {
                        if (LiveTypes.isPptOrNormalType(topicModel.getStyle())) {
                            showLoadingDialog("");
                            // The loading dialog shown here is hidden by mPlayCallback when play
                            // state changes.
                            MinimalModeManager.getInstance().playTopic(topicModel.getId());
                        } else {
                            QLUtil.jump(mActivity, topicModel.getStyle(), topicModel.getId());
                        }
                    } else {
                        if ("Y".equals(topicModel.getUserAuth())) {
                            if (LiveTypes.isAudioType(topicModel.getStyle())) {
                                showLoadingDialog("");

                                MinimalModeManager.getInstance().playTopic(topicModel.getId());

                            } else {
                                QLUtil.jump(mActivity, topicModel.getStyle(), topicModel.getId());
                            }
                        } else {
                            String isAuth = mPresenter.getChannelHomeModel().getChannel().getAuth().getIsAuth();
                            if (TextUtils.equals(isAuth, "Y")) {
                                onStartTopicIntroduce(topicModel.getId());
                            } else {
                                ToastUtil.shortShow("请先购买系列课");
                            }
                        }
                    }
                }

                // Claims the coupon and, on success, reloads the whole home. API errors show the
                // server message; other errors show a generic toast. The subscription is added to
                // the presenter so that it is tracked with the presenter's own requests.
                @Override
                public void receiveTicket(String couponId) {

                    Subscription subscription = new NewTopicIntroduceApisImpl().getCoupon(couponId, "coupon_center_c")
                            .subscribe(new ResultSubscriber<Object>() {
                                @Override
                                public void onSuccess(Object o) {
                                    ToastUtil.shortShow("领取成功");
                                    onRefresh();
                                }

                                @Override
                                public void onFailure(Throwable e) {
                                    if (e instanceof ApiException) {
                                        ToastUtil.shortShow(e.getMessage());
                                    } else {
                                        ToastUtil.shortShow("领取失败");
                                    }
                                }
                            });
                    mPresenter.addSubscribe(subscription);
                }

            };
        }

        return mListener;
    }


    /**
     * Precedence: a free-only channel hides both switches. An open audition shows only the free
     * switch, on. A single-buy topic shows only the single-buy switch, on. Otherwise both are
     * shown, off. Finally, a topic whose type is not "charge" always hides single buy. For
     * example, a charge topic with single buy "Y" and audition "N" shows only single buy.
     */
    private void showOperateSwitch(TopicModel model) {

        boolean isAuditionOpen = "Y".equals(model.getIsAuditionOpen());
        boolean isSingleBuy = "Y".equals(model.getIsSingleBuy());
        if (mPresenter.isFreeOnly()) {
            //隐藏 按钮
            mTopicOperatePopupWindow.getFreeView().setVisibility(View.GONE);
            mTopicOperatePopupWindow.getSingleBuyView().setVisibility(View.GONE);
        } else if (isAuditionOpen) {
            mTopicOperatePopupWindow.triggerFree(true);
            mTopicOperatePopupWindow.getFreeView().setVisibility(View.VISIBLE);
            mTopicOperatePopupWindow.getSingleBuyView().setVisibility(View.GONE);
        } else if (isSingleBuy) {
            mTopicOperatePopupWindow.triggerSingleBuy(true);
            mTopicOperatePopupWindow.getFreeView().setVisibility(View.GONE);
            mTopicOperatePopupWindow.getSingleBuyView().setVisibility(View.VISIBLE);

        } else {
            mTopicOperatePopupWindow.triggerFree(false);
            mTopicOperatePopupWindow.triggerSingleBuy(false);
            mTopicOperatePopupWindow.getFreeView().setVisibility(View.VISIBLE);
            mTopicOperatePopupWindow.getSingleBuyView().setVisibility(View.VISIBLE);
        }
        if (!"charge".equals(model.getType())) {
            mTopicOperatePopupWindow.getSingleBuyView().setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches by view id. ivShare, ivBack and ivSetting belong to the top bar.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_promotion_code_pass_way:
                youhui();
                break;
            case R.id.toTop:
                jumpTop();
                break;
            case R.id.btn_setting:
                NewChannelActivity.startThisActivity(mActivity, "", mChannelId, "");
                break;
            case R.id.tvConsult:
                jumpConsult();
                break;
            case R.id.ivShare:
                if (isC) {
                    tryShowSharePush();
                    QLUtil.collect("NewChannelHomeActivity", "c_introduction_channel_share", 0);
                } else {
                    collect();
                }
                break;
            case R.id.btn_promotion_code:
                promotionCode();
                break;

            case R.id.ivBack:
                mActivity.finish();
                break;

            case R.id.btn_spell:
                clickSpell();
                break;
            case R.id.ivSetting:
                tryShowSharePush();
                break;

            case R.id.btn_buy_channel:
                buy();
                break;

            // Only passes the channel's name, id and head image to the push helper, which is
            // created once.
            case R.id.btn_push:
                if (mPushHelper == null) {
                    mPushHelper = new PushHelper(mActivity);
                }

                NewChannelHomeModel model = mPresenter.getChannelHomeModel();
                String liveName = model.getChannel().getName();
                LiveFeedTypeModel typeModel = new LiveFeedTypeModel(liveName, mChannelId, model.getChannel().getHeadImage(), "channel");
                mPushHelper.setData(typeModel);

                break;
        }
    }

    /**
     * With no group yet, a dialog offers to start one; with an existing group, its page opens.
     */
    protected void clickSpell() {
        QLUtil.collect("NewChannelHomeActivity", "c_introduction_channel_free_buy", 0);
        if (AccountManager.getInstance().isVisitor()) {
            Utils.gotoLogin(mActivity);
        } else {
            String groupId = mPresenter.getChannelHomeModel().getChannel().getGroupId();
            if (TextUtils.isEmpty(groupId)) {
                showSpellDialog();
            } else {
                lookSpell(groupId);
            }
        }
    }


    @QLBehaviorTrac("youhui")
    protected void youhui() {
        WebViewBrowser.startWebView(mActivity, UrlBuilder.getChannelCouponChannelUrl(mChannelId));
    }


    /**
     * Requires at least one charge config. A price of 0 buys directly. A paid channel opens the
     * choice popup when a coupon is selected or several charge options exist; otherwise it buys
     * directly. For example, one config at 29 with no coupon buys directly.
     */
    protected void buy() {
        QLUtil.collect("NewChannelHomeActivity", "c_introduction_channel_buy", 0);
        if (AccountManager.getInstance().isVisitor()) {
            Utils.gotoLogin(mActivity);
        } else {
            if (mPresenter.getChannelHomeModel().getChannel().getChargeConfigs().get(0).getPrice() == 0) {
                newBuyWindow();
                mBuyWindow.buy();
            } else {

                if (mPresenter.getCoupon() != null || mPresenter.getChannelHomeModel().getChannel().getChargeConfigs().size() > 1) {
                    showBuyWindow();
                } else {
                    newBuyWindow();
                    mBuyWindow.buy();
                }
            }
        }
    }


    @QLBehaviorTrac("jump_top")
    private void jumpTop() {

        mRecyclerView.getRecyclerView().getLayoutManager().scrollToPosition(0);
    }

    /**
     * The presenter decides whether a toggle may run now; the icon is updated through
     * onInitTopBar.
     */
    @QLBehaviorTrac("goto_collect")
    public void collect() {

        if (AccountManager.getInstance().isVisitor()) {
            Utils.gotoLogin(mActivity);
        } else {
            if (mPresenter.canToggleCollection()) {
                mPresenter.toggleCollection();
            }
        }
    }

    /**
     * Returns early when no model or channel is loaded.
     */
    public void jumpConsult() {
        if (mPresenter.getChannelHomeModel() == null || mPresenter.getChannelHomeModel().getChannel() == null) {
            return;
        }

        NewChannelHomeModel.ChannelBean channelBean = mPresenter.getChannelHomeModel().getChannel();
        if (channelBean != null) {
            ConsultActivity.startThisActivity(mActivity, channelBean.getId(),
                    channelBean.getName(), channelBean.getLiveName(),
                    channelBean.getHeadImage(), "channel");
        }
    }

    @BehaviorTrace("pk_qupinke")
    private void lookSpell(String groupId) {
        WebViewBrowser.startWebView(mActivity, UrlBuilder.getChannelGroupUrl(groupId));

    }

    /**
     * The dialog shows the first config's price through String.valueOf on a double, so 29 is shown
     * as "29.0". Sending creates the group; the result arrives in onCreateGroupSuccess.
     */
    private void showSpellDialog() {
        ChargeConfigsModel chargeConfigsModel = mPresenter.getChannelHomeModel().getChannel().getChargeConfigs().get(0);
        double price = chargeConfigsModel.getPrice();
        String joinNum = chargeConfigsModel.getGroupNum();
        SpellChannelDialog.Builder().setPrice(String.valueOf(price))
                .setJoinNumber(joinNum).setListener(new SpellChannelDialog.Listener() {
            @BehaviorTrace("pk_faqi")
            @Override
            public void onSend() {
                showLoadingDialog("");
                mPresenter.createGroup();
            }
        }).show(getChildFragmentManager(), null);
    }

    private String getShareInvitationUrl() {

        return UrlBuilder.getChannelShareCardUrl(mChannelId, mPresenter.getLShareKey(), mPresenter.getShareKey());
    }

    /**
     * Destroys the previous helper before creating a new one, so only one is alive; the last one
     * is destroyed in onDestroyView.
     */
    @QLBehaviorTrac("share")
    protected void tryShowSharePush() {
        if (mShareChannelHelper != null) {
            mShareChannelHelper.destroy();
        }
        mShareChannelHelper = new ShareChannelHelper(getActivity());
        mShareChannelHelper.setShareInfo(mPresenter.getShareInfo(), mChannelId);
        mShareChannelHelper.showSharePopupWindow();
    }

    /**
     * Reached from getShareKeySuccess and replaces any open popup. The invitation card URL is set
     * only when the share URL contains "shareKey". Without a loaded channel, the popup is built
     * but not shown.
     */
    private void showSharePush() {
        if (mSharePopupWindow != null) {
            mSharePopupWindow.dismiss();
            mSharePopupWindow = null;
        }
        mSharePopupWindow = new SharePopupWindow(mActivity);
        mSharePopupWindow.setShareInfo(mPresenter.getShareInfo());
        mSharePopupWindow.setChannelId(mChannelId);
        if (mPresenter.getChannelHomeModel() == null || mPresenter.getChannelHomeModel().getChannel() == null) {
            return;
        }
        if (mPresenter.getShareUrl2().contains("shareKey")) {
            mSharePopupWindow.setInvitationCardUrl(getShareInvitationUrl());
        }
        mSharePopupWindow.setInvitationCardVisible();
        mSharePopupWindow.show();
    }

    public void promotionCode() {

        WebViewBrowser.startWebView(mActivity, UrlBuilder.getChannelCouponCodeListUrl(mChannelId));
    }

    /**
     * Windows and helpers are released before the view goes away; the play callback is
     * unregistered afterwards.
     */
    @Override
    public void onDestroyView() {
        if (mBuyWindow != null) {
            mBuyWindow.destroy();
            mBuyWindow = null;
        }
        if (mTopBarView != null) {
            mTopBarView.destroy();
        }
        if (mShareChannelHelper != null) {
            mShareChannelHelper.destroy();
        }
        super.onDestroyView();
        MinimalModeManager.getInstance().unRegister(mPlayCallback);
    }

    /**
     * Stores a coupon picked elsewhere, so the next buy() sees getCoupon() non-null and opens the
     * choice popup.
     */
    @Override
    public void change(CouponsModel couponsModel, boolean isNativeVisiable) {
        mPresenter.setCoupon(couponsModel);
    }

    /**
     * Reloads guess-you-like from the cached model and recomputes coupons; does nothing without a
     * presenter.
     */
    public void refresh() {

        if (mPresenter != null) {
            mPresenter.loadGuessYouLike(mNewChannelHomeModel);
            judgeToGetCouponList();
        }
    }

    /**
     * Must be called before onViewCreated for loadingData to reuse the model instead of fetching
     * it.
     */
    public void setData(NewChannelHomeModel newChannelHomeModel) {
        mNewChannelHomeModel = newChannelHomeModel;
    }
}
