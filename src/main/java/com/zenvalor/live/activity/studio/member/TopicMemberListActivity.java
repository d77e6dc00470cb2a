/*
 * Shows the member list of one topic. It loads the topic's details once, then pages through
 * members and lets a permitted viewer retitle or remove a member. getData fetches the topic, hands
 * its role and status to the adapter, then calls getMemberList. That call's callbacks close the
 * loading dialog, stop the list's refresh or load-more state, and switch between the list and the
 * error view. Tapping a row's setting button stores mCurrentSetPosition, fetches titles on first
 * use and opens one shared SetUserTitleDialog, whose choices lead to setCompere or deletePerson;
 * both read the member at that stored position.
 */
package com.zenvalor.live.activity.studio.member;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.activity.BasicActivity;
import com.zenvalor.live.activity.human.YaoQingAct;
import com.zenvalor.live.activity.studio.EditInfoRequest;
import com.zenvalor.live.activity.studio.setting.TopicMemberBean;
import com.zenvalor.live.model.TopicMemberInfo;
import com.zenvalor.live.activity.studio.setting.TopicSettingRequest;
import com.zenvalor.live.model.topicintroduce.TopicIntroduceBean;
import com.zenvalor.live.activity.topic.request.TopicIntroducePagerRequest;
import com.zenvalor.live.manager.network.IHttpCallBack;
import com.zenvalor.live.util.RoleUtils;
import com.zenvalor.live.util.StringUtils;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.xrecyclerview.XRecyclerView;
import com.zenvalor.live.widget.SetUserTitleDialog;

import java.util.ArrayList;
import java.util.List;

public class TopicMemberListActivity extends BasicActivity implements View.OnClickListener {

    /**
     * Set by startThisActivity before launch; the intent also carries it for recreation.
     */
    private static String mTopicId;

    private TextView mTitleView;
    private XRecyclerView mMemberListView;
    private TextView mAddMemberView;
    private View mErrorUi;
    /**
     * Index into mMemberList of the member whose setting button was tapped last; the dialog
     * callbacks, setCompere and its response all read it at the moment they run.
     */
    private int mCurrentSetPosition;

    private TopicMemberListAdapter mMemberListAdapter;

    private TopicSettingRequest mSettingRequest;
    private TopicIntroducePagerRequest mTopicRequest;
    private EditInfoRequest mEditRequest;
    /**
     * Assigned only when the topic request succeeds; setSuccessUi, inviteGuest and deletePerson
     * dereference it, so they rely on that request having completed first.
     */
    private TopicIntroduceBean mTopicDetail;

    private SetUserTitleDialog mSettingDialog;

    /**
     * Once true, a retry through getData skips the topic request and reloads only the first member
     * page.
     */
    private boolean mRequestTopicSuccess = false;
    /**
     * The adapter is given this same list object, so adding or removing here and then calling
     * notifyDataSetChanged updates the rows.
     */
    private List<TopicMemberInfo> mMemberList = new ArrayList<>();
    /**
     * Records whether the latest member request was a first-page load or a next-page load, so
     * refresh() stops the matching indicator.
     */
    private boolean mIsRefresh = true;
    /**
     * This same instance is handed to SetUserTitleDialog, which reads it each time it renders
     * rows.
     */
    private List<String> mTitleList = new ArrayList<>();
    /**
     * Stays false until a title fetch succeeds; until then every setting tap fetches the titles
     * again.
     */
    private boolean mIsGetTitleListFinish = false;

    /**
     * Stores the topic id both in the static field and in the intent extra; setupView prefers the
     * extra whenever it is present.
     */
    public static void startThisActivity(Activity activity, String topicId) {
        mTopicId = topicId;
        Intent intent = new Intent(activity, TopicMemberListActivity.class);
        intent.putExtra("topicId", topicId);
        activity.startActivity(intent);
    }

    @Override
    protected void setupView() {
        setContentView(R.layout.activity_topic_member_list);
        mTitleView = (TextView) findViewById(R.id.toolbar_title);
        mAddMemberView = (TextView) findViewById(R.id.btn_issue);
        mMemberListView = (XRecyclerView) findViewById(R.id.member_list_view);
        mErrorUi = findViewById(R.id.ll_net);
        String topicId = getIntent().getStringExtra("topicId");
        // Without the extra, the value last stored by startThisActivity is kept.
        if (topicId != null) {
            mTopicId = topicId;
        }

        initData();
    }

