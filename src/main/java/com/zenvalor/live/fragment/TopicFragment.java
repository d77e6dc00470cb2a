/*
 * Shows a paged topic list in an XRecyclerView, requesting pageCount (4) topics per page from
 * UriConfig.topicIndexList with the account token. A pull to refresh resets pageIndex to 1 and,
 * while the cached "LiveAuthentication" flag is false, also asks the server for the live
 * authentication state. Load more advances pageIndex before the request, and a failed request
 * steps it back when it is above 1. Empty and network-error layouts overlay the list, and tapping
 * either retries. EventBus events mark a topic ended, remove it or force a refresh; registration
 * starts in onCreate and ends in onDestroy.
 */
package com.zenvalor.live.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvalor.live.R;
import com.zenvalor.live.activity.LiveYanZhengAct;
import com.zenvalor.live.activity.login.LoginActivity;
import com.zenvalor.live.adapter.TopicAdapter;
import com.zenvalor.live.config.UriConfig;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.manager.network.HttpManager;
import com.zenvalor.live.manager.network.IHttpCallBack;
import com.zenvalor.live.manager.network.IHttpManager;
import com.zenvalor.live.model.live.MakeLive;
import com.zenvalor.live.model.live.MakeLiveModel;
import com.zenvalor.live.model.topic.TopicListModel;
import com.zenvalor.live.model.topiclist.TopicModel;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.SharedPreferenceUtil;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 话题
 */
