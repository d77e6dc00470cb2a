package com.zenvalor.live.ui.fragment.homepage;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.BehaviorTrace;
import com.zenvalor.live.aop.annotation.QLBehaviorTrac;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.databinding.FragmentFeedBinding;
import com.zenvalor.live.base.BaseListDataBindingFragment;
import com.zenvalor.live.base.NewBasePresenter;
import com.zenvalor.live.component.tourguide.TourguideHelper;
import com.zenvalor.live.manager.AppManager;
import com.zenvalor.live.manager.live.LiveManager;
import com.zenvalor.live.model.AttentionModel;
import com.zenvalor.live.model.UnReadFeedModel;
import com.zenvalor.live.model.event.HasUnReadMsg;
import com.zenvalor.live.model.live.FeedModel;
import com.zenvalor.live.model.live.NetFeedModel;
import com.zenvalor.live.model.live.UnReadMsgModel;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.presenter.FeedPresenter;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.ui.activity.MainActivity;
import com.zenvalor.live.ui.activity.MyFollowActivity;
import com.zenvalor.live.ui.activity.live.PublishFeedActivity;
import com.zenvalor.live.ui.adapter.FeedAdapter;
import com.zenvalor.live.util.DensityUtil;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.widget.recyclerView.ISuperRefreshView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class FeedFragment extends BaseListDataBindingFragment<FragmentFeedBinding> implements View.OnClickListener {

    //向前加载
    private long lastItemTime = -1;

    protected FeedAdapter mAdapter;

    protected String mLiveName;
    protected FeedPresenter mPresenter = new FeedPresenter();
    private static final String BEFORE = "before";
    private static final String AFTER = "after";
    protected String mLiveId = "";
    protected boolean mHasPermission = true;
    private TourguideHelper mTutorialHandler; //用于显示添加资讯按钮提示

    private static final String SHOW_TIP = "语音图文评论互动，一起玩转新动态";

    @Override
    public void setupView(Bundle savedInstanceState, View view) {
        mViewBinding.recyclerView.setIsShowEmpty(true);
        mViewBinding.recyclerView.findViewById(R.id.toFollow).setOnClickListener(this);
        mViewBinding.follow.setOnClickListener(this);

        // The publish button is hidden without permission, or when neither a own live id nor a
        // current live id is known.
        if (!mHasPermission || (LiveManager.getInstance().getMyLiveId() == null && LiveManager.getInstance().getCurrentLiveId() == null)) {
            mViewBinding.publishIcon.setVisibility(View.GONE);
        }

        mViewBinding.publishIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @BehaviorTrace("information_send")
            public void onClick(View v) {
                jumpPublishFeedActivity();
            }
        });

        mViewBinding.appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Pull-to-refresh works only while the app bar is fully expanded (offset 0), so a
                // downward drag first expands the header.
                if (verticalOffset == 0) {
                    mViewBinding.recyclerView.setRefreshEnable(true);
                } else {
                    mViewBinding.recyclerView.setRefreshEnable(false);
                }
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mViewBinding.menuLayout.getLayoutParams();
                // Integer division. With a range of 300, an offset of -150 gives 0, so the height
                // is 66dp. Only at -300 does it give -1, so the height is 66 - 22 = 44dp.
                int temOffset = verticalOffset / appBarLayout.getTotalScrollRange();
                params.height = DensityUtil.dip2px(getContext(), 66 - (22 * Math.abs(temOffset)));
                mViewBinding.menuLayout.setLayoutParams(params);
            }
        });

        mViewBinding.collapsingToolbar.setCollapsedTitleTypeface(Typeface.DEFAULT_BOLD);
        mViewBinding.collapsingToolbar.setExpandedTitleTypeface(Typeface.DEFAULT_BOLD);
        // The first load asks for the newest page and stays silent on failure.
        loadData(AFTER, false, false);
        MyApplication.getSoundPool(activity);
    }


    public void showTip() {
    }

    /**
     * The helper is nulled after clearing, so repeated calls do nothing.
     */
    public void cleanTip() {
        if (mTutorialHandler != null) {
            mTutorialHandler.cleanTip();
            mTutorialHandler = null;
        }
    }

    @QLBehaviorTrac("goto_follow")
    private void gotoMyFollow() {

        Intent intent = new Intent(getContext(), MyFollowActivity.class);
        startActivity(intent);
    }

    @BehaviorTrace("information_send")
    @QLBehaviorTrac("information_send")
    private void jumpPublishFeedActivity() {
        // 没有直播间名称时发布到当前直播间
        String liveId = TextUtils.isEmpty(mLiveId) || TextUtils.isEmpty(mLiveName)
                ? LiveManager.getInstance().getCurrentLiveId() : mLiveId;
        PublishFeedActivity.startThis(activity, liveId, mLiveName);
    }

    public static FeedFragment newInstance() {
        return new FeedFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feed;
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // The adapter is created once and reused across calls.
        if (mAdapter == null) {
            mAdapter = new FeedAdapter(activity, mPresenter);
        }
        return mAdapter;
    }

    @Override
    public ISuperRefreshView<RecyclerView.Adapter> getRefreshView() {

        RecyclerView recyclerView = mViewBinding.recyclerView.getRecyclerView();
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        return mViewBinding.recyclerView;
    }


    /**
     * Starts three independent requests (feed, follow list, unread messages). Each updates the
     * adapter on its own, in whatever order the replies arrive.
     */
    private void loadData(String direction, boolean isMore, boolean isShowFailedTip) {
        loadFeedData(direction, isMore, isShowFailedTip);
        loadFollowData();
        loadUnReadMsgData();
    }


    @Override
    public void onRefresh() {
        // A refresh sends time 0 and replaces the list when the reply succeeds.
        loadData(AFTER, false, true);
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // Load-more asks for items before lastItemTime and appends them.
        loadData(BEFORE, true, true);
    }

    protected void loadFollowData() {
        addSubscribe(mPresenter.getAttentionList().subscribe(
                new Action1<AttentionModel>() {
                    @Override
                    public void call(AttentionModel attentionModel) {
                        List<AttentionModel.Entity> temList = attentionModel.getEntitys();
                        mAdapter.setFollowData(temList);
                        mAdapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mAdapter.setFollowError();
                    }
                }
        ));
    }

    /**
     * 判断是否有新动态需要刷新
     */
    public void isHasUnReadFeed() {
        addSubscribe(mPresenter.getUnReadFeed().subscribe(new ResultSubscriber<UnReadFeedModel>() {
            @Override
            public void onSuccess(UnReadFeedModel unReadFeedModel) {
                // An event is posted only for "Y". Any other value posts nothing.
                if ("Y".equals(unReadFeedModel.getIsHasUnReadFeed())) {
                    EventBus.getDefault().post(new HasUnReadMsg(true));
                }
            }
        }));
    }

    private void loadFeedData(final String direction, final boolean isMore, final boolean isShowFailedTip) {
        //向前加载时，携带的参数
        long temLastItemTime = lastItemTime;
        //下拉刷新时参数置为0
        if (!isMore) {
            // A refresh ignores the saved cursor and starts from 0.
            temLastItemTime = 0;
        }

        addSubscribe(mPresenter.getFeedList(direction, temLastItemTime, mLiveId).subscribe(new ResultSubscriber<NetFeedModel>() {
            @Override
            public void onSuccess(NetFeedModel netFeedModel) {
                if (!isMore) {
                    // The old list is cleared only once new data has arrived, so a failed refresh
                    // keeps what is shown.
                    mAdapter.clearData();
                }

                List<FeedModel> temList = netFeedModel.getFeedList();
                // A page shorter than pageSize is treated as the last one.
                if (temList.size() < NewBasePresenter.pageSize) {
                    mViewBinding.recyclerView.setHasMore(false);
                } else {
                    mViewBinding.recyclerView.setHasMore(true);
                }
                // The count before adding is the start position of the newly appended items.
                int itemNumBeforeLoad = mAdapter.getItemCount();

                mAdapter.addData(netFeedModel.getFeedList());
                mAdapter.setSystime(netFeedModel.getSysTime());

                // An empty page leaves the cursor unchanged, so the next load-more sends the same
                // time again.
                if (temList.size() > 0) {
                    lastItemTime = temList.get(temList.size() - 1).getCreateTime();
                }

                if (isMore) {
                    mAdapter.notifyItemRangeInserted(itemNumBeforeLoad, mAdapter.getItemCount() - itemNumBeforeLoad);
                } else {
                    mAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                mAdapter.notifyDataSetChanged();
                // The error text is shown only for API errors, and only when the user triggered
                // the load.
                if (e instanceof ApiException && isShowFailedTip) {
                    ToastUtil.longShow(e.getMessage());
                }
            }
        }));
    }

    private void loadUnReadMsgData() {
        addSubscribe(mPresenter.getUnReadMsg().subscribe(new ResultSubscriber<UnReadMsgModel>() {
            @Override
            public void onSuccess(UnReadMsgModel unReadMsgModel) {
                mAdapter.setUnReadMsg(unReadMsgModel);
                // The result is cached in the application map and broadcast on EventBus for other
                // screens.
                MyApplication.map.put("has_unread_msg", unReadMsgModel);
                EventBus.getDefault().post(unReadMsgModel);
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                e.printStackTrace();
            }
        }));

    }

    @Override
    public void onPause() {
        super.onPause();
        // After 200ms, the adapter is paused only if another activity has come to the front. A
        // pause that leaves this activity current is ignored.
        MyApplication.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (mAdapter != null) {
                    if (AppManager.getInstance().currentActivity() == activity) {
                    } else {
                        mAdapter.onPause();
                    }
                }
            }
        }, 200);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e("sss---onresume");
        // Unread messages are reloaded on resume only after the feed has loaded once, one second
        // later.
        if (lastItemTime != -1) {
            MyApplication.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    loadUnReadMsgData();
                }
            }, 1000);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.follow:
                gotoMyFollow();
                break;
            case R.id.toFollow:
                // The click is forwarded only when hosted in MainActivity; otherwise it does
                // nothing.
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).jumpToHomeWork();
                }
                break;
        }
    }

    /**
     * 删除动态
     *
     * @param liveFeedId
     */
    public void deleteModel(long liveFeedId) {
        if (mAdapter != null) {
            mAdapter.deleteModel(liveFeedId);
        }
    }

}
