/*
 * Knowledge-news screen that shows a paged list of news items, each followed by its courses, with
 * a share button, a top bar that turns opaque as the list scrolls, and a tip image shown briefly
 * after opening. initData requests one page, and setData flattens the response into the shared
 * list of typed rows (0 header, 1 news item, 2 course) that the adapter renders. setData also
 * marks the course the player currently holds. Reaching the end of the list asks for the next
 * page. onFinish moves play from the adapter's current course to the next course row in the same
 * list.
 */
package com.zenvalor.live.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.base.BasePlayerActivity;
import com.zenvalor.live.base.QLActivity;
import com.zenvalor.live.component.audio.minimal.MinimalModeManager;
import com.zenvalor.live.manager.share.ShareInfo;
import com.zenvalor.live.manager.share.ShareNewsHelper;
import com.zenvalor.live.model.BaseShareBean;
import com.zenvalor.live.model.news.NewsCourseBean;
import com.zenvalor.live.model.news.NewsListBean;
import com.zenvalor.live.model.news.NewsListModel;
import com.zenvalor.live.model.realmmodel.TopicPlayRealmModel;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.NewsApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.ListByPageParams;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.ui.adapter.KnowledgeNewsAdapter;
import com.zenvalor.live.util.QLUtil;
import com.zenvalor.live.util.RxUtil;
import com.zenvalor.live.widget.TopBarView;
import com.zenvalor.live.widget.recyclerView.OnMoreListener;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class KnowledgeNewsActivity extends BasePlayerActivity implements View.OnClickListener {

    /**
     * Flat row list shared with the adapter. setData appends to it, and on refresh clears it and
     * adds a new header.
     */
    private List<NewsListModel> list = new ArrayList<>();
    private KnowledgeNewsAdapter mAdapter;
    /**
     * Page last requested: 1 after a refresh, incremented for each load-more, and stepped back
     * when that load fails.
     */
    private int page;
    private int pagesize = 20;
    private String title = "星河知识新闻";
    /**
     * Status of the last course found matching the player in setData. It is not reset between
     * pages, stays 0 until any match, and is copied into the header row on refresh.
     */
    private int newsPlayStatus;

    @BindView(R.id.recyclerView)
    SuperRecyclerView recyclerView;

    @BindView(R.id.toolbar)
    TopBarView mTopBarView;
    private NewsApis newsApis;
    private TipHandler mHandler;

    @BindView(R.id.fail_ui)
    View fail_ui;

    @Override
    public void onInit(@Nullable Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        initView();
        initData(true);
    }

    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, KnowledgeNewsActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-activity
        // context such as the application, and any context that isn't a QLActivity gets it here.
        if (!(context instanceof QLActivity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void initView() {

        QLUtil.collect2BigDataExposure("KnowledgeNewsActivity","qlnewsl_list_share",0);
        QLUtil.collect2BigDataExposure("KnowledgeNewsActivity","qlnewsl_list_play",0);

        // Created before startBubbleTip, which returns early when the handler is null.
        mHandler = new TipHandler(this);

        mTopBarView.isNeedShare(true);
        mTopBarView.setOnShareClickListener(this);

        newsApis = BaseRetrofitClient.getInstance().create(NewsApis.class);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new KnowledgeNewsAdapter(list) {
            @Override
            public void onItemShare(NewsCourseBean courseBean) {

                QLUtil.collect2BigData("KnowledgeNewsActivity","qlnewsl_list_share",0);

                // Share type 1 is the per-course popup; the toolbar share uses type 0.
                showSharePopupWindow(1, courseBean.getTopicName(), courseBean.getBackgroundUrl(), getString(R.string.news_share_description), courseBean.getTargetUrl());
            }
        };
        recyclerView.setAdapter(mAdapter);
        recyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: scrolling down (dy 12) until row 2 is the first fully visible row
                // switches to the opaque bar, and scrolling up until row 0 is fully visible
                // restores the transparent one. Other positions leave the bar as it is.
                int first = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                if (dy > 0) {
                    if (first == 2) {
                        setbar(false);
                    }
                } else {
                    if (first == 0) {
                        setbar(true);
                    }
                }


            }
        });
        // Pull-to-refresh is off. Only the initial call refreshes, and later pages come from the
        // load-more callback.
        recyclerView.setRefreshEnable(false);
        recyclerView.setOnMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                initData(false);
            }
        });

        startBubbleTip();
    }

    /**
     * true gives the transparent look with white title and icons used over the top of the list.
     * false gives a white background with black title and icons.
     */
    private void setbar(boolean isTop) {
        if (isTop) {
            mTopBarView.getTvTitleCenter().setTextColor(Color.WHITE);
            mTopBarView.setBackground(R.color.transparent);
            mTopBarView.getIvShare().setImageResource(R.mipmap.iv_share_white);
            mTopBarView.getIvBack().setImageResource(R.mipmap.icon_topic_back_white);
            mTopBarView.setGlobalPlayResource(R.drawable.anim_white_playing);
        } else {
            mTopBarView.getTvTitleCenter().setTextColor(Color.BLACK);
            mTopBarView.setBackground(R.color.white);
            mTopBarView.getIvShare().setImageResource(R.mipmap.ic_video_share);
            mTopBarView.getIvBack().setImageResource(R.mipmap.icon_topic_back_black);
            mTopBarView.setGlobalPlayResource(R.drawable.anim_black_playing);

        }
    }

    /**
     * Example: opening requests page 1, and two load-mores request pages 2 and 3. If page 3 fails,
     * page drops back to 2, so the next load-more asks for 3 again. A failed refresh shows the
     * failure view and keeps the old rows.
     */
    private void initData(final boolean isRefresh) {

        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }

        ListByPageParams listByPageParams = new ListByPageParams(page, pagesize);
        addSubscribe(newsApis.newsList(new BaseParams<>(listByPageParams))
                .compose(RxUtil.<NewsListBean>handleResult())
                .subscribe(new ResultSubscriber<NewsListBean>() {
                    @Override
                    public void onSuccess(NewsListBean data) {

                        // Title and share data are replaced from every successful page, not only
                        // the first.
                        mTopBarView.setTitleCenter(data.getTitleObj().getMainTitle());

                        shareBean = data.getShareObj();
                        fail_ui.setVisibility(View.GONE);

                        setData(isRefresh, data);
                        mAdapter.notifyDataSetChanged();

                        // An empty page ends paging. Any non-empty page, even one shorter than
                        // pagesize, keeps load-more on.
                        if (data.getNewsList().size() == 0) {
                            recyclerView.setHasMore(false);
                        } else {
                            recyclerView.setHasMore(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (isRefresh) {
                            fail_ui.setVisibility(View.VISIBLE);
                        } else {
                            page--;
                        }
                    }
                }));
    }

    private void setData(boolean isRefresh, NewsListBean data) {

        // Player state is read once per page, so all rows of this page are marked against the same
        // snapshot.
        boolean playing = MinimalModeManager.getInstance().isPlaying();
        TopicPlayRealmModel playModel = MinimalModeManager.getInstance().getCurrentPlayModel();
        if (isRefresh) {
            list.clear();
        }
        List<NewsListBean.NewsListItemBean> newsList = data.getNewsList();
        // Example: two news items with 3 and 1 courses give item, course, course, course(last),
        // item, course(last). On refresh the header is then put at index 0, making 7 rows. Each
        // item's course list must be non-null, since its size is read.
        for (NewsListBean.NewsListItemBean newsListItemBean : newsList) {

            NewsListModel mListModel = NewsListModel.build().setType(1).setListItemBean(newsListItemBean);
            list.add(mListModel);
            List<NewsCourseBean> newsCoursesList = newsListItemBean.getNewsCoursesList();
            int length = newsCoursesList.size();

            for(int i = 0;i<length;i++){
                NewsCourseBean newsCourseBean = newsCoursesList.get(i);
                if(playModel != null && TextUtils.equals(playModel.getId(),newsCourseBean.getTopicId())){
                    // play status of the course currently in the player: 1 playing, 2 paused
                    newsPlayStatus = playing ? 1 : 2;
                    newsCourseBean.setPlayStatus(newsPlayStatus);
                }
                if(i == length-1){
                    newsCourseBean.setLastPosition(true);
                }else{
                    newsCourseBean.setLastPosition(false);
                }
                NewsListModel courseModel = NewsListModel.build().setType(2).setCourseBean(newsCourseBean);
                list.add(courseModel);
            }
        }
        if(isRefresh){
            // The header is added last but at index 0, after the course loop has run, so it
            // carries whatever newsPlayStatus the loop left.
            NewsListModel titleModel = NewsListModel.build().setType(0).setTitleBean(data.getTitleObj().setPlayStatus(newsPlayStatus));
            list.add(0,titleModel);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_knowledge_news;
    }

    /**
     * Null until a page loads, so the toolbar share does nothing before then.
     */
    private BaseShareBean shareBean;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivShare:
                if (shareBean != null) {
                    showSharePopupWindow(0, shareBean.getTitle(), shareBean.getPicurl(), shareBean.getContent(), shareBean.getUrl());

                }
                break;
        }
    }

    private void showSharePopupWindow(int type, String title, String iconUrl, String content, String url) {

        ShareNewsHelper shareHelper = new ShareNewsHelper(this);

        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setTitle(title);
        shareInfo.setImageUrl(iconUrl);
        shareInfo.setDescription(content);
        // A null or empty target URL falls back to a fixed default page address.
        shareInfo.setShareUrl(TextUtils.isEmpty(url) ? "http://m.test4.news.example/wechat/page/knowledge-news" : url);

        shareHelper.setShareInfo(shareInfo);
        shareHelper.show(type);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTopBarView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mTopBarView.onPause();
    }

    @Override
    protected void onDestroy() {
        // removeCallbacksAndMessages(null) drops every pending tip message so none runs after
        // destruction. Any exception here, including one from super.onDestroy, is printed and
        // swallowed.
        try {
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            if (mTopBarView != null) {
                mTopBarView.destroy();
            }
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void startBubbleTip() {
        if (mHandler == null) {
            return;
        }
        // Timeline: the tip shows 1 s after opening, and TipHandler hides it 5 s later, at about 6
        // s.
        Message msg = new Message();
        msg.what = TipHandler.TIP_START;
        msg.obj = TipHandler.START_ONE;

        mHandler.sendMessageDelayed(msg, 1000L);
    }

    @Override
    public void onFinish() {
        // A getPlayPosition below 0 means no course row is playing, so nothing changes.
        if (mAdapter != null) {
            int pos = mAdapter.getPlayPosition();
            if (pos >= 0) {
                // mark the finished course as stopped and start the next course in the list
                NewsListModel newsListModel = list.get(pos);
                newsListModel.getCourseBean().setPlayStatus(0);
                mAdapter.itemUpdate(pos);
                // Example: with play at row 3, row 4 a news item and row 5 a course, row 3 goes to
                // 0, row 5 to 1, and row 5's topic starts. If there is no course row after pos, no
                // new audio is started.
                for (int i = pos + 1; i < list.size(); i++) {
                    if (list.get(i).getType() == 2) {
                        list.get(i).getCourseBean().setPlayStatus(1);
                        QLUtil.playAudio(list.get(i).getCourseBean().getTopicId());
                        mAdapter.itemUpdate(i);
                        break;
                    }
                }

            }
        }
    }

    /**
     * Static, so it holds no implicit reference to the activity. The activity is reached only
     * through a weak reference, and messages that arrive after it is collected are ignored.
     */
    protected static class TipHandler extends Handler {
        public final WeakReference<QLActivity> mActivity;
        private static final String START_ONE = "start";

        private static final int TIP_START = 1;
        private static final int TIP_CLOSE = 2;

        public TipHandler(QLActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            QLActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            // The tip view is looked up on each message rather than kept.
            ImageView ivTips = (ImageView) activity.findViewById(R.id.iv_tips);
            Message message = new Message();
            switch (msg.what) {

                case TIP_START:
                    ivTips.setVisibility(View.VISIBLE);
                    message.obj = START_ONE;
                    message.what = TIP_CLOSE;
                    sendMessageDelayed(message, 5000);
                    break;
                case TIP_CLOSE:
                    ivTips.setVisibility(View.GONE);
                    break;
            }
        }
    }
}
