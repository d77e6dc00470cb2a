/*
 * Builds the "mine" tab for the signed-in user: the avatar and name, VIP promotion labels,
 * download and coupon red dots, and live-room entries that change with whether the user owns a
 * room. The view is inflated and bound by the base fragment. initEventAndData then wires every
 * clickable view to this fragment's onClick, sets the VIP and live-room labels, and asks
 * MyPresenter to load data. The presenter reports back through the IMyView callbacks
 * (setHeadImage, setUserName, setLiveView, getLiveListSuccess, showError). LiveManager and the
 * ACache download flag are shared state, read again whenever the tab resumes or becomes visible.
 */
package com.zenvalor.live.ui.fragment.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.BehaviorTrace;
import com.zenvalor.live.aop.annotation.QLBehaviorTrac;
import com.zenvalor.live.aop.internal.log.LogManager;
import com.zenvalor.live.base.BaseFragment;
import com.zenvalor.live.component.ACache;
import com.zenvalor.live.component.GlideCircleTransform;
import com.zenvalor.live.component.audio.minimal.MinimalModeManager;
import com.zenvalor.live.config.UrlBuilder;
import com.zenvalor.live.manager.account.AccountInfo;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.manager.live.LiveManager;
import com.zenvalor.live.model.realmmodel.TopicPlayRealmModel;
import com.zenvalor.live.model.switchover.LiveListBean;
import com.zenvalor.live.ui.activity.EditAccountInfoActivity;
import com.zenvalor.live.ui.activity.HelpActivity;
import com.zenvalor.live.ui.activity.MyCollectActivity;
import com.zenvalor.live.ui.activity.MyDownloadActivity;
import com.zenvalor.live.ui.activity.MyFollowActivity;
import com.zenvalor.live.ui.activity.SettingActivity;
import com.zenvalor.live.ui.activity.live.LiveAuthenticationActivity;
import com.zenvalor.live.ui.activity.live.LiveHomeActivity;
import com.zenvalor.live.ui.activity.live.NewLiveRoomActivity;
import com.zenvalor.live.ui.activity.mine.ConsumptionRecordActivity;
import com.zenvalor.live.ui.activity.topic.NewTopicDetailActivity;
import com.zenvalor.live.ui.activity.vip.VipCenterActivity;
import com.zenvalor.live.ui.activity.web.WebViewBrowser;
import com.zenvalor.live.util.AnimUtil;
import com.zenvalor.live.util.QLUtil;
import com.zenvalor.live.util.SharedPreferenceUtil;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.ObservableScrollView;

