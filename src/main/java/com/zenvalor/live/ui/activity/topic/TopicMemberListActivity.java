/*
 * Shows a topic's participants as one flat list, in a fixed sequence. The topic details load
 * first, then the invited members load page by page, and the history guests load last.
 * onGetTopicMemberSuccess and onHistoryGuestListSuccess build mMemberList, which can hold
 * synthetic rows as well as people: view type 1 is an invite entry and view type 2 is a section
 * header. A settings tap opens a dialog for setting a member's title or deleting the member,
 * loading the title list on first use. Most presenter callbacks shown here hide the loading dialog
 * that the request opened.
 */
package com.zenvalor.live.ui.activity.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.base.BaseListActivity;
import com.zenvalor.live.model.TopicMemberInfo;
import com.zenvalor.live.model.topicintroduce.TopicIntroduceBean;
import com.zenvalor.live.model.topicsetting.TopicMemberBean;
import com.zenvalor.live.presenter.TopicMemberListPresenter;
import com.zenvalor.live.presenter.view.TopicMemberView;
import com.zenvalor.live.ui.adapter.TopicMemberListAdapter;
import com.zenvalor.live.util.RoleUtils;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.widget.SetUserTitleDialog;
import com.zenvalor.live.widget.recyclerView.ISuperRefreshView;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class TopicMemberListActivity extends BaseListActivity<TopicMemberView, TopicMemberListPresenter> implements View.OnClickListener, TopicMemberView {
    public static final String TOPIC_ID = "topic_id";
    @BindView(R.id.member_list_view)
    SuperRecyclerView mRecyclerView;
    @BindView(R.id.text_title)
    TextView mTitle;
    @BindView(R.id.iv_try_load)
    View mErrorView;
    /**
     * Once set to true, getData skips the topic request and goes straight to a member refresh.
     */
    private boolean mRequestTopicSuccess = false;
    /**
     * Set to true after a member page shorter than 20 rows. It makes the next load-more fetch
     * history guests instead of another member page.
     */
    private boolean mIsFinish = false;
    /**
     * mMemberList holds every row the adapter shows, including header and invite rows. mGuestList
     * holds only the invited members, and mHistoryList holds only the history guests; the same
     * list objects are handed to the adapter.
     */
    private List<TopicMemberInfo> mMemberList = new ArrayList<>();
    private List<TopicMemberInfo> mGuestList = new ArrayList<>();
    private List<TopicMemberInfo> mHistoryList = new ArrayList<>();
    private TopicMemberListAdapter mMemberListAdapter;
    private String mTopicId;
    /**
     * Tells onGetTopicMemberSuccess whether to clear the lists and rebuild the leading rows, or to
     * append the page.
     */
    private boolean mIsRefresh = true;
    private TopicIntroduceBean mTopicDetail;
    private SetUserTitleDialog mSettingDialog;
    private List<String> mTitleList = new ArrayList<>();
    /**
     * An index into mMemberList, which contains header rows as well as people. Deleting a member
     * and setting a title both read the person at this position.
     */
    private int mCurrentSetPosition;
    /**
     * The title list is fetched only on the first settings tap; later taps reuse mTitleList.
     */
    private boolean mIsGetTitleListFinish = false;

    /**
     * Puts the topic id under TOPIC_ID, which onCreateViewAfter reads back.
     */
    public static Intent newIntent(Context context, String topicId) {
        Intent intent = new Intent(context, TopicMemberListActivity.class);
        intent.putExtra(TOPIC_ID, topicId);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_topic_member_list;
    }

    @Override
    protected void onCreateViewAfter(Bundle savedInstanceState) {
        mTopicId = getIntent().getExtras().getString(TOPIC_ID);
        mTitle.setText("直播成员列表");
        mMemberListAdapter = new TopicMemberListAdapter(mMemberList, mGuestList, mHistoryList);
        mMemberListAdapter.setClickListener(new TopicMemberListAdapter.ClickListener() {
            @Override
            public void onSettingClick(View v, int position) {
                mCurrentSetPosition = position;
                // On the first tap the dialog opens from onGetTitleListSuccess once the titles
                // arrive; on later taps it opens immediately.
                if (mIsGetTitleListFinish) {
                    showSetRoleDialog();
                } else {
                    getTitleList();
                }
            }

            @Override
            public void onInviteGuest() {
                inviteGuest();
            }

            @Override
            public void onInviteHistoryGuest(TopicMemberInfo model) {
                // This needs mTopicDetail from onGetTopicByIdSuccess. The ended status is checked
                // before the role, so an ended topic shows its toast even for an allowed role.
                String status = mTopicDetail.getLiveTopicView().getStatus();
                String role = mTopicDetail.getLiveTopicView().getRoleEntity().getEntityRole();
                if ("ended".equals(status)) {
                    ToastUtil.shortShow("直播已结束！");
                } else if (RoleUtils.canInviteGuest(role)) {
                    showLoadingDialog("");
                    // On success, onInviteHistoryGuest reloads the whole list through getData.
                    mPresenter.inviteHistoryGuest(mTopicDetail.getLiveTopicView().getLiveId(), mTopicId, model);
                } else {
                    ToastUtil.shortShow("无权限操作");
                }
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(this);
        mErrorView.setOnClickListener(this);
        getData();
    }

    @Override
    protected TopicMemberListPresenter createPresenter() {
        return new TopicMemberListPresenter();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_try_load:
                getData();
                break;
        }
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return mMemberListAdapter;
    }

    @Override
    public ISuperRefreshView<RecyclerView.Adapter> getRefreshView() {
        return mRecyclerView;
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh passes true, so the member list and its leading rows are rebuilt from
        // the first page.
        getMemberList(true);
    }

    @Override
    public void showError(String err) {
        hideLoadingDialog();
        ToastUtil.shortShow(err);
    }

    @Override
    public void onInviteHistoryGuest(TopicMemberInfo liveMemberEntity) {
        hideLoadingDialog();
        getData();
    }

    @Override
    public void onMoreAsked(int page, int perPage, int totalPage) {
        // The page arguments are not used. getMemberList(false) chooses between the next member
        // page and the history guests based on mIsFinish.
        getMemberList(false);
    }

    private void inviteGuest() {
        Bundle bundle = new Bundle();
        bundle.putString("topic_id", mTopicId);
        // The live id, logo and role come from mTopicDetail, so inviting requires the topic
        // details to have loaded.
        bundle.putString("live_id", mTopicDetail.getLiveTopicView().getLiveId());
        bundle.putString("live_logo", mTopicDetail.getLiveTopicView().getEntityView().getLogo());
        bundle.putString("live_role", mTopicDetail.getLiveTopicView().getRoleEntity().getEntityRole());

        Intent intent = new Intent(this, InviteGuestActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void init() {
        mHistoryList.clear();
        mGuestList.clear();
        mMemberList.clear();
    }

    private void getData() {
        showLoadingDialog("正在加载数据");
        // The topic details are requested only until the first success; after that, retries,
        // deletions and invitations refresh only the members.
        if (mRequestTopicSuccess) {
            getMemberList(true);
        } else {
            mPresenter.loadTopicInfo(mTopicId);
        }
    }

    @Override
    public void onGetTopicByIdSuccess(TopicIntroduceBean data) {
        mTopicDetail = data;
        mRequestTopicSuccess = true;
        // The role is given to the adapter before any member rows are requested, so it is already
        // set when they are shown.
        mMemberListAdapter.setLiveRole(mTopicDetail.getLiveTopicView().getRoleEntity().getEntityRole());
        getMemberList(true);
        setSuccessUi();
    }

    private void getMemberList(boolean isRefresh) {
        mIsRefresh = isRefresh;
        // A refresh always requests members. A load-more after a short page (mIsFinish true)
        // requests history guests instead.
        if (mIsFinish && !isRefresh) {
            mPresenter.loadHistoryGuests(mTopicDetail.getLiveTopicView().getLiveId(), mTopicId);
        } else {
            mPresenter.loadMemberList(mTopicId, isRefresh);
        }
    }

    @Override
    public void onGetTopicMemberSuccess(TopicMemberBean data) {
        hideLoadingDialog();
        List<TopicMemberInfo> memberList = data.getInvites();
        // When invites is null the lists are left unchanged, and only the loading state is reset
        // below.
        if (memberList != null) {
            if (mIsRefresh) {
                mGuestList.clear();
                mMemberList.clear();
                String status = mTopicDetail.getLiveTopicView().getStatus();
                String role = mTopicDetail.getLiveTopicView().getRoleEntity().getEntityRole();
                // The invite entry row appears only while the topic has not ended and the role may
                // invite guests.
                if (!"ended".equals(status) && RoleUtils.canInviteGuest(role)) {
                    // view type 1: the "invite guest" entry
                    TopicMemberInfo bean = new TopicMemberInfo();
                    bean.setViewType(1);
                    mMemberList.add(bean);
                }
                // The participants header is added only when the first page holds at least one
                // member.
                if (memberList.size() > 0) {
                    // view type 2: a section header
                    TopicMemberInfo topicMemberInfo = new TopicMemberInfo();
                    topicMemberInfo.setViewType(2);
                    topicMemberInfo.setTitle("话题参与人");
                    mMemberList.add(topicMemberInfo);
                }
            }
            // Members go into both lists. During a refresh, history rows are not added here;
            // onHistoryGuestListSuccess appends them after the members.
            mGuestList.addAll(memberList);
            mMemberList.addAll(memberList);
            mMemberListAdapter.notifyDataSetChanged();
            // less than a full page: members are done, continue with the history guests
            if (memberList.size() < 20) {
                mIsFinish = true;
                mPresenter.loadHistoryGuests(mTopicDetail.getLiveTopicView().getLiveId(), mTopicId);
            } else {
                // A page of exactly 20 counts as full, so load-more fetches another page. If that
                // page returns 0 rows, 0 < 20 and the history guests load next.
                mRecyclerView.setHasMore(true);
                mIsFinish = false;
            }
        }
        // Runs even when invites is null, so the list's loading state is always ended.
        mRecyclerView.setLoadComplete(true);
    }

    @Override
    public void onHistoryGuestListSuccess(TopicMemberBean data) {
        hideLoadingDialog();
        mRecyclerView.setLoadComplete(true);
        // The history guests are the last stage, so load-more is turned off.
        mRecyclerView.setHasMore(false);
        // Replaces the history guests from any earlier load before the new ones are appended to
        // mMemberList.
        mHistoryList.clear();
        List<TopicMemberInfo> memberList = data.getInvites();
        if (memberList != null) {
            mHistoryList.addAll(memberList);
        }
        addHistoryList();
        mMemberListAdapter.notifyDataSetChanged();
    }

    private void addHistoryList() {
        // The history header is added only when there is at least one history guest.
        if (mHistoryList.size() > 0) {
            TopicMemberInfo topicMemberInfo = new TopicMemberInfo();
            topicMemberInfo.setTitle("历史邀请嘉宾");
            topicMemberInfo.setViewType(2);
            mMemberList.add(topicMemberInfo);
        }
        mMemberList.addAll(mHistoryList);
    }

    private void setSuccessUi() {
    }

    private void getTitleList() {
        showLoadingDialog("");
        mPresenter.loadTitleList();
    }

    @Override
    public void onGetTitleListSuccess(List<String> data) {
        mIsGetTitleListFinish = true;
        hideLoadingDialog();
        mTitleList.clear();
        mTitleList.addAll(data);
        showSetRoleDialog();
    }

    private void showSetRoleDialog() {
        // The dialog is built once with mTitleList and reused on later taps.
        if (mSettingDialog == null) {
            mSettingDialog = new SetUserTitleDialog(this, mTitleList, new SetUserTitleDialog.ClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The dialog is closed before either action starts its request and shows the
                    // loading dialog.
                    mSettingDialog.cancel();
                    setCompere(position);
                }

                @Override
                public void onDelete() {
                    mSettingDialog.cancel();
                    deletePerson();
                }
            });
        }
        mSettingDialog.show();
    }

    private void deletePerson() {
        showLoadingDialog("删除中...");
        String liveId = mTopicDetail.getLiveTopicView().getLiveId();
        // The member to delete is looked up by mCurrentSetPosition at the moment of deletion; the
        // position is also passed to the presenter and returned to onDeleteMemberSuccess.
        TopicMemberInfo person = mMemberList.get(mCurrentSetPosition);
        mPresenter.deleteMember(liveId, person.getTopicId(), person.getId(), mCurrentSetPosition);
    }

    @Override
    public void onDeleteMemberSuccess(int position) {
        hideLoadingDialog();
        ToastUtil.shortShow("删除成功");
        // The topic is already loaded, so getData goes straight to a member refresh, and the
        // deleted member disappears from the rebuilt list.
        getData();
    }

    private void setCompere(int position) {
        String title = mTitleList.get(position);
        showLoadingDialog("设置中...");
        TopicMemberInfo person = mMemberList.get(mCurrentSetPosition);
        mPresenter.setMemberTitle(title, mTopicId, person.getUserId());
    }

    @Override
    public void onSetMemberTitleSuccess(String title) {
        hideLoadingDialog();
        ToastUtil.shortShow("设置成功");
        // The new title is written only into the local row and redrawn, with no reload from the
        // server.
        mMemberList.get(mCurrentSetPosition).setTitle(title);
        mMemberListAdapter.notifyDataSetChanged();
    }
}
