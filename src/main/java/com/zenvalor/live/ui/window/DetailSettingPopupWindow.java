/*
 * Shows a bottom-anchored popup with a four-column grid of topic actions, built from topic details
 * fetched as soon as the popup is constructed. The fetch's success callback reads the text and
 * audio switch states, fills mModelList according to the user's roles, the topic style and whether
 * it has ended, and then queries the audio assembly status. Each grid tap is routed by operate id
 * to a confirm dialog, a server call, a preference or cache toggle, a new screen or a host
 * callback. Toggles change the matching entry's icon or title in place and notify SettingAdapter.
 * The popup then closes, except for a download tap that is ignored.
 */
package com.zenvalor.live.ui.window;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.BehaviorTrace;
import com.zenvalor.live.aop.annotation.QLBehaviorTrac;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.component.ACache;
import com.zenvalor.live.event.NameHolder;
import com.zenvalor.live.model.TopicOperateInfo;
import com.zenvalor.live.model.realmmodel.DownloadTopicRealmModel;
import com.zenvalor.live.model.topicintroduce.TopicIntroduceBean;
import com.zenvalor.live.model.topicsetting.AssemblyAudioBean;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.apiserviceimpl.TopicApisImpl;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.ui.activity.topic.SetTopicPasswordActivity;
import com.zenvalor.live.ui.activity.topic.TopicMemberListActivity;
import com.zenvalor.live.ui.activity.topic.introduce.NewIntroduceActivity;
import com.zenvalor.live.ui.adapter.SettingAdapter;
import com.zenvalor.live.util.RoleUtils;
import com.zenvalor.live.util.SharedPreferenceUtil;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.widget.LoadingDialog;
import com.zenvalor.live.widget.SettingRecordDurationPopup;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * @summary 直播设置界面
 */
public class DetailSettingPopupWindow extends PopupWindow {
    /**
     * Window alpha applied behind the popup by showOnBottom; the dismiss listener sets it back to
     * 1.
     */
    private float default_transparency = 0.5f;

    TopicApisImpl mTopicApisImpl;

    Context mContext;
    private View mRootView, showView;
    private View tvClose;
    private RecyclerView recyclerView;

    /**
     * Backing list shared with SettingAdapter. Grid order is the order in which createOperateList
     * appends entries, and the operate id of each entry picks the action in onItemClick.
     */
    List<TopicOperateInfo> mModelList;
    SettingAdapter mSettingAdapter;
    String mTopicId;

    OnTopicControlListener mListener;

    /**
     * Null until getIntro succeeds. The grid stays empty until then, so every handler reached from
     * a grid tap runs only after this is loaded.
     */
    private TopicIntroduceBean mTopicDetail;

    private ACache mACache;

    /**
     * Set from the server by dealStatus and flipped by switchSuccess after a successful toggle; it
     * chooses the icon for id 9 and the wording of its confirm dialog.
     */
    boolean mIsOpenText = false;

    /**
     * Same as the text flag, but for id 10 and the audio confirm dialog.
     */
    boolean mIsOpenAudio = false;

    private boolean mIsCollection = false;

    private LoadingDialog mDialog;

    private DownloadTopicRealmModel downloadTopicRealmModel;

    /**
     * A nonzero value makes handleDownloadToList add the download entry (id 15) and lets
     * updateDownloadView retitle it. With 0, both do nothing.
     */
    private int mDownloadState = 0; // 下载提示被点击置1

    /**
     * Opened for id 1 and anchored at showView, which showOnBottom stores before the grid can be
     * tapped.
     */
    private SettingRecordDurationPopup mRecordDurationPopup;

    /**
     * Passed in and set to true by tryDeleteTopic. When true, it drops the invite entry and the
     * text and audio switches, and it allows the export entry for creators and managers.
     */
    private boolean mIsTopicEnd;

    private boolean mIsMedia;

    /**
     * Target ban value, "Y" or "N", chosen in tryBannedTopic before the request; the success
     * callback reads it back and writes it into the topic detail.
     */
    private String mBanned;

    /**
     * Last assembly status code from the server, with the meanings listed above
     * assemblyAudioClick. It starts at "0" and changes only when a response carries a non-null
     * status.
     */
    private String mAssemblyStatus = "0";

