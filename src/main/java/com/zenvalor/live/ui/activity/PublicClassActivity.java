/*
 * Lists free public courses page by page, 20 per request, and lets the user share the list, open a
 * course or play its audio. loadData serves the first load (flag 1), pull-to-refresh (flag 2) and
 * load-more (flag 3). Its success handler fills or replaces mDatas, builds the adapter on the
 * first load and stores the share info that showShare uses. The checked flag on each course
 * mirrors whether MinimalModeManager is playing that topic: it is set on the first load, re-synced
 * in onResume and cleared for the last clicked row in onFinish. mPage is shared by the listeners
 * and loadData, and it is stepped back when a load-more fails.
 */
package com.zenvalor.live.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.zenvalor.live.R;
import com.zenvalor.live.base.BasePlayerActivity;
import com.zenvalor.live.component.audio.minimal.MinimalModeManager;
import com.zenvalor.live.component.audio.minimal.Song;
import com.zenvalor.live.config.LiveTypes;
import com.zenvalor.live.manager.share.ShareInfo;
import com.zenvalor.live.model.FreePublicBean;
import com.zenvalor.live.model.FreePublicModel;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.IHomePageApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.PageParams;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.ui.activity.topic.introduce.widget.SharePopupWindow;
import com.zenvalor.live.ui.adapter.PublicClassAdapter;
import com.zenvalor.live.util.GsonUtil;
import com.zenvalor.live.util.QLUtil;
import com.zenvalor.live.util.RxUtil;
import com.zenvalor.live.widget.TopBarView;
import com.zenvalor.live.widget.recyclerView.OnMoreListener;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 公开课
 *
 */

public class PublicClassActivity extends BasePlayerActivity implements PublicClassAdapter.PlayingOnClickListener {

    @BindView(R.id.top_bar)
    TopBarView top_bar;

    @BindView(R.id.recyclerView)
    SuperRecyclerView recyclerView;

    private List<FreePublicModel> mDatas = new ArrayList<>();
    private PublicClassAdapter mAdapter;
    private String mTitle;
    private IHomePageApis mHomePageApis;
    private int mPage = 1;
    private String mDate;
    /**
     * Intent extra keys, written by startThisActivity and read in onInit.
     */
    private static String TAG_DATE = "tag_date";
    private static String TAG_TITLE = "tag_title";
    private SharePopupWindow mSharePopupWindow;
    private ShareInfo mShareInfo;
    /**
     * Row of the last play or open click; onFinish unchecks this row.
     */
    private int mCurrentPosition;

    /**
     * JSON of the first-page response, kept for the refresh comparison in loadData.
     */
    private String mNetJson;


    public static void startThisActivity(Context context, String title, String date) {
        Intent intent = new Intent(context, PublicClassActivity.class);
        intent.putExtra(TAG_TITLE, title);
        intent.putExtra(TAG_DATE, date);
        context.startActivity(intent);

    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        mTitle = getIntent().getStringExtra(TAG_TITLE);
        mDate = getIntent().getStringExtra(TAG_DATE);
        mHomePageApis = BaseRetrofitClient.getInstance().create(IHomePageApis.class);
        initView();
        initListener();
        // Flag 1 marks the initial load, the case that builds the adapter.
        loadData(1);
    }

