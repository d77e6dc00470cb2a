/*
 * Shows the signed-in user's profile page: avatar, name, a download entry with a red-point marker,
 * and live-room controls whose visibility depends on whether the user has a live room. MyPresenter
 * feeds data back through the IMyView callbacks setHeadImage, setUserName and getLiveListSuccess,
 * while setLiveView reads the id LiveManager holds. Every click passes through onClick, which
 * sends visitor accounts to login before any navigation. The red-point state lives in ACache under
 * KEY_DOWNLOAD and is set to "N" when the download entry is opened. Data loads in initEventAndData
 * and again in onResume only when the shown name no longer matches the account.
 */
package com.zenvalor.live.ui.fragment.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.BehaviorTrace;
import com.zenvalor.live.base.BaseFragment;
import com.zenvalor.live.component.ACache;
import com.zenvalor.live.component.GlideCircleTransform;
import com.zenvalor.live.config.UrlBuilder;
import com.zenvalor.live.manager.account.AccountInfo;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.manager.live.LiveManager;
import com.zenvalor.live.model.switchover.LiveListBean;
import com.zenvalor.live.ui.activity.EditAccountInfoActivity;
import com.zenvalor.live.ui.activity.MyCollectActivity;
import com.zenvalor.live.ui.activity.MyDownloadActivity;
import com.zenvalor.live.ui.activity.MyFollowActivity;
import com.zenvalor.live.ui.activity.SettingActivity;
import com.zenvalor.live.ui.activity.live.LiveAuthenticationActivity;
import com.zenvalor.live.ui.activity.live.LiveHomeActivity;
import com.zenvalor.live.ui.activity.live.NewLiveRoomActivity;
import com.zenvalor.live.ui.activity.mine.ConsumptionRecordActivity;
import com.zenvalor.live.ui.activity.web.WebViewBrowser;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.SettingItemView;

public class MyFragment extends BaseFragment<IMyView, MyPresenter> implements View.OnClickListener, IMyView {

    /**
     * ACache key for the download red point; only the exact value "Y" shows the point, and any
     * other value, including a missing one, hides it.
     */
    public static final String KEY_DOWNLOAD = "key_download";