    /**
     * Full width with content height and a transparent background, so only the inflated layout is
     * drawn. Focusable and outside-touchable, so a tap outside the popup dismisses it. initView
     * must run before initEvent, because initEvent wires listeners on the views that initView
     * looks up and starts the topic fetch.
     */
    public DetailSettingPopupWindow(Context context, String id, boolean isCollection, OnTopicControlListener listener, boolean isTopicEnd, boolean isMedia) {
        super(context);
        this.mContext = context;
        this.mTopicId = id;
        this.mIsTopicEnd = isTopicEnd;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.mypopwindow_anim_style);
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the dimming applied in showOnBottom on every dismiss path: close button,
                // outside tap or grid tap.
                backgroundAlpha(1f);
            }
        });

        initView();
        initEvent();

        mIsCollection = isCollection;
        mListener = listener;
        mIsMedia = isMedia;
    }

    /**
     * The download entry is added only when createOperateList runs with a nonzero state. A value
     * set after the list is built does not add the entry; it only lets updateDownloadView retitle
     * an entry that already exists.
     */
    public void setDownloadState(int downloadState) {
        mDownloadState = downloadState;
    }

    private void initView() {
        // Inflated with no parent because the popup itself becomes the container through
        // setContentView.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.view_setting, null);
        this.setContentView(mRootView);

        tvClose = mRootView.findViewById(R.id.tv_setting_close);
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler_view_setting);

        // Four entries per row, filled left to right in list order.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));

        // A click that reaches the root view closes the popup, like the close button.
        mRootView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initEvent() {
        mTopicApisImpl = new TopicApisImpl();
        mModelList = new ArrayList<>();
        // The adapter is bound to the still-empty list here. Entries appear once getIntro's
        // callback fills the list and notifies.
        mSettingAdapter = new SettingAdapter(mContext, mModelList);
        recyclerView.setAdapter(mSettingAdapter);
        mACache = ACache.get();
        mRecordDurationPopup = new SettingRecordDurationPopup(mContext);

        tvClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

        // Asynchronous. Nothing below depends on its result, because the grid has no items to
        // click until it arrives.
        getIntro();

        // Dispatches on operate id. The ids match those passed to createOperateInfo; an id with no
        // case just closes the popup.
        mSettingAdapter.setClickListener(new SettingAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(TopicOperateInfo info) {
                switch (info.getOperateId()) {
                    case 6:
                        showEndTopicDialog();
                        break;
                    case 11:
                        if (mListener != null) {
                            mListener.gotoTop();
                        }
                        break;
                    case 12:
                        if (mListener != null) {
                            mListener.gotoBottom();
                        }
                        break;
                    case 5:
                        setPassword();
                        break;
                    case 9:
                        showTextOpenView();
                        break;
                    case 10:
                        showAudioOpenView();
                        break;
                    case 2:
                        showBannedDialog();
                        break;
                    case 4:
                        assemblyAudioClick();
                        break;
                    case 7:
                        goto_live_info();
                        break;
                    case 13:
                        if (mListener != null) {
                            mListener.collection();
                        }
                        break;
                    case 3:
                        showAutoPlay();
                        break;
                    case 8:
                        showOnlyTeacher(info);
                        break;
                    case 15:
                        // While the stored record for this topic has status 1 (downloading) or 2
                        // (done), the tap returns before the listener and before dismiss, so
                        // nothing starts and the popup stays open.
                        if (downloadTopicRealmModel != null && (downloadTopicRealmModel.getDownloadStatue() == 2 || downloadTopicRealmModel.getDownloadStatue() == 1)) {
                            return;
                        }
                        if (mListener != null) {
                            mListener.onDownload();
                        }
                        // Passed to MyApplication.runOnUIThread with 200 as its delay. It marks
                        // the download state as active and retitles the entry from the Realm
                        // record the host may have written in onDownload.
                        MyApplication.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                mDownloadState = 1;
                                updateDownloadView();
                            }
                        }, 200);
                        break;
                    case 1:
                        mRecordDurationPopup.showRecordDurationPopup(showView);
                        break;
                    case 14:
                        inviteGuest();
                        break;
                    case 16:
                        dealRedPacket();
                        break;
                }
                // Reached by every case except the early download return. Dialogs and screens
                // opened above use mContext, so they outlive the popup.
                dismiss();
            }
        });
    }

    @QLBehaviorTrac("goto_live_home")
    private void goto_live_info() {
        // Posts a plain string event before starting the introduce screen; subscribers match on
        // the exact text.
        EventBus.getDefault().post("stop_audio_play");
        gotoTopicIntroduce();
    }

    /**
     * Called by the host, typically after its collection callback finishes. It changes only the
     * icon of the first id 13 entry, and the stored flag is reused if the list is rebuilt after
     * the topic ends.
     */
    public void setCollection(boolean isCollection) {
        mIsCollection = isCollection;
        for (int i = 0; i < mModelList.size(); i++) {
            if (13 == mModelList.get(i).getOperateId()) {
                if (mIsCollection) {
                    mModelList.get(i).setImageRes(R.mipmap.icon_topic_collection_open);
                } else {
                    mModelList.get(i).setImageRes(R.mipmap.icon_topic_collection_close);
                }
                break;
            }
        }
        mSettingAdapter.notifyDataSetChanged();
    }

    /**
     * The dialog text and the action are both chosen from the current stored flag, so confirming
     * always inverts it.
     */
    private void showOnlyTeacher(final TopicOperateInfo operateInfo) {
        final Dialog dlg = new Dialog(mContext, R.style.MyAlertDialog);
        View dlgView = View.inflate(mContext, R.layout.dialog_text, null);
        dlg.setCancelable(false);
        dlg.setContentView(dlgView);
        dlg.show();
        TextView tv = (TextView) dlgView.findViewById(R.id.live_topic);
        if (isOnlyTeacher()) {
            tv.setText("确定取消只看老师？");
        } else {
            tv.setText("确定开启只看老师？");
        }

        dlgView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dlg.cancel();
            }
        });

        dlgView.findViewById(R.id.issue).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dlg.cancel();
                if (isOnlyTeacher()) {
                    // Stored per topic under "onlyTeacher_" plus the topic id, so topic "42" uses
                    // key "onlyTeacher_42". isOnlyTeacher reads the same key with default "N".
                    SharedPreferenceUtil.getInstance(mContext).setString("onlyTeacher_" + mTopicId, "N");
                    operateInfo.setTitle("只看讲师");
                    // Subscribers receive the new value, "N" or "Y", wrapped in a NameHolder.
                    EventBus.getDefault().post(new NameHolder("N"));
                } else {
                    SharedPreferenceUtil.getInstance(mContext).setString("onlyTeacher_" + mTopicId, "Y");
                    operateInfo.setTitle("取消只看讲师");
                    EventBus.getDefault().post(new NameHolder("Y"));
                }
                // The title was set above on the tapped entry; the icon is set here by finding the
                // id 8 entry.
                setOnlyTeacherUi();
            }
        });
    }

    private void setOnlyTeacherUi() {
        for (int i = 0; i < mModelList.size(); i++) {
            if (8 == mModelList.get(i).getOperateId()) {
                if (isOnlyTeacher()) {
                    mModelList.get(i).setImageRes(R.mipmap.icon_topic_only_teacher);
                } else {
                    mModelList.get(i).setImageRes(R.mipmap.icon_topic_only_teacher_close);
                }
                break;
            }
        }
        mSettingAdapter.notifyDataSetChanged();
    }

    /**
     * The request asks for the opposite of mIsOpenAudio. Local state and the icon change only in
     * the success callback, so a failed request leaves both as they were.
     */
    @BehaviorTrace("xq_yuyin")
    private void showAudioOpenView() {
        final Dialog dlg = new Dialog(mContext, R.style.MyAlertDialog);
        View dlgView = View.inflate(mContext, R.layout.dialog_text, null);
        dlg.setCancelable(false);
        dlg.setContentView(dlgView);
        dlg.show();
        TextView tv = (TextView) dlgView.findViewById(R.id.live_topic);
        TextView issue = (TextView) dlgView.findViewById(R.id.issue);
        if (mIsOpenAudio) {
            tv.setText("是否关闭用户语音发言？");
        } else {
            tv.setText("是否开启用户语音发言？");
        }

        dlgView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dlg.cancel();
            }
        });

        issue.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dlg.cancel();
                final String s;
                if (mIsOpenAudio) {
                    s = "N";
                } else {
                    s = "Y";
                }
                // For example, with audio currently open it sends "N" with type "audio"; on
                // success switchSuccess sets mIsOpenAudio to false and setOtherUI swaps the id 10
                // icon.
                mTopicApisImpl.topicSwitches(s, mTopicId, "audio").subscribe(new ResultSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object object) {
                        if ("Y".equals(s)) {
                            ToastUtil.shortShow("开启成功");
                        } else {
                            ToastUtil.shortShow("关闭成功");
                        }
                        switchSuccess(s, "audio");
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Failure handling is left to ResultSubscriber; the flag is unchanged.
                        super.onFailure(e);
                    }
                });
            }
        });
    }

    /**
     * Loads the topic once per popup instance. The order in the success path matters: dealStatus
     * must set the switch flags before createOperateList picks the id 9 and 10 icons, and the
     * assembly query runs after the list exists so setAssemblyAudioUi can find the id 4 entry.
     */
    private void getIntro() {
        mTopicApisImpl.getTopicById(mTopicId).subscribe(new ResultSubscriber<TopicIntroduceBean>() {
            @Override
            public void onSuccess(TopicIntroduceBean topicIntroduceBean) {
                mTopicDetail = topicIntroduceBean;
                dealStatus(mTopicDetail);
                createOperateList();
                // "N" is the same flag used when re-checking an assembly in progress, so this
                // reads the current status rather than submitting a new assembly.
                tryAssemblyAudio("N");
            }

            @Override
            public void onFailure(Throwable e) {
                // On failure the grid stays empty, so no handler that reads mTopicDetail can be
                // reached.
                super.onFailure(e);
            }
        });
    }

    private void gotoTopicIntroduce() {
        Intent intent = NewIntroduceActivity.newIntent(mContext, mTopicId);
        mContext.startActivity(intent);
    }

    @BehaviorTrace("xq_caozuo")
    public void showOnBottom(View showView) {
        this.showView = showView;
        super.showAtLocation(showView, Gravity.BOTTOM, 0, 0);
        backgroundAlpha(default_transparency);
    }

    /**
     * Casts mContext to Activity, so the popup must be built with an Activity context. 0.5 dims
     * the window behind it; 1 restores it.
     */
    public void backgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = alpha;
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    /**
     * Always appends, with no duplicate check. A rebuild must clear mModelList first, as
     * tryDeleteTopic does.
     */
    private void createOperateInfo(int operateId, int imageRes, String title) {
        TopicOperateInfo operateInfo = new TopicOperateInfo();
        operateInfo.setOperateId(operateId);
        operateInfo.setImageRes(imageRes);
        operateInfo.setTitle(title);
        mModelList.add(operateInfo);
    }

    /**
     * Appends entries in display order. Creators and speaking roles get the fuller branch.
     * Everyone else gets download, collection, auto play, introduce, top and bottom, red packet
     * and only-teacher, in that order. Each entry's presence and icon depend on the roles, the
     * topic style and status, mIsTopicEnd, and the cached switch, download, collection and
     * preference states.
     */
    private void createOperateList() {

        String entityRole = mTopicDetail.getLiveTopicView().getRoleEntity().getEntityRole();
        String topicRole = mTopicDetail.getLiveTopicView().getRoleEntity().getTopicRole();
        String style = mTopicDetail.getLiveTopicView().getStyle();

        // True when RoleUtils says the topic role may speak. It gates the text and audio switches
        // and hides only-teacher.
        boolean isVip = RoleUtils.isCanSpeakInTopic(topicRole);
        // Only the exact styles "audio" and "video" count; any other style, including null, is
        // treated as text.
        boolean isAudioOrVideo = ("audio".equals(style) || "video".equals(style));
        String status = mTopicDetail.getLiveTopicView().getStatus();
        // The fuller branch below is taken for the creator or for a role that may speak.
        boolean isListener = RoleUtils.LiveRoleCreater.equals(entityRole) || isVip;
        boolean isManage = RoleUtils.LiveRoleCreater.equals(entityRole) || RoleUtils.LiveRoleManager.equals(entityRole);

        // 嘉宾和创建者可看的
        if (isListener) {

            if (isListener) {
                // The record duration entry (id 1) is always the first item in this branch.
                createOperateInfo(1, R.mipmap.icon_record_duration, "录音时长");
            }

            // 邀请嘉宾 (只有创建者和管理员有)
            if (isManage && !"ended".equals(status) && !mIsTopicEnd) {
                // Shown only to a creator or manager, and only while the topic is neither reported
                // ended by the server nor flagged ended locally.
                createOperateInfo(14, R.mipmap.icon_topic_invate_member, "邀请嘉宾");
            }

            //禁言
            if (RoleUtils.LiveRoleCreater.equals(entityRole) || RoleUtils.LiveRoleManager.equals(entityRole)) {
                if (isBanned()) {
                    // The icon reflects the current ban state; setBannedUi swaps it after a
                    // successful toggle.
                    createOperateInfo(2, R.mipmap.icon_close_discussion_banned, "禁言模式");
                } else {
                    createOperateInfo(2, R.mipmap.icon_discussion_banned, "禁言模式");
                }
            }

            // 创建者和管理员
            if (RoleUtils.LiveRoleCreater.equals(entityRole) || RoleUtils.LiveRoleManager.equals(entityRole)) {

                // Password and end-topic entries exist only for text-style topics.
                if (!isAudioOrVideo) {
                    //加密直播
                    if ("encrypt".equals(mTopicDetail.getLiveTopicView().getType())) {
                        createOperateInfo(5, R.mipmap.icon_set_password, "设置密码");
                    }

                    //结束
                    if (!"ended".equals(mTopicDetail.getLiveTopicView().getStatus())) {
                        createOperateInfo(6, R.mipmap.icon_finish_topic, "结束直播");
                    }

                }

                //导出语音 非音视频且直播结束后才有
                if (!isAudioOrVideo && mIsTopicEnd) {
                    // Appears once the topic has ended. After tryDeleteTopic rebuilds the list, a
                    // text topic's creator sees this entry instead of the end-topic entry.
                    createOperateInfo(4, R.mipmap.icon_save_voice, "导出语音");
                }
            }

            //学员语音和上墙
            if (isVip && !mIsTopicEnd && !isAudioOrVideo) {
                // Both switches need a speaking role, a topic not yet ended and a text-style
                // topic.
                if (mIsOpenText) {
                    createOperateInfo(9, R.mipmap.icon_topic_text_open, "学员上墙");
                } else {
                    createOperateInfo(9, R.mipmap.icon_topic_text_close, "学员上墙");
                }

                if (mIsOpenAudio) {
                    createOperateInfo(10, R.mipmap.icon_topic_audio_open, "学员语音");
                } else {
                    createOperateInfo(10, R.mipmap.icon_topic_audio_close, "学员语音");
                }
            }

            //红包开关
            handlerRedPacketToList();

            //直播介绍
            createOperateInfo(7, R.mipmap.icon_topic_introduce, "直播介绍");

            //向上滑动，向下滑动
            handleTopAndBottomToList();

            //只看讲师
            handleJustTeacherToList(isAudioOrVideo, isVip);

            //下载
            handleDownloadToList();

            //收藏
            handleCollectionToList();

            //自动播放
            handlerAutoPlayToList(isAudioOrVideo);
        } else {
            //下载
            handleDownloadToList();

            //收藏
            handleCollectionToList();

            //自动播放
            handlerAutoPlayToList(isAudioOrVideo);

            //直播介绍
            createOperateInfo(7, R.mipmap.icon_topic_introduce, "直播介绍");

            //向上滑动，向下滑动
            handleTopAndBottomToList();

            //红包开关
            handlerRedPacketToList();

            //只看讲师
            handleJustTeacherToList(isAudioOrVideo, isVip);
        }

        // One full refresh after all appends, whichever branch ran.
        mSettingAdapter.notifyDataSetChanged();
    }

    /**
     * Adds id 8 only for audio or video topics and only for roles that may not speak; otherwise it
     * adds nothing.
     */
    private void handleJustTeacherToList(boolean isAudioOrVideo, boolean isVip) {
        if (isAudioOrVideo) {
            if (!isVip) {
                if (isOnlyTeacher()) {
                    createOperateInfo(8, R.mipmap.icon_topic_only_teacher, "取消只看讲师");
                } else {
                    createOperateInfo(8, R.mipmap.icon_topic_only_teacher_close, "只看讲师");
                }
            }
        }
    }

    // 红包开关
    private void handlerRedPacketToList() {
        // A missing preference defaults to "Y", so red packet messages count as shown until turned
        // off.
        String isShowRedPacketNotice = SharedPreferenceUtil.getInstance(mContext)
                .getString(SharedPreferenceUtil.RED_PACKET_KEY, "Y");
        if ("Y".equals(isShowRedPacketNotice)) {
            createOperateInfo(16, R.mipmap.icon_control_red_packet_open, "红包信息");
        } else {
            createOperateInfo(16, R.mipmap.icon_control_red_packet_close, "红包信息");
        }
    }

    // 回顶部 回底部
    private void handleTopAndBottomToList() {
        //向上滑动，向下滑动
        createOperateInfo(11, R.mipmap.icon_control_goto_top, "回顶部");
        createOperateInfo(12, R.mipmap.icon_control_goto_bottom, "回底部");
    }

    // 自动播放（音频视频不显示该模块）
    private void handlerAutoPlayToList(boolean isAudioOrVideo) {
        // Auto play applies only to text-style topics.
        if (!isAudioOrVideo) {
            if (isAutoPlay()) {
                createOperateInfo(3, R.mipmap.icon_auto_play_open, "自动播放");
            } else {
                createOperateInfo(3, R.mipmap.icon_auto_play_close, "自动播放");
            }
        }
    }

    // 下载module
    private void handleDownloadToList() {
        // The title maps the stored record: no record or an unknown status gives the plain
        // download title, 1 gives "downloading" and 2 gives "done".
        if (mDownloadState != 0) {
            // Takes the first Realm record whose topicId matches; the case 15 handler reads this
            // cached reference.
            downloadTopicRealmModel = MyApplication.getRealm().where(DownloadTopicRealmModel.class).equalTo("topicId", mTopicId).findFirst();
            String title = "下载";
            if (downloadTopicRealmModel == null) {
                title = "下载";
            } else if (downloadTopicRealmModel.getDownloadStatue() == 1) {
                title = "下载中";
            } else if (downloadTopicRealmModel.getDownloadStatue() == 2) {
                title = "下载完成";
            }
            createOperateInfo(15, R.mipmap.icon_topic_download, title);
        }
    }

    // 收藏Module
    private void handleCollectionToList() {
        if (mIsCollection) {
            createOperateInfo(13, R.mipmap.icon_topic_collection_open, "收藏");
        } else {
            createOperateInfo(13, R.mipmap.icon_topic_collection_close, "收藏");
        }
    }

    /**
     * Same title mapping as handleDownloadToList, but it renames the existing id 15 entry instead
     * of appending one. If no such entry exists, the loop finds nothing and no notify happens.
     */
    private void updateDownloadView() {
        if (mDownloadState != 0) {
            downloadTopicRealmModel = MyApplication.getRealm().where(DownloadTopicRealmModel.class).equalTo("topicId", mTopicId).findFirst();
            String title = "下载";
            if (downloadTopicRealmModel == null) {
                title = "下载";
            } else if (downloadTopicRealmModel.getDownloadStatue() == 1) {
                title = "下载中";
            } else if (downloadTopicRealmModel.getDownloadStatue() == 2) {
                title = "下载完成";
            }
            for (TopicOperateInfo info : mModelList) {
                if (info.getOperateId() == 15) {
                    info.setTitle(title);
                    mSettingAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    // 红包信息
    @BehaviorTrace("xq_redpacket")
    private void dealRedPacket() {
        // Captured once, before the dialog, so the confirm action inverts the value that the
        // dialog text described.
        final String s = SharedPreferenceUtil.getInstance(mContext).getString(SharedPreferenceUtil.RED_PACKET_KEY, "Y");
        String msg = "Y".equals(s) ? "是否关闭红包消息" : "是否显示红包消息";
        newDialog(msg, new onDialogClick() {
            @Override
            public void onSuccess() {
                String showPacketStatus = null;
                if ("Y".equals(s)) {
                    SharedPreferenceUtil.getInstance(mContext).setString(SharedPreferenceUtil.RED_PACKET_KEY, "N");
                    showPacketStatus = "N";
                } else {
                    SharedPreferenceUtil.getInstance(mContext).setString(SharedPreferenceUtil.RED_PACKET_KEY, "Y");
                    showPacketStatus = "Y";
                }
                for (int i = 0; i < mModelList.size(); i++) {
                    TopicOperateInfo info = mModelList.get(i);
                    if (info.getOperateId() == 16) {
                        if ("Y".equals(showPacketStatus)) {
                            info.setImageRes(R.mipmap.icon_control_red_packet_open);
                            info.setTitle("隐藏红包");
                        } else {
                            info.setImageRes(R.mipmap.icon_control_red_packet_close);
                            info.setTitle("显示红包");
                        }
                        // Refreshes just this position rather than the whole grid.
                        mSettingAdapter.notifyItemChanged(i);
                    }
                }
                if (mListener != null) {
                    mListener.onPacketControl("Y".equals(showPacketStatus));
                }
            }
        });
    }

    /**
     * Only the exact value "Y" counts as open; null or any other value leaves the switch closed.
     */
    private void dealStatus(TopicIntroduceBean topicDetailBean) {
        String ournalText = topicDetailBean.getLiveTopicView().getIsTextOpen();

        mIsOpenAudio = "Y".equals(topicDetailBean.getLiveTopicView().getIsAudioOpen());
        mIsOpenText = "Y".equals(ournalText);

    }

    // 是否禁言
    private boolean isBanned() {
        // Reads the cached topic detail, which tryBannedTopic updates on success, so it tracks the
        // latest confirmed state.
        return "Y".equals(mTopicDetail.getLiveTopicView().getIsBanned());
    }

    // 是否只看讲师
    private boolean isOnlyTeacher() {
        // Defaults to "N", so a topic with no stored choice shows all speakers.
        return "Y".equals(SharedPreferenceUtil.getInstance(mContext).getString("onlyTeacher_" + mTopicId, "N"));
    }

    // 是否自动播放
    private boolean isAutoPlay() {
        // On unless the cache holds exactly "close_auto_play". A missing value or "open_auto_play"
        // both count as on.
        return !"close_auto_play".equals(mACache.getAsString("voice_continue"));

    }

    // 禁言模式
    private void showBannedDialog() {
        // Re-checks the role at tap time; other roles get a no-permission toast and no dialog.
        String entityRole = mTopicDetail.getLiveTopicView().getRoleEntity().getEntityRole();
        if (RoleUtils.LiveRoleCreater.equals(entityRole) || RoleUtils.LiveRoleManager.equals(entityRole)) {
            final Dialog dlg = new Dialog(mContext, R.style.MyAlertDialog);
            View dlgView = View.inflate(mContext, R.layout.dialog_text, null);
            dlg.setCancelable(false);
            dlg.setContentView(dlgView);
            dlg.show();
            TextView tv = (TextView) dlgView.findViewById(R.id.live_topic);
            if (isBanned()) {
                tv.setText("确定关闭禁言？");
            } else {
                tv.setText("确定禁言？");
            }

            dlgView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dlg.cancel();
                }
            });

            dlgView.findViewById(R.id.issue).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dlg.cancel();
                    tryBannedTopic();
                }
            });
        } else {
            ToastUtil.shortShow("无权限操作");
        }
    }

    /**
     * Sets the id 2 icon to match isBanned, so it must run after the topic detail has been
     * updated.
     */
    private void setBannedUi() {
        if (isBanned()) {
            for (int i = 0; i < mModelList.size(); i++) {
                if (2 == mModelList.get(i).getOperateId()) {
                    mModelList.get(i).setImageRes(R.mipmap.icon_close_discussion_banned);
                }
            }
        } else {
            for (int i = 0; i < mModelList.size(); i++) {
                if (2 == mModelList.get(i).getOperateId()) {
                    mModelList.get(i).setImageRes(R.mipmap.icon_discussion_banned);
                }
            }
        }
        mSettingAdapter.notifyDataSetChanged();
    }

    // 禁言直播
    private void tryBannedTopic() {
        // Requests the opposite of the current ban state, showing a loading dialog until the
        // response arrives.
        if (isBanned()) {
            showLoadingDialog("正在关闭禁言，请稍等...");
            mBanned = "N";
        } else {
            showLoadingDialog("正在禁言，请稍等...");
            mBanned = "Y";
        }

        mTopicApisImpl.tryTopicBanned(mTopicId, mBanned).subscribe(new ResultSubscriber<Object>() {
            @Override
            public void onSuccess(Object o) {
                ToastUtil.shortShow("设置成功");
                // Written before setBannedUi, because that method reads isBanned to pick the icon.
                mTopicDetail.getLiveTopicView().setIsBanned(mBanned);
                setBannedUi();
                hideLoadingDialog();
            }

            @Override
            public void onFailure(Throwable e) {
                // On failure, the topic detail and the icon keep the previous state; API errors
                // show the server message, and other errors show a network hint.
                hideLoadingDialog();
                if (e instanceof ApiException) {
                    ToastUtil.shortShow(e.getMessage());
                } else {
                    ToastUtil.shortShow("网络异常，请检查网络");
                }
            }
        });
    }

    // 自动播放
    private void showAutoPlay() {
        // Confirming inverts the cached auto play value; there is no server call.
        final Dialog dlg = new Dialog(mContext, R.style.MyAlertDialog);
        View dlgView = View.inflate(mContext, R.layout.dialog_text, null);
        dlg.setCancelable(false);
        dlg.setContentView(dlgView);
        dlg.show();
        TextView tv = (TextView) dlgView.findViewById(R.id.live_topic);
        if (isAutoPlay()) {
            tv.setText("确定关闭自动播放？");
        } else {
            tv.setText("确定开启自动播放？");
        }

        dlgView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dlg.cancel();
            }
        });

        dlgView.findViewById(R.id.issue).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dlg.cancel();
                if (isAutoPlay()) {
                    // Stored under "voice_continue"; isAutoPlay treats only "close_auto_play" as
                    // off.
                    mACache.put("voice_continue", "close_auto_play");
                } else {
                    mACache.put("voice_continue", "open_auto_play");
                }
                setAutoPlayUi();
            }
        });
    }

    /**
     * Sets the id 3 icon from isAutoPlay after the cache write.
     */
    private void setAutoPlayUi() {
        if (isAutoPlay()) {
            for (int i = 0; i < mModelList.size(); i++) {
                if (3 == mModelList.get(i).getOperateId()) {
                    mModelList.get(i).setImageRes(R.mipmap.icon_auto_play_open);
                }
            }
        } else {
            for (int i = 0; i < mModelList.size(); i++) {
                if (3 == mModelList.get(i).getOperateId()) {
                    mModelList.get(i).setImageRes(R.mipmap.icon_auto_play_close);
                }
            }
        }
        mSettingAdapter.notifyDataSetChanged();
    }

    // 第一次点击弹框，按照后台返回的值，判断显示哪个状态，
    // 0：未合成， 1：合成完毕，2:合成中， 3:无数据， 4：提交合成失败
    private void assemblyAudioClick() {
        // Gated on the server status string, not on mIsTopicEnd; a topic not marked "ended" only
        // gets a toast.
        if (!"ended".equals(mTopicDetail.getLiveTopicView().getStatus())) {
            ToastUtil.shortShow("结束话题后才能导出语音");
        } else {
            // A status outside "0" to "4" matches no case, and the tap does nothing.
            switch (mAssemblyStatus) {
                case "0":
                    showAssemblyAudioHint();
                    break;
                case "1":
                    showAssemblyAudioFinishHint();
                    break;
                case "2":
                    showLoadingDialog("合成中...");
                    // Re-queries without resubmitting; the response updates the title, and
                    // setAssemblyAudioUi shows a wait toast if the status is still "2".
                    tryAssemblyAudio("N");
                    break;
                case "3":
                    ToastUtil.shortShow("本直播间没有语音");
                    break;
                case "4":
                    showLoadingDialog("重新合成...");
                    // Resubmits after a failed submission, using the same "Y" flag as a first
                    // export.
                    tryAssemblyAudio("Y");
                    break;
            }
        }
    }

    /**
     * The confirm button label is replaced with the export text; confirming submits the assembly.
     */
    private void showAssemblyAudioHint() {
        newDialog("语音合成后，可在微信电脑客户端打开本直播页面，再次点击此按钮，即可下载音频",
                new onDialogClick() {
                    @Override
                    public void onSuccess() {
                        showLoadingDialog("正在合成...");
                        tryAssemblyAudio("Y");
                    }
                }, "导出");
    }

    /**
     * Informational only; the button just closes the dialog.
     */
    private void showAssemblyAudioFinishHint() {
        newDialog("可在微信电脑客户端打开本直播页面，再次点击此按钮，即可下载音频",
                new onDialogClick() {
                    @Override
                    public void onSuccess() {

                    }
                }, "知道了");
    }

    /**
     * Both outcomes hide the loading dialog. A null response or null status keeps the previous
     * mAssemblyStatus, but the entry title is still refreshed from it.
     */
    private void tryAssemblyAudio(String flag) {
        mTopicApisImpl.tryAssemblyAudio(mTopicId, flag).subscribe(new ResultSubscriber<AssemblyAudioBean>() {
            @Override
            public void onSuccess(AssemblyAudioBean assemblyAudioBean) {
                hideLoadingDialog();
                if (assemblyAudioBean != null && assemblyAudioBean.getAssemblyStatus() != null) {
                    mAssemblyStatus = assemblyAudioBean.getAssemblyStatus();
                }
                setAssemblyAudioUi();
            }

            @Override
            public void onFailure(Throwable e) {
                hideLoadingDialog();
                if (e instanceof ApiException) {
                    ToastUtil.shortShow(e.getMessage());
                } else {
                    ToastUtil.shortShow("网络异常，请检查网络");
                }
            }
        });
    }

    /**
     * False until the first status "2" is seen. Later "2" results show a wait toast, so the
     * initial check on load stays silent.
     */
    private boolean mLastIsSaveAudio = false;

    @BehaviorTrace("xq_shangqiang")
    private void showTextOpenView() {
        // Same flow as the audio switch but with type "text". The request asks for the opposite of
        // mIsOpenText, and local state changes only on success.
        newDialog(mIsOpenText ? "是否关闭发言上墙？" : "是否开启发言上墙？", new onDialogClick() {
            @Override
            public void onSuccess() {
                final String s;
                if (mIsOpenText) {
                    s = "N";
                } else {
                    s = "Y";
                }
                mTopicApisImpl.topicSwitches(s, mTopicId, "text").subscribe(new ResultSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object object) {
                        if ("Y".equals(s)) {
                            ToastUtil.shortShow("开启成功");
                        } else {
                            ToastUtil.shortShow("关闭成功");
                        }
                        switchSuccess(s, "text");
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                    }
                });
            }
        });
    }

    // 语音/上墙开关切换成功 status:Y/N
    final void switchSuccess(String status, String type) {
        // Any status other than "Y" means closed. An unrecognized type changes no flag, but the
        // icons are still refreshed.
        if ("audio".equals(type)) {
            if ("Y".equals(status)) {
                mIsOpenAudio = true;
            } else {
                mIsOpenAudio = false;
            }
        } else if ("text".equals(type)) {
            if ("Y".equals(status)) {
                mIsOpenText = true;
            } else {
                mIsOpenText = false;
            }
        }

        setOtherUI();
    }

    /**
     * Sets the id 9 and 10 icons from the two flags in one pass, then does a single full refresh.
     */
    private void setOtherUI() {
        for (int i = 0; i < mModelList.size(); i++) {
            TopicOperateInfo info = mModelList.get(i);
            if (9 == info.getOperateId()) {
                if (mIsOpenText) {
                    mModelList.get(i).setImageRes(R.mipmap.icon_topic_text_open);
                } else {
                    mModelList.get(i).setImageRes(R.mipmap.icon_topic_text_close);
                }
            } else if (10 == info.getOperateId()) {
                if (mIsOpenAudio) {
                    mModelList.get(i).setImageRes(R.mipmap.icon_topic_audio_open);
                } else {
                    mModelList.get(i).setImageRes(R.mipmap.icon_topic_audio_close);
                }
            }
        }
        mSettingAdapter.notifyDataSetChanged();
    }

    /**
     * Maps the status code to the id 4 title: "0" and "3" give the export title, "1" download, "2"
     * in progress and "4" retry. The icon stays the same, and an unknown code leaves the entry
     * unchanged.
     */
    private void setAssemblyAudioUi() {
        switch (mAssemblyStatus) {
            case "0":
                for (int i = 0; i < mModelList.size(); i++) {
                    if (4 == mModelList.get(i).getOperateId()) {
                        mModelList.get(i).setImageRes(R.mipmap.icon_save_voice);
                        mModelList.get(i).setTitle("导出语音");
                    }
                }
                break;
            case "1":
                for (int i = 0; i < mModelList.size(); i++) {
                    if (4 == mModelList.get(i).getOperateId()) {
                        mModelList.get(i).setImageRes(R.mipmap.icon_save_voice);
                        mModelList.get(i).setTitle("下载语音");
                    }
                }
                break;
            case "2":
                for (int i = 0; i < mModelList.size(); i++) {
                    if (4 == mModelList.get(i).getOperateId()) {
                        mModelList.get(i).setImageRes(R.mipmap.icon_save_voice);
                        mModelList.get(i).setTitle("语音合成中");
                    }
                }
                // Case "2" is the only one that can toast, and only after it has been seen once
                // before.
                if (mLastIsSaveAudio) {
                    ToastUtil.shortShow("语音正在合成中，请耐心等待");
                } else {
                    mLastIsSaveAudio = true;
                }
                break;
            case "3":
                for (int i = 0; i < mModelList.size(); i++) {
                    if (4 == mModelList.get(i).getOperateId()) {
                        mModelList.get(i).setImageRes(R.mipmap.icon_save_voice);
                        mModelList.get(i).setTitle("导出语音");
                    }
                }
                break;
            case "4":
                for (int i = 0; i < mModelList.size(); i++) {
                    if (4 == mModelList.get(i).getOperateId()) {
                        mModelList.get(i).setImageRes(R.mipmap.icon_save_voice);
                        mModelList.get(i).setTitle("重新合成");
                    }
                }
                break;
        }

        mSettingAdapter.notifyDataSetChanged();
    }

    /**
     * An ended topic gets a toast. A creator or manager opens the password screen with the topic
     * id, the current password and the live id in the extras. Any other role gets a no-permission
     * toast.
     */
    private void setPassword() {
        String status = mTopicDetail.getLiveTopicView().getStatus();
        String entityRole = mTopicDetail.getLiveTopicView().getRoleEntity().getEntityRole();
        String password = mTopicDetail.getLiveTopicView().getPassword();
        String live_id = mTopicDetail.getLiveTopicView().getLiveId();

        if ("ended".equals(status)) {
            ToastUtil.shortShow("直播已结束！");
        } else if (RoleUtils.LiveRoleCreater.equals(entityRole) || RoleUtils.LiveRoleManager.equals(entityRole)) {
            Bundle bundle = new Bundle();
            bundle.putString("topic_id", mTopicId);
            bundle.putString("password", password);
            bundle.putString("live_id", live_id);
            Intent intent = new Intent(mContext, SetTopicPasswordActivity.class);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        } else {
            ToastUtil.shortShow("无权限操作");
        }
    }

    /**
     * Uses the default confirm label, because the two-argument overload passes an empty label.
     */
    private void showEndTopicDialog() {
        newDialog("确定结束本次直播?", new onDialogClick() {
            @Override
            public void onSuccess() {
                tryDeleteTopic();
            }
        });
    }

    /**
     * Asks the server to end the topic with the "endTopic" action.
     */
    private void tryDeleteTopic() {
        showLoadingDialog("请稍等...");

        mTopicApisImpl.tryOverTopic(mTopicId, "endTopic").subscribe(new ResultSubscriber<Object>() {
            @Override
            public void onSuccess(Object o) {
                hideLoadingDialog();
                ToastUtil.shortShow("结束话题成功");
                // Updated locally so the rebuilt list and later taps see the topic as ended
                // without fetching it again.
                mTopicDetail.getLiveTopicView().setStatus("ended");

                // Plain string event for other screens that react to the topic ending.
                EventBus.getDefault().post("topic_end");
                mIsTopicEnd = true;
                // Must clear before rebuilding, because createOperateInfo only appends; without it
                // every entry would appear twice.
                mModelList.clear();
                createOperateList();
            }

            @Override
            public void onFailure(Throwable e) {
                hideLoadingDialog();
                if (e instanceof ApiException) {
                    ToastUtil.shortShow("结束直播间失败");
                } else {
                    ToastUtil.shortShow("网络异常，请检查网络");
                }
            }
        });
    }

    /**
     * Nulls the field after dismissing, so the next showLoadingDialog creates a fresh dialog.
     */
    public void hideLoadingDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * Reuses a dialog that is still shown by changing its text, so overlapping requests share one
     * dialog.
     */
    public void showLoadingDialog(String content) {
        if (mDialog != null) {
            mDialog.setText(content);
            mDialog.show();
        } else {
            mDialog = new LoadingDialog(mContext);
            mDialog.show(content);
        }
    }

    /**
     * Returns silently if the topic detail or its view is missing. An ended topic gets a toast,
     * and roles allowed by RoleUtils.canInviteGuest open the member list.
     */
    private void inviteGuest() {
        if (mTopicDetail != null && mTopicDetail.getLiveTopicView() != null) {
            String status = mTopicDetail.getLiveTopicView().getStatus();
            String entityRole = mTopicDetail.getLiveTopicView().getRoleEntity().getEntityRole();

            if ("ended".equals(status)) {
                ToastUtil.shortShow("直播已结束！");
            } else if (RoleUtils.canInviteGuest(entityRole)) {
                Intent intent = TopicMemberListActivity.newIntent(mContext, mTopicId);
                mContext.startActivity(intent);
            } else {
                ToastUtil.shortShow("无权限操作");
            }
        }
    }

    /**
     * Passes an empty label, so the layout's own confirm text is kept.
     */
    private void newDialog(String content, onDialogClick mDialogClick) {
        newDialog(content, mDialogClick, "");
    }

    private void newDialog(String content, final onDialogClick mDialogClick, String issueContent) {
        // Not cancelable, so the back key does not close it; only the cancel or confirm buttons
        // do.
        final Dialog dlg = new Dialog(mContext, R.style.MyAlertDialog);
        View dlgView = View.inflate(mContext, R.layout.dialog_text, null);
        dlg.setCancelable(false);
        dlg.setContentView(dlgView);
        dlg.show();
        TextView tv = (TextView) dlgView.findViewById(R.id.live_topic);
        tv.setText(content);

        TextView issue = (TextView) dlgView.findViewById(R.id.issue);

        // An empty or null label keeps the layout's default text.
        if (!TextUtils.isEmpty(issueContent)) {
            issue.setText(issueContent);
        }

        dlgView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dlg.cancel();
            }
        });

        issue.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Closed first, then the callback runs, so a callback that opens another dialog
                // shows it on top.
                dlg.cancel();
                mDialogClick.onSuccess();
            }
        });
    }

    /**
     * Host callbacks for grid actions the popup cannot perform itself; every call site checks that
     * the listener is not null.
     */
    public interface OnTopicControlListener {

        void gotoTop();

        void gotoBottom();

        void collection();

        void onDownload();

        void onPacketControl(boolean open);
    }

    /**
     * Lets the host refresh the download entry's title after the stored download record changes.
     */
    public void updateData() {
        updateDownloadView();
    }

    /**
     * Called only when the confirm button of a newDialog dialog is pressed; cancel closes without
     * a call.
     */
    public interface onDialogClick {
        void onSuccess();
    }
}