    private void initData() {
        mSettingRequest = new TopicSettingRequest();
        mTopicRequest = new TopicIntroducePagerRequest();
        mEditRequest = new EditInfoRequest();

        mTitleView.setText("直播成员列表");
        mAddMemberView.setText("添加");

        // The adapter shares mMemberList rather than holding a copy.
        mMemberListAdapter = new TopicMemberListAdapter(this, mMemberList);
        mMemberListAdapter.setClickListener(new TopicMemberListAdapter.ClickListener() {
            @Override
            public void onSettingClick(View view, int position) {
                // The position is stored before any request because the dialog reports only a
                // title index, never the member.
                mCurrentSetPosition = position;
                // The first tap runs getTitleList, which opens the dialog when it succeeds; if it
                // fails the dialog stays closed and the next tap tries again.
                if (mIsGetTitleListFinish) {
                    showSetRoleDialog();
                } else {
                    getTitleList();
                }
            }
        });


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mMemberListView.setLayoutManager(layoutManager);
        mMemberListView.setAdapter(mMemberListAdapter);

        mMemberListView.setPullRefreshEnabled(true);
        // Enables load-more up front; getMemberList turns it off once a page comes back empty or
        // null.
        mMemberListView.hasMore(true);
    }

    /**
     * 刷新
     */
    private void refresh() {
        // Uses mIsRefresh from the latest getMemberList call to end either the pull-down spinner
        // or the load-more footer.
        if (mIsRefresh) {
            mMemberListView.refreshComplete();
        } else {
            mMemberListView.loadMoreComplete();
        }
    }