public class TopicFragment extends Fragment {
    public static final String TAG = "TopicFragment";
    private Activity mActivity;
    /**
     * 1-based number of the page being requested; refreshComplete also reads it to decide which
     * spinner to stop.
     */
    private Integer pageIndex = 1;
    private Integer pageCount = 4;
    /**
     * Shared with TopicAdapter, so changes here appear once notifyDataSetChanged is called.
     */
    private List<TopicModel> list = new ArrayList<>();
    private TopicAdapter mAdapter;
    private XRecyclerView xRecyclerView;
    private RelativeLayout ll_empty, ll_net;
    private TextView text_toast, text_toast2;
    /**
     * Read from shared preferences in onCreate and updated by checkAuthenticationResponse; once
     * true, refreshes stop checking authentication.
     */
    private Boolean hasAuthentication;
    private SharedPreferenceUtil mSharePreference;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        // Preferences are set up here because onAttach runs before onCreate, which reads the
        // cached flag right away.
        mSharePreference = SharedPreferenceUtil.getInstance(mActivity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        hasAuthentication = mSharePreference.getBoolean("LiveAuthentication", false);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_topic, container, false);
        TextView center_top_bar_title = (TextView) view.findViewById(R.id.center_top_bar_title);
        center_top_bar_title.setText("话题");
        ll_empty = (RelativeLayout) view.findViewById(R.id.ll_empty);
        ll_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries from the empty layout by starting a refresh through the list view, as
                // the initial load does.
                xRecyclerView.setRefreshing(true);
            }
        });
        ll_net = (RelativeLayout) view.findViewById(R.id.ll_net);
        ll_net.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the network again on each tap: still offline keeps the error layout,
                // otherwise it hides the layout, shows the list and refreshes.
                if (!Utils.isNetworkAvailable(getActivity())) {
                    ll_net.setVisibility(View.VISIBLE);
                    xRecyclerView.setVisibility(View.GONE);
                } else {
                    ll_net.setVisibility(View.GONE);
                    xRecyclerView.setVisibility(View.VISIBLE);
                    xRecyclerView.setRefreshing(true);
                }
            }
        });
        text_toast = (TextView) view.findViewById(R.id.text_toast);
        text_toast2 = (TextView) view.findViewById(R.id.text_toast2);
        xRecyclerView = (XRecyclerView) view.findViewById(R.id.xRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(layoutManager);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                ll_net.setVisibility(View.GONE);
                //话题刷新时记得刷新直播状况
                if (!hasAuthentication) {
                    checkAuthentication();
                }
                pageIndex = 1;
                loadTopicList();
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request; a failed request decrements it again, so a
                // failed load of page 2 falls back to 1 and the next load-more asks for page 2
                // again.
                pageIndex++;
                loadTopicList();
            }

        });
        mAdapter = new TopicAdapter(getActivity(), list);
        xRecyclerView.setAdapter(mAdapter);
        //判断网络是否可以用
        if (Utils.isNetworkAvailable(getActivity())) {
            xRecyclerView.setRefreshing(true);
        } else {
            ll_net.setVisibility(View.VISIBLE);
            loadTopicList();
        }
        return view;
    }

    private void loadTopicList() {
        // Each call gets an IHttpManager from HttpManager.getIHttpManager and adds the token, page
        // and page size before execute.
        String token = AccountManager.getInstance().getAccountInfo().getToken();
        IHttpManager iHttpManager = HttpManager.getIHttpManager();
        iHttpManager.addParams("QLTOKEN", token);
        iHttpManager.addParams("page", pageIndex + "");
        iHttpManager.addParams("pageSize", pageCount + "");
        iHttpManager.execute(UriConfig.topicIndexList, TopicListModel.class, new IHttpCallBack() {
            @Override
            public void onError(int status, String message) {
                // Status 110 opens the login screen without a toast. Other errors show the message
                // and, if nothing is listed yet, the network layout.
                if (status == 110) {
                    Utils.startActivity(mActivity, LoginActivity.class);
                } else {
                    Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                    showRequestError();
                }
                // Must run before the rollback below: with pageIndex 2 it stops the load-more
                // spinner, whereas after decrementing to 1 it would stop the refresh spinner
                // instead.
                refreshComplete();
                if (pageIndex > 1) {
                    pageIndex--;
                }
            }

            @Override
            public void onSuccess(Object object, String json) {
                TopicListModel topicListModel = (TopicListModel) object;
                // A null model is handled like an error: error layout, spinner stop and page
                // rollback.
                if (topicListModel != null) {
                    loadTopicListResponse(topicListModel);
                } else {
                    showRequestError();
                    refreshComplete();
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                }
            }
        });
    }

    /**
     * Resets hasMore to true on every response and sets it false only when a page after the first
     * comes back empty. An empty first page leaves the current items in place. A non-empty first
     * page replaces the list, and later pages append to it. The empty layout shows only if the
     * list is still empty at the end.
     */
    private void loadTopicListResponse(TopicListModel topicListModel) {
        xRecyclerView.hasMore(true);
        ll_empty.setVisibility(View.GONE);
        List<TopicModel> models = topicListModel.getLiveTopicViews();
        if (models == null || models.size() == 0) {
            if (pageIndex > 1) {
                xRecyclerView.hasMore(false);
            }
        } else {
            if (pageIndex == 1) {
                // For example, if the list already starts with topic id A and the refreshed first
                // page also starts with A, the header note says there are no new topics before the
                // list is replaced.
                if (list.size() != 0 && models.get(0).getId().equals(list.get(0).getId())) {
                    showHeaderToast("暂无新话题");
                }
                list.clear();
                xRecyclerView.setVisibility(View.VISIBLE);
            }
            list.addAll(models);
        }
        if (list.size() == 0) {
            ll_empty.setVisibility(View.VISIBLE);
        }
        refreshComplete();
    }

    //下拉刷新后toast
    private void showHeaderToast(final String msg) {
        // The note stays visible for 3000 ms and is then hidden by a Runnable posted to a Handler
        // on the calling thread.
        text_toast.setVisibility(View.VISIBLE);
        text_toast.setText(msg);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                text_toast.setVisibility(View.GONE);
            }
        }, 3000);
    }

    //请求没数据，显示网络异常布局
    private void showRequestError() {
        // The error layout appears only when nothing is listed, so a failed load-more keeps the
        // items already shown.
        if (list.size() == 0) {
            ll_net.setVisibility(View.VISIBLE);
        }
    }

    //结束刷新或者加载更多
    private void refreshComplete() {
        // pageIndex decides which spinner to stop: 1 ends pull-to-refresh and anything higher ends
        // load-more, so callers must call it before rolling pageIndex back.
        mAdapter.notifyDataSetChanged();
        if (pageIndex == 1) {
            xRecyclerView.refreshComplete();
        } else {
            xRecyclerView.loadMoreComplete();
        }
        mAdapter.notifyDataSetChanged();
    }

    //检查直播认证状态
    private void checkAuthentication() {
        // Queries UriConfig.getCurrentId with the token. Errors are handled as in loadTopicList
        // but leave the list and spinners alone, and a null result is ignored.
        IHttpManager iHttpManager = HttpManager.getIHttpManager();
        String token = AccountManager.getInstance().getAccountInfo().getToken();
        iHttpManager.addParams("QLTOKEN", token);
        iHttpManager.execute(UriConfig.getCurrentId, MakeLiveModel.class, new IHttpCallBack() {
            @Override
            public void onError(int status, String message) {
                if (status == 110) {
                    Utils.startActivity(mActivity, LoginActivity.class);
                } else {
                    Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(Object object, String json) {
                MakeLiveModel makeLiveModel = (MakeLiveModel) object;
                if (makeLiveModel != null) {
                    checkAuthenticationResponse(makeLiveModel);
                }
            }
        });
    }

    //处理直播认证状态
    private void checkAuthenticationResponse(MakeLiveModel makeLiveModel) {
        // Saved both to preferences and to the field, so later refreshes, and later instances of
        // this fragment through onCreate, skip the check once it is true.
        mSharePreference.setBoolean("LiveAuthentication", makeLiveModel.isAuth()); //缓存
        hasAuthentication = makeLiveModel.isAuth();
        MakeLive models = makeLiveModel.getLiveEntityView();
        if (models != null) {
            // A non-empty live id is saved under "liveId". An empty id shows a toast, opens
            // LiveYanZhengAct with index 0 and finishes the host activity. A null live entity
            // changes nothing beyond the flag.
            if (!TextUtils.isEmpty(models.getId())) {
                LogUtil.e("当前的liveId:" + models.getId());
                mSharePreference.setString("liveId", models.getId());
            } else {
                LogUtil.e("未认证");
                Bundle data = new Bundle();
                data.putInt("index", 0);
                Toast.makeText(getActivity(), "请先认证", Toast.LENGTH_SHORT).show();
                Utils.startActivity(getActivity(), LiveYanZhengAct.class, data);
                getActivity().finish();
            }
        }
    }

    //将对应话题标记为已结束
    @SuppressWarnings("unused")
    @Subscriber(tag = "update_topic")
    private void updateTopic(String topicId) {
        // Marks only the first topic with the posted id as "ended" and redraws; nothing happens if
        // no topic matches.
        for (int i = 0; i < list.size(); i++) {
            if (topicId.equals(list.get(i).getId())) {
                list.get(i).setStatus("ended");
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    //删除话题
    @SuppressWarnings("unused")
    @Subscriber(tag = "TopicGuestDelete")
    private void deleteTopic(String topicId) {
        // Removes the first matching topic and stops at once, so the index loop never runs on past
        // the removed slot.
        for (int i = 0; i < list.size(); i++) {
            if (topicId.equals(list.get(i).getId())) {
                list.remove(i);
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    //刷新话题列表
    @SuppressWarnings("unused")
    @Subscriber(tag = "TopicListNeedRefresh")
    private void refreshTopics(String msg) {
        // Starts a full refresh, which reloads from page 1.
        xRecyclerView.setRefreshing(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call made in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
