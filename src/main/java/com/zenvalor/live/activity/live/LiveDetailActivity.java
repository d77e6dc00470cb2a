/*
 * Shows a live room's page as a single recycler list of typed rows. A pull-to-refresh requests the
 * room info; on success it resets the list, adds the info row and chains the first page of topics.
 * Load-more asks only for the next topic page. Each topic page is split into planned or running
 * topics and finished ones. Rows such as create-topic, play-tour, invite and section titles are
 * added around them depending on the page, saved preferences and the info row. The screen listens
 * on EventBus for "TopicListNeedRefresh" and unregisters when destroyed.
 */
package com.zenvalor.live.activity.live;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;

import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.R;
import com.zenvalor.live.activity.BasicActivity;
import com.zenvalor.live.adapter.LiveDetailAdapter;
import com.zenvalor.live.config.UriConfig;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.live.MyLiveModel;
import com.zenvalor.live.model.topic.TopicListModel;
import com.zenvalor.live.model.topiclist.TopicModel;
import com.zenvalor.live.util.GsonUtil;
import com.zenvalor.live.util.SharedPreferenceUtil;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.TopBar;
import com.zenvalor.live.xrecyclerview.XRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class LiveDetailActivity extends BasicActivity {


    private String liveId;
    private String name;
    private String introduce;
    private String headUrl;
    private String liveName;

    private XRecyclerView xRecyclerView;
    /**
     * Current topic page, counted from 1. Refresh resets it, load-more raises it before the
     * request, and a failed topic request steps it back.
     */
    private int pageIndex = 1;
    /**
     * Page size sent with each topic request.
     */
    private int pageCount = 4;

    private LiveDetailAdapter adapter;
    /**
     * Rows in display order, shared with the adapter. Methods append to it and notify the adapter
     * themselves or through refreshComplete.
     */
    private List<LiveDetailAdapter.Model> dataList = new ArrayList<>();
    /**
     * Keeps the invite row to one per refresh cycle; it is reset with the list when page-1 room
     * info arrives.
     */
    private boolean ifAddInviteItem;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_live_detail);

        Bundle bundle = getIntent().getExtras();
        // An index of 1 opens the user's own room, taking the id from saved preferences and the
        // title from the name extra. Otherwise both come from the extras.
        int index = bundle.getInt("index", 0);
        if (index == 1) {
            name = bundle.getString("name");
            introduce = bundle.getString("introduce");
            headUrl = bundle.getString("headUrl");
            liveId = SharedPreferenceUtil.getInstance(this.getApplicationContext()).getString("liveId", "");
            liveName = name;
        } else {
            liveId = getIntent().getExtras().getString("liveId");
            liveName = getIntent().getExtras().getString("liveName");
        }
        new TopBar(this, liveName);
    }


    @Override
    protected void setupView() {
        super.setupView();
        xRecyclerView = (XRecyclerView) findViewById(R.id.xRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(layoutManager);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 and reloads live info, which then chains the topic
                // list. The page reset must happen before the request is sent.
                pageIndex = 1;
                loadLiveInfo();
            }

            @Override
            public void onLoadMore() {
                // If this request fails, the error handler steps pageIndex back, so the same page
                // is requested next time.
                pageIndex++;
                loadHistoryTopicList();

            }
        });

        adapter = new LiveDetailAdapter(this, dataList);
        xRecyclerView.setAdapter(adapter);
        xRecyclerView.setRefreshing(true);
    }

    private void loadLiveInfo() {
        OkHttpUtils.post().url(UriConfig.getById)
                .addParams("QLTOKEN", AccountManager.getInstance().getAccountInfo().getToken())
                .addParams("liveId", liveId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        MyApplication.toast("加载数据失败");
                        // On a failed info request the old rows stay and only the spinner stops.
                        refreshComplete();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        loadLiveInfoResponse(response);
                    }
                });
    }


    private void loadLiveInfoResponse(String response) {
        Log.e("XX", "获取直播间信息：" + response);
        MyLiveModel myLiveModel = GsonUtil.getInstance().fromJson(response, MyLiveModel.class);
        if (myLiveModel != null) {
            if (myLiveModel.getStatusCode().equals("200")) {
                // Clearing waits for a good response, so a failed refresh keeps the previous rows.
                // Both once-per-cycle flags are reset along with the list.
                if (pageIndex == 1) {
                    ifAddInviteItem = false;
                    hasAddHistoryTitleItem = false;
                    dataList.clear();
                }
                initLiveInfoItem(myLiveModel);
                // Returns without refreshComplete because the topic request chained here stops the
                // spinner.
                loadHistoryTopicList();
                return;
            } else {
                showToast("直播间信息获取失败");
            }
        } else {
            showToast("直播间信息获取失败");
        }
        refreshComplete();
    }

    private void loadHistoryTopicList() {
        OkHttpUtils.post().url(UriConfig.topicList)
                .addParams("QLTOKEN", AccountManager.getInstance().getAccountInfo().getToken())
                .addParams("liveId", liveId)
                .addParams("page", pageIndex + "")
                .addParams("pageSize", pageCount + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        MyApplication.toast("加载数据失败");
                        refreshComplete();
                        // Undoes the load-more increment; page 1 is never lowered.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        loadHistoryTopicListResponse(response);
                    }
                });
    }


    private void loadHistoryTopicListResponse(String response) {
        Log.e("XX", "获取直播间话题列表：" + response);
        // Load-more is re-enabled on every reply and switched off only when a page after the first
        // comes back empty.
        xRecyclerView.hasMore(true);
        TopicListModel topicListModel = GsonUtil.getInstance().fromJson(response, TopicListModel.class);
        if (topicListModel != null) {
            if (topicListModel.getStatusCode().equals("200")) {
                List<TopicModel> liveTopicModels = topicListModel.getLiveTopicViews();
                // An empty first page still builds the living section, which then shows the
                // create-topic row and the hint rows.
                if (liveTopicModels == null || liveTopicModels.size() == 0) {
                    if (pageIndex == 1) {
                        initMyLivingItems(liveTopicModels);

                    } else {
                        xRecyclerView.hasMore(false);
                    }
                } else {
                    List<TopicModel> livingTopicModel = new ArrayList<>();
                    List<TopicModel> historyTopicModel = new ArrayList<>();
                    for (int i = 0; i < liveTopicModels.size(); i++) {
                        // Planned and running topics go to the living section, and every other
                        // status goes to history. For example, statuses plan, ended, beginning
                        // give two living rows and one history row.
                        if (liveTopicModels.get(i).getStatus().equals("plan") || liveTopicModels.get(i).getStatus().equals("beginning")) {
                            livingTopicModel.add(liveTopicModels.get(i));
                        } else {
                            historyTopicModel.add(liveTopicModels.get(i));
                        }
                    }
                    // On page 1 the living section is built even when empty; later pages add
                    // living rows only if they hold any.
                    if (pageIndex == 1 || livingTopicModel.size() != 0) {
                        initMyLivingItems(livingTopicModel);
                    }
                    initHistoryItems(historyTopicModel);

                }
            } else if (topicListModel.getStatusCode().equals("110")) {
                showToast("登陆失效，请重新登陆");
                AccountManager.getInstance().logout();
                Utils.reLogin(this);
            } else {
                showToast(topicListModel.getMsg() + "");
            }
        } else {
            showToast("数据加载失败！");
        }
        // Runs for every reply, including error codes, so the spinner always stops.
        refreshComplete();
    }

    // item types: 1 live info, 2 create topic, 3 play tour, 4 invite, 5 title, 6 living topic, 7 history topic
    private void initLiveInfoItem(MyLiveModel myLiveModel) {
        LiveDetailAdapter.Model model = new LiveDetailAdapter.Model(1);
        model.liveModel = myLiveModel;
        dataList.add(model);
        adapter.notifyDataSetChanged();
    }


    private void initMyLivingItems(List<TopicModel> livingTopicModel) {
        // With no living topics, the create-topic row comes before the hint rows.
        if (livingTopicModel == null || livingTopicModel.size() == 0) {
            LiveDetailAdapter.Model model = new LiveDetailAdapter.Model(2);
            dataList.add(model);
            initHintItems();

        } else {
            // Hints and the section title are added only on page 1; later pages append living rows
            // without a title.
            if (pageIndex == 1) {
                initHintItems();
                addTitleItem("正在进行话题");
            }
            for (int i = 0; i < livingTopicModel.size(); i++) {
                LiveDetailAdapter.Model model = new LiveDetailAdapter.Model(6);
                model.topicModel = livingTopicModel.get(i);
                dataList.add(model);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 判断是否要添加PlayTourItem和InviteItem
     */
    private void initHintItems() {
        // The play-tour row is skipped when preference "living_ds" is "1" or the room's tipping is
        // on. The invite row is skipped when "living_yaoqing" is "1", no room id is saved, or the
        // shown room is not the saved one.
        Boolean addPlayTour = true;
        Boolean addInvite = true;
        if (SharedPreferenceUtil.getInstance(this.getApplicationContext()).getString("living_ds", "").equals("1")) {
            addPlayTour = false;
        } else {
            addPlayTour = true;
        }
        if (SharedPreferenceUtil.getInstance(this.getApplicationContext()).getString("living_yaoqing", "").equals("1")) {
            addInvite = false;
        } else {
            addInvite = true;
        }
        // An empty saved room id means the user has no own room, so no invite is shown.
        String currentLiveId = SharedPreferenceUtil.getInstance(this.getApplicationContext()).getString("liveId", "");
        if ("".equals(currentLiveId)) {
            addInvite = false;
        } else {
            if (dataList.size() > 0) {
                // Reads the room info row at index 0, which is there after a page-1 reset. Without
                // it, the room checks below are skipped.
                if (dataList.get(0).type == 1) {
                    // An invite is offered only when the shown room is the user's saved room.
                    if (!dataList.get(0).liveModel.getLiveEntityView().getId().equals(currentLiveId)) {
                        addInvite = false;
                    }
                }
            }
        }
        if (dataList.size() > 0) {
            if (dataList.get(0).type == 1) {
                if ("Y".equals(dataList.get(0).liveModel.getRewardEnable())) {
                    addPlayTour = false;
                }
            }
        }
        if (addPlayTour) {
            addPlayTourItem();
        }
        // The invite row is added at most once per refresh cycle.
        if (!ifAddInviteItem && addInvite) {
            addInviteItem();
            ifAddInviteItem = true;
        }
    }

    /**
     * The history title appears once per refresh cycle, and the page 1 live info response resets
     * this flag.
     */
    private Boolean hasAddHistoryTitleItem = false;

    private void initHistoryItems(List<TopicModel> historyTopicModel) {
        // An empty list adds nothing, not even the title, and skips the notify.
        if (historyTopicModel.size() != 0) {
            if (!hasAddHistoryTitleItem) {
                addTitleItem("往期话题");
                hasAddHistoryTitleItem = true;
            }
            for (int i = 0; i < historyTopicModel.size(); i++) {
                LiveDetailAdapter.Model model = new LiveDetailAdapter.Model(7);
                model.topicModel = historyTopicModel.get(i);
                dataList.add(model);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * These add helpers do not notify the adapter; their callers do.
     */
    private void addPlayTourItem() {
        LiveDetailAdapter.Model model = new LiveDetailAdapter.Model(3);
        dataList.add(model);
    }

    private void addInviteItem() {
        LiveDetailAdapter.Model model = new LiveDetailAdapter.Model(4);
        dataList.add(model);
    }

    private void addTitleItem(String title) {
        LiveDetailAdapter.Model model = new LiveDetailAdapter.Model(5);
        model.title = title;
        dataList.add(model);
    }

    /**
     * Notifies the adapter and stops the spinner that matches the request: pull-to-refresh on page
     * 1, load-more otherwise.
     */
    private void refreshComplete() {
        adapter.notifyDataSetChanged();
        if (pageIndex == 1) {
            xRecyclerView.refreshComplete();
        } else {
            xRecyclerView.loadMoreComplete();
        }
    }

    /**
     * Another screen posting this tag puts the list back into its refreshing state.
     */
    @Subscriber(tag = "TopicListNeedRefresh")
    private void refreshTopics(String msg) {
        xRecyclerView.setRefreshing(true);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register in onCreateContent, so the bus stops delivering to this screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
