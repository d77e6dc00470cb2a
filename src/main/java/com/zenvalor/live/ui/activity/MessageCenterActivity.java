/*
 * Shows a message center with three tabs, consult, feed and notification, in a ViewPager linked to
 * a sliding tab layout. It picks the starting tab, and the sub-item of the feed tab, from the
 * launch extras and then from unread counts cached in MyApplication.map. onCreateBaseView runs
 * init, which resolves the live id, builds the pager adapter, selects the tab and styles the top
 * bar. onNewIntent swaps in the new intent and runs the same init again, so a relaunch rebuilds
 * the pager from the new extras.
 */
package com.zenvalor.live.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.internal.log.LogManager;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.base.QLActivity;
import com.zenvalor.live.component.SlidingTabLayout;
import com.zenvalor.live.manager.live.LiveManager;
import com.zenvalor.live.model.live.UnReadMsgModel;
import com.zenvalor.live.ui.adapter.MsgViewPagerAdapter;
import com.zenvalor.live.widget.TopBarView;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterActivity extends QLActivity {
    @BindView(R.id.toolbar)
    TopBarView topBarView;
    @BindView(R.id.tab_message_center)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.viewpager_message_center)
    ViewPager viewPager;
    private static final String KEY_STRING_LIVE_ID = "liveId";
    private static final String KEY_STRING_TYPE = "type";
    private String mLiveId;
    private List<String> mTitleList = new ArrayList<>();
    private boolean hasMyLive;

    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, MessageCenterActivity.class);
        context.startActivity(intent);
    }

    public static void startThisActivity(Context context, String liveId, String type) {
        Intent intent = new Intent(context, MessageCenterActivity.class);
        // NEW_TASK lets this overload be called from a non-Activity context such as an application
        // or service.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With a null liveId no extra is stored, so initParam falls back to the current live id
        // from LiveManager.
        if (liveId != null) {
            intent.putExtra(KEY_STRING_LIVE_ID, liveId);
        }
        intent.putExtra(KEY_STRING_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before init, because initParam and initViewPager read the extras
        // through getIntent.
        setIntent(intent);
        // The bundle passed here is ignored by onCreateBaseView; only the intent set above drives
        // the rebuild.
        onCreateBaseView(intent.getExtras());
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_message_center;
    }

    @Override
    protected void onCreateBaseView(@Nullable Bundle savedInstanceState) {
        init();
    }

    private void initParam() {
        if (getIntent().hasExtra(KEY_STRING_LIVE_ID)) {
            mLiveId = getIntent().getStringExtra(KEY_STRING_LIVE_ID);
        } else {
            mLiveId = LiveManager.getInstance().getCurrentLiveId();
        }
    }

    private void init() {
        // Whether the user has their own live room decides both the adapter's content and whether
        // the unread counts below are used.
        hasMyLive = LiveManager.getInstance().getMyLiveId() != null;

        // init can run again from onNewIntent, so the list is cleared first; otherwise the three
        // titles would be added a second time.
        mTitleList.clear();
        mTitleList.add("咨询");
        mTitleList.add("动态");
        mTitleList.add("通知");
        initParam();
        initViewPager();
        initEvent();
        topBarView.isNeedGlobalPlay(false);
        topBarView.setBackground(R.color.white);

        LogManager.getInstance().setPage("MessageCenterActivity").setRegion("trace").build(1, this);
    }

    private void initEvent() {
        topBarView.setTitleCenter("消息中心");
    }

    @Override
    protected void onDestroy() {
        topBarView.destroy();
        super.onDestroy();
    }

    private void initViewPager() {
        MsgViewPagerAdapter msgViewPagerAdapter = new MsgViewPagerAdapter(getSupportFragmentManager(), hasMyLive, mLiveId, mTitleList);
        viewPager.setAdapter(msgViewPagerAdapter);
        // Page indices are 0 consult, 1 feed and 2 notification; any type extra starts on page 1,
        // and an unknown type stays there. For example, "reply" selects page 1 and feed item 1.
        if (getIntent().hasExtra(KEY_STRING_TYPE)){
            viewPager.setCurrentItem(1);
            String type = getIntent().getStringExtra(KEY_STRING_TYPE);
            if ("comment".equals(type)){ //评论
                viewPager.setCurrentItem(1);
                msgViewPagerAdapter.getmMessageFeedFragment().setItemSelect(0);
            }else if("reply".equals(type)){//回复
                viewPager.setCurrentItem(1);
                msgViewPagerAdapter.getmMessageFeedFragment().setItemSelect(1);
            }else if("like".equals(type)){//赞
                viewPager.setCurrentItem(1);
                msgViewPagerAdapter.getmMessageFeedFragment().setItemSelect(2);
            }else if("notification".equals(type)){//通知
                viewPager.setCurrentItem(2);
            }else if("as".equals(type)){//咨询
                viewPager.setCurrentItem(0);
            }
        }
        // This check runs after the type handling, so positive unread counts override the tab
        // chosen from the extra. Only the discuss count is reset to 0; with discuss 0 and reply 3
        // it opens page 1 at item 1 and leaves the reply count unchanged.
        if(MyApplication.map.containsKey("has_unread_msg")){
            UnReadMsgModel head = (UnReadMsgModel) MyApplication.map.get("has_unread_msg");
            if(hasMyLive){
                if(head.getFeedDiscussNum() > 0){
                    viewPager.setCurrentItem(1);
                    head.setFeedDiscussNum(0);
                    msgViewPagerAdapter.getmMessageFeedFragment().setItemSelect(0);
                }else if(head.getFeedDiscussReplyNum() > 0){
                    viewPager.setCurrentItem(1);
                    msgViewPagerAdapter.getmMessageFeedFragment().setItemSelect(1);
                }else if(head.getFeedLikeNum() > 0){
                    viewPager.setCurrentItem(1);
                    msgViewPagerAdapter.getmMessageFeedFragment().setItemSelect(2);
                }
            }
        }
        //去掉分割线
        mTabLayout.setDividerColors(Color.TRANSPARENT);
        //设置下划线
        mTabLayout.setSelectedIndicatorColors(Color.RED);
        //设置自定义layout
        mTabLayout.setCustomTabView(R.layout.tab_custom_view, R.id.item_content);
        // The adapter must already be set on the pager, because the tab layout takes its tabs from
        // the pager.
        mTabLayout.setViewPager(viewPager);
    }
}
