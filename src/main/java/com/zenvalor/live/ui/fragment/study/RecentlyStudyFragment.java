/*
 * Shows the user's recently played topics in a refreshable, paged list backed by
 * RecentlyPresenter. It also has an empty layout that retries when tapped and a recommend view
 * that opens a web page. The adapter is built lazily on the first getAdapter call; its callbacks
 * play or open a topic, delete a play record after confirmation, or load the next page. Loads
 * start from onResume, refresh, load-more and an EventBus "login_success" string, each only while
 * online. Like the purchase list, it listens to the global minimal-mode player to redraw rows when
 * playback changes, and it can add a guess-you-like footer.
 */
package com.zenvalor.live.ui.fragment.study;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.QLBehaviorTrac;
import com.zenvalor.live.base.BaseListFragment;
import com.zenvalor.live.component.audio.minimal.MinimalModeManager;
import com.zenvalor.live.component.audio.minimal.NormalViewPlayCallback;
import com.zenvalor.live.component.dialog.CommonAffirmDialog;
import com.zenvalor.live.config.LiveTypes;
import com.zenvalor.live.config.UrlBuilder;
import com.zenvalor.live.model.GuessYouLikeModel;
import com.zenvalor.live.model.live.LiveTopicViews;
import com.zenvalor.live.model.realmmodel.DownloadTopicRealmModel;
import com.zenvalor.live.presenter.RecentlyPresenter;
import com.zenvalor.live.presenter.view.GuessListView;
import com.zenvalor.live.ui.activity.web.WebViewBrowser;
import com.zenvalor.live.ui.adapter.GuessYouLikeSmalChildAdapter;
import com.zenvalor.live.ui.adapter.buy.RecentlyAdapter;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.NetWorkUtil;
import com.zenvalor.live.util.QLUtil;
import com.zenvalor.live.widget.EmptyLayout;
import com.zenvalor.live.widget.recyclerView.ISuperRefreshView;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

