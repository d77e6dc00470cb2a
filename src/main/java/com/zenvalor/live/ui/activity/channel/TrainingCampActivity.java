/*
 * Shows one channel's training camp as a two-tab screen: a course list and a paged list of student
 * homework answers, under a header whose layout depends on the camp's status. startThisActivity
 * packs the channel name, id and share info into the intent, and onCreateBaseView reads them back,
 * builds the views, wires the listeners and starts loading. loadData fetches the camp first, fills
 * the header through initCampStatus and then the course list, and it loads the first homework page
 * whether the camp request succeeds or fails. Homework paging shares mPage, isOnlyMe and isAsc
 * between the header controls, the load-more listener and loadHomeWork. WeChat subscribe requests
 * sent from header buttons come back as event-bus events, and send forwards them to the server.
 */
package com.zenvalor.live.ui.activity.channel;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.zenvalor.live.R;
import com.zenvalor.live.config.LiveTypes;
import com.zenvalor.live.config.PushConstants;
import com.zenvalor.live.databinding.TrainingCampBinding;
import com.zenvalor.live.base.QLActivity;
import com.zenvalor.live.component.audio.minimal.MinimalModeManager;
import com.zenvalor.live.component.audio.minimal.NormalViewPlayCallback;
import com.zenvalor.live.component.audio.minimal.Song;
import com.zenvalor.live.event.WxResponseHolder;
import com.zenvalor.live.manager.share.ShareChannelHelper;
import com.zenvalor.live.manager.share.ShareInfo;
import com.zenvalor.live.model.CampAnswerBean;
import com.zenvalor.live.model.CampAnswerListBean;
import com.zenvalor.live.model.CampBean;
import com.zenvalor.live.model.CampTopicBean;
import com.zenvalor.live.model.topiclist.TopicListModel;
import com.zenvalor.live.net.apiserviceimpl.CampApisImpl;
import com.zenvalor.live.net.apiserviceimpl.ChannelHomeApisImpl;
import com.zenvalor.live.net.apiserviceimpl.vipcenter.VipCenterApisImpl;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.ui.adapter.CampAnswerAdapter;
import com.zenvalor.live.ui.adapter.ClassItemListAdapter;
import com.zenvalor.live.util.DateUtil;
import com.zenvalor.live.util.QLUtil;
import com.zenvalor.live.util.ScreenUtils;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.CommonViewPagerAdapter;
import com.zenvalor.live.widget.HomeworkListDialog;
import com.zenvalor.live.widget.guideView.base.Guide;
import com.zenvalor.live.widget.guideView.base.GuideBuilder;
import com.zenvalor.live.widget.guideView.simple.CampComponent;
import com.zenvalor.live.widget.recyclerView.OnMoreListener;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TrainingCampActivity extends QLActivity implements CampAnswerAdapter.ICampAnswerOnClickListener {
    private static final String Tag = "TrainingCampActivity";
    /**
     * Created in onBindView from the layout returned by getLayoutId; every header view is reached
     * through it.
     */
    TrainingCampBinding mBinding;
    private String channelName;
    private String channelId;
    /**
     * Intent extra key that both startThisActivity and onCreateBaseView use, so the share info
     * written at launch is the one read back.
     */
    private static final String SHARE_INFO = "shareInfo";
    private ShareInfo mShareInfo;
    /**
     * Rebuilt on every share click after the previous one is destroyed; the last one is destroyed
     * in onDestroy.
     */
    private ShareChannelHelper mShareChannelHelper;
    private ChannelHomeApisImpl mChannelHomeApis;
    private CampApisImpl mCampApis;
    private CommonViewPagerAdapter mPageAdapter;
    private SuperRecyclerView mHomeworkRecyclerView;
    private SuperRecyclerView mTopicRecyclerView;
    /**
     * Assigned only when the camp status is "beginning"; while it stays null, setCampPlayer does
     * nothing.
     */
    private CheckBox play_cb;


    /**
     * Header of the homework list holding the only-me and sort-order controls; it is attached to
     * the list when the first homework page arrives.
     */
    private View mHeadView;
    /**
     * Query filters for loadHomeWork: isOnlyMe becomes "Y"/"N" and isAsc becomes "asc"/"desc";
     * both start false, so the first request asks for all answers in "desc" order.
     */
    private boolean isOnlyMe;
    private boolean isAsc;
    //课程接口返回
    private CampBean mCampBean;
    /**
     * The camp's current topic, set only in the "beginning" case; setCampPlayer compares its id
     * with the song the global player is on.
     */
    private CampTopicBean mCampTopicBean;
    private ClassItemListAdapter mTopicAdapter;
    private CampAnswerAdapter mCampAnswerAdapter;
    /**
     * The one list backing mCampAnswerAdapter; it is cleared and refilled in place, so the adapter
     * keeps the same reference and notifyDataSetChanged is enough to redraw it.
     */
    private List<CampAnswerBean> mCampAnswerBeans = new ArrayList<>();
    /**
     * Kept so the join guide is built at most once per activity.
     */
    private Guide guide;
    /**
     * 1-based homework page index: reset to 1 when a filter changes, raised by one before each
     * append, and lowered again if that append fails.
     */
    private int mPage = 1;

    /**
     * Launches this screen; the three values become intent extras under the keys that
     * onCreateBaseView reads.
     */
    public static void startThisActivity(Context context, String name, String channelId, ShareInfo shareInfo) {
        Intent intent = new Intent(context, TrainingCampActivity.class);
        intent.putExtra("channelName", name);
        intent.putExtra("channelId", channelId);
        intent.putExtra(SHARE_INFO, shareInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onBindView() {
        mBinding = DataBindingUtil.setContentView(this, getLayoutId());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_training_camp;
    }

    @Override
    protected void onCreateBaseView(@Nullable Bundle savedInstanceState) {
        // The extras come from startThisActivity; channelId is the key for every camp, topic and
        // answer request below.
        channelName = getIntent().getStringExtra("channelName");
        channelId = getIntent().getStringExtra("channelId");

        mShareInfo = getIntent().getParcelableExtra(SHARE_INFO);

        mChannelHomeApis = new ChannelHomeApisImpl();
        mCampApis = new CampApisImpl();

        // Paired with unRegister in onDestroy, so the player stops calling back into a finished
        // activity.
        MinimalModeManager.getInstance().register(mPlayCallback);
        registerEventBus();

        // Order matters: initView creates mHeadView and both recycler views, which initListener
        // dereferences, and loadData runs last so its callbacks find those views ready.
        initView();
        initListener();
        loadData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any homework answer audio the adapter is playing when the screen leaves the
        // foreground.
        if(mCampAnswerAdapter != null){
            mCampAnswerAdapter.destroyAudio();
        }
    }

    @Override
    protected void onDestroy() {
        MinimalModeManager.getInstance().unRegister(mPlayCallback);
        if(mShareChannelHelper != null){
            mShareChannelHelper.destroy();
        }
        super.onDestroy();
    }

    /**
     * Runs when the global player changes state; it resyncs the header play box and redraws the
     * course rows so their playing state follows the player.
     */
    NormalViewPlayCallback mPlayCallback = new NormalViewPlayCallback() {
        @Override
        public void onPlayingStateChange() {
            setCampPlayer();
            if(mTopicAdapter != null){
                mTopicAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Checks the play box and paints the topic title in the highlight colour only if the player is
     * playing and its current song id equals the current topic id. For example, song id 42, topic
     * id 42 and playing gives checked and highlighted; a paused player or any other id gives
     * unchecked and the default colour.
     */
    private void setCampPlayer() {
        if (play_cb != null) {
            Song currentPlaySong = MinimalModeManager.getInstance().getCurrentPlaySong();
            // topic_tv belongs to the stub inflated in the "beginning" case, which is the same
            // case that sets play_cb, so the non-null check above also covers this lookup.
            final TextView topic_tv = (TextView) mBinding.getRoot().findViewById(R.id.topic_tv);
            if(currentPlaySong != null
                    && mCampTopicBean != null
                    && TextUtils.equals(currentPlaySong.getId(),mCampTopicBean.getId())
                    && MinimalModeManager.getInstance().isPlaying()){
                play_cb.setChecked(true);
                topic_tv.setTextColor(getResources().getColor(R.color.color_f73657));
            }else{
                play_cb.setChecked(false);
                topic_tv.setTextColor(getResources().getColor(R.color.color_333333));
            }

            // Keeps the title colour in step when the user taps the box, before any player
            // callback arrives; the listener is replaced on every call.
            play_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    topic_tv.setTextColor(getResources().getColor(isChecked ? R.color.color_f73657 : R.color.color_333333));
                }
            });
        }
    }

    private void initListener() {
        mBinding.toolbar.setOnShareClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs the info passed at launch; without it the share button does
                // nothing.
                if (null != mShareInfo) {
                    if (mShareChannelHelper != null) {
                        mShareChannelHelper.destroy();
                    }
                    mShareChannelHelper = new ShareChannelHelper(TrainingCampActivity.this);
                    mShareChannelHelper.setShareInfo(mShareInfo, channelId);
                    mShareChannelHelper.showSharePopupWindow();
                }
            }
        });

        mBinding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Styles the selected tab at 16 sp bold and all the others at 14 sp normal,
                // matching the initial styling set at the end of initView.
                for (int i = 0; i < mPageAdapter.getCount(); i++) {
                    TextView itemTabText = mBinding.tabLayout.getTitleView(i);
                    if (position == i) {
                        itemTabText.setTextSize(16);
                        itemTabText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    } else {
                        itemTabText.setTextSize(14);
                        itemTabText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Scrolling near the end asks for the next page; mPage is raised first so loadHomeWork
        // requests it, and flag 3 appends the result.
        mHomeworkRecyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                mPage++;
                loadHomeWork(3);
            }
        }, 1);

        LinearLayout only_me_ll = (LinearLayout) mHeadView.findViewById(R.id.only_me_ll);
        LinearLayout acs_ll = (LinearLayout) mHeadView.findViewById(R.id.acs_ll);

        final CheckBox only_me_cb = (CheckBox) mHeadView.findViewById(R.id.only_me_cb);

        only_me_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row tap is routed through the checkbox so that its checked state flips, and
                // the new state is read only after that flip.
                only_me_cb.performClick();
                // Any filter change restarts paging from page 1 and replaces the list (flag 1)
                // rather than appending to it.
                mPage = 1;
                isOnlyMe = only_me_cb.isChecked();

                loadHomeWork(1);
            }
        });


        acs_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox acs_cb = (CheckBox) mHeadView.findViewById(R.id.acs_cb);
                TextView acs_tv = (TextView) mHeadView.findViewById(R.id.acs_tv);
                // After the toggle, a checked box shows the "倒序" label and sets isAsc to false,
                // which requests "desc"; an unchecked box shows "正序" and requests "asc".
                acs_cb.performClick();
                acs_tv.setText(acs_cb.isChecked() ? "倒序" : "正序");

                mPage = 1;
                isAsc = !acs_cb.isChecked();

                loadHomeWork(1);
            }
        });
    }

    private void loadData() {
        // The course list is requested only after the camp request succeeds with a non-null camp.
        // The first homework page is requested on success and on error, so the homework tab fills
        // even when the camp fails to load.
        new CampApisImpl().initCamp(channelId).subscribe(new ResultSubscriber<CampBean>() {

            @Override
            public void onSuccess(CampBean campBean) {
                if (null != campBean) {
                    mCampBean = campBean;
                    // Fills the header before the course list arrives; it also sets
                    // mCampTopicBean, which setCampPlayer needs.
                    initCampStatus();
                    mChannelHomeApis.tryGetTopicList(channelId)
                            .subscribe(new ResultSubscriber<TopicListModel>() {

                                @Override
                                public void onSuccess(TopicListModel topicListModel) {
                                    mTopicRecyclerView.hideProgress();
                                    // A missing or empty topic list shows the empty-course layout
                                    // instead of an adapter.
                                    if (topicListModel.getTopics() != null && topicListModel.getTopics().size() > 0) {
                                        mTopicAdapter = new ClassItemListAdapter(topicListModel.getTopics());
                                        mTopicRecyclerView.setAdapter(mTopicAdapter);
                                        mTopicRecyclerView.setLayoutManager(new LinearLayoutManager(TrainingCampActivity.this));

                                        mTopicAdapter.setOnHomeworkItemClickListener(new ClassItemListAdapter.HomeworkItemClickListener() {
                                            @Override
                                            public void onItemClick(int position, String topicId) {
                                                // Only a click the adapter reports at position 0
                                                // opens the homework dialog for that topic; other
                                                // positions are ignored here.
                                                if (position == 0) {
                                                    showHomeworkDialog(topicId);
                                                }
                                            }
                                        });
                                    } else {
                                        mTopicRecyclerView.showEmptyView(R.layout.layout_empty_course);
                                    }
                                }
                            });
                }
                loadHomeWork(1);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                ToastUtil.show(throwable.getMessage());
                loadHomeWork(1);
            }
        });
    }

    // flag 1 reloads the first page, flag 3 appends the next page
    private void loadHomeWork(final int flag) {
        // Requests one page of 20 answers using the current filters and mPage; the same size, 20,
        // is used below to decide whether another page exists.
        mCampApis.getAnswerList(channelId, isOnlyMe ? "Y" : "N", isAsc ? "asc" : "desc", mPage, 20).subscribe(new ResultSubscriber<CampAnswerListBean>() {
            @Override
            public void onSuccess(CampAnswerListBean dataList) {
                switch (flag) {
                    case 1: {
                        mHomeworkRecyclerView.hideProgress();

                        // Flag 1 replaces the list contents, so a reload after a filter change
                        // never mixes old and new results.
                        if (!mCampAnswerBeans.isEmpty()) {
                            mCampAnswerBeans.clear();
                        }
                        mCampAnswerBeans.addAll(dataList.getList());

                        // The adapter, its layout manager and the header are set up only on the
                        // first successful load; later reloads only notify the adapter.
                        if (null == mCampAnswerAdapter) {
                            mCampAnswerAdapter = new CampAnswerAdapter(mCampAnswerBeans);
                            mCampAnswerAdapter.setCampAnswerOnClickListener(TrainingCampActivity.this);
                            mHomeworkRecyclerView.setAdapter(mCampAnswerAdapter);
                            mHomeworkRecyclerView.setLayoutManager(new LinearLayoutManager(TrainingCampActivity.this));
                            mHomeworkRecyclerView.setHeadView(mHeadView);

                        } else {
                            mCampAnswerAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                    case 3: {
                        // Flag 3 appends the next page to the list that the adapter already shows.
                        mCampAnswerBeans.addAll(dataList.getList());
                        mCampAnswerAdapter.notifyDataSetChanged();
                        break;
                    }
                }

                // A short page marks the end. For example, 20 items keeps loading enabled; 7 items
                // turns it off. A final page of exactly 20 leads to one more request that returns
                // nothing.
                if (dataList.getList().size() < 20) {
                    mHomeworkRecyclerView.setHasMore(false);
                } else {
                    mHomeworkRecyclerView.setHasMore(true);
                }

                // The empty view depends only on the size of this response.
                if (dataList.getList().size() > 0) {
                    mHomeworkRecyclerView.hideEmptyView();
                } else {
                    mHomeworkRecyclerView.showEmptyView(R.layout.layout_empty_comments);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                // Undoes the increment made by the load-more listener, so the next scroll asks for
                // the same page again. For example, page 3 fails, mPage goes back to 2, and the
                // next scroll requests 3 again.
                if (flag == 3) {
                    mPage--;
                }
            }
        });
    }

    private void showHomeworkDialog(String topicId) {
        // A fresh dialog is created for the given topic id on every call and shown with an empty
        // tag.
        HomeworkListDialog mHomeworkDialog = HomeworkListDialog.getInstance(topicId);
        mHomeworkDialog.show(getSupportFragmentManager(), "");
    }

    private void initView() {
        mBinding.toolbar.isNeedShare(true);
        mBinding.toolbar.setTitle(channelName);

        // Inflated without a parent, because loadHomeWork later hands it to the homework list as
        // its header.
        mHeadView = LayoutInflater.from(this).inflate(R.layout.layout_homework_head, null, false);

        // Both lists are inflated on their own to serve as the pages of the ViewPager, each with a
        // white background and pull-to-refresh turned off.
        mTopicRecyclerView = (SuperRecyclerView) LayoutInflater.from(this).inflate(R.layout.view_super_recyclerview_vertical, null);
        mTopicRecyclerView.getRecyclerView().setBackgroundResource(R.color.white);
        mTopicRecyclerView.setRefreshEnable(false);

        mHomeworkRecyclerView = (SuperRecyclerView) LayoutInflater.from(this).inflate(R.layout.view_super_recyclerview_vertical, null);
        mHomeworkRecyclerView.getRecyclerView().setBackgroundResource(R.color.white);
        mHomeworkRecyclerView.setRefreshEnable(false);

        // Titles and pages are added in the same order, so tab 0 is the course list and tab 1 is
        // the homework list.
        ArrayList<String> titles = new ArrayList<>();
        titles.add("课程列表");
        titles.add("学员作业");
        List<View> pageViews = new ArrayList<>();
        pageViews.add(mTopicRecyclerView);
        pageViews.add(mHomeworkRecyclerView);

        mPageAdapter = new CommonViewPagerAdapter(pageViews);
        mPageAdapter.setTitles(titles);
        mBinding.viewPager.setAdapter(mPageAdapter);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Each tab is half the screen width in pixels, converted with px2dp, minus 15.
        mBinding.tabLayout.setTabWidth(ScreenUtils.px2dp(this, dm.widthPixels / 2) - 15);

        mBinding.tabLayout.setViewPager(mBinding.viewPager);
        // onPageSelected does not run for the initially shown page, so the current tab gets its
        // bold 16 sp style here.
        mBinding.tabLayout.getTitleView(mBinding.tabLayout.getCurrentTab()).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mBinding.tabLayout.getTitleView(mBinding.tabLayout.getCurrentTab()).setTextSize(16);
    }

    private void initCampStatus() {
        final RelativeLayout.LayoutParams titleLp = (RelativeLayout.LayoutParams) mBinding.titleText.getLayoutParams();
        // Chooses the header by the status string: "plan", "beginning" or "ended" each inflate
        // their own ViewStub. Any other value leaves the stubs uninflated and only reapplies the
        // title layout params.
        switch (mCampBean.getStatus()) {
            case "plan": {
                mBinding.noOpenIcon.setVisibility(View.GONE);
                // A ViewStub can be inflated only once; loadData runs once, from onCreateBaseView,
                // and this method runs once from its success path.
                mBinding.noOpeningStub.getViewStub().inflate();

                TextView noOpen = (TextView) mBinding.getRoot().findViewById(R.id.join_no_open_tv);
                mBinding.titleText.setTextColor(getResources().getColor(R.color.color_f73657));
                // The title combines the period name with the opening date formatted as yyyy-MM-dd
                // from the camp's start time.
                mBinding.titleText.setText(mCampBean.getCampPeriodName() + " | 开营时间: " + DateUtil.stampToDate(mCampBean.getStartTime(), "yyyy-MM-dd"));

                TextView tv_tip = (TextView) mBinding.getRoot().findViewById(R.id.tv_tip);
                tv_tip.setText(Html.fromHtml("请在<font color='#f73657'>开营前加入班级群</font>和同学一起学"));

                // The title is centred in the "plan" and "ended" headers; the "beginning" header
                // leaves the rule unchanged.
                titleLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                noOpen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends a WeChat subscribe request tagged requestCodeSecond; the reply
                        // arrives in onWxSubscribeEvent and is forwarded as joinCampGroupType.
                        Utils.sendWXReq(PushConstants.requestCodeSecond);
                    }
                });
                break;
            }
            case "beginning": {
                mBinding.noOpenIcon.setVisibility(View.GONE);
                mBinding.openingStub.getViewStub().inflate();
                mBinding.titleText.setText(mCampBean.getCampPeriodName());

                mBinding.joinText.setVisibility(View.VISIBLE);
                // The current topic drives the texts, buttons and play box below, and it is read
                // here without a null check.
                mCampTopicBean = mCampBean.getCurrentTopicInfo();
                TextView tv_remind = (TextView) mBinding.getRoot().findViewById(R.id.tv_remind);
                TextView date_tv = (TextView) mBinding.getRoot().findViewById(R.id.date_tv);
                TextView topic_tv = (TextView) mBinding.getRoot().findViewById(R.id.topic_tv);
                TextView tip_tv = (TextView) mBinding.getRoot().findViewById(R.id.tip_tv);
                final TextView go_homework_tv = (TextView) mBinding.getRoot().findViewById(R.id.go_homework_tv);
                TextView study_num_tv = (TextView) mBinding.getRoot().findViewById(R.id.study_num_tv);

                topic_tv.setText(mCampTopicBean.getTopic());
                date_tv.setText(DateUtil.stampToDate(mCampBean.getStartTime(), "yyyy-MM-dd HH:mm:ss"));
                study_num_tv.setText(Utils.div3(mCampTopicBean.getBrowseNum()) + "次学习");

                // With no homework, both the tip and the go-to-homework button are hidden. With
                // homework but a finish count of 0, the tip shows its layout text. With a finish
                // count above 0, the tip shows the number of people who finished.
                if (mCampTopicBean.getHomeworkTotalCount() == 0) {
                    tip_tv.setVisibility(View.GONE);
                    go_homework_tv.setVisibility(View.GONE);
                } else if (mCampTopicBean.getHomeworkFinishCount() == 0) {
                    tip_tv.setVisibility(View.VISIBLE);
                } else if (mCampTopicBean.getHomeworkFinishCount() > 0) {
                    tip_tv.setText(mCampTopicBean.getHomeworkFinishPersonCount() + "人完成作业");
                }

                // The highlight guide over the join button appears only when the camp reports that
                // the user is not focused on it.
                if(!mCampBean.getIsFocus()) {
                    showGuideView();
                }


                mBinding.joinText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.sendWXReq(PushConstants.requestCodeSecond);
                    }
                });

                go_homework_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The topic id is read again from mCampBean at click time rather than
                        // taken from mCampTopicBean.
                        showHomeworkDialog(mCampBean.getCurrentTopicInfo().getId());
                    }
                });

                tv_remind.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tagged requestCodeThird, so the reply is forwarded as
                        // homeworkRemindType.
                        Utils.sendWXReq(PushConstants.requestCodeThird);
                    }
                });

                // Assigning play_cb here is what makes setCampPlayer and mPlayCallback start
                // affecting the header.
                play_cb = (CheckBox) mBinding.getRoot().findViewById(R.id.play_cb);
                play_cb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Video topics open their topic page, and other styles start audio
                        // playback; the box's checked state is set again by setCampPlayer when the
                        // player reports a change.
                        if(LiveTypes.isVideoType(mCampTopicBean.getStyle())) {
                            QLUtil.jump(mContext,mCampTopicBean.getStyle(),mCampTopicBean.getId());
                        }else{
                            QLUtil.playAudio(mCampTopicBean.getId());
                        }
                    }
                });

                RelativeLayout item_ll = (RelativeLayout) mBinding.getRoot().findViewById(R.id.item_ll);
                item_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        QLUtil.jump(mContext,mCampTopicBean.getStyle(),mCampTopicBean.getId());
                    }
                });

                // Syncs the play box and title colour once, in case the player is already on this
                // topic.
                setCampPlayer();
                break;
            }
            case "ended": {
                mBinding.noOpenIcon.setVisibility(View.GONE);
                mBinding.endStub.getViewStub().inflate();
                mBinding.titleText.setText(mCampBean.getCampPeriodName());
                titleLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                break;
            }
        }
        // The rules added above take effect only once the params are set back on the view.
        mBinding.titleText.setLayoutParams(titleLp);
    }

    private void showGuideView() {
        // Posting waits until the join button has been laid out, so the guide can measure the
        // target it highlights; the null check keeps it to one guide.
        if(guide == null) {
            mBinding.joinText.post(new Runnable() {
                @Override
                public void run() {
                    GuideBuilder builder = new GuideBuilder();
                    builder.setTargetView(mBinding.joinText)
                            .setAlpha(150)
                            .setHighTargetCorner(60)
                            .setHighTargetPadding(0)
                            .setOverlayTarget(false)
                            .setOutsideTouchable(false);
                    builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
                        @Override
                        public void onShown() {

                        }

                        @Override
                        public void onDismiss() {

                        }
                    });
                    builder.addComponent(new CampComponent(0, 0));
                    guide = builder.createGuide();
                    guide.setShouldCheckLocInWindow(true);
                    guide.show(TrainingCampActivity.this);
                }
            });
        }
    }

    @Override
    public void upvoteOnClick(final View view, final CampAnswerBean campAnswerBean) {
        // Flips the like state: "Y" becomes "N", and any other value, null included, becomes "Y".
        final String status = TextUtils.equals(campAnswerBean.getLiked(), "Y") ? "N" : "Y";
        mCampApis.setLikes(status, campAnswerBean.getId()).subscribe(new ResultSubscriber<Object>() {

            @Override
            public void onSuccess(Object o) {
                // The answer and its button change only after the server accepts the request. For
                // example, 5 likes with "N" become 6 with "Y", and the reverse tap brings it back
                // to 5.
                campAnswerBean.setLiked(status);
                campAnswerBean.setUpvoteCount(TextUtils.equals(status, "Y") ? campAnswerBean.getUpvoteCount() + 1 : campAnswerBean.getUpvoteCount() - 1);
                // The view passed in is treated as the upvote TextView; its icon, colour and count
                // are updated in place rather than through the adapter.
                TextView view_tv = (TextView) view;
                if (TextUtils.equals(status, "Y")) {
                    view_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.good_active, 0, 0, 0);
                    view_tv.setTextColor(getResources().getColor(R.color.color_f73657));
                } else {
                    view_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.good_default, 0, 0, 0);
                    view_tv.setTextColor(getResources().getColor(R.color.color_666666));
                }
                view_tv.setText(String.valueOf(campAnswerBean.getUpvoteCount()));
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxSubscribeEvent(WxResponseHolder holder) {
        // Delivered on the main thread; the response's scene says which button sent the request,
        // and a scene matching neither code is ignored.
        SubscribeMessage.Resp response = (SubscribeMessage.Resp) holder.getResponse();
        if (response.scene == PushConstants.requestCodeSecond) {
            send(PushConstants.joinCampGroupType, response);
        } else if (response.scene == PushConstants.requestCodeThird) {
            send(PushConstants.homeworkRemindType, response);
        }
    }

    private void send(String type, SubscribeMessage.Resp response) {
        // Forwards the WeChat subscribe reply fields and the subscription type to the server; the
        // result only reaches the base subscriber's failure handling.
        VipCenterApisImpl mVipCenterApis = new VipCenterApisImpl();

        mVipCenterApis.sendWxSubscribe(type, response.openId, response.templateID, response.action, response.reserved, response.scene).subscribe(new ResultSubscriber<Object>() {

            @Override
            public void onSuccess(Object o) {
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
            }
        });
    }

}
