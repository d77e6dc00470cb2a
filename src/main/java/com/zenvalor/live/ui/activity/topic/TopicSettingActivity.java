/*
 * Shows and edits the settings of one live topic, whose id comes from the launching intent.
 * Loading runs in two chained steps through the presenter. The topic detail arrives first, then
 * the member list, and only then are the member grid and the operate grid filled. The operate grid
 * is rebuilt from the user's roles, the topic style and the topic status each time the members
 * load. Presenter callbacks then patch single grid items by their operate id and refresh the
 * adapter. Most handlers read the shared detail held in mTopicDetail, so they depend on the first
 * load having succeeded.
 */
package com.zenvalor.live.ui.activity.topic;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.BehaviorTrace;
import com.zenvalor.live.base.BaseActivity;
import com.zenvalor.live.component.ACache;
import com.zenvalor.live.event.NameHolder;
import com.zenvalor.live.model.TopicMemberInfo;
import com.zenvalor.live.model.TopicOperateInfo;
import com.zenvalor.live.model.topicintroduce.TopicIntroduceBean;
import com.zenvalor.live.model.topicsetting.AssemblyAudioBean;
import com.zenvalor.live.model.topicsetting.TopicMemberBean;
import com.zenvalor.live.presenter.TopicSettingPresenter;
import com.zenvalor.live.presenter.view.TopicSettingView;
import com.zenvalor.live.ui.activity.channel.NewChannelHomeActivity;
import com.zenvalor.live.ui.activity.live.LiveHomeActivity;
import com.zenvalor.live.ui.activity.topic.introduce.NewIntroduceActivity;
import com.zenvalor.live.ui.adapter.TopicMemberAdapter;
import com.zenvalor.live.ui.adapter.TopicOperateAdapter;
import com.zenvalor.live.util.RoleUtils;
import com.zenvalor.live.util.SharedPreferenceUtil;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.SettingRecordDurationPopup;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the view that receives presenter callbacks, and as the click listener for the header,
 * follow, invite, channel and reload controls.
 */
public class TopicSettingActivity extends BaseActivity<TopicSettingView, TopicSettingPresenter> implements View.OnClickListener, TopicSettingView {

    /**
     * Handed to the member adapter. It is cleared in init and refilled on each member load, then
     * the adapter is told that its data changed.
     */
    private List<TopicMemberInfo> mMemberList = new ArrayList<>();

    private TopicOperateAdapter mOperateAdapter;
    private TopicMemberAdapter mMemberAdapter;
    private SettingRecordDurationPopup mRecordDurationPopup;

    /**
     * Key that startThisActivity writes the topic id under. onCreateBaseViewAfter reads the same
     * literal "topic_id".
     */
    public static final String TOPIC_ID = "topic_id";

    @BindView(R.id.topic_member_grid_view)
    GridView mTopicMemberGridView;

    @BindView(R.id.operate_grid_view)
    GridView mOperateGridView;

    @BindView(R.id.live_logo)
    ImageView mLiveLogo;

    @BindView(R.id.live_name)
    TextView mLiveName;

    @BindView(R.id.btn_channel)
    View mBtnChannel;

    @BindView(R.id.channel_name)
    TextView mChannelName;

    @BindView(R.id.invite_guest)
    TextView mInviteGuestView;

    @BindView(R.id.attention_live)
    TextView mAttention;

    @BindView(R.id.ll_net)
    View mErrorUi;

    @BindView(R.id.success_ui)
    View mSuccessUi;

    @BindView(R.id.text_title)
    TextView mTitleView;

    /**
     * Each instance of this screen keeps the topic it was opened for.
     */
    String mTopicId;
    /**
     * Set once the topic detail has loaded, so that a retry through getData goes straight to the
     * member request. It is assigned nowhere else in this class.
     */
    private boolean mRequestTopicSuccess = false;

    /**
     * Holds the auto-play preference under the key "voice_continue", which showAutoPlay writes and
     * isAutoPlay reads.
     */
    private ACache mACache;
    private boolean mLastIsSaveAudio = false;//设置成合成语音后，是否点击过合成语音键，false：从来没点击过

    private String mAssemblyStatus = "0";//语音合成状态，0，默认状态，1，语音合成完成，2，正在合成语音，3，没有语音，4，重新合成

    /**
     * Each entry carries an operate id from 1 to 10. The click switch and every setXxxUi method
     * find items by that id, because which items exist depends on role and style.
     */
    private List<TopicOperateInfo> mOperateList = new ArrayList<>();

    /**
     * Null until onGetTopicByIdSuccess runs. Nearly every handler below dereferences it, so they
     * must only run after that first load.
     */
    private TopicIntroduceBean mTopicDetail;

    /**
     * Seeded from the topic detail in dealStatus and changed only in switchSuccess after the
     * server confirms. They choose the icons of items 9 and 10.
     */
    boolean mIsOpenText = false;
    boolean mIsOpenAudio = false;
    /**
     * Keeps the value requested in tryBannedTopic so that onTopicBannedSuccess can write the same
     * value into the detail once the request succeeds.
     */
    private String mBanned;

