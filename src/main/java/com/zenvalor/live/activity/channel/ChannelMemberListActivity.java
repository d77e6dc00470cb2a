/*
 * Shows the paged member list of one channel with a member count, plus a hint dialog whose lines
 * depend on the channel's charge type. The channel id comes from the intent under CHANNELID, and
 * the token comes from AccountManager. init then builds the views, and initEvent wires the list
 * and starts the first load. Each load goes through loadDataFromNet, which asks a private
 * ChannelListRequest for one member page and merges it into mList, the list the adapter holds.
 */
package com.zenvalor.live.activity.channel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.activity.BasicActivity;
import com.zenvalor.live.activity.channel.adapter.ChannelMemberAdapter;
import com.zenvalor.live.activity.channel.model.ChannelMemberDataModel;
import com.zenvalor.live.model.channel.ChannelMemberModel;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.CommonDialog;
import com.zenvalor.live.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ChannelMemberListActivity extends BasicActivity implements View.OnClickListener {


    /**
     * The intent key written by startThisActivity and read back in initParam.
     */
    private static String CHANNELID = "channelId";
    private String mChannelId;
    private String mToken;

    TextView tvTitle;
    View ivBack;
    XRecyclerView recyclerView;
    ChannelMemberAdapter mAdapter;
    List<ChannelMemberModel.InnerChannelMemberModel> mList;
    ChannelListRequest channelListRequest;
    TextView tvMemberNum;
    View ivQuestion;
    View mNetView;
    CommonDialog dialog;
    View dialogView;
    LinearLayout llTextHint;

    public static void startThisActivity(Context context, String channelId) {
        Intent intent = new Intent(context, ChannelMemberListActivity.class);
        intent.putExtra(CHANNELID, channelId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_member);
        init();
    }

    private void init() {
        initParam();
        initView();
        initEvent();
    }

    private void initParam() {
        mChannelId = getIntent().getStringExtra(CHANNELID);
        mToken = AccountManager.getInstance().getAccountInfo().getToken();
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.toolbar_title);
        ivBack = findViewById(R.id.btn_back);
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        tvMemberNum = (TextView) findViewById(R.id.tvMemberNum);
        ivQuestion = findViewById(R.id.ivQuestion);
        mNetView = findViewById(R.id.ll_net);

        dialog = new CommonDialog(this);
        // Inflated without a parent and given to the dialog below; its llTextHint lines are
        // refilled after each non-empty load.
        dialogView = LayoutInflater.from(this).inflate(R.layout.view_member_hint, null);
        llTextHint = (LinearLayout) dialogView.findViewById(R.id.llTextHint);


        dialog.setContentView(dialogView);
        (dialog.getDialog().findViewById(R.id.tvClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void initEvent() {
        channelListRequest = new ChannelListRequest();

        ivBack.setOnClickListener(this);
        ivQuestion.setOnClickListener(this);
        tvTitle.setText("成员名单");
        // Created before the adapter and never reassigned, so refreshes change it in place.
        mList = new ArrayList<>();

        mAdapter = new ChannelMemberAdapter(this, mList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadDataFromNet(false);
            }

            @Override
            public void onLoadMore() {
                loadDataFromNet(true);
            }
        });
        recyclerView.setAdapter(mAdapter);
        // Closed through destroyDialog in both callbacks of the request below.
        loading("");
        loadDataFromNet(false);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivQuestion:
                dialog.show();
                break;
            case R.id.btn_back:
                this.finish();
                break;
        }
    }


    private void loadDataFromNet(final boolean isMore) {
        // Unlike the channel list, no first-load flag applies: every call checks the network. When
        // offline it shows the retry view but still sends the request.
        boolean isNet = Utils.isNetworkAvailable(this);
        if (!isNet) {
            destroyDialog();
            //无网络显示网络加载不出来的布局
            mNetView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        channelListRequest.loadChannelMemberListRequest(mToken, mChannelId, isMore, new ChannelListRequest.RequestMemberResultCallback() {
            @Override
            public void onFailed(String err) {
                showToast(err);
                destroyDialog();
                if (!isMore) {
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }
            }

            @Override
            public void onSuccess(ChannelMemberDataModel model) {
                int stateCode = Integer.valueOf(model.getStatusCode());
                if (200 == stateCode) {
                    // An empty member page, even on refresh, leaves the rows, count, hints and
                    // has-more state as they were.
                    if (model.getData() != null && model.getData().getMembers().size() > 0) {
                        if (!isMore) {
                            mList.clear();
                        }
                        mNetView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // The charge type and manager flag reach the adapter before
                        // notifyDataSetChanged, so every row is drawn with them.
                        mAdapter.setChargeType(model.getData().getChargeType());
                        mAdapter.setHasPermission(model.getData().getIsMgr());

                        recyclerView.hasMore(channelListRequest.hasMore());

                        tvMemberNum.setText("成员共" + model.getData().getMemberCount() + "人");
                        // A refresh cleared the list above, so it is replaced; a load-more
                        // appends.
                        mList.addAll(model.getData().getMembers());
                        assignText(llTextHint, model.getData().getChargeType());
                        mAdapter.notifyDataSetChanged();
                    }

                } else {
                    showToast(model.getMsg());
                }
                // Runs after every reply that parses, whatever its status, so the dialog and
                // indicator always end.
                destroyDialog();
                if (!isMore) {
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }
            }
        });
    }

    /**
     * Shown for any charge type other than "absolutely", which gets the two-line list below.
     */
    private String[] fixText = {"1.过期会员不会计入统计", "2.会员付费细节只有创建者和管理员可见", "3.讲师仅有进入自己直播的权限"};
    private String[] absolutelyText = {"1.会员付费细节只有创建者和管理员可见", "2.讲师仅有进入自己直播的权限"};

    private TextView newTextView(String txt) {
        // The hint layout's root view must be a TextView for this cast.
        TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.view_textview_hint, null);
        tv.setText(txt);
        return tv;
    }


    private void assignText(LinearLayout linearLayout, String type) {
        // Cleared first so repeated loads do not stack duplicate lines. type must be non-null,
        // because equals is called on it.
        linearLayout.removeAllViews();
        if (type.equals("absolutely")) {
            for (String item : absolutelyText) {
                linearLayout.addView(newTextView(item));
            }
        } else {
            for (String item : fixText) {
                linearLayout.addView(newTextView(item));
            }
        }
    }
}
