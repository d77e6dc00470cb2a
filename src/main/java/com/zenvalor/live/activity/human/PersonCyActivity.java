/*
 * Lists the participants of one topic and, for roles allowed to invite guests, offers a row that
 * opens YaoQingAct. Topic, live and role details come from the launching intent. setupView builds
 * the XRecyclerView with a CyAdapter that is given personList. A refresh resets page to 1 and
 * calls loadPersonList, which posts to the invite-list endpoint. The response handler rewrites
 * personList, and refreshComplete then redraws the adapter and ends the refresh indicator.
 */
package com.zenvalor.live.activity.human;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenvalor.live.R;
import com.zenvalor.live.activity.BasicActivity;
import com.zenvalor.live.activity.human.adapter.CyAdapter;
import com.zenvalor.live.config.UriConfig;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.person.PersonInviteListModel;
import com.zenvalor.live.model.person.PersonInviteModel;
import com.zenvalor.live.util.GsonUtil;
import com.zenvalor.live.util.RoleUtils;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.TopBar;
import com.zenvalor.live.xrecyclerview.XRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 话题参与人列表
 */
public class PersonCyActivity extends BasicActivity implements View.OnClickListener {

    private RelativeLayout rl_yq;
    private XRecyclerView xRecyclerView;
    private CyAdapter adapter;
    /**
     * page is sent as the page number and pageCount as pageSize, so each request asks for pages of
     * 20.
     */
    private int page = 1;
    private int pageCount = 20;
    private String topicId;
    private String liveId;
    private String liveLogo;
    /**
     * liveRole decides whether the invite row is shown and is handed to the adapter, while mRole,
     * read from the role extra, is only forwarded to YaoQingAct.
     */
    private String liveRole;

    private List<PersonInviteModel> personList = new ArrayList<>();
    private String mRole;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.activity_manager_person);

        topicId = getIntent().getExtras().getString("topicId");
        liveId = getIntent().getExtras().getString("liveId");
        liveLogo = getIntent().getExtras().getString("liveLogo");
        // Both role extras default to an empty string, so a missing key gives "" rather than null.
        liveRole = getIntent().getExtras().getString("liveRole", "");
        mRole = getIntent().getExtras().getString("role", "");

        new TopBar(this, "话题参与人");

    }

    @Override
    protected void setupView() {
        xRecyclerView = (XRecyclerView) findViewById(R.id.xRecyclerView);
        LinearLayoutManager layout = new LinearLayoutManager(this);
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(layout);
        // Loading more is turned off and onLoadMore does nothing, so the whole list comes from
        // page 1 on each refresh.
        xRecyclerView.setLoadingMoreEnabled(false);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadPersonList();
            }

            @Override
            public void onLoadMore() {


            }
        });
        // personList is passed here and afterwards only cleared and refilled, never reassigned, so
        // the instance handed to the adapter is the one that changes.
        adapter = new CyAdapter(this, personList, liveId, liveRole);
        xRecyclerView.setAdapter(adapter);
        // onRefresh is the only caller of loadPersonList here, so the first load depends on this
        // refreshing state reaching it.
        xRecyclerView.setRefreshing(true);

        rl_yq = (RelativeLayout) findViewById(R.id.rl_yq);

        // Without invite rights the click listener is never attached and the row is GONE, so the
        // rl_yq case in onClick can only fire for allowed roles.
        if (RoleUtils.canInviteGuest(liveRole)) {
            rl_yq.setOnClickListener(this);
            rl_yq.setVisibility(View.VISIBLE);
        } else {
            rl_yq.setVisibility(View.GONE);
        }
    }

    /**
     * 加载 请求邀请嘉宾列表
     */
    private void loadPersonList() {
        OkHttpUtils.post()
                .url(UriConfig.inviteList)
                .addParams("QLTOKEN", AccountManager.getInstance().getAccountInfo().getToken())
                .addParams("liveId", liveId)
                .addParams("topicId", topicId)
                .addParams("isFromIndex", "N")
                .addParams("page", String.valueOf(page))
                .addParams("pageSize", String.valueOf(pageCount))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("获取数据失败");
                        destroyDialog();
                        xRecyclerView.refreshComplete();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The response is handled before the dialog is dismissed;
                        // loadPersonListResponse ends the refresh itself through refreshComplete.
                        loadPersonListResponse(response);
                        destroyDialog();
                    }
                });
    }

    /**
     * 加载 请求邀请嘉宾列表 响应
     * 数据处理
     *
     * @param response
     */
    private void loadPersonListResponse(String response) {
        Log.e("XX", "邀请嘉宾列表：" + response);

        PersonInviteListModel personInviteListModel = GsonUtil.getInstance().fromJson(response, PersonInviteListModel.class);
        // A null parse or a status other than "200" shows the error toast and keeps the previous
        // entries, but still falls through to refreshComplete below.
        if (personInviteListModel != null) {
            if (personInviteListModel.getStatusCode().equals("200")) {

                List<PersonInviteModel> liveTopicInviteViews = personInviteListModel.getLiveTopicInviteViews();
                // A non-empty result replaces the whole list. An empty or null result clears the
                // previous entries and marks that there is no more.
                if (liveTopicInviteViews != null && liveTopicInviteViews.size() != 0) {
                    xRecyclerView.hasMore(true);
                    //清空
                    personList.clear();
                    //重新添加
                    personList.addAll(liveTopicInviteViews);

                } else {
                    personList.clear();
                    xRecyclerView.hasMore(false);
                }
            } else {
                showToast("获取数据失败");
            }
        } else {
            showToast("获取数据失败");
        }
        refreshComplete();
    }

    private void refreshComplete() {
        adapter.notifyDataSetChanged();
        // page only ever holds 1 in this class, so the refreshComplete branch is the one taken;
        // loadMoreComplete would apply only to later pages.
        if (page == 1) {
            xRecyclerView.refreshComplete();
        } else {
            xRecyclerView.loadMoreComplete();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_yq:
                // Passes the same topic, live and logo values, plus mRole under the key role.
                Bundle bundle = new Bundle();
                bundle.putString("topicId", topicId);
                bundle.putString("liveId", liveId);
                bundle.putString("liveLogo", liveLogo);
                bundle.putString("role", mRole);
                Utils.startActivity(this, YaoQingAct.class, bundle);
                break;
            default:
                break;
        }
    }

}
