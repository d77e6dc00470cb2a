/*
 * Shows the user's own live room and the rooms they manage in one refreshable list. A first-page
 * refresh finds the live-room id (from SharedPreferences or the server), fetches the created room
 * for row 0, adds a header row, then fetches managed rooms. Loading more fetches only further
 * pages of managed rooms. Every step shares the list field with the adapter, so each response
 * changes it and then notifies. EventBus events either replace row 0 after a room is created or
 * start a fresh refresh.
 */
package com.zenvalor.live.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.adapter.LiveAdapter;
import com.zenvalor.live.fragment.request.LiveRequest;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.live.LiveListModel;
import com.zenvalor.live.model.live.LiveModel;
import com.zenvalor.live.model.live.MakeLive;
import com.zenvalor.live.model.live.MakeLiveModel;
import com.zenvalor.live.util.SharedPreferenceUtil;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * @description:管理 fragment
 */

public class LiveFragment extends BaseFragment {

    private Activity activity;

    /**
     * Row order is fixed: index 0 is the type-1 own-room row, index 1 is the type-2 header, then
     * come type-3 managed rooms; updateMyLive and the size-2 check rely on this.
     */
    private List<LiveModel> list = new ArrayList<>();
    private LiveAdapter adapter;

    private TextView text_toast2;
    private RelativeLayout rl_net;

    private XRecyclerView xRecyclerView;
    /**
     * Page number sent with both list requests; 1 means a full refresh, higher values mean
     * load-more, and refreshComplete uses it to pick which indicator to stop.
     */
    private int mPageIndex = 1;
    private View view;

    private LiveRequest mRequest;

