/*
 * Lets the user pick one tag for a channel from a paged list that can be refreshed, then either
 * hands the choice back to the caller or asks the presenter to move the channel to that tag.
 * onCreateViewAfter reads the live id, channel id, preselected tag id and source from the intent
 * and starts the first load. The presenter callbacks fill the shared mTagList, which the adapter
 * displays. The choose flags on the list's models are the selection state, and getSelect reads
 * them back. The source value decides what commit does: FORM_SETTING returns a result, and any
 * other value calls moveChannelToTag and finishes in onMoveSuccess.
 */
package com.zenvalor.live.ui.activity.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.base.BaseListActivity;
import com.zenvalor.live.config.UrlBuilder;
import com.zenvalor.live.model.live.ChannelTagListModel;
import com.zenvalor.live.presenter.ChannelClassifyPresenter;
import com.zenvalor.live.presenter.view.ChannelTagView;
import com.zenvalor.live.ui.activity.web.WebViewBrowser;
import com.zenvalor.live.ui.adapter.channel.ChannelClassifyAdapter;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.widget.recyclerView.ISuperRefreshView;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChannelClassifyActivity extends BaseListActivity<ChannelTagView, ChannelClassifyPresenter>
        implements View.OnClickListener, ChannelTagView {

    /**
     * These are values for the form extra; only FORM_SETTING is ever compared, so FORM_HOME, null
     * or any other string takes the move-to-tag path on commit.
     */
    public static final String FORM_HOME = "form_home";
    public static final String FORM_SETTING = "form_setting";
    public static final String KEY_CHANNEL_ID = "channel_id";
    public static final String KEY_TAG_ID = "tag_id";
    public static final String KEY_SELECT = "select";
    public static final String KEY_FORM = "form";
    public static final String KEY_LIVE_ID = "live_id";
    @BindView(R.id.classify_list)
    public SuperRecyclerView mRecyclerView;
    @BindView(R.id.success_view)
    public View mSuccessView;
    @BindView(R.id.error_view)
    public View mErrorView;
    @BindView(R.id.toolbar_title)
    public TextView mTitle;
    @BindView(R.id.btn_issue)
    public TextView mBtnIssue;
    /**
     * While this is true, a load result switches between the success and error panels; once the
     * first successful load clears it, a later failure leaves the panels as they are.
     */
    private boolean mIsFirst = true;

    private String mLiveId;
    private String mChannelId;
    /**
     * This is the tag id to mark as chosen when data arrives; it is -1 when the extra is missing,
     * and btn_remove resets it to the same value.
     */
    private long mSelectTagId;
    private String mWhereForm;

    private ChannelClassifyAdapter mAdapter;
    /**
     * This list is handed to the adapter when the adapter is created, and every change made here
     * is followed by notifyDataSetChanged.
     */
    private List<ChannelTagListModel> mTagList = new ArrayList<>();

    /**
     * @param context   Context
     * @param liveId    直播间ID
     * @param channelId 直播频道ID
     * @param tagId     频道tag 当前频道已经选择的标签
     * @param form      表单来源来自直播间（直播主页修改）FORM_HOME   | 课程设置（选择分类） FORM_SETTING
     */
    public static Intent newIntent(Context context, String liveId, String channelId, long tagId, String form) {
        // The intent is only built here, not started; the FORM_SETTING result reaches the caller
        // only if the caller launches it with startActivityForResult.
        Intent intent = new Intent(context, ChannelClassifyActivity.class);
        intent.putExtra(KEY_LIVE_ID, liveId);
        intent.putExtra(KEY_CHANNEL_ID, channelId);
        intent.putExtra(KEY_TAG_ID, tagId);
        intent.putExtra(KEY_FORM, form);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_channel_classify;
    }

    @Override
    protected void onCreateViewAfter(Bundle savedInstanceState) {
        mLiveId = getIntent().getStringExtra(KEY_LIVE_ID);
        mChannelId = getIntent().getStringExtra(KEY_CHANNEL_ID);
        mSelectTagId = getIntent().getLongExtra(KEY_TAG_ID, -1);
        mWhereForm = getIntent().getStringExtra(KEY_FORM);
        
        mAdapter = new ChannelClassifyAdapter(mTagList);

        mTitle.setText("选择系列课分类");

        mBtnIssue.setText("管理");
        mBtnIssue.setOnClickListener(this);
        mBtnIssue.setVisibility(View.VISIBLE);

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_error).setOnClickListener(this);
        findViewById(R.id.btn_remove).setOnClickListener(this);
        findViewById(R.id.btn_commit).setOnClickListener(this);
        // The first load passes isLoadMore false, so the list is rebuilt and gets its synthetic
        // first entry.
        showLoadingDialog("");
        load(false);
    }

    private void load(boolean isLoadMore) {
        mPresenter.loadChannelTags(mLiveId, isLoadMore);
    }

    @Override
    public void onRefresh() {
        load(false);
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        load(true);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public ISuperRefreshView<RecyclerView.Adapter> getRefreshView() {
        return mRecyclerView;
    }

    @Override
    protected ChannelClassifyPresenter createPresenter() {
        return new ChannelClassifyPresenter();
    }

    @Override
    public void showError(String msg) {
        hideLoadingDialog();
        ToastUtil.shortShow(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_commit:
                // This is the first tag with its choose flag set, or null if no tag is chosen.
                ChannelTagListModel selectModel = getSelect();
                if (FORM_SETTING.equals(mWhereForm)) {
                    Intent intent = new Intent();
                    // With nothing chosen, RESULT_OK is still returned but without the select
                    // extra, so the caller must handle a missing extra.
                    if (null != selectModel) {
                        intent.putExtra(KEY_SELECT, selectModel);
                    }
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    if (null != selectModel) {
                        showLoadingDialog("正在修改...");
                        // The activity stays open here; it closes only in onMoveSuccess.
                        mPresenter.moveChannelToTag(mChannelId, selectModel.getId());
                    } else {
                        ToastUtil.shortShow("提交失败");
                    }
                }
                break;
            case R.id.btn_remove:
                // Both the stored id and every flag are cleared, so a later refresh does not mark
                // the old tag again.
                mSelectTagId = -1;
                for (ChannelTagListModel tag : mTagList) {
                    tag.setChoose(false);
                }
                mAdapter.notifyDataSetChanged();
                break;

            case R.id.btn_issue:
                WebViewBrowser.startWebView(this, UrlBuilder.getChannelTagsUrl(mLiveId));
                break;

            case R.id.btn_error:
                showLoadingDialog("");
                load(false);
                break;
        }
    }

    /**
     * This is a linear scan. model is reset to null after each unchosen item, so a loop that ends
     * without a break returns null. For example, flags [false, true, true] return the second
     * model, and all-false flags return null.
     */
    private ChannelTagListModel getSelect() {
        ChannelTagListModel model = null;
        Iterator<ChannelTagListModel> iterator = mTagList.iterator();
        while (iterator.hasNext()) {
            model = iterator.next();
            if (model.isChoose()) break;
            model = null;
        }

        return model;
    }

    @Override
    public void onChannelTagListSuccess(List<ChannelTagListModel> columnList, boolean isLoadMore) {
        hideLoadingDialog();
        mRecyclerView.setLoadComplete(true);
        if (mIsFirst) {
            mIsFirst = false;
            mSuccessView.setVisibility(View.VISIBLE);
            mErrorView.setVisibility(View.GONE);
        }
        // A fresh load starts over with a synthetic entry named 全部 with id 0, so a mSelectTagId of
        // 0 preselects that entry.
        if (!isLoadMore) {
            mTagList.clear();
            ChannelTagListModel tag = new ChannelTagListModel();
            tag.setChoose(false);
            tag.setId(0L);
            tag.setName("全部");
            mTagList.add(tag);
        }

        // This is evaluated before addAll, so only the pages already shown count as holding a
        // choice.
        boolean hasChoice = isLoadMore && getSelect() != null;
        mTagList.addAll(columnList);
        // A fresh load scans the whole list; load-more scans only the new page, and only while
        // nothing is chosen, so the user's current choice is kept.
        for (ChannelTagListModel tag : isLoadMore ? columnList : mTagList) {
            // For example, with mSelectTagId 7 and tag 7 on page two, the first load marks
            // nothing; page two then arrives with hasChoice false and tag 7 is marked. If several
            // tags share the id, all of them are marked, and getSelect returns the first.
            if (!hasChoice && tag.getId() == mSelectTagId) {
                tag.setChoose(true);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onChannelTagListFails() {
        hideLoadingDialog();
        mRecyclerView.setLoadComplete(true);
        // A failure after the first successful load only hides the loading dialog and ends the
        // loading state; the list keeps its content.
        if (mIsFirst) {
            mSuccessView.setVisibility(View.GONE);
            mErrorView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public SuperRecyclerView getRecycleView() {
        return mRecyclerView;
    }

    @Override
    public void onMoveSuccess() {
        hideLoadingDialog();
        ToastUtil.shortShow("修改成功");
        finish();
    }
}