    @Override
    public void onCreateBaseViewAfter(Bundle savedInstanceState) {
        // The id must be read before getData and before any listener fires, since the requests and
        // the navigation all pass it along.
        mTopicId = getIntent().getExtras().getString("topic_id");

        // Adapters and listeners are set up before getData, so the presenter callbacks always find
        // adapters to notify.
        initData();

        addListener();

        getData();
    }

    @Override
    protected TopicSettingPresenter createPresenter() {
        return new TopicSettingPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_studio_detail_setting;
    }


    private void initData() {
        mTitleView.setText("设置");

        mMemberAdapter = new TopicMemberAdapter(this, mMemberList);
        mTopicMemberGridView.setAdapter(mMemberAdapter);
        mTopicMemberGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //id 为 "-1" 的是邀请按钮
                if ("-1".equals(mMemberList.get(position).getId())) {
                    // Opens the same member list screen as the invite button, but without the
                    // ended-status check and role check that inviteGuest applies.
                    Intent intent = TopicMemberListActivity.newIntent(TopicSettingActivity.this, mTopicId);
                    startActivity(intent);
                }
            }
        });

        // Shown by operate item 1, anchored on the success container.
        mRecordDurationPopup = new SettingRecordDurationPopup(this);

        mACache = ACache.get();

        mOperateAdapter = new TopicOperateAdapter(this, mOperateList);

        mOperateGridView.setAdapter(mOperateAdapter);
        mOperateGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The switch works on the operate id rather than the position, because the list
                // contents vary by user. A user who is neither creator nor manager, with no guest,
                // topicCreater or compere topic role, on a topic whose style is neither "audio"
                // nor "video" gets item 3 as the first entry, so position 0 there means id 3.
                TopicOperateInfo operateInfo = mOperateList.get(position);
                switch (operateInfo.getOperateId()) {
                    case 1:
                        mRecordDurationPopup.showRecordDurationPopup(mSuccessUi);
                        break;

                    case 2:
                        showBannedDialog();
                        break;

                    case 3://自动播放
                        showAutoPlay();
                        break;

                    case 4://合成语音
                        assemblyAudioClick();
                        break;
                    case 5://设置密码
                        setPassword();
                        break;

                    case 6://作废
                        showEndTopicDialog();

                        break;

                    case 7://直播介绍
                        // The "stop_audio_play" string event is posted before leaving this screen,
                        // so that playback elsewhere can stop. The live-home and channel
                        // navigation in onClick does the same.
                        EventBus.getDefault().post("stop_audio_play");
                        gotoTopicIntroduce();
                        break;

                    case 8://只看讲师
                        showOnlyTeacher(operateInfo);
                        break;

                    case 9://文字开关
                        showTextOpenView();
                        break;

                    case 10://音频开关
                        showAudioOpenView();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * The back and reload buttons are looked up by id because they are not bound fields.
     */
    protected void addListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.image_net).setOnClickListener(this);
        mAttention.setOnClickListener(this);
        mInviteGuestView.setOnClickListener(this);
    }

    /**
     * Two-stage load. If the detail already arrived but the member request failed, a retry fetches
     * only the members and reuses the detail it holds.
     */
    protected void getData() {

        // The dialog is hidden again in onInitFail, onGetTopicMemberList or showError, whichever
        // callback ends the request.
        showLoadingDialog("正在加载数据");

        if (mRequestTopicSuccess) {
            mPresenter.loadTopicMembers(mTopicId);
        } else {
            mPresenter.loadTopic(mTopicId);
        }
    }

    @Override
    public void onGetTopicByIdSuccess(TopicIntroduceBean bean) {
        mTopicDetail = bean;
        // Reads the text and audio switch flags before the grid is built, because
        // createOperateList picks the icons for items 9 and 10 from them.
        dealStatus(mTopicDetail);


        // The flag is set before the member request, so that a failure of that request followed by
        // a retry does not fetch the detail again.
        mRequestTopicSuccess = true;
        mPresenter.loadTopicMembers(mTopicId);
    }


    @Override
    public void onInitFail() {
        // Shows the error view, whose image_net button calls getData to retry.
        hideLoadingDialog();
        setErrorUi();
    }

    @Override
    public void onGetTopicMemberList(TopicMemberBean topicMemberInfoList) {
        hideLoadingDialog();

        // Passes "N" here and when "2" (synthesizing) is clicked. "Y" is passed only when the user
        // confirms an export or a re-synthesis. The reply lands in onAssemblyAudioSuccess, which
        // relabels item 4.
        mPresenter.assembleAudio(mTopicId, "N");

        // Both lists are cleared before they are refilled, so a retry or onUpdate does not append
        // duplicate members or operate items.
        init();

        // A null invite list leaves the member grid empty rather than failing.
        List<TopicMemberInfo> normalMembers = topicMemberInfoList.getInvites();
        if (normalMembers != null) {
            mMemberList.addAll(normalMembers);
        }

        mMemberAdapter.notifyDataSetChanged();

        // Rebuilds the operate list from the current detail, so it must come after init has
        // cleared it.
        setSuccessUi();
    }

    @Override
    public void onAssemblyAudioSuccess(AssemblyAudioBean bean) {
        hideLoadingDialog();
        // When the reply or its status is null, the previous status stays and is simply shown
        // again.
        if (bean != null && bean.getAssemblyStatus() != null) {
            mAssemblyStatus = bean.getAssemblyStatus();
        }
        setAssemblyAudioUi();
    }

    /**
     * Needs mTopicDetail to be set. It is reached only from the member-load callback, which comes
     * after the detail has loaded.
     */
    private void setSuccessUi() {
        mErrorUi.setVisibility(View.GONE);
        mSuccessUi.setVisibility(View.VISIBLE);

        String isFocus = mTopicDetail.getLiveTopicView().getEntityView().getIsFocus();

        //直播讲师不显示关注按钮，在直播中和观察者中，如果关注了，则不显示关注按钮

        String topicRole = mTopicDetail.getLiveTopicView().getRoleEntity().getTopicRole();

        // For example, isFocus "N" with topic role "guest" shows the follow button, while isFocus
        // "Y", or a topicCreater or compere role, hides it.
        if (!"Y".equals(isFocus) && !"topicCreater".equals(topicRole) && !"compere".equals(topicRole)) {
            mAttention.setVisibility(View.VISIBLE);
        } else {
            mAttention.setVisibility(View.GONE);
        }

        String entityRole = mTopicDetail.getLiveTopicView().getRoleEntity().getEntityRole();
        String status = mTopicDetail.getLiveTopicView().getStatus();

        // The invite button needs the creator or manager role on the live entity and a topic
        // status other than "ended". Every other case hides it.
        if (RoleUtils.LiveRoleCreater.equals(entityRole) || RoleUtils.LiveRoleManager.equals(entityRole)) {
            //自己创建的或者管理员才有邀请嘉宾按钮
            if (!"ended".equals(status)) {
                mInviteGuestView.setVisibility(View.VISIBLE);
            } else {
                mInviteGuestView.setVisibility(View.GONE);
            }
        } else {
            mInviteGuestView.setVisibility(View.GONE);
        }

        String logo = mTopicDetail.getLiveTopicView().getEntityView().getLogo();

        RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.icon_live_default);
        // The logo URL is run through the OSS compression helper, and the placeholder stays until
        // Glide finishes loading.
        Glide.with(this).load(Utils.compressOSSImageUrl(logo)).apply(requestOptions).into(mLiveLogo);
        mLiveLogo.setOnClickListener(this);

        String liveName = mTopicDetail.getLiveTopicView().getEntityView().getName();
        if (!TextUtils.isEmpty(liveName)) {
            mLiveName.setText(liveName);
        }

        mLiveName.setOnClickListener(this);

        // With no channel id the channel row is hidden and never receives a click listener, so
        // onClick's btn_channel case cannot run without a channel id.
        if (TextUtils.isEmpty(mTopicDetail.getLiveTopicView().getChannelId())) {
            mBtnChannel.setVisibility(View.GONE);
        } else {
            mBtnChannel.setVisibility(View.VISIBLE);
            mBtnChannel.setOnClickListener(this);

            String channelName = mTopicDetail.getLiveTopicView().getChannelName();
            if (!TextUtils.isEmpty(channelName)) {
                mChannelName.setText(channelName);
            }
        }

        // createOperateList only appends, so it relies on init having emptied mOperateList first.
        createOperateList();

        mOperateAdapter.notifyDataSetChanged();
    }

    private void init() {
        mMemberList.clear();
        mOperateList.clear();
    }


    /**
     * The append order fixes the grid order by id. For example, a creator-role user on a
     * text-style topic that is neither encrypted nor ended, whose topic role cannot speak, gets
     * ids 1, 2, 3, 4, 6 and 7.
     */
    private void createOperateList() {

        String role = mTopicDetail.getLiveTopicView().getRoleEntity().getEntityRole();
        String topicRole = mTopicDetail.getLiveTopicView().getRoleEntity().getTopicRole();
        String style = mTopicDetail.getLiveTopicView().getStyle();

        // The speaking permission decides item 8 (only for users who cannot speak) and items 9 and
        // 10 (only for users who can).
        boolean isInvest = RoleUtils.isCanSpeakInTopic(topicRole);

        boolean isVideo = false;
        // Only the styles "audio" and "video" count as video here. Any other value, null included,
        // leaves isVideo false.
        if ("audio".equals(style) || "video".equals(style)) {
            isVideo = true;
        }

        //参与者和以上才有录音时长
        if (RoleUtils.LiveRoleCreater.equals(role) || "guest".equals(topicRole)//嘉宾
                || "topicCreater".equals(topicRole) || "compere".equals(topicRole)) {//主持和直播讲师
            createOperateInfo(1, R.mipmap.icon_record_duration, "录音时长");
        }
        //责任人和管理员才有禁言模式
        if (RoleUtils.LiveRoleCreater.equals(role) || RoleUtils.LiveRoleManager.equals(role)) {
            if (isBanned()) {
                createOperateInfo(2, R.mipmap.icon_close_discussion_banned, "禁言模式");
            } else {
                createOperateInfo(2, R.mipmap.icon_discussion_banned, "禁言模式");
            }
        }
        //非音视频直播才有自动播放
        if (!isVideo) {
            if (isAutoPlay()) {
                createOperateInfo(3, R.mipmap.icon_auto_play_open, "自动播放");
            } else {
                createOperateInfo(3, R.mipmap.icon_auto_play_close, "自动播放");
            }
        }
        if (RoleUtils.LiveRoleCreater.equals(role) || RoleUtils.LiveRoleManager.equals(role)) {//导出语音和设置密码只有责任人和管理员才有
            if (!isVideo) {
                createOperateInfo(4, R.mipmap.icon_save_voice, "导出语音");
            }

            if (!isVideo) {
                //设置过密码的才有设置密码项
                if ("encrypt".equals(mTopicDetail.getLiveTopicView().getType())) {
                    createOperateInfo(5, R.mipmap.icon_set_password, "设置密码");
                }
                if (!"ended".equals(mTopicDetail.getLiveTopicView().getStatus())) {
                    createOperateInfo(6, R.mipmap.icon_finish_topic, "结束直播");
                }
            }
        }
        // Item 7 is added for every user, in every style and status.
        createOperateInfo(7, R.mipmap.icon_topic_introduce, "直播介绍");

        //音视频直播中不能发言的用户才有只看讲师
        if (isVideo && !isInvest) {
            if (isOnlyTeacher()) {
                createOperateInfo(8, R.mipmap.icon_topic_only_teacher_close, "取消只看讲师");
            } else {
                createOperateInfo(8, R.mipmap.icon_topic_only_teacher, "只看讲师");
            }
        }

        //文字开关
        if (isInvest) {
            // Items 9 and 10 keep the same title in both states. Only the icon tells open from
            // closed.
            if (mIsOpenText) {
                createOperateInfo(9, R.mipmap.icon_topic_text_open, "用户上墙讨论");
            } else {
                createOperateInfo(9, R.mipmap.icon_topic_text_close, "用户上墙讨论");
            }

            if (mIsOpenAudio) {
                createOperateInfo(10, R.mipmap.icon_topic_audio_open, "用户语音发言");
            } else {
                createOperateInfo(10, R.mipmap.icon_topic_audio_close, "用户语音发言");
            }
        }
    }

    /**
     * Each call appends one item. Each id is added at most once per build, which is what lets the
     * id lookups further down treat ids as unique.
     */
    private void createOperateInfo(int id, int imageId, String title) {
        TopicOperateInfo operateInfo = new TopicOperateInfo();
        operateInfo.setOperateId(id);
        operateInfo.setImageRes(imageId);
        operateInfo.setTitle(title);
        mOperateList.add(operateInfo);
    }

    //设置合成音频UI
    private void setAssemblyAudioUi() {
        // Only item 4 changes. When item 4 is absent (video styles, or users without the creator
        // or manager role), the loops change nothing, but the adapter is still refreshed. Status
        // "0" and status "3" look the same.
        switch (mAssemblyStatus) {
            case "0":
                for (int i = 0; i < mOperateList.size(); i++) {
                    int operate = mOperateList.get(i).getOperateId();
                    if (4 == operate) {
                        mOperateList.get(i).setImageRes(R.mipmap.icon_save_voice);
                        mOperateList.get(i).setTitle("导出语音");
                    }
                }
                break;
            case "1":
                for (int i = 0; i < mOperateList.size(); i++) {
                    int operate = mOperateList.get(i).getOperateId();
                    if (4 == operate) {
                        mOperateList.get(i).setImageRes(R.mipmap.icon_save_voice_finish);
                        mOperateList.get(i).setTitle("下载语音");
                    }
                }
                break;
            case "2":
                for (int i = 0; i < mOperateList.size(); i++) {
                    int operate = mOperateList.get(i).getOperateId();
                    if (4 == operate) {
                        mOperateList.get(i).setImageRes(R.mipmap.icon_saveing_voice);
                        mOperateList.get(i).setTitle("语音合成中");
                    }
                }
                //设置过合成语音，而且点击按钮后才发toast，第一次进入不能判断为是否设置过
                if (mLastIsSaveAudio) {
                    ToastUtil.shortShow("语音正在合成中，请耐心等待");
                } else {
                    mLastIsSaveAudio = true;
                }
                break;
            case "3":
                for (int i = 0; i < mOperateList.size(); i++) {
                    int operate = mOperateList.get(i).getOperateId();
                    if (4 == operate) {
                        mOperateList.get(i).setImageRes(R.mipmap.icon_save_voice);
                        mOperateList.get(i).setTitle("导出语音");
                    }
                }
                break;
            case "4":
                for (int i = 0; i < mOperateList.size(); i++) {
                    int operate = mOperateList.get(i).getOperateId();
                    if (4 == operate) {
                        mOperateList.get(i).setImageRes(R.mipmap.icon_save_voice_fail);
                        mOperateList.get(i).setTitle("重新合成");
                    }
                }
                break;
            default:
                break;
        }

        mOperateAdapter.notifyDataSetChanged();
    }

    //合成或下载音频
    private void assemblyAudioClick() {

        // Export is refused until the topic status is "ended". This check runs before the
        // synthesis state is looked at.
        if (!"ended".equals(mTopicDetail.getLiveTopicView().getStatus())) {
            ToastUtil.shortShow("结束话题后才能导出语音");
        } else {

            switch (mAssemblyStatus) {
                case "0"://默认状态，提示用户合成
                    showAssemblyAudioHint();
                    break;

                case "1"://语音合成完成
                    showAssemblyAudioFinishHint();
                    break;

                case "2"://语音正在合成中
                    //toast:合成中请耐心等待
                    showLoadingDialog("合成中...");
                    // Re-queries with "N", so the item's label and icon update once synthesis has
                    // finished.
                    mPresenter.assembleAudio(mTopicId, "N");
                    break;

                case "3"://无语音
                    ToastUtil.shortShow("本直播间没有语音");
                    break;
                case "4"://重新发起合成
                    showLoadingDialog("重新合成...");
                    // Status "4" restarts synthesis right away with "Y", without the confirmation
                    // dialog used for status "0".
                    mPresenter.assembleAudio(mTopicId, "Y");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reads the cached preference again rather than taking a parameter, so it must be called after
     * the cache write in showAutoPlay.
     */
    private void setAutoPlayUi() {
        if (isAutoPlay()) {
            for (int i = 0; i < mOperateList.size(); i++) {
                int operate = mOperateList.get(i).getOperateId();
                if (3 == operate) {
                    mOperateList.get(i).setImageRes(R.mipmap.icon_auto_play_open);
                }
            }
        } else {
            for (int i = 0; i < mOperateList.size(); i++) {
                int operate = mOperateList.get(i).getOperateId();
                if (3 == operate) {
                    mOperateList.get(i).setImageRes(R.mipmap.icon_auto_play_close);
                }
            }
        }
        mOperateAdapter.notifyDataSetChanged();
    }

    /**
     * Reads isBanned from the detail, which onTopicBannedSuccess updates before it calls this
     * method.
     */
    private void setBannedUi() {
        if (isBanned()) {
            for (int i = 0; i < mOperateList.size(); i++) {
                int operate = mOperateList.get(i).getOperateId();
                if (2 == operate) {
                    mOperateList.get(i).setImageRes(R.mipmap.icon_close_discussion_banned);
                }
            }
        } else {
            for (int i = 0; i < mOperateList.size(); i++) {
                int operate = mOperateList.get(i).getOperateId();
                if (2 == operate) {
                    mOperateList.get(i).setImageRes(R.mipmap.icon_discussion_banned);
                }
            }
        }

        mOperateAdapter.notifyDataSetChanged();
    }

    /**
     * There is no break, because items 9 and 10 appear together and both need their icons
     * refreshed.
     */
    private void setOtherUI() {
        for (int i = 0; i < mOperateList.size(); i++) {
            TopicOperateInfo operate = mOperateList.get(i);
            int operateId = operate.getOperateId();
            if (9 == operateId) {
                if (mIsOpenText) {
                    mOperateList.get(i).setImageRes(R.mipmap.icon_topic_text_open);
                } else {
                    mOperateList.get(i).setImageRes(R.mipmap.icon_topic_text_close);
                }
            } else if (10 == operateId) {
                if (mIsOpenAudio) {
                    mOperateList.get(i).setImageRes(R.mipmap.icon_topic_audio_open);
                } else {
                    mOperateList.get(i).setImageRes(R.mipmap.icon_topic_audio_close);
                }
            }
        }

        mOperateAdapter.notifyDataSetChanged();
    }


    /**
     * Stops at the first match, since item 8 is added at most once.
     */
    private void setOnlyTeacherUi() {
        for (int i = 0; i < mOperateList.size(); i++) {
            TopicOperateInfo operate = mOperateList.get(i);
            int operateId = operate.getOperateId();
            if (8 == operateId) {
                if (isOnlyTeacher()) {
                    mOperateList.get(i).setImageRes(R.mipmap.icon_topic_only_teacher_close);
                } else {
                    mOperateList.get(i).setImageRes(R.mipmap.icon_topic_only_teacher);
                }
                break;
            }
        }
        mOperateAdapter.notifyDataSetChanged();
    }


    private void setErrorUi() {
        mErrorUi.setVisibility(View.VISIBLE);
        mSuccessUi.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {

        // Each target other than back and reload reads mTopicDetail. The logo, name and channel
        // listeners are attached only in setSuccessUi, after the detail has loaded.
        switch (v.getId()) {

            case R.id.iv_back:
                finish();
                break;

            case R.id.live_logo:
            case R.id.live_name://直播头像
                EventBus.getDefault().post("stop_audio_play");
                LiveHomeActivity.start(TopicSettingActivity.this, mTopicDetail.getLiveTopicView().getLiveId());
                break;

            case R.id.attention_live://关注直播
                showLoadingDialog("");
                // Always sends "Y", so this button can only follow, never unfollow.
                // onAttentionSuccess then hides it.
                mPresenter.attentionLive(mTopicDetail.getLiveTopicView().getLiveId(), "Y");
                break;

            case R.id.btn_channel://进入频道首页
                EventBus.getDefault().post("stop_audio_play");
                startActivity(NewChannelHomeActivity.newIntent(this, mTopicDetail.getLiveTopicView().getChannelId()));
                break;

            case R.id.invite_guest://邀请嘉宾
                inviteGuest();
                break;

            case R.id.image_net://点击重新加载
                // Goes through getData, so the detail is skipped when it has already loaded.
                getData();
                break;

            default:
                break;
        }
    }

    @Override
    public void onAttentionSuccess() {
        hideLoadingDialog();

        ToastUtil.shortShow("关注成功");
        mAttention.setVisibility(View.GONE);
    }

    /**
     * Always reloads the detail, whatever mRequestTopicSuccess says. Its success callback chains
     * into the member load and a full rebuild of the grid.
     */
    @Override
    public void onUpdate() {
        showLoadingDialog("正在加载数据");
        mPresenter.loadTopic(mTopicId);
    }

    @Override
    public void switchSuccess(String isClick, String type) {
        if ("audio".equals(type)) {
            if ("Y".equals(isClick)) {
                mIsOpenAudio = true;
            } else {
                mIsOpenAudio = false;
            }
        } else if ("text".equals(type)) {
            if ("Y".equals(isClick)) {
                mIsOpenText = true;
            } else {
                mIsOpenText = false;
            }
        }
        setOtherUI();
    }

    private void gotoTopicIntroduce() {
        startActivity(NewIntroduceActivity.newIntent(TopicSettingActivity.this, mTopicId));
    }

    //提示用户下载音频
    private void showAssemblyAudioFinishHint() {
        // A single-button notice. Cancel is hidden and the dialog cannot be cancelled, so only
        // "知道了" closes it.
        final Dialog dialog = new Dialog(this, R.style.MyAlertDialog);
        View contentView = View.inflate(this, R.layout.dialog_text, null);
        dialog.setCancelable(false);
        dialog.setContentView(contentView);
        dialog.show();

        TextView editView = (TextView) contentView.findViewById(R.id.live_topic);
        TextView updateView = (TextView) contentView.findViewById(R.id.issue);

        updateView.setText("知道了");

        editView.setText("可在微信电脑客户端打开本直播页面，再次点击此按钮，即可下载音频");
        contentView.findViewById(R.id.cancel).setVisibility(View.GONE);

        updateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    //提示用户合成或者下载音频
    private void showAssemblyAudioHint() {
        // Confirming starts synthesis by passing "Y". The reply then updates item 4 through
        // onAssemblyAudioSuccess.
        final Dialog dialog = new Dialog(this, R.style.MyAlertDialog);
        View contentView = View.inflate(this, R.layout.dialog_text, null);
        dialog.setCancelable(false);
        dialog.setContentView(contentView);
        dialog.show();

        TextView editView = (TextView) contentView.findViewById(R.id.live_topic);
        TextView updateView = (TextView) contentView.findViewById(R.id.issue);
        updateView.setText("导出");

        editView.setText("语音合成后，可在微信电脑客户端打开本直播页面，再次点击此按钮，即可下载音频");

        contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        updateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                showLoadingDialog("正在合成...");
                mPresenter.assembleAudio(mTopicId, "Y");
            }
        });
    }

    private void showAutoPlay() {
        // The prompt is chosen from the current state, and confirming writes the opposite state
        // into the cache. For example, with no cached value isAutoPlay is true, so confirming
        // stores "close_auto_play".
        final Dialog dialog = new Dialog(this, R.style.MyAlertDialog);
        View contentView = View.inflate(this, R.layout.dialog_text, null);
        dialog.setCancelable(false);
        dialog.setContentView(contentView);
        dialog.show();

        TextView editView = (TextView) contentView.findViewById(R.id.live_topic);
        if (isAutoPlay()) {
            editView.setText("确定关闭自动播放？");
        } else {
            editView.setText("确定开启自动播放？");
        }
        contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        contentView.findViewById(R.id.issue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                if (isAutoPlay()) {
                    mACache.put("voice_continue", "close_auto_play");
                } else {
                    mACache.put("voice_continue", "open_auto_play");
                }

                setAutoPlayUi();
            }
        });
    }

    /**
     * The operateInfo is the list item that was clicked, so its title is flipped here and
     * setOnlyTeacherUi then sets the matching icon.
     */
    private void showOnlyTeacher(final TopicOperateInfo operateInfo) {
        final Dialog dialog = new Dialog(this, R.style.MyAlertDialog);
        View contentView = View.inflate(this, R.layout.dialog_text, null);
        dialog.setCancelable(false);
        dialog.setContentView(contentView);
        dialog.show();

        TextView editView = (TextView) contentView.findViewById(R.id.live_topic);
        if (isOnlyTeacher()) {
            editView.setText("确定取消只看老师？");
        } else {
            editView.setText("确定开启只看老师？");
        }

        contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        contentView.findViewById(R.id.issue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();

                if (isOnlyTeacher()) {
                    // The key is per topic, "onlyTeacher_" plus the topic id. The NameHolder event
                    // carries the new value, "N" here and "Y" in the other branch, to whatever
                    // listens for it.
                    SharedPreferenceUtil.getInstance(TopicSettingActivity.this).setString("onlyTeacher_" + mTopicId, "N");
                    operateInfo.setTitle("只看讲师");
                    EventBus.getDefault().post(new NameHolder("N"));
                } else {
                    SharedPreferenceUtil.getInstance(TopicSettingActivity.this).setString("onlyTeacher_" + mTopicId, "Y");
                    operateInfo.setTitle("取消只看讲师");
                    EventBus.getDefault().post(new NameHolder("Y"));
                }

                setOnlyTeacherUi();
            }
        });
    }

    private boolean isOnlyTeacher() {
        // The default "N" means a topic that was never set counts as off.
        String isSeeTeacher = SharedPreferenceUtil.getInstance(TopicSettingActivity.this).getString("onlyTeacher_" + mTopicId, "N");
        return "Y".equals(isSeeTeacher);
    }

    private boolean isAutoPlay() {
        // A missing cache value is not "close_auto_play", so auto play counts as on until it is
        // explicitly turned off.
        String continueKey = mACache.getAsString("voice_continue");
        return !"close_auto_play".equals(continueKey);
    }

    private void showBannedDialog() {
        String role = mTopicDetail.getLiveTopicView().getRoleEntity().getEntityRole();
        // The role is checked again even though item 2 is only listed for creators and managers.
        if (!RoleUtils.LiveRoleCreater.equals(role) && !RoleUtils.LiveRoleManager.equals(role)) {
            ToastUtil.shortShow("无权限操作");
        } else {
            final Dialog dialog = new Dialog(this, R.style.MyAlertDialog);
            View contentView = View.inflate(this, R.layout.dialog_text, null);
            dialog.setCancelable(false);
            dialog.setContentView(contentView);
            dialog.show();

            TextView editView = (TextView) contentView.findViewById(R.id.live_topic);
            if (isBanned()) {
                editView.setText("确定关闭禁言？");
            } else {
                editView.setText("确定禁言？");
            }

            contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            contentView.findViewById(R.id.issue).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    tryBannedTopic();
                }
            });
        }
    }

    private boolean isBanned() {
        String isBanned = mTopicDetail.getLiveTopicView().getIsBanned();
        return "Y".equals(isBanned);
    }

    private void tryBannedTopic() {
        // Requests the opposite of the current state and keeps it in mBanned for the success
        // callback.
        if (isBanned()) {
            showLoadingDialog("正在关闭禁言，请稍等...");
            mBanned = "N";
        } else {
            showLoadingDialog("正在禁言，请稍等...");
            mBanned = "Y";
        }
        mPresenter.setTopicBanned(mTopicId, mBanned);
    }

    @Override
    public void onTopicBannedSuccess() {
        hideLoadingDialog();

        ToastUtil.shortShow("设置成功");

        // Updating the detail locally lets isBanned, the icon and the next dialog prompt reflect
        // the change without a reload.
        mTopicDetail.getLiveTopicView().setIsBanned(mBanned);

        setBannedUi();
    }

    //作废（结束直播间）
    private void showEndTopicDialog() {
        final Dialog dialog = new Dialog(this, R.style.MyAlertDialog);
        View contentView = View.inflate(this, R.layout.dialog_text, null);
        dialog.setCancelable(false);
        dialog.setContentView(contentView);
        dialog.show();

        TextView editView = (TextView) contentView.findViewById(R.id.live_topic);
        editView.setText("确定结束本次直播？");
        contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        contentView.findViewById(R.id.issue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                tryDeleteTopic();
            }
        });
    }

    private void tryDeleteTopic() {
        showLoadingDialog("请稍等...");
        // The action string "endTopic" is passed with the topic id. The outcome arrives in
        // onOverTopicSuccess or showError.
        mPresenter.endTopic(mTopicId, "endTopic");
    }

    @Override
    public void onOverTopicSuccess() {
        hideLoadingDialog();
        ToastUtil.shortShow("结束话题成功");

        // Marking the detail "ended" locally unlocks export for item 4, and makes setPassword and
        // inviteGuest refuse further changes.
        mTopicDetail.getLiveTopicView().setStatus("ended");
        EventBus.getDefault().post("topic_end");
        mInviteGuestView.setVisibility(View.GONE);

        for (int i = 0; i < mOperateList.size(); i++) {
            TopicOperateInfo operate = mOperateList.get(i);
            int operateId = operate.getOperateId();
            if (operateId == 6) {
                // The loop breaks right after removing the item, so the index loop never steps
                // past the shortened list.
                mOperateList.remove(operate);
                mOperateAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 设置密码
     */
    private void setPassword() {

        // The "ended" status is checked before the role, so an ended topic shows that message even
        // to users without permission.
        String entityStatus = mTopicDetail.getLiveTopicView().getStatus();
        String role = mTopicDetail.getLiveTopicView().getRoleEntity().getEntityRole();

        String password = mTopicDetail.getLiveTopicView().getPassword();

        String liveId = mTopicDetail.getLiveTopicView().getLiveId();

        if ("ended".equals(entityStatus)) {
            ToastUtil.shortShow("直播已结束！");
        } else if (!RoleUtils.LiveRoleCreater.equals(role) && !RoleUtils.LiveRoleManager.equals(role)) {
            ToastUtil.shortShow("无权限操作");
        } else {
            // The next screen receives the topic id, the current password and the live id as
            // extras.
            Bundle bundle = new Bundle();
            bundle.putString("topic_id", mTopicId);

            bundle.putString("password", password);
            bundle.putString("live_id", liveId);
            Intent intent = new Intent(this, SetTopicPasswordActivity.class);
            intent.putExtras(bundle);

            startActivity(intent);
        }

    }

    /**
     * 邀请嘉宾页面
     */
    private void inviteGuest() {
        // The guard is needed because this button's listener is attached in addListener, before
        // the detail may have arrived. Permission here uses canInviteGuest, while the button's
        // visibility uses the creator and manager roles.
        if (mTopicDetail != null && mTopicDetail.getLiveTopicView() != null) {
            String status = mTopicDetail.getLiveTopicView().getStatus();
            String entityRole = mTopicDetail.getLiveTopicView().getRoleEntity().getEntityRole();
            if ("ended".equals(status)) {
                ToastUtil.shortShow("直播已结束！");
            } else if (!RoleUtils.canInviteGuest(entityRole)) {
                ToastUtil.shortShow("无权限操作");
            } else {
                startActivity(TopicMemberListActivity.newIntent(TopicSettingActivity.this, mTopicId));
            }
        }
    }

    private void dealStatus(TopicIntroduceBean bean) {

        // Only "Y" counts as open. Null or any other value leaves the flag false.
        String textOpen = bean.getLiveTopicView().getIsTextOpen();

        mIsOpenAudio = "Y".equals(bean.getLiveTopicView().getIsAudioOpen());
        mIsOpenText = "Y".equals(textOpen);
    }

    @Override
    public void showError(String msg) {
        // Only hides the loading dialog and shows the message. The success or error view stays as
        // it was.
        hideLoadingDialog();
        ToastUtil.shortShow(msg);
    }

    //文字开关
    @BehaviorTrace("xq_shangqiang")
    private void showTextOpenView() {

        // Confirming sends the opposite of mIsOpenText with type "text". The local flag and the
        // icon change only when switchSuccess confirms.
        final Dialog dialog = new Dialog(this, R.style.MyAlertDialog);
        View contentView = View.inflate(this, R.layout.dialog_text, null);
        dialog.setCancelable(false);
        dialog.setContentView(contentView);
        dialog.show();

        TextView editView = (TextView) contentView.findViewById(R.id.live_topic);
        TextView updateView = (TextView) contentView.findViewById(R.id.issue);
        if (mIsOpenText) {
            editView.setText("是否关闭发言上墙？");
        } else {
            editView.setText("是否开启发言上墙？");
        }
        contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        updateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                String textStatus = mIsOpenText ? "N" : "Y";
                mPresenter.switchTopic(textStatus, mTopicId, "text");
            }
        });
    }

    //语音开关
    @BehaviorTrace("xq_yuyin")
    private void showAudioOpenView() {

        // Confirming sends the opposite of mIsOpenAudio with type "audio". The flag updates in
        // switchSuccess, not here.
        final Dialog dialog = new Dialog(this, R.style.MyAlertDialog);
        View contentView = View.inflate(this, R.layout.dialog_text, null);
        dialog.setCancelable(false);
        dialog.setContentView(contentView);
        dialog.show();

        TextView editView = (TextView) contentView.findViewById(R.id.live_topic);
        TextView updateView = (TextView) contentView.findViewById(R.id.issue);
        if (mIsOpenAudio) {
            editView.setText("是否关闭用户语音发言？");
        } else {
            editView.setText("是否开启用户语音发言？");
        }
        contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        updateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                String audioStatus = mIsOpenAudio ? "N" : "Y";
                mPresenter.switchTopic(audioStatus, mTopicId, "audio");

            }
        });
    }

    public static void startThisActivity(Context context, String topicId) {

        // The id is stored under TOPIC_ID, the key onCreateBaseViewAfter reads back.
        Intent intent = new Intent(context, TopicSettingActivity.class);

        intent.putExtra(TopicSettingActivity.TOPIC_ID, topicId);

        context.startActivity(intent);
    }

}