    @Override
    protected void addListener() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.image_net).setOnClickListener(this);
        mAddMemberView.setOnClickListener(this);
        // Pull-down reloads from the first page; scrolling to the end asks for the next page.
        mMemberListView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                getMemberList(true);
            }

            @Override
            public void onLoadMore() {
                getMemberList(false);
            }
        });
    }

    @Override
    protected void getData() {
        // The loading dialog is closed by whichever callback ends the request chain.
        loading("正在加载数据");
        // 如果话题详情还没有请求成功，则要先请求话题详情
        if (mRequestTopicSuccess) {
            getMemberList(true);
        } else {
            // On failure only the error view is shown; tapping image_net calls getData again and
            // retries from here.
            mTopicRequest.getTopicById(mTopicId, new IHttpCallBack() {
                @Override
                public void onError(int status, String message) {
                    destroyDialog();
                    setErrorUi();
                }

                @Override
                public void onSuccess(Object object, String json) {
                    mTopicDetail = (TopicIntroduceBean) object;
                    mRequestTopicSuccess = true;
                    String status = mTopicDetail.getLiveTopicView().getStatus();
                    // Role and status reach the adapter before the first page arrives, so the
                    // setting-button check already has the viewer's role when rows bind.
                    mMemberListAdapter.setLiveRole(mTopicDetail.getLiveTopicView().getEntityView().getRole(), status);
                    getMemberList(true);
                }
            });
        }
    }

    /**
     * 获取成员列表
     * <p>
     * isFirst 是否从第一页加载
     */
    private void getMemberList(final boolean isFirst) {
        // Saved before the request so that refresh() in either callback knows which indicator to
        // stop.
        mIsRefresh = isFirst;
        mSettingRequest.tryTopicMemberList(mTopicId, isFirst, 2, new TopicSettingRequest.TopicMemberListCallBack() {
            @Override
            public void onError(int status, String message) {
                destroyDialog();
                refresh();
                setErrorUi();
            }

            @Override
            public void onSuccess(Object object, String json) {
                destroyDialog();
                refresh();
                TopicMemberBean topicMemberBean = (TopicMemberBean) object;
                List<TopicMemberInfo> data = topicMemberBean.getData();
                // An empty page ends paging; a non-empty first page turns paging back on. For
                // example, page two returning 0 items disables load-more, and a later pull-down
                // returning 10 items enables it again.
                if (data != null) {
                    if (data.size() == 0) {
                        mMemberListView.hasMore(false);
                    } else if (isFirst) {
                        mMemberListView.hasMore(true);
                    }

                    // A first page replaces the current rows; later pages append to them.
                    if (isFirst) {
                        mMemberList.clear();
                    }

                    mMemberList.addAll(data);
                    mMemberListAdapter.notifyDataSetChanged();
                } else {
                    // A null data field also ends paging but leaves the rows already shown.
                    mMemberListView.hasMore(false);
                }

                setSuccessUi();
            }
        });
    }

    /**
     * 获取用户头衔列表
     */
    private void getTitleList() {
        // Shows the loading dialog while the titles are fetched; both callbacks close it.
        loading("");
        mEditRequest.getTitleList(new EditInfoRequest.GetTitleListCallback() {
            @Override
            public void onFailed(String msg) {
                destroyDialog();
                if (!StringUtils.isBlank(msg)) {
                    showToast(msg);
                }
            }

            @Override
            public void onSuccess(List<String> list) {
                // Once set, later setting taps open the dialog straight away with the cached
                // titles.
                mIsGetTitleListFinish = true;
                destroyDialog();
                // Clearing and refilling keeps the same list instance the dialog already holds.
                mTitleList.clear();
                mTitleList.addAll(list);

                showSetRoleDialog();
            }
        });
    }

    /**
     * 设置成功的UI效果
     */
    private void setSuccessUi() {
        mMemberListView.setVisibility(View.VISIBLE);
        mErrorUi.setVisibility(View.GONE);
        String topicStatus = mTopicDetail.getLiveTopicView().getStatus();
        String liveRole = mTopicDetail.getLiveTopicView().getEntityView().getRole();
        // An ended topic hides the add button whatever the role; otherwise
        // RoleUtils.canInviteGuest decides.
        if ("ended".equals(topicStatus)) {
            mAddMemberView.setVisibility(View.GONE);
        } else {
            boolean canInviteGuest = RoleUtils.canInviteGuest(liveRole);
            if (!canInviteGuest) {
                mAddMemberView.setVisibility(View.GONE);
            } else {
                mAddMemberView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置错误的UI效果
     */
    private void setErrorUi() {
        // Hides the list and shows the error view; its image_net button triggers getData.
        mMemberListView.setVisibility(View.GONE);
        mErrorUi.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.image_net:
                getData();
                break;
            case R.id.btn_issue:
                inviteGuest();
                break;
        }
    }

    /**
     * 点击邀请嘉宾
     */
    private void inviteGuest() {
        // Passes the topic id, live id, logo and the viewer's role to the invite screen in one
        // Bundle.
        Bundle data = new Bundle();
        data.putString("topicId", mTopicId);
        data.putString("liveId", mTopicDetail.getLiveTopicView().getLiveId());
        data.putString("liveLogo", mTopicDetail.getLiveTopicView().getEntityView().getLogo());
        data.putString("role", mTopicDetail.getLiveTopicView().getEntityView().getRole());
        Utils.startActivity(TopicMemberListActivity.this, YaoQingAct.class, data);
    }

    /**
     * 弹出设置头衔弹框
     */
    private void showSetRoleDialog() {
        // The dialog is built once and reused, so its callbacks read mCurrentSetPosition when
        // clicked instead of capturing a position.
        if (mSettingDialog == null) {
            mSettingDialog = new SetUserTitleDialog(this, mTitleList, new SetUserTitleDialog.ClickListener() {
                @Override
                public void onDelete() {
                    mSettingDialog.cancel();
                    // 弹框会复用，每次都取当前选中的成员
                    TopicMemberInfo topicMemberInfo = mMemberList.get(mCurrentSetPosition);
                    // Passes the member's getId value as the user id argument, together with the
                    // current index so the row can be removed on success.
                    deletePerson(topicMemberInfo.getTopicId(), topicMemberInfo.getId(), mCurrentSetPosition);

                }

                @Override
                public void onItemClick(int position) {
                    mSettingDialog.cancel();
                    // The position received here is an index into mTitleList.
                    setCompere(position);

                }
            });
        }

        mSettingDialog.show();
    }

    /**
     * 设置成员头衔
     */
    private void setCompere(int position) {
        // The title is captured before the request so that onSuccess writes the same string to the
        // member.
        final String title = mTitleList.get(position);

        loading("设置中...");
        TopicMemberInfo topicMemberInfo = mMemberList.get(mCurrentSetPosition);
        mEditRequest.updateTopicTitle(title, topicMemberInfo.getTopicId(), topicMemberInfo.getUserId(), new IHttpCallBack() {
            @Override
            public void onError(int status, String message) {
                destroyDialog();

                if (StringUtils.isBlank(message)) {
                    showToast("设置失败");
                } else {
                    showToast(message);
                }
            }

            @Override
            public void onSuccess(Object object, String json) {
                destroyDialog();
                showToast("设置成功");
                // Looks up the member again at mCurrentSetPosition when the response arrives, then
                // updates only its title locally.
                TopicMemberInfo topicMemberInfo = mMemberList.get(mCurrentSetPosition);
                topicMemberInfo.setTitle(title);
                mMemberListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 删除人
     */
    private void deletePerson(String topicId, String userId, final int position) {
        loading("删除中...");
        // The live id comes from the topic details; the topic id and user id come from the chosen
        // member.
        mSettingRequest.deleteMember(mTopicDetail.getLiveTopicView().getLiveId(), topicId, userId, new IHttpCallBack() {
            @Override
            public void onError(int status, String message) {
                destroyDialog();
                if (StringUtils.isBlank(message)) {
                    showToast("删除失败");
                } else {
                    showToast(message);
                }
            }

            @Override
            public void onSuccess(Object object, String json) {
                destroyDialog();
                showToast("删除成功");
                // Removes the row at the index captured when deletion began, then redraws the
                // whole list.
                mMemberList.remove(position);
                mMemberListAdapter.notifyDataSetChanged();
            }
        });
    }

}
