/*
 * Lets the user pick a channel and move a topic into it. The launching intent carries a topic id
 * and a live id. Creation reads those ids and the account token, finds the views, and at once
 * requests the channel list for the live id through ChannelListRequest. Pull-to-refresh, load-more
 * and the retry view send the same request. Tapping a row stores the chosen channel id, and the
 * submit button sends the topic id, that channel id and the token as a move request. On status 200
 * it posts an EventBus event and closes; on any other reply it re-enables submit so the user can
 * try again.
 */
package com.zenvalor.live.activity.channel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.activity.BasicActivity;
import com.zenvalor.live.activity.channel.adapter.MoveChannelAdapter;
import com.zenvalor.live.model.channel.ChannelListBean;
import com.zenvalor.live.activity.channel.model.ChannelParamsInfo;
import com.zenvalor.live.activity.channel.model.JTBChannelListInfo;
import com.zenvalor.live.model.channel.PostChannelModel;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.LoadingDialog;
import com.zenvalor.live.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class MoveChannelListActivity extends BasicActivity implements View.OnClickListener {

    /**
     * Intent extra keys shared by startThisActivity and initParam; both must use the same constant
     * or the id arrives as null.
     */
    private static String TOPICID = "topicId";
    private static String LIVEID = "liveId";

    View ivBack;
    TextView tvTitle;
    Button btnSubmit;
    XRecyclerView recyclerView;
    View mNetView;


    MoveChannelAdapter mAdapter;
    List<ChannelListBean> mList;

    private LoadingDialog mLoading;

    private ChannelListRequest mChannelListRequest;




    /**
     * Id of the last tapped row; it stays null until a row is tapped, and dealSubmit refuses to
     * send while it is empty.
     */
    private String mSelectId;
    private String mLiveId;
    private String mTopicId;

    private String mToken;

    /**
     * Only while this is true does startChannelListRequest check connectivity and show the retry
     * view.
     */
    private boolean mIsFistLoad = true;

    /**
     * Both ids are needed: the list request uses liveId and the move request uses topicId.
     */
    public static void startThisActivity(Context mContext, String topicId, String liveId) {
        Intent intent = new Intent(mContext, MoveChannelListActivity.class);
        intent.putExtra(TOPICID, topicId);
        intent.putExtra(LIVEID, liveId);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_move_channel);
        init();
    }


    /**
     * Order matters: initEvent needs the ids and token from initParam and the views from initView,
     * and it ends by firing the first list request.
     */
    private void init() {
        initParam();
        initView();
        initEvent();
    }

    private void initParam() {
        mLiveId = getIntent().getStringExtra(LIVEID);
        mTopicId = getIntent().getStringExtra(TOPICID);
        // Read once at creation and reused by every list and move request this activity sends.
        mToken = AccountManager.getInstance().getAccountInfo().getToken();
    }

    private void initView() {
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        ivBack = findViewById(R.id.btn_back);
        tvTitle = (TextView) findViewById(R.id.toolbar_title);
        mNetView = findViewById(R.id.ll_net);
    }

    private void initEvent() {
        mLoading = new LoadingDialog(this);
        mChannelListRequest = new ChannelListRequest();

        ivBack.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        tvTitle.setText("移动到频道");

        // This list is handed to the adapter, and the success callback refills this same instance
        // before calling notifyDataSetChanged.
        mList = new ArrayList<>();
        mAdapter = new MoveChannelAdapter(this, mList);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);

        mNetView.setOnClickListener(this);

        mAdapter.setOnItemClickListener(new MoveChannelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String id) {
                mSelectId = id;
            }
        });

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                startChannelListRequest(mLiveId, false);
            }

            @Override
            public void onLoadMore() {
                startChannelListRequest(mLiveId, true);
            }
        });

        // The first load is sent as a refresh, so its callback ends with refreshComplete.
        startChannelListRequest(mLiveId, false);
    }


    /**
     * The button is disabled before sending so a second tap cannot start another move, and each
     * callback path of postMoveChannel enables it again.
     */
    private void dealSubmit() {
        if (TextUtils.isEmpty(mSelectId)) {
            showToast("请选择一个频道");
        } else {
            btnSubmit.setEnabled(false);
            loading("保存中");
            postMoveChannel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                dealSubmit();
                break;
            case R.id.btn_back:
                finish();
                break;
            // The no-network view also works as a retry button that reloads the list from the
            // start.
            case R.id.ll_net:
                startChannelListRequest(mLiveId, false);
                break;
        }
    }


    /**
     * 获取频道列表的请求
     *
     * @param liveId
     * @param isMore
     */
    private void startChannelListRequest(String liveId, boolean isMore) {

        // When offline, the retry view replaces the list, but the request below is still sent.
        if (mIsFistLoad) {
            boolean isNet = Utils.isNetworkAvailable(this);
            if (!isNet) {
                if (mLoading != null) {
                    mLoading.cancel();
                }
                mNetView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }


        ChannelParamsInfo paramsInfo = new ChannelParamsInfo();
        paramsInfo.setToken(mToken);
        paramsInfo.setLiveId(liveId);
        mChannelListRequest.startChannelListRequest(paramsInfo, isMore, new ChannelListRequest.RequestChannelListResultCallback() {
            @Override
            public void onResultFail(int type, String message) {
                // Failure clears the dialog and ends whichever spinner is running, but leaves the
                // current rows in place.
                showToast(message);
                mLoading.cancel();
                // isMore picks the completion call: refreshComplete for a refresh,
                // loadMoreComplete for a page load.
                if (!isMore) {
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }
            }

            @Override
            public void onResultSuccess(JTBChannelListInfo result) {
                // The status code arrives as a string and is parsed before being compared with
                // 200.
                int stateCode = Integer.valueOf(result.getStatusCode());
                if (200 == stateCode) {
                    // A null or empty data list leaves the rows and views as they are. A non-empty
                    // one replaces mList entirely, even on load-more, and the request object's
                    // hasMore decides whether the footer offers more.
                    if (result.getData() != null && result.getData().size() > 0) {
                        mList.clear();
                        mNetView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerView.hasMore(mChannelListRequest.hasMore());
                        mList.addAll(result.getData());
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    showToast(result.getMsg());
                }
                mLoading.cancel();
                if (!isMore) {
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }

            }
        });
    }

    private void postMoveChannel() {
        mChannelListRequest.moveInChannelRequest(mTopicId, mSelectId, mToken, new ChannelListRequest.MoveChannelResultCallback() {
            @Override
            public void onFailed(String msg) {
                showToast(msg);
                btnSubmit.setEnabled(true);
                destroyDialog();
            }

            @Override
            public void onSuccess(PostChannelModel bean) {
                if (bean.getStatusCode().equals("200")) {

                    // Subscribers registered under the tag live_detail_refresh receive an empty
                    // string as a signal to reload.
                    EventBus.getDefault().post("", "live_detail_refresh");

                    showToast("保存成功");
                    finish();

                }
                else {
                    // A non-200 reply with an empty message shows nothing; only the button and
                    // dialog are reset.
                    if(!TextUtils.isEmpty(bean.getMsg())) {
                        showToast(bean.getMsg());
                    }
                }
                btnSubmit.setEnabled(true);
                destroyDialog();
            }
        });
    }




}
