/*
 * Runs the management screen for one live room. The room id comes in as an intent extra and is
 * handed to NewLiveRoomPresenter, whose item list NewLiveRoomAdapter renders. loadRoomInfo is
 * started on create, on pull-to-refresh, from the retry button and after a room switch. The
 * presenter answers through the view callbacks: onInitSuccess and onInitError swap the list and
 * the error view, adapterNotify redraws, showFloatBoxDialog pops an image dialog, and
 * getCreateTopicTimesSuccess gates topic creation. Item taps reach the anonymous
 * INewLiveRoomClickListener, which opens other screens or web pages for the current mLiveId.
 */
package com.zenvalor.live.ui.activity.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.BehaviorTrace;
import com.zenvalor.live.aop.internal.log.LogManager;
import com.zenvalor.live.base.BaseListActivity;
import com.zenvalor.live.component.dialog.ImageContentDialog;
import com.zenvalor.live.component.dialog.ImageLinkDialog;
import com.zenvalor.live.config.UrlBuilder;
import com.zenvalor.live.manager.live.LiveManager;
import com.zenvalor.live.model.live.LiveFloatBoxModel;
import com.zenvalor.live.model.live.NewLiveRoomModel;
import com.zenvalor.live.presenter.NewLiveRoomPresenter;
import com.zenvalor.live.presenter.view.LiveFloatBoxView;
import com.zenvalor.live.ui.activity.channel.NewChannelActivity;
import com.zenvalor.live.ui.activity.topic.newtopic.TopicMakeActivity;
import com.zenvalor.live.ui.activity.web.WebViewBrowser;
import com.zenvalor.live.ui.adapter.live.NewLiveRoomAdapter;
import com.zenvalor.live.ui.listener.INewLiveRoomClickListener;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.widget.CommonPromptDialog;
import com.zenvalor.live.widget.MarkIconDialog;
import com.zenvalor.live.widget.recyclerView.ISuperRefreshView;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

public class NewLiveRoomActivity extends BaseListActivity<LiveFloatBoxView, NewLiveRoomPresenter> implements View.OnClickListener, LiveFloatBoxView {

    /**
     * Extra key that newIntent writes and onCreateViewAfter reads; onLiveManagerClick passes the
     * id on to LiveManagerActivity under the same literal "live_id".
     */
    public static final String KEY_LIVE_ID = "live_id";
    @BindView(R.id.text_title)
    public TextView mTitleView;

    @BindView(R.id.recycler_view)
    public SuperRecyclerView mRecyclerView;

    @BindView(R.id.error_view)
    public View mErrorView;

    /**
     * Current room id: it starts from the intent and is replaced by switchoverLive. Click handlers
     * read it when they run, so they follow a switch.
     */
    private String mLiveId;

    /**
     * Built once in onCreateViewAfter and not rebuilt by switchoverLive; later data changes reach
     * the screen only through adapterNotify.
     */
    private NewLiveRoomAdapter mAdapter;
    /**
     * Created lazily on the first exhausted-quota result, then reused with its text reset each
     * time.
     */
    private CommonPromptDialog mCommonPromptDialog;

    /**
     * Only builds the intent; the caller must start it. A null liveId is stored as is and read
     * back as null.
     */
    public static Intent newIntent(Context context, String liveId) {
        Intent intent = new Intent(context, NewLiveRoomActivity.class);
        intent.putExtra(KEY_LIVE_ID, liveId);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_live_room;
    }

    @BehaviorTrace("mine_admin")
    @Override
    protected void onCreateViewAfter(Bundle savedInstanceState) {
        // Read before the presenter or adapter exist; it is null if the caller did not use
        // newIntent.
        mLiveId = getIntent().getStringExtra(KEY_LIVE_ID);

        // On recreation the presenter gets back the room model parcelled in onSaveInstanceState
        // under "data". initData below still reloads from the network.
        if (savedInstanceState != null) {
            mPresenter.setRoomModel((NewLiveRoomModel) savedInstanceState.getParcelable("data"));
        }

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_error).setOnClickListener(this);

        mTitleView.setText("直播间后台");

        // The presenter must hold the id before initData triggers loadRoomInfo.
        mPresenter.setLiveId(mLiveId);
        // The adapter is given the presenter's list and a fresh click listener, so presenter data
        // and item taps meet here.
        mAdapter = new NewLiveRoomAdapter(mPresenter.getItemList(), getClickListener());
        initData();