import io.realm.RealmResults;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecentlyStudyFragment extends BaseListFragment<GuessListView, RecentlyPresenter> implements GuessListView {

    @BindView(R.id.recyclerView)
    SuperRecyclerView mRecyclerView;
    @BindView(R.id.emptyLayout)
    EmptyLayout emptyLayout;
    protected RealmResults<DownloadTopicRealmModel> mData;

    /**
     * Built on the first getAdapter call. The load, remove and guess callbacks below use it
     * directly, so getAdapter must have run before they fire.
     */
    RecentlyAdapter mAdapter;

    View mFootView;
    RecyclerView mGuessRecyclerView;

    //全局播放器
    NormalViewPlayCallback mPlayCallback = new NormalViewPlayCallback() {

        // Fired by the global player when playback changes. It logs the calling thread's name,
        // closes any loading dialog and redraws the rows so their play indicators match.
        @Override
        public void onPlayingStateChange() {
            LogUtil.d("RecentlyThread", Thread.currentThread().getName());
            hideLoadingDialog();
            if(mAdapter != null){
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    @BindView(R.id.recommend)
    View recommend;

    public static Fragment newInstance() {
        return new RecentlyStudyFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both registrations are undone in onDestroyView, so they pair with each view creation
        // rather than with the whole fragment lifetime.
        EventBus.getDefault().register(this);
        MinimalModeManager.getInstance().register(mPlayCallback);
        recommend.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             // Opens the free-recommendation URL in the in-app web
                                             // view.
                                             WebViewBrowser.startWebView(mActivity, UrlBuilder.getFreeRecommendUrl());
                                         }
                                     }
        );
        // The footer is inflated unattached and becomes visible only when onShowGuess receives
        // entries.
        mFootView = LayoutInflater.from(getContext()).inflate(R.layout.item_guess_you_like_parant, null, false);
        mGuessRecyclerView = (RecyclerView) mFootView.findViewById(R.id.recycle_view);
    }

    private void initAdapter() {
        mAdapter = new RecentlyAdapter(mActivity, mPresenter.getTopicList());
        // Load-finished is signalled only when the presenter already holds topics. With an empty
        // list, the first load decides what is shown.
        if (mPresenter.getTopicList().size() != 0)
            mPresenter.notifyLoadFinished();
        // Tapping the empty or error layout retries through onRefresh; when offline that only
        // redraws the rows.
        emptyLayout.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {
                                               onRefresh();
                                           }
                                       }
        );

        mAdapter.setListener(new RecentlyAdapter.onRecentlyClickListener() {
            @Override
            public void onGlobalPlay(final LiveTopicViews model) {
                play(model);
            }

            @Override
            public void onItemLongClick(final LiveTopicViews model) {
                // Asks for confirmation before removing the play record. onRemoveSuccess then
                // redraws the list.
                CommonAffirmDialog.Builder(2)
                        .setContent("确认删除该课程播放记录?")
                        .setIAffirmDialogClick(new CommonAffirmDialog.IAffirmDialogClick() {
                            @Override
                            public void onOkClick() {
                                mPresenter.removeTopic(model);
                            }

                            @Override public void onCancelClick() { }
                        }).show(getFragmentManager(), "");
            }

            @Override
            public void loadMoreClick() {
                if (NetWorkUtil.isNetworkConnected()) {
                    mPresenter.loadTopics(false);
                }
            }
        });
    }


    @QLBehaviorTrac("recent_play")
    private void play(LiveTopicViews model) {
        // Plays in place only when the style is audio or normal and isUserAuth returns "Y".
        // Otherwise, for example an unauthorised audio topic or any other style, it jumps to the
        // topic page by style and id.
        if (LiveTypes.isAudioOrNormalType(model.getStyle()) && TextUtils.equals(model.isUserAuth(), "Y")) {
            QLUtil.playAudio(model.getId());
        } else {
            QLUtil.jump(mActivity, model.getStyle(), model.getId());
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recently_study;
    }

    @Override
    protected RecentlyPresenter createPresenter() {
        return new RecentlyPresenter();
    }

    @Override public void showError(String s) {

    }

    @Override
    public void onMoreAsked(int currentCount, int pageSize, int totalCount) {
        if (NetWorkUtil.isNetworkConnected()) {
            mPresenter.loadTopics(false);
        }
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        if (mAdapter == null) {
            initAdapter();
        }
        return mAdapter;
    }

    @Override
    public ISuperRefreshView<RecyclerView.Adapter> getRefreshView() {
        ((SimpleItemAnimator) mRecyclerView.getRecyclerView().getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.setIsShowEmpty(true);
        return mRecyclerView;
    }

    @Override
    public void onRefresh() {
        // When offline no load is made and the current rows are only redrawn.
        if (NetWorkUtil.isNetworkConnected()) {
            mPresenter.loadTopics(true);
        }else if(mAdapter != null){
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadSuccess(boolean hasMore) {
        // hasMore is set before the redraw so the load-more state matches the new page.
        mAdapter.setHasMore(hasMore);
        mRecyclerView.hideProgress();
        mAdapter.notifyDataSetChanged();
        emptyLayout.onLoadSuccess();
    }

    @Override public void onLoadFailure() {
        mRecyclerView.hideProgress();
        mAdapter.notifyDataSetChanged();
        // The error state is shown only when offline; a failure while online leaves the empty
        // layout as it was.
        if (!NetWorkUtil.isNetworkConnected()) {
            emptyLayout.showError();
        }
    }

    @Override
    public void onRemoveSuccess() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onShowGuess(GuessYouLikeModel model) {
        if (model.getList() != null && !model.getList().isEmpty()) {
            GuessYouLikeSmalChildAdapter guessSmallAdapter = new GuessYouLikeSmalChildAdapter(model.getList());
            mGuessRecyclerView.setAdapter(guessSmallAdapter);
            mGuessRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            mRecyclerView.setFootView(mFootView);
            mAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onResume() {
        // Saves the player's learning progress, then reloads the first page. Because of this
        // network check, nothing is reloaded or redrawn here when offline.
        MinimalModeManager.getInstance().saveLearnProgress();
        if (NetWorkUtil.isNetworkConnected()) {
            onRefresh();
        }
        super.onResume();
    }

    @Override
    public void onDestroyView() {

        // The player callback is removed before the view is torn down, and EventBus is
        // unregistered after it, undoing both registrations from onViewCreated.
        MinimalModeManager.getInstance().unRegister(mPlayCallback);
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Receives every String posted on the default EventBus, delivered on the main thread. Only
     * "login_success" triggers a reload; any other value is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void accountInfoChangeEvent(String state) {
        switch (state) {
            case "login_success":
                onRefresh();
                break;
            default:
                break;
        }
    }

    public SuperRecyclerView getRecyclerView() {
        return mRecyclerView;
    }
}
