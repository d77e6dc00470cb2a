/*
 * Lists the administrators of one live room and, when the caller's role allows, offers a way to
 * invite more. The intent extras liveId, liveLogo and role arrive in onCreateContent. The role
 * decides whether the invite row shows and whether the adapter allows deletion, and the invite
 * click forwards all three extras to YaoQingManagerAct. A pull-to-refresh posts the token and
 * liveId to the invite-list endpoint. loadPersonListResponse then parses the reply into
 * personList, which the adapter shares, and ends the refresh.
 */
package com.zenvalor.live.activity.manager;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.activity.BasicActivity;
import com.zenvalor.live.activity.human.YaoQingManagerAct;
import com.zenvalor.live.activity.human.adapter.ManagerAdapter;
import com.zenvalor.live.config.UriConfig;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.manager.ManagerModel;
import com.zenvalor.live.model.live.ManagerPersonInfo;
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

public class ManagerPersonActivity extends BasicActivity {

    private TextView text;
    /**
     * Backs the adapter directly: it is changed in place and the adapter is notified, rather than
     * the list being replaced, so the adapter keeps seeing the same list.
     */
    private List<ManagerPersonInfo> personList = new ArrayList<>();
    private String liveId;
    private TextView text_yaoqing;
    private RelativeLayout rl_yq;
    private String roleStr;
    private XRecyclerView xRecyclerView;
    private ManagerAdapter adapter;
    private String liveLogo;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.activity_manager_person);
        // The caller must pass extras. liveId has no default and is null when missing, while
        // liveLogo and role fall back to an empty string.
        liveId = getIntent().getExtras().getString("liveId");
        liveLogo = getIntent().getExtras().getString("liveLogo","");
        roleStr = getIntent().getExtras().getString("role", "");
        TopBar topBar = new TopBar(this, "直播间管理员");
    }

    @Override
    protected void setupView() {
        super.setupView();
        text = (TextView) findViewById(R.id.text);
        text.setText("直播间管理员");

        rl_yq = (RelativeLayout) findViewById(R.id.rl_yq);
        text_yaoqing = (TextView) findViewById(R.id.text_yaoqing);
        text_yaoqing.setText("邀请管理员");
        // The invite row shows only for roles RoleUtils accepts; the adapter below gets a separate
        // delete permission from the same role string.
        if (RoleUtils.canInviteManager(roleStr)) {
            rl_yq.setVisibility(View.VISIBLE);
        } else {
            rl_yq.setVisibility(View.GONE);
        }

        xRecyclerView = (XRecyclerView) findViewById(R.id.xRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        // Only pull-to-refresh is wired: load-more is disabled and onLoadMore is empty, so the
        // whole list comes in one request.
        xRecyclerView.setLoadingMoreEnabled(false);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadPersonList();

            }

            @Override
            public void onLoadMore() {

            }
        });
        adapter = new ManagerAdapter(this,personList,RoleUtils.canDeleteManager(roleStr));
        xRecyclerView.setAdapter(adapter);
        xRecyclerView.setRefreshing(true);


    }

    @Override
    protected void addListener() {
        super.addListener();
        RelativeLayout rl_yq = (RelativeLayout) findViewById(R.id.rl_yq);
        rl_yq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("liveId", liveId);
                bundle.putString("liveLogo", liveLogo);
                bundle.putString("role", roleStr);
                // Forwards the same three extras this screen received, so the invite screen works
                // on the same room and role.
                Utils.startActivity(ManagerPersonActivity.this, YaoQingManagerAct.class, bundle);
            }
        });
    }

    /**
     * Needs a logged-in account, since getAccountInfo() is dereferenced directly to read the token
     * sent with liveId.
     */
    private void loadPersonList() {
        OkHttpUtils
                .post()
                .url(UriConfig.entityInviteList)
                .addParams("QLTOKEN", AccountManager.getInstance().getAccountInfo().getToken())
                .addParams("liveId", liveId)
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
                        loadPersonListResponse(response);
                        destroyDialog();
                    }
                });
    }

    /**
     * Status 200 replaces the list, and status 110 shows the server message, logs out and calls
     * Utils.reLogin. A null parse result shows a failure toast, and any other status leaves the
     * list untouched. Every path ends the refresh indicator.
     */
    private void loadPersonListResponse(String response) {
        Log.e("XX", "管理员列表：" + response);
        ManagerModel managerModel = GsonUtil.getInstance().fromJson(response, ManagerModel.class);
        if (managerModel != null) {
            if (managerModel.getStatusCode().equals("200")) {
                List<ManagerPersonInfo> managerPersons = managerModel.getLiveUserRefViews();
                // A missing or empty list clears the previously shown entries.
                personList.clear();
                if (managerPersons != null) {
                    personList.addAll(managerPersons);
                }
                adapter.notifyDataSetChanged();
            } else if (managerModel.getStatusCode().equals("110")) {
                showToast(managerModel.getMsg());
                AccountManager.getInstance().logout();
                Utils.reLogin(ManagerPersonActivity.this);
            }
        }
        else{
            showToast("获取数据失败");
        }
        xRecyclerView.refreshComplete();
    }
}