    private void initListener() {

        recyclerView.setRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 before requesting, so later load-more calls continue
                // from page 2.
                mPage = 1;
                loadData(2);
            }
        });


        recyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                // The page moves forward before the request; onFailure steps it back for flag 3,
                // so the same page is asked for again next time.
                mPage++;
                loadData(3);

            }
        }, 1);

        top_bar.setOnShareClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QLUtil.collect2BigData("PublicClassActivity", "qlopencourse_list_share", 0);
                showShare();
            }
        });
    }

    private void initView() {
        QLUtil.collect2BigDataExposure("PublicClassActivity", "qlopencourse_list_share", 0);

        top_bar.setTitleCenter(mTitle);

        top_bar.isNeedShare(true);

    }

    /**
     * Does nothing until a response carrying a share object has set mShareInfo.
     */
    private void showShare() {
        if (mShareInfo != null) {
            mSharePopupWindow = new SharePopupWindow(this);
            mSharePopupWindow.setShareInfo(mShareInfo);
            mSharePopupWindow.show();
        }
    }

    /**
     * flag decides how the response merges into the list: 1 builds the list and the adapter, 2
     * refreshes it, and 3 appends a further page. Any response that carries a share object also
     * replaces the share info.
     */
    private void loadData(final int flag) {

        // Requests page mPage with 20 items; this 20 must agree with the has-more check further
        // down.
        PublicClassParams params = new PublicClassParams(new PageParams(mPage, 20));
        BaseParams<PublicClassParams> p = new BaseParams<>(params);

        addSubscribe(mHomePageApis.getFreePublic(p)
                .compose(RxUtil.handleResult())
                .subscribe(new ResultSubscriber<FreePublicBean>() {
                    @Override
                    public void onSuccess(FreePublicBean freePublicBean) {
                        if (freePublicBean.getShareObj() != null) {
                            mShareInfo = new ShareInfo();
                            mShareInfo.setTitle(freePublicBean.getShareObj().getTitle());
                            mShareInfo.setDescription(freePublicBean.getShareObj().getContent());
                            mShareInfo.setImageUrl(freePublicBean.getShareObj().getPicurl());
                            mShareInfo.setShareUrl(freePublicBean.getShareObj().getTargetUrl());
                        }

                        // A refresh that finishes before any adapter exists is handled as a first
                        // load. For example, flag 2 with mAdapter null goes to case 1, so case 2
                        // never calls notify on a null adapter.
                        switch (flag == 2 && mAdapter == null ? 1 : flag) {
                            case 1:
                                recyclerView.hideProgress();
                                mDatas.addAll(freePublicBean.getFreePublicCourses());
                                // Marks the course whose topic id matches the current song as
                                // checked while playback is running, so the play state shows on
                                // first display.
                                for (int i = 0; i < mDatas.size(); i++) {
                                    if (MinimalModeManager.getInstance().getCurrentPlaySong() != null &&
                                            TextUtils.equals(MinimalModeManager.getInstance().getCurrentPlaySong().getId(),
                                                    mDatas.get(i).getTopicId())) {
                                        mDatas.get(i).setChecked(MinimalModeManager.getInstance().isPlaying());
                                    }
                                }
                                mAdapter = new PublicClassAdapter(mDatas);
                                mAdapter.setDate(mDate);
                                mAdapter.setPlayingOnClickListener(PublicClassActivity.this);
                                recyclerView.setAdapter(mAdapter);
                                recyclerView.setLayoutManager(new LinearLayoutManager(PublicClassActivity.this));
                                mNetJson = GsonUtil.getInstance().toJson(freePublicBean);
                                break;
                            case 2:
                                // Compares against the first load's JSON, not the last refresh.
                                // The list is only replaced when the whole response differs or
                                // later pages were loaded, but it is redrawn either way.
                                if (mDatas.size() != freePublicBean.getFreePublicCourses().size()
                                        || !TextUtils.equals(mNetJson, GsonUtil.getInstance().toJson(freePublicBean))) {
                                    mDatas.clear();
                                    mDatas.addAll(freePublicBean.getFreePublicCourses());
                                }
                                mAdapter.notifyDataSetChanged();
                                break;
                            case 3:
                                // New rows follow the earlier pages. Their checked state stays as
                                // received until onResume re-syncs it.
                                mDatas.addAll(freePublicBean.getFreePublicCourses());
                                mAdapter.notifyDataSetChanged();
                                break;
                        }

                        // A short page ends paging: 20 items keeps load-more on, while 13 turns it
                        // off.
                        if (freePublicBean.getFreePublicCourses().size() < 20) {
                            recyclerView.setHasMore(false);
                        } else {
                            recyclerView.setHasMore(true);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // The progress indicator is cleared on failure too, so the list does not
                        // stay in a loading state.
                        recyclerView.hideProgress();
                        if (flag == 3) {
                            mPage--;
                        }
                        // ApiException failures are not passed on here; other errors are logged
                        // with Logger.e and their message.
                        if (!(e instanceof ApiException)) {
                            com.orhanobut.logger.Logger.e(e.getMessage());
                        }
                    }
                }));
    }

    /**
     * Request body that holds only the page settings; loadData wraps it in BaseParams before
     * calling getFreePublic.
     */
    public class PublicClassParams {
        private PageParams page;

        public PublicClassParams(PageParams p) {
            page = p;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_public_class;
    }

    @Override
    public void playingImgOnClick(FreePublicModel freePublicModel, boolean playing, int position) {
        // Video courses ignore the play button. For other courses the topic id goes to
        // QLUtil.playAudio, and the top bar's indicator follows the playing argument.
        if (!LiveTypes.isVideoType(freePublicModel.getTopicStyle())) {
            mCurrentPosition = position;
            QLUtil.playAudio(freePublicModel.getTopicId());
            if (playing) {
                top_bar.onResume();
            } else {
                top_bar.onPause();
            }
        }

    }

    @Override
    public void playingItemOnClick(FreePublicModel freePublicModel, int position) {
        // Opening a course also records its row, so onFinish can uncheck it later.
        mCurrentPosition = position;
        QLUtil.jump(mContext, freePublicModel.getTopicStyle(), freePublicModel.getTopicId());
    }


    @Override
    public void onFinish() {
        // The bounds check stops a position left over from a longer list, replaced since by a
        // refresh, from reading past the end.
        if (mAdapter != null && mCurrentPosition < mDatas.size()) {
            mDatas.get(mCurrentPosition).setChecked(false);
            mAdapter.itemUpdate(mCurrentPosition);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Song song = MinimalModeManager.getInstance().getCurrentPlaySong();
        // Re-syncs every row with the player on return to the screen. A row stays checked only if
        // its topic matches the current song and that song is playing, and the list scrolls to
        // that row. The loop body runs only when mDatas has items, which first happens in the same
        // case that creates mAdapter.
        for (int i = 0; i < mDatas.size(); i++) {
            FreePublicModel model = mDatas.get(i);
            if (song != null && TextUtils.equals(song.getId(), model.getTopicId())) {
                if (MinimalModeManager.getInstance().isPlaying()) {
                    model.setChecked(true);
                    mAdapter.itemUpdate(i);
                    recyclerView.moveToPosition(i);
                } else {
                    model.setChecked(false);
                    mAdapter.itemUpdate(i);
                }
            } else {
                model.setChecked(false);
                mAdapter.itemUpdate(i);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter exists only after a first successful load, hence the null check.
        if (mAdapter != null) {
            mAdapter.clearSubscription();
        }
    }
}
