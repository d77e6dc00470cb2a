/*
 * Shows a paged list of a channel's members, with a member count and a hint dialog about the
 * channel's charge type. startThisActivity passes the channel id as an intent extra. After the
 * view is created, init reads the id, builds the dialog, list and adapter, and asks
 * ChannelMemberListPresenter for the first page. The presenter answers through showListContent,
 * which replaces or extends the shared list and updates the count, tips and adapter flags.
 * Pull-to-refresh and scroll-to-end call the presenter's refresh and loadMore with the same
 * channel id. Every click is reported to ClickAspect before it is handled.
 */
package com.zenvalor.live.ui.activity.channel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.aspect.ClickAspect;
import com.zenvalor.live.base.BaseListActivity;
import com.zenvalor.live.model.channel.ChannelMemberModel;
import com.zenvalor.live.presenter.ChannelMemberListPresenter;
import com.zenvalor.live.presenter.view.ChannelMemberView;
import com.zenvalor.live.ui.adapter.channel.ChannelMemberAdapter;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.widget.CommonDialog;
import com.zenvalor.live.widget.recyclerView.ISuperRefreshView;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ChannelMemberListActivity extends BaseListActivity<ChannelMemberView, ChannelMemberListPresenter> implements View.OnClickListener, ChannelMemberView {

    /**
     * Describes the activity's own onClick. It is built once in the static initializer and passed
     * to ClickAspect with every click.
     */
    private static JoinPoint.StaticPart onClickStaticPart;

    /**
     * Describes the hint dialog's close-button listener, which is an anonymous class, so its
     * signature names that inner class.
     */
    private static JoinPoint.StaticPart closeClickStaticPart;

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.rv_girl_content)
    SuperRecyclerView mRecyclerView;

    @BindView(R.id.text_title)
    TextView tvTitle;

    @BindView(R.id.ivQuestion)
    View ivQuestion;

    @BindView(R.id.tvMemberNum)
    TextView mTvMemberNum;

    ChannelMemberAdapter mAdapter;

    /**
     * Backing list shared with mAdapter. showListContent changes it in place and then notifies the
     * adapter, so it must stay the same instance after init.
     */
    List<ChannelMemberModel.InnerChannelMemberModel> mList;

    CommonDialog dialog;

    View dialogView;

    /**
     * Container inside the hint dialog's layout. The presenter fills it with tips for the charge
     * type in showListContent, so initDialog must run before the first result arrives.
     */
    LinearLayout llTextHint;

    /**
     * Intent extra key that startThisActivity writes and initParam reads back.
     */
    private static String CHANNELID = "channelId";

    private String mChannelId;

    static {
        initStaticParts();
    }

    // Describes the click handlers so each click can be reported to ClickAspect
    private static void initStaticParts() {
        Factory factory = new Factory("ChannelMemberListActivity.java", ChannelMemberListActivity.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.zenvalor.live.ui.activity.channel.ChannelMemberListActivity",
                "android.view.View", "view", "", "void"), 159);
        closeClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.zenvalor.live.ui.activity.channel.ChannelMemberListActivity$1",
                "android.view.View", "v", "", "void"), 143);
    }

    public static void startThisActivity(Context context, String channelId){
        Intent intent = new Intent(context, ChannelMemberListActivity.class);
        intent.putExtra(CHANNELID, channelId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateViewAfter(Bundle savedInstanceState) {
        init();
    }

    /**
     * The order matters. The channel id must be read before the refresh request, and the dialog,
     * list and adapter must exist before any result reaches showListContent.
     */
    private void init(){
        initParam();
        initDialog();
        mList = new ArrayList<>();
        mAdapter = new ChannelMemberAdapter(this, mList);

        // Starts the first page load. The loading dialog shown next is hidden in showListContent
        // when a result arrives.
        mPresenter.refresh(mChannelId);

        showLoadingDialog("");
        ivBack.setOnClickListener(this);
        ivQuestion.setOnClickListener(this);
        tvTitle.setText("成员名单");
    }

    private void initParam(){
        mChannelId = getIntent().getStringExtra(CHANNELID);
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
    public void onRefresh() {
        // Reloads the member list for the same channel through the presenter.
        mPresenter.refresh(mChannelId);
    }

    @Override
    public void showError(String content) {
        ToastUtil.shortShow(content);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_channel_member_mid;
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // The paging arguments from the recycler view are not used. Only the channel id is passed
        // to loadMore.
        mPresenter.loadMore(mChannelId);
    }

    @Override
    public void showListContent(ChannelMemberModel models, boolean isRefresh) {

        // A refresh result replaces the list. A load-more result is added after the rows already
        // loaded.
        if(isRefresh){

            mList.clear();
        }

        // Shows the total reported by the response, not the number of rows loaded so far. For
        // example, 20 loaded rows and a count of 57 display 57.
        mTvMemberNum.setText("成员数量" + models.getMemberCount() + "人");

        // The presenter turns the charge type into tip lines inside the dialog's llTextHint, using
        // newTextView for each line.
        mPresenter.showTips(llTextHint, models.getChargeType());

        mList.addAll(models.getMembers());

        // The adapter receives the charge type and manager flag again with every page, so rows
        // drawn after this call follow the latest response.
        mAdapter.setChargeType(models.getChargeType());

        mAdapter.setHasPermission(models.getIsMgr());

        mAdapter.notifyDataSetChanged();

        hideLoadingDialog();
    }


    @Override
    public SuperRecyclerView getSuperRefreshView() {
        return mRecyclerView;
    }

    @Override
    protected ChannelMemberListPresenter createPresenter() {
        return new ChannelMemberListPresenter();
    }

    private void initDialog() {
        dialog = new CommonDialog(this);
        dialogView = LayoutInflater.from(this).inflate(R.layout.view_member_hint, null);
        llTextHint = (LinearLayout) dialogView.findViewById(R.id.llTextHint);
        dialog.setContentView(dialogView);
        // The close button is looked up through the dialog after setContentView. Its click is
        // reported to ClickAspect before the dialog is dismissed.
        dialog.getDialog().findViewById(R.id.tvClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inside the anonymous listener, this refers to the listener, so the join point
                // records the listener rather than the activity.
                JoinPoint joinPoint = Factory.makeJP(closeClickStaticPart, this, this, v);
                ClickAspect.aspectOf().click(joinPoint, v);
                dialog.dismiss();
            }
        });
    }

    @Override
    public TextView newTextView(String string) {
        // Inflates one tip line for the presenter. With a null parent, the view gets no layout
        // params until it is added to a container.
        TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.view_textview_hint, null);
        textView.setText(string);
        return textView;
    }

    @Override
    public void onClick(View view) {
        // The click is reported before the switch runs. Only the back and question ids have
        // actions, and any other id is ignored.
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
        ClickAspect.aspectOf().click(joinPoint, view);
        switch (view.getId()){

            case R.id.iv_back:

                finish();
                break;

            case R.id.ivQuestion:

                dialog.show();
                break;
        }
    }
}