        // Records a page visit with the room id as business id; build(1, this) runs after the id
        // is set.
        LogManager.getInstance()
                .setPage("NewLiveRoomActivity")
                .setRegion("trace")
                .setName("")
                .setBusinessId(mLiveId)
                .setBusinessType("Live")
                .build(1, this);

    }

    /**
     * Takes the id from LiveManager rather than the intent, so the same activity reloads for the
     * newly chosen room without being restarted.
     */
    @Override
    public void switchoverLive() {
        mLiveId = LiveManager.getInstance().getCurrentLiveId();
        mPresenter.setLiveId(mLiveId);
        initData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key "data" must match the one read in onCreateViewAfter, or restoration finds
        // nothing.
        outState.putParcelable("data", mPresenter.getRoomModel());
    }

    @Override
    public void adapterNotify() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Both exits call markFloatBoxShown with the box id; an image tap also opens the box's link,
     * while cancel only marks it.
     */
    @Override
    public void showFloatBoxDialog(final LiveFloatBoxModel.LiveFloatBox liveFloatBox) {
        ImageLinkDialog.Builder()
                .setImageUrl(liveFloatBox.getImageUrl())
                .setClickListener(new ImageLinkDialog.ClickListener() {
                    @Override
                    public void onImageViewClick() {
                        onImageClick(liveFloatBox);
                    }

                    @Override
                    public void onCancelClick() {
                        mPresenter.markFloatBoxShown(liveFloatBox.getId());
                    }
                })
                .show(getSupportFragmentManager(), "");
    }

    /**
     * Kept as a separate method so the image tap carries its own "admin_window" trace tag, apart
     * from the page's "mine_admin".
     */
    @BehaviorTrace("admin_window")
    private void onImageClick(LiveFloatBoxModel.LiveFloatBox liveFloatBox) {
        WebViewBrowser.startWebView(NewLiveRoomActivity.this, liveFloatBox.getLinkUrl());
        mPresenter.markFloatBoxShown(liveFloatBox.getId());
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public ISuperRefreshView<RecyclerView.Adapter> getRefreshView() {
        return mRecyclerView;
    }

    @Override
    protected NewLiveRoomPresenter createPresenter() {
        return new NewLiveRoomPresenter();
    }

    /**
     * Pull-to-refresh does the same full reload as initData.
     */
    @Override
    public void onRefresh() {
        mPresenter.loadRoomInfo();
    }

    /**
     * Left empty because the whole list comes from one loadRoomInfo call; the list never pages.
     */
    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {

    }

    private void initData() {
        mPresenter.loadRoomInfo();
    }

    @Override
    public void onClick(View v) {
        // The back icon closes the screen; the retry button inside the error view reloads the
        // room.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_error:
                initData();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the list and hides the error view. onInitError does the reverse, so exactly one of the
     * two is visible after a load.
     */
    @Override
    public void onInitSuccess() {
        hideLoadingDialog();
        mRecyclerView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
    }

    @Override
    public void onInitError(String error) {
        hideLoadingDialog();
        ToastUtil.shortShow(error);

        mErrorView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Returns a new listener on each call; its callbacks use mLiveId and mPresenter as they are at
     * tap time.
     */
    public INewLiveRoomClickListener getClickListener() {

        return new INewLiveRoomClickListener() {

            @Override
            public void onNewTopic() {
                //查询创建话题次数
                showLoadingDialog("");
                // The loading dialog stays up until getCreateTopicTimesSuccess or showError hides
                // it.
                mPresenter.loadTopicTimes();
            }

            @Override
            public void onNewChannel() {
                //创建频道
                NewChannelActivity.startThisActivity(mContext, mLiveId, "", "");
            }

            @Override
            public void onSwitchoverLive() {
                //切换直播间
                Intent intent = new Intent(mContext, SwitchoverLiveActivity.class);
                mContext.startActivity(intent);
            }

            @Override
            public void onFansClick() {
                //粉丝数量
                WebViewBrowser.startWebView(mContext, UrlBuilder.getLastNewFollowListUrl(mLiveId));

            }

            @Override
            public void onProfitClick() {
                //收益
                WebViewBrowser.startWebView(mContext, UrlBuilder.getLiveRewardUrl(mLiveId));
            }

            @Override
            public void onVMarkClick(String tips1, String tips2) {
                //v等级
                new MarkIconDialog(mContext, tips1, tips2, 1).show();
            }

            @Override
            public void onGoToWebView(String url) {
                WebViewBrowser.startWebView(mContext, url);
            }

            @Override
            public void onLiveHomeClick() {
                LiveHomeActivity.start(mContext, mLiveId);
            }

            @Override
            public void onLiveManagerClick() {
                Intent intent = new Intent(mContext, LiveManagerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("live_id", mLiveId);
                intent.putExtras(bundle);
                // Passes the id in a Bundle under the literal "live_id" instead of through a
                // newIntent helper.
                startActivity(intent);
            }

            @Override
            public void onOneToOneClick() {
                //专属顾问
                String consultantUrl = mPresenter.getConsultantUrl2();
                if (!TextUtils.isEmpty(consultantUrl)) {
                    ImageContentDialog.Builder()
                            .setTitle("我是您的专属产品顾问")
                            .setContent("长按保存二维码")
                            .setImageUrl(consultantUrl)
                            .show(getSupportFragmentManager(), "");
                }
            }

            @Override
            public void onSubtitleClick(String jumpUrl) {
                WebViewBrowser.startWebView(mContext, jumpUrl);
            }

            @Override
            public void onZixunKefuClick(String scanCode) {
                // Same guard as onOneToOneClick: a null or empty scanCode shows no dialog.
                if (!TextUtils.isEmpty(scanCode)) {
                    ImageContentDialog.Builder()
                            .setTitle("长按保存图片，关注知识分享小助手")
                            .setContent("在本公众号后台留言，我们会尽快回复〜工作时间：9：30-18：30")
                            .setImageUrl(scanCode)
                            .show(getSupportFragmentManager(), "");
                }
            }
        };
    }

    @Override
    public void getCreateTopicTimesSuccess(int times) {
        hideLoadingDialog();
        // Any positive count opens topic creation, and zero or a negative count shows the prompt.
        // For example, times = 3 opens TopicMakeActivity and times = 0 shows the dialog.
        if (times > 0) {
            TopicMakeActivity.startThisActivity(NewLiveRoomActivity.this, mLiveId);
        } else {
            if (mCommonPromptDialog == null) {
                mCommonPromptDialog = new CommonPromptDialog(NewLiveRoomActivity.this);
            }
            mCommonPromptDialog.setPromptText("创建话题数已经用完，不能再继续创建了，请结束其它话题再创建");
            mCommonPromptDialog.show();
        }
    }

    @Override
    public void showError(String error) {
        // Unlike onInitError, this only hides the loading dialog and toasts. It leaves the list
        // and error views as they were, which suits failures such as the topic-count query.
        hideLoadingDialog();
        ToastUtil.shortShow(error);
    }
}