    /**
     * Set once the views exist, so lazyLoad never touches null views.
     */
    private boolean isPrepared;
    /**
     * Set once any list content has been built, after which lazyLoad does nothing.
     */
    private boolean mHasLoadedOnce;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);// 注册 EventBus
        mRequest = new LiveRequest();
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept and reused, so coming back to this fragment keeps its list
        // instead of rebuilding and reloading it.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_live, null);
            TextView titleText = (TextView) view.findViewById(R.id.toolbar_title);
            text_toast2 = (TextView) view.findViewById(R.id.text_toast2);
            rl_net = (RelativeLayout) view.findViewById(R.id.ll_net);


            // Clicking the no-network bar re-runs lazyLoad, which only proceeds while nothing has
            // loaded yet.
            rl_net.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    lazyLoad();
                }
            });

            titleText.setText("直播间");
            view.findViewById(R.id.btn_back).setVisibility(View.GONE);

            /** xRecycleView */
            xRecyclerView = (XRecyclerView) view.findViewById(R.id.xRecyclerView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            xRecyclerView.setLayoutManager(layoutManager);

            xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    // A pull-to-refresh restarts from page 1 and rebuilds the whole list, while
                    // load-more only appends managed rooms.
                    mPageIndex = 1;
                    getInitData();
                }

                @Override
                public void onLoadMore() {
                    mPageIndex++;
                    loadMyManager();
                }
            });
            adapter = new LiveAdapter(activity, list);
            xRecyclerView.setAdapter(adapter);

            isPrepared = true;
            lazyLoad();
        }

        return view;
    }

    @Override
    protected void lazyLoad() {

        // Runs only when the views exist, the fragment is visible (isVisible comes from
        // BaseFragment) and no content has loaded, so switching tabs does not reload.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }

        if (!Utils.isNetworkAvailable(activity)) {
            rl_net.setVisibility(View.VISIBLE);
            xRecyclerView.setVisibility(View.GONE);
        } else {
            rl_net.setVisibility(View.GONE);
            xRecyclerView.setVisibility(View.VISIBLE);
            // No request is made here directly; the data comes from the refresh started by this
            // call.
            xRecyclerView.setRefreshing(true);
        }

    }

    private void getInitData() {
        // A stored liveId skips the id lookup; an empty one means the room id is not yet known.
        String liveId = SharedPreferenceUtil.getInstance(activity).getString("liveId", "");
        if (TextUtils.isEmpty(liveId)) {
            loadLiveId();
        } else {
            loadMyLive();
        }
    }

    private void loadLiveId() {
        mRequest.loadLiveId(new LiveRequest.LiveIdCallBack() {
            @Override
            public void onError(int code, String message) {
                showRequestError();
                refreshComplete();
            }

            @Override
            public void onSuccess(MakeLiveModel makeLiveModel) {
                loadLiveIdResponse(makeLiveModel);
            }
        });
    }

    private void loadLiveIdResponse(MakeLiveModel makeLiveModel) {
        // A null response ends the refresh and shows the retry bar when the list is empty.
        if (makeLiveModel == null) {
            showRequestError();
            refreshComplete();
            return;
        }

        MakeLive models = makeLiveModel.getLiveEntityView();

        // With a live entity, the id is cached (only when non-empty) and the list loads normally;
        // without one, the user has no room, so placeholder rows are shown instead.
        if (models != null) {
            if (!TextUtils.isEmpty(models.getId())) {
                SharedPreferenceUtil.getInstance(activity).setString("liveId", models.getId());
            }
            loadMyLive();
        } else {
            //创建直播间 type 1
            mHasLoadedOnce = true;
            list.clear();
            LiveModel liveModel = new LiveModel();
            liveModel.setType(1);
            list.add(liveModel);
            //暂无管课内容type 2
            LiveModel liveModel2 = new LiveModel();
            liveModel2.setType(2);
            list.add(liveModel2);
            adapter.notifyDataSetChanged();
            // Unlike loadMyLive, this path fills rows 0 and 1 locally and goes straight to the
            // managed rooms.
            loadMyManager();
        }
    }

    private void loadMyLive() {
        // Request kind 1 fetches the user's created rooms, read through getCreateViews;
        // loadMyManager uses kind 2 for managed rooms.
        mRequest.loadLive(1, mPageIndex, new LiveRequest.LiveListCallBack() {
            @Override
            public void onError(int code, String message) {
                // Code 110 is handled as an ended session: the account is logged out and the login
                // screen is started instead of the retry bar.
                if (code == 110) {
                    AccountManager.getInstance().logout();
                    Utils.reLogin(activity);
                } else {
                    showRequestError();
                    refreshComplete();
                }
            }

            @Override
            public void onSuccess(LiveListModel liveListModel) {
                loadMyLiveResponse(liveListModel);
            }
        });
    }

    private void loadMyLiveResponse(LiveListModel liveListModel) {
        // Clearing first makes a refresh replace the old rows; if the response is null the list
        // stays empty, so the else branch below shows the retry bar.
        list.clear();
        if (liveListModel != null) {
            mHasLoadedOnce = true;
            List<LiveModel> models = liveListModel.getCreateViews();
            LiveModel liveModel;
            if (models != null && models.size() != 0) {
                // Only the first created room is shown; with none, an empty type-1 row still holds
                // index 0.
                liveModel = models.get(0);
                liveModel.setType(1);
            } else {
                liveModel = new LiveModel();
                liveModel.setType(1);
            }
            list.add(liveModel);
        }

        // For example, a non-null response gives size 1 here, and the header makes it 2 before
        // managed rooms are appended.
        if (list.size() >= 1) {
            //暂无管课内容 位置2
            LiveModel liveModel2 = new LiveModel();
            liveModel2.setType(2);
            list.add(liveModel2);
            adapter.notifyDataSetChanged();
            loadMyManager();
        } else {
            showRequestError();
            refreshComplete();
        }
    }

    private void loadMyManager() {
        mRequest.loadLive(2, mPageIndex, new LiveRequest.LiveListCallBack() {
            @Override
            public void onError(int code, String message) {
                if (code == 110) {
                    AccountManager.getInstance().logout();
                    Utils.reLogin(activity);
                } else {
                    showRequestError();
                    refreshComplete();
                }
            }

            @Override
            public void onSuccess(LiveListModel liveListModel) {
                loadMyManagerResponse(liveListModel);
            }
        });
    }

    private void loadMyManagerResponse(LiveListModel liveListModel) {
        if (liveListModel != null) {
            List<LiveModel> models = liveListModel.getManageViews();
            // Each managed room is tagged type 3 and appended after the existing rows, so
            // load-more pages accumulate.
            if (models != null && models.size() != 0) {
                for (int i = 0; i < models.size(); i++) {
                    models.get(i).setType(3);
                    list.add(models.get(i));
                }
            } else {
                // Size 2 means only the own-room and header rows exist, that is, a first page with
                // no managed rooms, so an empty type-3 placeholder is added; for example, after
                // three rooms were loaded earlier, an empty page-2 reply finds size 5 and shows
                // the "all loaded" note instead.
                if (list.size() == 2) {
                    LiveModel liveModel = new LiveModel();
                    liveModel.setType(3);
                    list.add(liveModel);
                } else {
                    text_toast2.setVisibility(View.VISIBLE);
                    text_toast2.setText("已加载所有数据");
                    // The note hides itself after 3000 ms through a Handler bound to the calling
                    // thread's looper.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            text_toast2.setVisibility(View.GONE);
                        }
                    }, 3000);
                }
            }
        } else {
            showRequestError();
        }
        // Runs whether the response was null or not, so the refresh or load-more indicator stops
        // here.
        refreshComplete();
    }

    private void showRequestError() {
        // An error is shown only when nothing is listed; when rows are already on screen, that
        // content stays.
        if (list.size() == 0) {
            rl_net.setVisibility(View.VISIBLE);
        }
    }

    private void refreshComplete() {
        try {
            // Page 1 ends the pull-to-refresh and later pages end the load-more footer; any
            // exception is printed and swallowed.
            if (mPageIndex == 1) {
                adapter.notifyDataSetChanged();
                xRecyclerView.refreshComplete();
            } else {
                xRecyclerView.loadMoreComplete();
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate, so events stop reaching this fragment once it
        // is destroyed.
        EventBus.getDefault().unregister(this); // 注销 EventBus
    }

    /** 更新 开通直播间 接口 刷新直播间列表展示 直接在位置 0 添加显示 我的直播间 信息 */
    @Subscriber(tag = "update_my_live")
    private void updateMyLive(String str) {
        // Expects "background,name,introduction"; the introduction is all after the second comma,
        // its own commas included. Fewer than two commas throws ArrayIndexOutOfBoundsException.
        String[] parts = str.split(",", 3);
        LiveModel liveModel = new LiveModel();
        liveModel.setHeaderBgUrl(parts[0]);
        liveModel.setName(parts[1]);
        liveModel.setIntroduce(parts[2]);
        liveModel.setType(1);

        // Row 0 is replaced, not inserted, so the header and managed rows keep their positions; an
        // empty list just gets the new row.
        if (list.isEmpty()) {
            list.add(liveModel);
        } else {
            list.set(0, liveModel);
        }
        adapter.notifyDataSetChanged();
    }

    @Subscriber(tag = "TopicListNeedRefresh") //和新建课程收发通知
    private void refreshTopics(String refresh) {
        // Reuses the pull-to-refresh path, so the list reloads from page 1.
        xRecyclerView.setRefreshing(true);
    }
}