public class NewMyFragment extends BaseFragment<IMyView, MyPresenter> implements View.OnClickListener, IMyView {
    /**
     * ACache key for the download red dot: "Y" shows the dot, any other value (including none)
     * hides it, and opening My Downloads stores "N".
     */
    public static final String KEY_DOWNLOAD = "key_download";
    @BindView(R.id.head)
    ImageView mHeadImage;
    @BindView(R.id.name)
    TextView mUserName;
    @BindView(R.id.tv_download)
    TextView mItemDownload;
    @BindView(R.id.scrollView)
    ObservableScrollView vScrollView;
    @BindView(R.id.ry_head)
    RelativeLayout ryHead;
    @BindView(R.id.rl_download)
    RelativeLayout rl_download;
    @BindView(R.id.ly_create_live)
    View ly_create_live;
    @BindView(R.id.layout_into_create_or_live)
    View layout_into_create_or_live;
    @BindView(R.id.layout_backstate_live)
    View layout_backstate_live;
    @BindView(R.id.view_line)
    View view_line;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.vip_tip_tv)
    TextView vip_tip_tv;
    @BindView(R.id.vip_center_tv)
    TextView vip_center_tv;
    @BindView(R.id.vip_go_tv)
    TextView vip_go_tv;
    @BindView(R.id.tv_live_into)
    TextView tv_live_into;
    /**
     * Snapshot of the "has_new_person_gift" preference, taken once in onCreateView; it decides
     * whether a coupon click must clear the coupon red dot.
     */
    private boolean showNewPersonRedPoint = false;
    /**
     * App bar offset from the previous scroll callback, so each alpha animation starts where the
     * last one ended; 0 means fully expanded.
     */
    private int oldVerticalOffset = 0;

    @Override
    public void onClick(View view) {
        // Every view wired in addListener lands here, so a visitor is sent to login for any item,
        // even settings and help, before the id is checked.
        if (AccountManager.getInstance().isVisitor()) {
            Utils.gotoLogin(mActivity);
            return;
        }
        switch (view.getId()) {
            case R.id.head:    //编辑个人资料
            case R.id.name:
                gotoEdit();
                break;
            case R.id.rl_view_live://有看过的直播
                gotoHasSeed();
                break;
            case R.id.ll_wallet://钱包
                intoDistributionSales(UrlBuilder.getMineProfitUrl());
                break;
            case R.id.tv_coupon:////优惠券
                intoDiscount();
                // Clearing the preference keeps the dot hidden on later launches; hiding the child
                // view removes it right away.
                if (showNewPersonRedPoint) {//如果有红点提示
                    SharedPreferenceUtil.getInstance(mActivity).setBoolean("has_new_person_gift", false);
                    // findViewById on the clicked view returns that view itself when the id
                    // matches, so red_point is then looked up among the coupon item's own
                    // children.
                    View viewById = view.findViewById(R.id.tv_coupon);
                    viewById.findViewById(R.id.red_point).setVisibility(View.GONE);
                }
                break;
            case R.id.rl_broadcast://转播列表
                gotoShareInfo();
                break;
            case R.id.btn_setting://设置
                gotoSetting();
                break;
            case R.id.vip_go_ll:
                VipCenterActivity.startThisActivity(getContext());
                break;
            case R.id.btn_attention_live://关注列表
                gotoMyFollowActivity();
                break;
            case R.id.tv_collection://我的收藏
                gotoMyCollectActivity();
                break;
            case R.id.tv_buy_record:////消费记录
                gotoConsumptionRecordActivity();
                break;
            case R.id.rl_download:////我的下载
                gotoMyDownloadActivity();
                break;
            case R.id.ly_create_live://创建直播间
                intoCreateLive();
                break;
            case R.id.layout_into_create_or_live://进入直播间
                gotoLiveHomeActivity();
                break;
            case R.id.layout_backstate_live://后台直播
                onManagerLiveClick();
                break;
            case R.id.btn_help:
                gotoHelp();
                break;
            case R.id.tv_menber_center:
                VipCenterActivity.startThisActivity(getContext());
                // Unlike the vip_go_ll entry, which opens the same screen, this path also sends a
                // big-data event.
                QLUtil.collect2BigData("MainActivity", "mine_vipcenter_botton", 0);
                break;
            default:
                break;
        }
    }

    @QLBehaviorTrac("goto_setting")
    private void gotoSetting() {
        SettingActivity.startThisActivity(getActivity());
    }

    @QLBehaviorTrac("goto_help")
    private void gotoHelp() {
        HelpActivity.startThisActivity(getActivity());
    }

    @QLBehaviorTrac("goto_share_info")
    private void gotoShareInfo() {
        intoBroadcast(UrlBuilder.getShareLivesUrl());
    }

    @QLBehaviorTrac("goto_has_seed")
    private void gotoHasSeed() {
        intoViewLive(UrlBuilder.getLastBrowseListUrl());
    }

    @QLBehaviorTrac("goto_my_follow")
    private void gotoMyFollowActivity() {
        startActivity(new Intent(getContext(), MyFollowActivity.class));
    }

    @QLBehaviorTrac("goto_consumption_record")
    private void gotoConsumptionRecordActivity() {
        ConsumptionRecordActivity.startThisActivity(getContext());
    }

    @QLBehaviorTrac("goto_collect")
    private void gotoMyCollectActivity() {
        startActivity(MyCollectActivity.newIntent(getContext()));
    }

    @QLBehaviorTrac("goto_download")
    private void gotoMyDownloadActivity() {
        // The flag is written only when it differs, so repeated visits skip the cache write; once
        // it is "N", updatePoint hides the download dot.
        if (!"N".equals(ACache.get().getAsString(KEY_DOWNLOAD))) {
            ACache.get().put(KEY_DOWNLOAD, "N");
        }
        startActivity(MyDownloadActivity.newIntent(getActivity()));
    }

    @QLBehaviorTrac("goto_live_home")
    private void gotoLiveHomeActivity() {
        // A user with no room of their own is sent to the create-room flow instead of a room home
        // page.
        if (TextUtils.isEmpty(LiveManager.getInstance().getMyLiveId())) {
            intoCreateLive();
            return;
        }
        LiveHomeActivity.start(mActivity, LiveManager.getInstance().getCurrentLiveId());
    }

    /**
     * 点击编辑资料
     */
    @QLBehaviorTrac("goto_edit")
    private void gotoEdit() {
        // Only the current avatar and name are passed to the edit screen; the two empty strings
        // and false fill its remaining parameters.
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        EditAccountInfoActivity.startThisActivity(getActivity(), accountInfo.getUserHead(), accountInfo.getUserName()
                , "", "", false);
    }

    @QLBehaviorTrac("mine_history")
    private void intoMyRecord() {
        // Opens the mini topic-detail screen only while the minimal-mode player holds a current
        // item; otherwise nothing happens.
        TopicPlayRealmModel playRealmModel = MinimalModeManager.getInstance().getCurrentPlayModel();
        if (playRealmModel != null) {
            NewTopicDetailActivity.startThisMiniActivity(getContext(), playRealmModel.getId());
        }
    }

    @BehaviorTrace(value = "mine_coupon")
    @QLBehaviorTrac("mine_coupon")
    private void intoDiscount() {
        WebViewBrowser.startWebView(getContext(), UrlBuilder.getMineCouponListUrl());
    }

    @QLBehaviorTrac("goto_background")
    private void onManagerLiveClick() {
        // Opens the live room only when LiveManager has a current live id, which
        // getLiveListSuccess stores from the first live in the list.
        if (!TextUtils.isEmpty(LiveManager.getInstance().getCurrentLiveId()))
            startActivity(NewLiveRoomActivity.newIntent(getActivity(), LiveManager.getInstance().getCurrentLiveId()));
    }

    private void intoCreateLive() {
        // The "index" extra set to "create_index" is the only data LiveAuthenticationActivity
        // receives from this entry point.
        Bundle bundle = new Bundle();
        bundle.putString("index", "create_index");
        Intent intent = new Intent(getActivity(), LiveAuthenticationActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void showError(String msg) {
        // Any loading dialog is dismissed before the message is shown, so a failed request does
        // not leave the screen blocked.
        hideLoadingDialog();
        ToastUtil.shortShow(msg);
    }

    @Override
    public void setHeadImage(String url) {
        // GlideCircleTransform is applied to every avatar load, and the request is tied to this
        // fragment's lifecycle through Glide.with(this).
        RequestOptions requestOptions = new RequestOptions().transform(new GlideCircleTransform(getActivity()));
        Glide.with(this).load(url).apply(requestOptions).into(mHeadImage);
    }

    @Override
    public void setUserName(String username) {
        mUserName.setText(username);
    }

    @Override
    public void setLiveView() {
        // The same four views are toggled as in getLiveListSuccess. Here the decision rests on the
        // stored id of the user's own room, not on a fetched list.
        if (TextUtils.isEmpty(LiveManager.getInstance().getMyLiveId())) {//无直播间
            handlerViewGoneOrVis(ly_create_live, View.VISIBLE);
            handlerViewGoneOrVis(layout_into_create_or_live, View.GONE);
            handlerViewGoneOrVis(layout_backstate_live, View.GONE);
            handlerViewGoneOrVis(view_line, View.GONE);
        } else {
            handlerViewGoneOrVis(ly_create_live, View.GONE);
            handlerViewGoneOrVis(layout_into_create_or_live, View.VISIBLE);
            handlerViewGoneOrVis(layout_backstate_live, View.VISIBLE);
            handlerViewGoneOrVis(view_line, View.VISIBLE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The view check is needed because this hint can change before onCreateView, when the
        // red-dot views do not exist yet.
        if (isVisibleToUser && getView() != null) {
            updatePoint();
        }
    }

    @Override
    public void onDownloadStateChange() {
        updatePoint();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Red dots refresh only when the tab is the one the user sees. The same refresh also runs
        // from setUserVisibleHint and onDownloadStateChange.
        if (getUserVisibleHint()) {
            updatePoint();
        }
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        // A mismatch between the shown name and the stored account name (for example after login,
        // logout or an edit) triggers a full reload. If they match, resuming reloads nothing.
        if (!TextUtils.equals(mUserName.getText().toString(), accountInfo.getUserName())) {
            setLiveView();
            mPresenter.initData();
        }
    }

    private void updatePoint() {
        if (mItemDownload != null) {
            // Only the exact value "Y" shows the dot; a missing entry returns null and hides it.
            if ("Y".equals(ACache.get().getAsString(KEY_DOWNLOAD))) {
                mView.findViewById(R.id.iv_red_point).setVisibility(View.VISIBLE);
            } else {
                mView.findViewById(R.id.iv_red_point).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void getLiveListSuccess(LiveListBean liveList) {
        // With at least one live, the first one in the list becomes the current live id used by
        // the backstage entry. With zero lives, the create entry is shown and the stored id is
        // left as it was.
        if (liveList.getLives().size() > 0) {
            // Saving before the views switch means a tap on the backstage entry right after this
            // finds a non-empty id.
            LiveManager.getInstance().saveCurrentLiveId(liveList.getLives().get(0).getId());
            handlerViewGoneOrVis(ly_create_live, View.GONE);
            handlerViewGoneOrVis(layout_into_create_or_live, View.VISIBLE);
            handlerViewGoneOrVis(layout_backstate_live, View.VISIBLE);
            handlerViewGoneOrVis(view_line, View.VISIBLE);
        } else {
            handlerViewGoneOrVis(ly_create_live, View.VISIBLE);
            handlerViewGoneOrVis(layout_into_create_or_live, View.GONE);
            handlerViewGoneOrVis(layout_backstate_live, View.GONE);
            handlerViewGoneOrVis(view_line, View.GONE);
        }
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState, View mView) {
        // Listeners are attached before data loads, so taps are handled as soon as the view is
        // ready. The label text reflects the live id known at setup time.
        addListener();
        initEvent();
        mPresenter.initData();
        setIntoLiveText();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base fragment inflates the layout from getLayoutId and returns the root view.
        View mView = super.onCreateView(inflater, container, savedInstanceState);
        // The new-person gift flag is read here and kept for the coupon red point
        showNewPersonRedPoint = SharedPreferenceUtil.getInstance(mActivity).
                getBoolean("has_new_person_gift", false);
        return mView;
    }

    private void initEvent() {
        // The label set is chosen once at setup from the member flag and is not refreshed in
        // onResume.
        if (AccountManager.getInstance().getAccountInfo().isMenber()) {
            vip_center_tv.setText("会员中心");
            vip_tip_tv.setText("领取会员");
            vip_go_tv.setText("专属福利");
        }else {
            vip_center_tv.setText("星河会员");
            vip_tip_tv.setText("优质好课");
            vip_go_tv.setText("免费送");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_my;
    }

    @Override
    protected MyPresenter createPresenter() {
        return new MyPresenter();
    }

    /**
     * Each id registered here must have a matching case in onClick, or the tap passes the visitor
     * check and then does nothing.
     */
    private void addListener() {
        mView.findViewById(R.id.rl_view_live).setOnClickListener(this);
        mView.findViewById(R.id.layout_into_create_or_live).setOnClickListener(this);
        mView.findViewById(R.id.layout_backstate_live).setOnClickListener(this);
        mView.findViewById(R.id.ll_wallet).setOnClickListener(this);
        mView.findViewById(R.id.tv_coupon).setOnClickListener(this);
        mView.findViewById(R.id.rl_broadcast).setOnClickListener(this);

        mView.findViewById(R.id.btn_setting).setOnClickListener(this);
        mView.findViewById(R.id.tv_buy_record).setOnClickListener(this);
        mView.findViewById(R.id.btn_attention_live).setOnClickListener(this);
        mView.findViewById(R.id.tv_collection).setOnClickListener(this);
        mView.findViewById(R.id.btn_help).setOnClickListener(this);
        mView.findViewById(R.id.tv_menber_center).setOnClickListener(this);
        mView.findViewById(R.id.vip_go_ll).setOnClickListener(this);
        mHeadImage.setOnClickListener(this);
        mUserName.setOnClickListener(this);
        rl_download.setOnClickListener(this);

        ly_create_live.setOnClickListener(this);
        handlerScrollViewListener();
    }


    private void handlerScrollViewListener() {
        // The header starts by animating from alpha 1 to 0, so it is hidden while the app bar is
        // expanded.
        AnimUtil.alphaAnimation(ryHead, 1.0f, 0.0f);
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Each offset is turned into a collapse fraction with abs(offset /
                // totalScrollRange), and the animation runs from the old fraction to the new one.
                // With a range of 300, a move from -60 to -150 animates alpha from 0.2 to 0.5, and
                // a full collapse at -300 reaches 1.
                AnimUtil.alphaAnimation(ryHead, Math.abs(oldVerticalOffset / (float) appBarLayout.getTotalScrollRange()), Math.abs(verticalOffset / (float) appBarLayout.getTotalScrollRange()));
                // Stored after the animation call so that the next callback starts from this
                // offset.
                oldVerticalOffset = verticalOffset;
            }
        });
    }

    @QLBehaviorTrac("mine_roomrecord")
    public void intoViewLive(String lastBrowseListUrl) {
        // Logs the visit under the page "lastBrowseList", region "trace", before the web page
        // opens.
        LogManager.getInstance().setPage("lastBrowseList").setRegion("trace").build(1, getActivity());
        WebViewBrowser.startWebView(mActivity, lastBrowseListUrl);
    }

    @QLBehaviorTrac("mine_DBincome")
    public void intoDistributionSales(String url) {
        WebViewBrowser.startWebView(mActivity, url);
    }

    public void intoBroadcast(String shareLivesUrl) {
        WebViewBrowser.startWebView(mActivity, shareLivesUrl);
    }

    private void setIntoLiveText() {
        // Uses the same own-room test as setLiveView, so the label and the visible entries agree
        // at setup.
        if (!TextUtils.isEmpty(LiveManager.getInstance().getMyLiveId()))
            tv_live_into.setText("直播间主页");
        else tv_live_into.setText("创建直播间");
    }

    private void handlerViewGoneOrVis(View view, int visible) {
        // Skips setVisibility when the state already matches, so repeated refreshes from onResume
        // and the presenter callbacks leave unchanged views alone.
        if (view.getVisibility() != visible) view.setVisibility(visible);
    }

}