    @BindView(R.id.head)
    ImageView mHeadImage;
    @BindView(R.id.name)
    TextView mUserName;
    @BindView(R.id.live_entrance)
    LinearLayout mLiveEntrance;
    @BindView(R.id.btn_create_live)
    View mBtnCreateLive;
    @BindView(R.id.btn_manager_live)
    View mBtnManagerLive;
    @BindView(R.id.item_download)
    SettingItemView mItemDownload;
    /**
     * Shown when LiveManager has no own live id; setLiveView always shows exactly one of this view
     * and mLiveEntrance.
     */
    @BindView(R.id.layout_live_manager)
    View layout_live_manager;
    /**
     * Visible only when the live list comes back empty; getLiveListSuccess always toggles it
     * opposite to mBtnManagerLive, v_new_ctr_line and layout_live_manager_both.
     */
    @BindView(R.id.btn_create_live_old)
    View btn_create_live_old;
    @BindView(R.id.v_new_ctr_line)
    View v_new_ctr_line;
    @BindView(R.id.layout_live_manager_both)
    View layout_live_manager_both;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState, View view) {
        // Listeners go first because they need the bound views; addListener also hides
        // mBtnManagerLive until getLiveListSuccess finds a room.
        addListener();
        mPresenter.initData();
        mPresenter.getLiveList();//拿到用户是否有直播间,并设置状态
        // Applies visibility from whatever id LiveManager holds at this moment, without waiting
        // for getLiveListSuccess.
        setLiveView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Must follow super, because updatePoint touches mItemDownload, which has to be bound by
        // then.
        updatePoint();
        return view;
    }

    /**
     * Redraws the download item's icon, passing the red point as the third drawable only when the
     * cached flag equals "Y"; null or "N" gives the plain icon.
     */
    private void updatePoint() {
        String isDownload = ACache.get().getAsString(KEY_DOWNLOAD);
        if ("Y".equals(isDownload)) {
            mItemDownload.setLeftTextDrawable(ResourceHelper.getDrawable(R.mipmap.icon_download), null, ResourceHelper.getDrawable(R.drawable.icon_red_point), null);
        } else {
            mItemDownload.setLeftTextDrawable(ResourceHelper.getDrawable(R.mipmap.icon_download), null, null, null);
        }
    }

    private void addListener() {
        // These views have no bound fields, so they are looked up from mView by id; all of them
        // share onClick below.
        mView.findViewById(R.id.rl_view_live).setOnClickListener(this);
        mView.findViewById(R.id.btn_live_homepage).setOnClickListener(this);
        mView.findViewById(R.id.btn_live_room).setOnClickListener(this);
        mView.findViewById(R.id.ll_wallet).setOnClickListener(this);
        mView.findViewById(R.id.rl_broadcast).setOnClickListener(this);
        mView.findViewById(R.id.btn_setting).setOnClickListener(this);
        mView.findViewById(R.id.ll_consumption).setOnClickListener(this);
        mView.findViewById(R.id.btn_attention_live).setOnClickListener(this);
        mView.findViewById(R.id.item_collect).setOnClickListener(this);
        mBtnCreateLive.setOnClickListener(this);
        mBtnManagerLive.setVisibility(View.GONE);
        mBtnManagerLive.setOnClickListener(this);
        mHeadImage.setOnClickListener(this);
        mUserName.setOnClickListener(this);
        mItemDownload.setOnClickListener(this);
        btn_create_live_old.setOnClickListener(this);
    }

    @Override
    protected MyPresenter createPresenter() {
        return new MyPresenter();
    }

    @Override
    public void showError(String errMsg) {
        // Closes any loading dialog before the toast so a failed request does not leave the page
        // blocked.
        hideLoadingDialog();
        ToastUtil.shortShow(errMsg);
    }

    @Override
    public void onClick(View view) {
        // Any tap from a visitor goes to login instead, so no branch below runs without a
        // signed-in account.
        if (AccountManager.getInstance().isVisitor()) {
            Utils.gotoLogin(mActivity);
        } else {
            switch (view.getId()) {
                // Both live-room buttons use the current live id, which getLiveListSuccess sets
                // from the first room in the list.
                case R.id.btn_live_room: {
                    //进入直播间
                    startActivity(NewLiveRoomActivity.newIntent(mActivity, LiveManager.getInstance().getCurrentLiveId()));
                    break;
                }
                case R.id.btn_live_homepage: {
                    //进入直播间主页
                    LiveHomeActivity.start(mActivity, LiveManager.getInstance().getCurrentLiveId());
                    break;
                }
                case R.id.btn_manager_live: {
                    //进入管理页面
                    onManagerLiveClick();
                    break;
                }

                case R.id.rl_view_live: {
                    //看直播 - 浏览记录
                    intoViewLive(UrlBuilder.getLastBrowseListUrl());
                    break;
                }
                case R.id.ll_wallet: {
                    //收益
                    intoDistributionSales(UrlBuilder.getMineProfitUrl());
                    break;
                }
                case R.id.rl_broadcast: {
                    //播直播
                    intoBroadcast(UrlBuilder.getShareLivesUrl());
                    break;
                }
                case R.id.item_download: {
                    //我的下载
                    String isDownload = ACache.get().getAsString(KEY_DOWNLOAD);
                    if (!"N".equals(isDownload)) {
                        ACache.get().put(KEY_DOWNLOAD, "N");
                        mItemDownload.setLeftTextDrawable(ResourceHelper.getDrawable(R.mipmap.icon_download), null, null, null);
                    }
                    startActivity(MyDownloadActivity.newIntent(getActivity()));
                    break;
                }
                case R.id.item_collect: {
                    //收藏列表
                    startActivity(MyCollectActivity.newIntent(getContext()));
                    break;
                }
                case R.id.btn_setting: {
                    //进入设置
                    SettingActivity.startThisActivity(getActivity());
                    break;
                }
                case R.id.ll_consumption: {
                    //消费记录
                    ConsumptionRecordActivity.startThisActivity(getContext());
                    break;
                }
                case R.id.btn_attention_live: {
                    startActivity(new Intent(getContext(), MyFollowActivity.class));
                    break;
                }
                // Avatar and name taps share one branch, opening the editor prefilled from
                // AccountManager's current account info.
                case R.id.head:
                case R.id.name: {
                    AccountInfo mInfo = AccountManager.getInstance().getAccountInfo();
                    EditAccountInfoActivity.startThisActivity(getActivity(), mInfo.getUserHead(), mInfo.getUserName(), "", "", false);
                    break;
                }
                case R.id.btn_create_live_old:
                // Old and new create buttons share one path to LiveAuthenticationActivity with the
                // same "index" extra.
                case R.id.btn_create_live:{
                    Bundle data = new Bundle();
                    data.putString("index","create_index");//create_index表示从我的开直播按钮进去
                    Intent toLiveIntent = new Intent(getActivity(),LiveAuthenticationActivity.class);
                    toLiveIntent.putExtras(data);
                    startActivity(toLiveIntent);
                    break;
                }

                default:
                    break;
            }
        }
    }

    /**
     * Opens the current live room only when an id is held; with a null or empty id the tap does
     * nothing.
     */
    private void onManagerLiveClick() {
        String my_live_id = LiveManager.getInstance().getCurrentLiveId();
        if(!TextUtils.isEmpty(my_live_id)){
            Intent toLiveIntent = NewLiveRoomActivity.newIntent(getActivity(), my_live_id);
            startActivity(toLiveIntent);
        }
    }


    /**
     * 看直播 - 浏览记录
     *
     * @param url
     */
    @BehaviorTrace(value = "mine_roomrecord")
    public void intoViewLive(String url) {
        // The three URL openers differ only in their BehaviorTrace value; each opens the given URL
        // in WebViewBrowser.
        WebViewBrowser.startWebView(mActivity, url);
    }

    /**
     * 收益
     *
     * @param url
     */
    @BehaviorTrace(value = "mine_DBincome")
    public void intoDistributionSales(String url) {
        WebViewBrowser.startWebView(mActivity, url);
    }

    /**
     * 播直播
     *
     * @param url
     */
    @BehaviorTrace(value = "mine_distribution")
    public void intoBroadcast(String url) {
        WebViewBrowser.startWebView(mActivity, url);
    }


    @Override
    public void setHeadImage(String imageUrl) {
        // Crops the avatar to a circle; loading through Glide.with(this) ties the request to this
        // fragment's lifecycle.
        RequestOptions options = new RequestOptions().transform(new GlideCircleTransform(getActivity()));
        Glide.with(this).load(imageUrl).apply(options).into(mHeadImage);
    }

    @Override
    public void setUserName(String userName) {
        mUserName.setText(userName);
    }

    @Override
    public void setLiveView() {
        // Reads getMyLiveId, not the getCurrentLiveId that getLiveListSuccess saves; a null or
        // empty id shows layout_live_manager and hides mLiveEntrance, and any other id does the
        // reverse.
        String my_live_id = LiveManager.getInstance().getMyLiveId();
        if (TextUtils.isEmpty(my_live_id)) { //无直播间
            layout_live_manager.setVisibility(View.VISIBLE);
            mLiveEntrance.setVisibility(View.GONE);
        } else {
            //有直播间
            layout_live_manager.setVisibility(View.GONE);
            mLiveEntrance.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDownloadStateChange() {
        // Lets the presenter request a red-point refresh when the download flag changes.
        updatePoint();
    }

    @Override
    public void getLiveListSuccess(LiveListBean liveListBean) {
        // getLives() is read without a null check, so the list must be present. Example: with two
        // rooms, the first room's id becomes the current live id and the manage button, combined
        // layout and divider appear while the old create button hides; an empty list reverses all
        // four.
        if (liveListBean.getLives().size() > 0) {//判断直播间，显示管理直播按钮
            LiveManager.getInstance().saveCurrentLiveId(liveListBean.getLives().get(0).getId());
            mBtnManagerLive.setVisibility(View.VISIBLE);
            layout_live_manager_both.setVisibility(View.VISIBLE);
            btn_create_live_old.setVisibility(View.GONE);
            v_new_ctr_line.setVisibility(View.VISIBLE);
        } else {
            mBtnManagerLive.setVisibility(View.GONE);
            v_new_ctr_line.setVisibility(View.GONE);
            layout_live_manager_both.setVisibility(View.GONE);
            btn_create_live_old.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when the shown name differs from the account's name, for example after the
        // profile editor changes it; otherwise resuming leaves the page as it is.
        AccountInfo mInfo = AccountManager.getInstance().getAccountInfo();
        if (!TextUtils.equals(mUserName.getText().toString(), mInfo.getUserName())) {
            mPresenter.initData();
            mPresenter.getLiveList();//拿到用户是否有直播间,并设置状态
            setLiveView();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
