/*
 * Shows one topic's message stream in a class playback screen. Pages of messages are fetched from
 * the server in both directions, text messages are sent through a background upload service, and
 * live socket events add, update or remove items. initEventAndData reads the topic id and topic
 * model; initEvent then builds the presenter, adapter, audio helper, list, input bar and upload
 * callback, and initData applies the topic to the adapter and starts the first load. initData
 * depends on objects that initEvent creates, and loadOtherCourses repeats the pair for a new
 * topic. mList is the adapter's backing list and is mutated in place, while mIsBeforeHasMore and
 * mIsAfterHasMore gate paging and the failed and uploading lists record each outgoing message's
 * send state by its uniqueId.
 */
package com.zenvalor.live.ui.fragment.play;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvalor.live.R;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.base.BaseDataBindingFragment;
import com.zenvalor.live.component.audio.AudioManager;
import com.zenvalor.live.component.audio.minimal.MinimalMode;
import com.zenvalor.live.component.audio.minimal.MinimalModeManager;
import com.zenvalor.live.component.dialog.CommonAffirmDialog;
import com.zenvalor.live.database.UploadModel;
import com.zenvalor.live.event.IndexedText;
import com.zenvalor.live.manager.OrderManager;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.manager.upload.IUploadCallBack;
import com.zenvalor.live.manager.upload.UploadHelper;
import com.zenvalor.live.model.live.LiveFeedTypeModel;
import com.zenvalor.live.model.media.VideoSingleModelBus;
import com.zenvalor.live.model.realmmodel.TopicPlayRealmModel;
import com.zenvalor.live.model.socket.SocketBannedModel;
import com.zenvalor.live.model.socket.SocketMessageModel;
import com.zenvalor.live.model.socket.TopicSocketIdModel;
import com.zenvalor.live.model.socket.TopicSocketMessageModel;
import com.zenvalor.live.model.topiclist.ChangeStatus;
import com.zenvalor.live.model.topiclist.LikesModel;
import com.zenvalor.live.model.topiclist.NewTopicMessageListBean;
import com.zenvalor.live.model.topiclist.NewTopicMessageModel;
import com.zenvalor.live.model.topiclist.SpeakLikesListModel;
import com.zenvalor.live.model.topiclist.SpeakLikesModel;
import com.zenvalor.live.model.topiclist.TopicModel;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.apiserviceimpl.TopicDetailApisImpl;
import com.zenvalor.live.presenter.AudioPlayPresenter;
import com.zenvalor.live.presenter.MinimalTopicPlayPresenter;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.presenter.TopicDetailPresenter;
import com.zenvalor.live.ui.activity.image.ImagePagerActivity;
import com.zenvalor.live.ui.activity.topic.TopicDetailVideoActivity;
import com.zenvalor.live.ui.activity.topic.introduce.NewIntroduceActivity;
import com.zenvalor.live.ui.activity.topic.introduce.helper.PushHelper;
import com.zenvalor.live.ui.adapter.topic.ITopicDetailAdapterCallBack;
import com.zenvalor.live.ui.adapter.topic.MediaDetailAdapter;
import com.zenvalor.live.util.AnimUtil;
import com.zenvalor.live.util.FileUtils;
import com.zenvalor.live.util.MatchUtil;
import com.zenvalor.live.util.NetWorkUtil;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.RoleUtils;
import com.zenvalor.live.util.SharedPreferenceUtil;
import com.zenvalor.live.util.StringUtils;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.util.UniqueUtils;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.HomeworkListDialog;
import com.zenvalor.live.widget.RewardPopupWindow;
import com.zenvalor.live.widget.TopicDetailChatBottomView;
import com.zenvalor.live.widget.recyclerView.OnMoreListener;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Built through getInstance, so the topic id arrives in the arguments bundle; the topic model
 * itself is read from VideoSingleModelBus, not from the arguments.
 */
public class ClassMode2Fragment extends BaseDataBindingFragment {

    /**
     * Upload states that isDownloadingFileModule reports to the adapter for messages found in the
     * failed or uploading lists.
     */
    public static final String FAILED = "failed";
    public static final String SENDING = "sending";
    /**
     * A page of this size or larger marks its direction as possibly having more, and a shorter
     * page marks it exhausted; for example, a "before" reply of 12 items sets mIsBeforeHasMore to
     * false.
     */
    public static final int PAGE_SIZE = 20;

    @BindView(R.id.recyclerView)
    SuperRecyclerView recyclerView;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.vChatBottomView)
    TopicDetailChatBottomView vChatBottomView;
    /**
     * Passed to dealJoinView in initData.
     */
    @BindView(R.id.ll_enrol)
    View vEnroll;
    /**
     * Shown only when the topic has homework; it opens the homework dialog on tap and is animated
     * by the scroll listener in doHomeworkSetting.
     */
    @BindView(R.id.tv_do_homework)
    TextView tv_do_homework;
    @BindView(R.id.tv_title)
    TextView tv_title;

    /**
     * Starts empty and is set from the "topic_id" argument in fillArgument or replaced by
     * loadOtherCourses; it keys the upload callback, the API impl, the audio cache path and the
     * socket topic filter.
     */
    private String mTopicId = "";

    private MediaDetailAdapter mAdapter;//适配器
    /**
     * The adapter is given this same list object, so after initEvent it is cleared and refilled in
     * place, and every change is followed by a notify call.
     */
    private List<NewTopicMessageModel> mList;//数据源

    private boolean mIsInit = false;
    /**
     * Computed from the topic's role entity in initEvent and read by isShowReCall to decide who
     * may recall a message.
     */
    private boolean mIsHasSpeakPermission;
    private boolean mIsHasControlPermission;

    /**
     * Maintained by addData from page sizes and reset by scrollToBottom, refreshFirst and the
     * checkbox. While mIsAfterHasMore is false the list ends at the newest message, and only then
     * are live SPEAK events appended.
     */
    private boolean mIsBeforeHasMore = true; //标记向前加载是否还有数据
    private boolean mIsAfterHasMore = true;  //标记向后加载是否还有数据

    /**
     * Holds the sort type ("Y" for speaking roles only, "N" for all) and collects subscriptions so
     * that clearSubscriptions cancels page loads, likes, enrolment and the socket keepalive
     * together.
     */
    private TopicDetailPresenter mMediaDetailPresenter;
    /**
     * Created lazily by handleMinimalModel, and only for topics whose style is "audio".
     */
    private MinimalTopicPlayPresenter mMinimalDetailPresenter;
    private AudioPlayPresenter audioDownloadPlayHelper;  //语音文件下载和播放帮助类
    private TopicModel topicModel;
    private OrderManager orderManager;
    /**
     * Created on the first socket event.
     */
    private Gson mGson;  //用于解析socket推过来的数据 是数据不单一 需要动态解析

    /**
     * The same list instance is passed into TopicDetailPresenter, so entries added here are
     * visible to it; entries stay here until the resend dialog sends them again.
     */
    private List<UploadModel> mFailedUploadModules;
    /**
     * Uploads currently handed to the service, matched to list items by uniqueId.
     */
    private List<UploadModel> mUploadingModules;
    /**
     * Last reported percentage per upload, written before the redraw throttle in onProgress and
     * read by getProgress.
     */
    private HashMap<UploadModel, Integer> mUploadingMap = new HashMap<>();
    private long mUpdateProgressTime;  //上次更新数据的时间

    /**
     * The keepalive interval from respondClient, kept so that a STATE event or its tick numbered 5
     * can unsubscribe it.
     */
    private Subscription respondSub;
    /**
     * Last scroll state that started a homework-button animation, so repeated DRAGGING or IDLE
     * callbacks do not replay the same animation.
     */
    private int currentState;


    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * fragment; upload callbacks queue adapter updates through it and onDestroy drops whatever is
     * still queued.
     */
    Handler mHandler = new Handler();
    /**
     * Rebuilt in each initEvent with the current topic id; the like-list, recall and like calls go
     * through it.
     */
    TopicDetailApisImpl mTopicDetailApisImpl;

    /**
     * Builds every per-topic helper. It must run after mTopicId and topicModel are set, because
     * its first lines read topicModel's role entity.
     */
    private void initEvent() {
        mIsHasSpeakPermission = RoleUtils.isCanSpeakInTopic(topicModel.getRoleEntity().getTopicRole());
        mIsHasControlPermission = RoleUtils.isLiveCreatorOrManager(topicModel.getRoleEntity().getEntityRole());
        // Paired with unBindService in loadOtherCourses and onDestroy.
        UploadHelper.getInstance().bindService(getActivity()); //绑定下service
        mTopicDetailApisImpl = new TopicDetailApisImpl();
        mTopicDetailApisImpl.setTopicId(mTopicId);
        mFailedUploadModules = new ArrayList<>();
        mUploadingModules = new ArrayList<>();
        // The presenter receives mFailedUploadModules itself, so both sides work on one list.
        mMediaDetailPresenter = new TopicDetailPresenter(mTopicDetailApisImpl, mFailedUploadModules);
        mMediaDetailPresenter.setSortType("Y"); //默认只看讲师发言
        mList = new ArrayList<>();
        mAdapter = new MediaDetailAdapter(getActivity(), mList);
        // The listener reads the mAdapter field each time it fires, so it reaches whichever
        // adapter is current when a playback item changes.
        audioDownloadPlayHelper = new AudioPlayPresenter(getActivity(), mTopicId, new AudioPlayPresenter.ItemChangeListener<NewTopicMessageModel>() {
            @Override
            public void removeItem(NewTopicMessageModel data) {
            }

            @Override
            public void notifyItemChanged(NewTopicMessageModel item) {
                mAdapter.notifyItemChanged(item);
            }

        });

        // A fresh list and adapter replace the pair created above; the recycler view and all
        // callbacks below are wired to these.
        mList = new ArrayList<>();
        mAdapter = new MediaDetailAdapter(getActivity(), mList);
        // initRecyclerView needs mAdapter, and initUploadCallBack registers under the current
        // mTopicId, so both follow the assignments above.
        initRecyclerView();
        initBottom();
        initUploadCallBack();
    }

    /**
     * Applies topicModel to the adapter and presenter and starts network work; it needs the
     * presenter and adapter built by initEvent.
     */
    private void initData() {
        mIsInit = true;
        mAdapter.setIsOpenReward(topicModel.getIsOpenReward());
        mAdapter.setStartTime(topicModel.getStartTime());
        mAdapter.setEntityInfo(topicModel.getStyle(), topicModel.getTopic(), topicModel.getStatus());
        mAdapter.setRole(topicModel.getRoleEntity().getTopicRole());
        mAdapter.setGoledLikesNum(topicModel.getGoldenLikesNum());
        mMediaDetailPresenter.setCreatorRole(topicModel.getRoleEntity().getTopicRole());
        // Acts only for audio topics; see handleMinimalModel.
        handleMinimalModel();

        // Back-fills the id so that code reading topicModel.getTopicId later sees the current
        // topic.
        if (topicModel.getTopicId() == null) {
            topicModel.setTopicId(mTopicId);
        }
        tv_title.setText(topicModel.getTopic());

        // Sets up the homework button, the keepalive joins and the first page load. refreshFirst
        // runs last, so the adapter is already configured when data arrives.
        doHomeworkSetting();
        respondClient();
        dealJoinView(vEnroll);
        refreshFirst();
    }

    /**
     * Switches the fragment to another topic in place. Presenter subscriptions are cancelled and
     * the upload service is unbound before mTopicId changes, so the unbind targets the old topic's
     * id.
     */
    public void loadOtherCourses(String topicId) {
        if (mMediaDetailPresenter != null) {
            mMediaDetailPresenter.clearSubscriptions();
        }
        UploadHelper.getInstance().unBindService(getActivity(), mTopicId);
        // The cached dialog was built for the old topic id; clearing it makes showHomeworkDialog
        // build one for the new id.
        homeworkListDialog = null;
        mTopicId = topicId;
        topicModel = VideoSingleModelBus.getInstance().getMediaInitModel().getLiveTopicView();
        // If the bus holds no model, a toast is shown and nothing is rebuilt, although mTopicId
        // already holds the new id.
        if (topicModel == null) {
            ToastUtil.shortShow("数据加载失败");
        } else {
            initEvent();
            initData();
        }
    }

    /**
     * Stores the id under "topic_id", the key that fillArgument reads back.
     */
    public static ClassMode2Fragment getInstance(String topicId) {
        ClassMode2Fragment classModeFragment = new ClassMode2Fragment();
        Bundle bundle = new Bundle();
        bundle.putString("topic_id", topicId);
        classModeFragment.setArguments(bundle);
        return classModeFragment;
    }

    /**
     * Setup hook run with the inflated view. The registration guard avoids a second EventBus
     * registration, which EventBus rejects with an exception, and fillArgument must come before
     * initEvent because initEvent reads topicModel.
     */
    @Override
    protected void initEventAndData(Bundle savedInstanceState, View view) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        fillArgument();
        view.findViewById(R.id.tv_class).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.umeng.analytics.MobclickAgent.onEvent(activity, "pinglunqu_interact_course_list");
                // After logging an analytics event, the course-list button only posts the string
                // event "check_video_minimal"; whichever subscriber receives it handles the
                // action.
                EventBus.getDefault().post("check_video_minimal");
            }
        });
        // The input bar's question button is hidden in this mode.
        vChatBottomView.getBottomQuestion().setVisibility(View.GONE);
        initEvent();
        initData();
    }

    /**
     * Shows the homework button only when the topic has homework, labels it with
     * getIsFinishHomework and opens the dialog on tap; the scroll animation is attached only in
     * that case.
     */
    private void doHomeworkSetting() {
        boolean isShowHomework = topicModel.isHaveHomework();
        tv_do_homework.setVisibility(isShowHomework ? View.VISIBLE : View.GONE);
        tv_do_homework.setText(topicModel.getIsFinishHomework());
        tv_do_homework.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showHomeworkDialog(mTopicId);
            }
        });
        if (isShowHomework) {
            recyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Entering DRAGGING plays the translation built with arguments 0, 200, 1000,
                    // and returning to IDLE plays 200, 0, 1000. SETTLING changes nothing, so the
                    // sequence DRAGGING, SETTLING, DRAGGING plays a single outward animation,
                    // because the second DRAGGING equals currentState.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING && currentState != newState) {
                        currentState = newState;
                        Animation animation = AnimUtil.getTranslateAnimation(0, 200, 1000);
                        tv_do_homework.startAnimation(animation);
                    } else if (newState == RecyclerView.SCROLL_STATE_IDLE && currentState != newState) {
                        currentState = newState;
                        Animation animation = AnimUtil.getTranslateAnimation(200, 0, 1000);
                        tv_do_homework.startAnimation(animation);
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
        }
    }

    /**
     * Cached per topic; loadOtherCourses clears it.
     */
    private HomeworkListDialog homeworkListDialog;
    /**
     * The dialog is created once per topic with the topic id passed in and reused on later calls.
     */
    private void showHomeworkDialog(String TopicId) {
        if (homeworkListDialog == null) {
            homeworkListDialog = HomeworkListDialog.getInstance(TopicId);
        }
        homeworkListDialog.show(getChildFragmentManager(),"");
    }

    /**
     * 初始化控制器
     */
    private void initBottom() {
        vChatBottomView.setIsMedia(true);
        // An ended topic disables input whatever the ban state; otherwise an isBanned value of "Y"
        // disables it with the banned hint.
        if (TextUtils.equals(topicModel.getStatus(), "ended")) {
            vChatBottomView.setEditText(false, "当前话题已结束，不能继续发言");
        } else {
            boolean banSpeak = TextUtils.equals(topicModel.getIsBanned(), "Y");
            vChatBottomView.setEditText(!banSpeak, banSpeak ? "当前已禁言" : "输入你的问题或者讨论");
        }
        vChatBottomView.setOnSendMessageListener(new TopicDetailChatBottomView.OnSendMessageListener() {
            @Override
            public void onSendMessage(final String txt, String flag) {
                com.umeng.analytics.MobclickAgent.onEvent(activity, "pinglunqu_speak");
                // Sending first brings the list to its newest end. When newer pages exist, the
                // list is cleared and reloaded, and the send runs only after that load succeeds.
                scrollToBottom(new Runnable() {
                    @Override
                    public void run() {
                        // The ban is checked again at send time because a TOPIC_STATUS socket
                        // event can change isBanned after this bar was set up.
                        if (TextUtils.equals(topicModel.getIsBanned(), "Y")) {
                            ToastUtil.shortShow("你已被禁言");
                            return;
                        }
                        if (!TextUtils.isEmpty(txt)) {
                            // The uniqueId ties this local item to its UploadModel; upload
                            // callbacks, send-state lookups and socket duplicate checks all match
                            // on it.
                            String uniqueId = UniqueUtils.getImageViewUnique();
                            NewTopicMessageModel messageModel = getNewTopicMessageModel(null, txt, uniqueId, "text", 0, "");
                            if (MatchUtil.matchCommon(txt)) { //如果提问中包含链接 在提交时处理
                                messageModel.setType("video");
                            }
                            sendMessage(txt, messageModel);
                            // sendMessage appended the item, so the last position holds the
                            // message just sent.
                            recyclerView.moveToPosition(mList.size() - 1);
                        } else {
                            ToastUtil.shortShow("发送内容不合法");
                        }
                    }
                });

            }

        });
    }

    /**
     * Registers one callback for the current topic. onStart, onFailure and onStopAllUpload do all
     * their work inside mHandler posts, while onProgress and onSuccess scan mList on the calling
     * thread and post only adapter notifications.
     */
    private void initUploadCallBack() {
        final IUploadCallBack iUploadCallBack = new IUploadCallBack() {
            @Override
            public void onStart(final UploadModel uploadModel) {
                // Records the service's database id on the matching list item and marks the upload
                // as in flight; the contains check keeps a restarted upload from being listed
                // twice.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (NewTopicMessageModel model : mList) {
                            if (uploadModel.getUniqueId().equals(model.getUniqueId())) {  // 找到该模型  更新DbId
                                model.setDbId(uploadModel.getDbId());
                                if (!mUploadingModules.contains(uploadModel)) { //更新uploading集合
                                    mUploadingModules.add(uploadModel);
                                }
                                mAdapter.notifyItemChanged(model);
                                break;
                            }
                        }
                    }
                });
            }

            @Override
            public void onProgress(UploadModel uploadModel, long currentSize, long totalSize) {
                // Multiplying before dividing keeps integer precision: 3,000 of 12,000 bytes gives
                // 300000 / 12000 = 25, whereas dividing first would give 0.
                int progress = (int) (100 * currentSize / totalSize);
                // Stored before the throttle, so getProgress returns the latest value even when no
                // redraw follows.
                mUploadingMap.put(uploadModel, progress);
                final long currentTime = System.currentTimeMillis();
                // Redraws at most once every 250 ms: after a redraw at 900 ms, a call at 1000 ms
                // is skipped and a call at 1150 ms redraws.
                if (currentTime - mUpdateProgressTime < 250) {
                    return;
                }
                mUpdateProgressTime = currentTime;
                for (int i = 0; i < mList.size(); i++) {  // 找到该模型  刷新进度
                    NewTopicMessageModel model = mList.get(i);
                    if (uploadModel.getUniqueId().equals(model.getUniqueId())) {
                        // Only the index is captured for the posted runnable, which redraws that
                        // single row.
                        final int j = i;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mAdapter.notifyItemChanged(j);
                            }
                        });
                        break;
                    }
                }
            }

            @Override
            public void onSuccess(final UploadModel uploadModel) {
                // Any exception while matching or scheduling is caught and printed rather than
                // propagated to the caller.
                try {
                    for (int i = 0; i < mList.size(); i++) {  // 找到该模型  更新id
                        final NewTopicMessageModel model = mList.get(i);
                        if (uploadModel.getUniqueId().equals(model.getUniqueId())) {
                            model.setId(uploadModel.getMessageId());
                            // Text and link ("video") messages take the server copy of the text;
                            // all other types take the uploaded file URL.
                            if ("text".equals(uploadModel.getType()) || "video".equals(uploadModel.getType())) {    //如果是文本
                                model.setContent(uploadModel.getContent());
                            } else {
                                model.setContent(uploadModel.getFileUrl());
                            }
                            // Removing it from both lists makes isDownloadingFileModule and
                            // getProgress stop reporting it as sending or failed.
                            mUploadingModules.remove(uploadModel);
                            mFailedUploadModules.remove(uploadModel);
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mAdapter.notifyDataSetChanged();
                                }
                            });
                            // File copying and renaming run on an AsyncTask background thread.
                            new AsyncTask<Integer, Integer, Integer>() {

                                @Override
                                protected Integer doInBackground(Integer... params) {
                                    String oldPath = uploadModel.getLocalPath();  //源路径 和目标路径
                                    String suffix = getFileSuffix(oldPath);
                                    // The target path is AUDIO_SRC/<topicId>/<messageId><suffix>,
                                    // for example ending in "<messageId>.m4a", so the uploaded
                                    // audio is stored under its server message id.
                                    String newPath = AudioManager.AUDIO_SRC + File.separator + mTopicId + File.separator + uploadModel.getMessageId() + suffix;
                                    // A path without a dot gives a null suffix, which matches none
                                    // of the audio types, so no copy happens; a file already at
                                    // the target path is not copied onto itself.
                                    if ((".amr".equals(suffix) || ".aac".equals(suffix) || ".m4a".equals(suffix) || ".mp3".equals(suffix)) && !oldPath.equals(newPath)) {   //如果是音频 尝试把转码后的文件保存
                                        FileUtils.getInst().copyFile(oldPath, newPath);
                                    }
                                    // m4aAudio recordings are also moved to the same message-id
                                    // path with renameTo; the move is skipped when the file is
                                    // already there or the source no longer exists.
                                    if (uploadModel.getType().equals("m4aAudio")) {  //如果是m4a录音 把本地文件重命名到缓存目录
                                        String tempSuffix = getFileSuffix(oldPath);
                                        String tempPath = AudioManager.AUDIO_SRC + File.separator + mTopicId + File.separator + uploadModel.getMessageId() + tempSuffix;
                                        if (!tempPath.equals(uploadModel.getLocalPath())) {
                                            File srcFile = new File(uploadModel.getLocalPath());
                                            if (srcFile.exists()) {
                                                srcFile.renameTo(new File(tempPath));
                                            }
                                        }
                                    }
                                    return 1;
                                }
                            }.execute();
                            // Only the first item with this uniqueId is updated.
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // On any failure, every in-flight upload (not just this one) moves to the failed list
            // and waits for the resend dialog; nothing changes when no uploads are in flight.
            @Override
            public void onFailure(final UploadModel uploadModel, Exception exception) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mUploadingModules.size() > 0) {
                            mFailedUploadModules.addAll(mUploadingModules);  //其他正在上传的重新上传
                            mUploadingModules.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            // Handled the same way as onFailure: all in-flight uploads become failed and can be
            // resent together.
            @Override
            public void onStopAllUpload(List<UploadModel> uploadModels) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mUploadingModules.size() > 0) {
                            mFailedUploadModules.addAll(mUploadingModules);  //其他正在上传的重新上传
                            mUploadingModules.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });

            }
        };

        // Registered under mTopicId, so each topic loaded through loadOtherCourses gets its own
        // registration.
        UploadHelper.getInstance().setUploadCallBack(mTopicId, iUploadCallBack);
    }


    /**
     * 获取文件后缀
     *
     * @param path
     * @return 小写的文件后缀，包含点号
     */
    private String getFileSuffix(String path) {
        // Returns the text from the last dot to the end, lower-cased, or null for a null or empty
        // path or one with no dot; "/x/rec.M4A" gives ".m4a".
        String suffix = null;
        if (!TextUtils.isEmpty(path)) {
            int index = path.lastIndexOf(".");
            if (index >= 0) {
                suffix = path.substring(path.lastIndexOf("."), path.length()).toLowerCase();
            }
        }
        return suffix;
    }


    /**
     * 获取一个messageModel
     *
     * @param content 内容
     * @param uniqueId
     * @param type
     * @param second
     * @param fileId
     * @return
     */
    public NewTopicMessageModel getNewTopicMessageModel(String imgLocalUrl, String content, String uniqueId, String type, int second, String fileId) {
        NewTopicMessageModel messageModel = new NewTopicMessageModel();
        messageModel.setTopicId(mTopicId);
        messageModel.setLocalImagePath(imgLocalUrl);
        messageModel.setFileId(fileId);
        messageModel.setContent(content);
        // Author fields come from the signed-in account. createTime is the current time in
        // milliseconds as a string, which sendMessage and handleDataTopTime later parse as a long.
        messageModel.setCreateBy(AccountManager.getInstance().getAccountInfo().getUserId());
        messageModel.setCreateTime(System.currentTimeMillis() + "");
        messageModel.setCreatorRole(topicModel.getRoleEntity().getTopicRole());
        messageModel.setIsReplay("N");
        messageModel.setIsReply("N");
        messageModel.setLiveId(topicModel.getLiveId());
        messageModel.setSecond(second);
        messageModel.setPublishStatus("publish");
        messageModel.setSpeakCreateByHeadImgUrl(AccountManager.getInstance().getAccountInfo().getUserHead());
        messageModel.setCommentCreateByName(AccountManager.getInstance().getAccountInfo().getUserName());
        messageModel.setSpeakCreateByName(AccountManager.getInstance().getAccountInfo().getUserName());
        messageModel.setStartTime("");
        messageModel.setTitle(topicModel.getTopic());
        messageModel.setUniqueId(uniqueId);
        messageModel.setType(type);
        return messageModel;
    }

    /**
     * 滑动到底部
     */
    public void scrollToBottom(final Runnable runnable) {
        // When the list already ends at the newest message, the runnable runs at once on the
        // caller's thread.
        if (!mIsAfterHasMore) {//如果往后已经没数据了
            if (runnable != null) {  //现加载新数据 如果有加载事件 就直接加载
                runnable.run();
            }
        } else {  //如果希望回到物理上的最底部
            // Otherwise the loaded window is dropped and the newest page is fetched. Older pages
            // become loadable again, and nothing newer can follow the newest page.
            mList.clear(); //清空数据
            mIsBeforeHasMore = true; //给予往前加载的权利
            mIsAfterHasMore = false;
            // An empty anchor with "before" asks for the latest page. add2Bottom and needClear are
            // both false, so addData scrolls near the end, and the runnable runs on the UI thread
            // after the data is added.
            getMessageList(false, "before", "", false, false, runnable); //清空查最新的
        }

    }

    /**
     * 获取更多消息  ---RecycleView回调
     */
    public void getMessageList(final boolean isAfter, boolean hasLoadingView) {
        // Called by pull-to-refresh (isAfter false, older messages) and load-more (isAfter true,
        // newer messages). An exhausted direction returns early: load-more gets setHasMore(false),
        // and refresh has its spinner stopped.
        if (isAfter) {
            if (!mIsAfterHasMore) {
                mIsAfterHasMore = false;
                recyclerView.setHasMore(mIsAfterHasMore);
                mAdapter.notifyDataSetChanged();
                return;
            }
        } else {
            if (!mIsBeforeHasMore) {
                recyclerView.setRefreshing(false);
                return;
            }
        }
        int size = mList.size();
        // With nothing loaded, both directions start from the newest page.
        if (size == 0) {
            getMessageList(hasLoadingView, "before", "", isAfter, false, null);
        } else if (isAfter) {
            // Newer messages are requested after the last item's createTime; passing true as
            // needClear makes addData scroll to position 0.
            getMessageList(hasLoadingView, "after", mList.get(size - 1).getCreateTime(), isAfter, true, null);
        } else {
            // Older messages are requested before the first item's time minus one, so the boundary
            // item is not fetched again; a first createTime of "5000" gives the anchor "4999". A
            // non-numeric createTime throws NumberFormatException here.
            getMessageList(hasLoadingView, "before", (Long.valueOf(mList.get(0).getCreateTime()) - 1) + "", isAfter, false, null);
        }
    }

    /**
     * Runs one page request. The activity's loading hooks are used only when hasLoadingView is
     * true, and the subscription is added to the presenter so that clearSubscriptions cancels it.
     */
    private void getMessageList(boolean hasLoadingView, final String operate, final String item, final boolean add2Bottom, final boolean needClear, Runnable runnable) {
        Action0 doOnSubscribe = activity.doOnSubscribe;
        Action0 doOnTerminate = activity.doOnTerminate;
        if (!hasLoadingView) {
            doOnSubscribe = null;
            doOnTerminate = null;
        }
        Subscription mSubscribe = mMediaDetailPresenter.fetchTopicMessagesWithTransformer(
                doOnSubscribe,
                doOnTerminate,
                item,
                topicModel.getLiveId(),
                operate).subscribe(new ResultSubscriber<NewTopicMessageListBean>() {
            @Override
            public void onSuccess(NewTopicMessageListBean newTopicMessageListBean) {
                addData(newTopicMessageListBean.getLiveSpeakViews(), operate, add2Bottom, needClear);
                // The runnable is posted to the UI thread after the page is merged, so a pending
                // send appends behind the freshly loaded messages.
                if (runnable != null) {
                    MyApplication.runOnUIThread(runnable);
                }
            }
        });
        mMediaDetailPresenter.addSubscription(mSubscribe);
    }

    /**
     * Merges a page into mList. A null or empty page marks its direction as exhausted, stops the
     * refresh spinner and returns.
     */
    public void addData(List<NewTopicMessageModel> newTopicMessageList, String operate, boolean add2Bottom, boolean needMoveToZero) {
        if (null == newTopicMessageList || newTopicMessageList.size() == 0) {
            if ("before".equals(operate)) {
                mIsBeforeHasMore = false;
            } else {
                mIsAfterHasMore = false;
            }
            recyclerView.setRefreshing(false);
            mAdapter.notifyDataSetChanged();
            return;
        }
        getSpeakLikeList(newTopicMessageList);
        // The size is taken before a leading "start" item is removed, so a 20-item page whose
        // first item is "start" still counts as full and keeps paging open.
        int size = newTopicMessageList.size();

        if ("start".equals(newTopicMessageList.get(0).getType())) {  //如果是话题开始 为了时间显示而添加的 在此移除
            newTopicMessageList.remove(newTopicMessageList.get(0));//移除顶部第一条
        }
        // "before" prepends and "after" appends, and each sets its own has-more flag from the page
        // size.
        if ("before".equals(operate)) { //说明是从服务器拉去数据时的回调  往集合中添加数据
            if (size >= PAGE_SIZE) {
                mIsBeforeHasMore = true;
            } else {
                mIsBeforeHasMore = false;
            }
            // Prepending goes through the new page so that mList stays the object the adapter
            // holds: a new page [a, b] plus existing [c] gives mList [a, b, c].
            newTopicMessageList.addAll(mList);
            mList.clear();
            mList.addAll(newTopicMessageList);
        } else {
            if (size >= PAGE_SIZE) {
                mIsAfterHasMore = true;
            } else {
                mIsAfterHasMore = false;
            }
            mList.addAll(newTopicMessageList);
        }
        // Time headers are recomputed over the whole list, because a merge can change which items
        // are more than a minute apart.
        handleDataTopTime();
        recyclerView.setHasMore(mIsAfterHasMore);
        mAdapter.notifyDataSetChanged();
        // When neither flag is set, the list moves to the end of the newly placed page: 20
        // prepended items give position 19, while a page of 2 gives position 2.
        if (!add2Bottom && !needMoveToZero) {
            if (size > 2) {
                recyclerView.moveToPosition(size - 1);
            } else {
                recyclerView.moveToPosition(size);
            }
        }

        if (needMoveToZero) {
            recyclerView.moveToPosition(0);
        }
    }


    /**
     * 获取点赞列表
     *
     * @param list
     */
    public void getSpeakLikeList(final List<NewTopicMessageModel> list) {
        // Fetches like counts for the items in one request, skipping items without a server id. On
        // success, each item takes its count and liked flag from the entry whose speakId matches,
        // where "Y" means liked.
        if (list.size() == 0) { //如果数据集合中没有数据
            return;
        }
        List<String> mNewTopicMessageIdList = new ArrayList<>();
        for (NewTopicMessageModel newTopicMessageModel : list) {
            if (!TextUtils.isEmpty(newTopicMessageModel.getId())) {
                mNewTopicMessageIdList.add(newTopicMessageModel.getId());
            }
        }
        addSubscribe(mTopicDetailApisImpl.getSpeakLikesList(mNewTopicMessageIdList).subscribe(new ResultSubscriber<SpeakLikesListModel>() {
            @Override
            public void onSuccess(SpeakLikesListModel speakLikesListModel) {
                for (NewTopicMessageModel model : list) {
                    for (SpeakLikesModel item : speakLikesListModel.getSpeakLikes()) {
                        if (model.getId().equals(item.getSpeakId())) {
                            model.setLikesNum(item.getLikesNum());
                            model.setLike("Y".equals(item.isLikes()));
                            break;
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        }));
    }


    /**
     * Decides which text, image and audio items show a time header. An item shows one when it is
     * more than one minute after the last item that showed one; items of other types are skipped
     * and keep their flag.
     */
    public void handleDataTopTime() {
        List<NewTopicMessageModel> list = mList;
        if (list.size() > 0) {
            // "0" marks that no header has been shown yet, so the first qualifying item always
            // gets one.
            String star = "0";
            for (int i = 0; i < list.size(); i++) {
                NewTopicMessageModel model = list.get(i);
                if ("audio".equals(model.getType()) || "image".equals(model.getType()) || "text".equals(model.getType())) {
                    if (Long.valueOf(star) > 0) {

                        // Counts whole minutes by integer division. For items at 60000, 120000 and
                        // 200000 ms, the first shows a header and becomes the reference; the
                        // second gives (120000-60000)/60000 = 1, which is not above 1, so it is
                        // hidden; the third gives 2, so it shows and becomes the new reference.
                        long diff = (Long.valueOf(list.get(i).getCreateTime()) - Long.valueOf(star)) / (60 * 1000);
                        if (diff > 1) {
                            list.get(i).setShowTopTime(true);
                            star = list.get(i).getCreateTime();
                        } else {
                            list.get(i).setShowTopTime(false);
                        }
                    } else {
                        list.get(i).setShowTopTime(true);
                        star = list.get(i).getCreateTime();
                    }
                }
            }
        }
    }

    /**
     * 发送消息---EditText&Btn回调---文本
     *
     * @param messageModel
     * @params:msg 文字消息
     */
    public void sendMessage(String msg, final NewTopicMessageModel messageModel) {
        // The local item is appended first so upload callbacks can find it by uniqueId. The
        // UploadModel reuses its fileId, uniqueId and createTime, and text containing a link is
        // sent with type "video", matching the type set on the list item.
        String userId = AccountManager.getInstance().getAccountInfo().getUserId();
        mList.add(messageModel);
        handleDataTopTime();
        UploadModel uploadModel = new UploadModel(userId, mTopicId, 1, "", "text", 0L,
                0, messageModel.getFileId(), topicModel.getLiveId(), messageModel.getUniqueId(), msg, Long.valueOf(messageModel.getCreateTime()));
        if (MatchUtil.matchCommon(msg)) {
            uploadModel.setType("video");
        }
        sendUploadModel(uploadModel);
    }

    /**
     * 发送UploadModel
     *
     * @param uploadModel
     */
    public void sendUploadModel(UploadModel uploadModel) {
        // A null argument resends only what is already queued. For example, two failed uploads
        // plus a new one give one upload call with three models, three entries added to
        // mUploadingModules and an empty failed list.
        if (uploadModel != null) {
            mFailedUploadModules.add(uploadModel);
        }
        // The batch is copied out because mFailedUploadModules is cleared right after the upload
        // call.
        List<UploadModel> data = new ArrayList<>();
        data.addAll(mFailedUploadModules);
        UploadHelper.getInstance().upload(data);
        mUploadingModules.addAll(mFailedUploadModules);
        mFailedUploadModules.clear();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 请求订单
     */
    public void payForReward(final NewTopicMessageModel topicMessageModel, String payMoneyStr) {
        // Scales the amount string by 100 and truncates it with an int cast, so "1.5" gives 150;
        // the reward goes to the message's author.
        if (orderManager == null) {
            orderManager = new OrderManager();
        }
        showLoadingDialog("正在支付中...");
        // A non-numeric string throws NumberFormatException from Double.valueOf.
        int payMoney = (int) Utils.multiply(Double.valueOf(payMoneyStr), 100.0);
        String acceptId = topicMessageModel.getCreateBy();
        orderManager.rewardOrder(mTopicId, acceptId, payMoney);
        // The success callback is empty; only an order failure hides the loading dialog and shows
        // a toast.
        orderManager.setPayCallBack(new OrderManager.PayCallBack() {
            @Override
            public void getOrderSuccess() {
            }

            @Override
            public void getOrderFail() {
                hideLoadingDialog();
                ToastUtil.shortShow("支付失败");
            }
        });
    }

    /**
     * 撤回dialog
     *
     * @param topicMessageModel 撤回Model
     */
    public void showRecallDialog(final NewTopicMessageModel topicMessageModel) {
        // On confirm, a message whose uniqueId equals its id only has the loading dialog hidden;
        // any other message, including one with no uniqueId, is recalled through recallModel.
        final String id = topicMessageModel.getId();
        final String unicodeId = topicMessageModel.getUniqueId();
        CommonAffirmDialog.Builder(4)
                .setContent(getResources().getString(R.string.studio_detail_recall_title))
                .setIAffirmDialogClick(new CommonAffirmDialog.IAffirmDialogClick() {
                    @Override
                    public void onOkClick() {
                        if (!TextUtils.isEmpty(unicodeId)) {
                            if (!unicodeId.equals(id)) {
                                recallModel(topicMessageModel);
                            } else {
                                hideLoadingDialog();
                            }
                        } else {
                            recallModel(topicMessageModel);
                        }
                    }

                    @Override
                    public void onCancelClick() {

                    }
                })
                .show(getChildFragmentManager(), "");
    }

    /**
     * dialog点击确定按钮
     *
     * @param topicMessageModel
     */
    public void recallModel(final NewTopicMessageModel topicMessageModel) {
        // Nothing is sent while offline, and items without a server id are ignored.
        if (!NetWorkUtil.isNetworkConnected()) {
            ToastUtil.shortShow("请检查网络！");
        } else {
            if (!TextUtils.isEmpty(topicMessageModel.getId())) {
                showLoadingDialog(ResourceHelper.getString(R.string.reback_hint));
                addSubscribe(mTopicDetailApisImpl.recallTopicMessage(mTopicId, topicMessageModel.getId(), topicModel.getLiveId())
                        .subscribe(new ResultSubscriber<Object>() {
                            @Override
                            public void onSuccess(Object o) {
                                // The item is removed locally only after the server confirms the
                                // recall.
                                mList.remove(topicMessageModel);
                                hideLoadingDialog();
                                mAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                // Only ApiException failures show the toast, but the loading
                                // dialog is hidden on every failure.
                                if (e instanceof ApiException) {
                                    ToastUtil.shortShow("撤回失败");
                                }
                                ClassMode2Fragment.this.hideLoadingDialog();
                            }
                        }));
            }
        }
    }

    private void dealJoinView(final View v) {
    }

    /**
     * 话题报名
     *
     * @param v
     */
    private void topicEnrol(final View v) {
        // Enrols the current user. On success the given view is hidden, and an ApiException shows
        // a toast; the subscription is added to the presenter so it is cancelled with the rest.
        Subscription enrolSubscribe = mMediaDetailPresenter.enrolTopic()
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        v.setVisibility(View.GONE);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof ApiException) {
                            ToastUtil.shortShow("报名失败");
                        }
                    }
                });
        mMediaDetailPresenter.addSubscription(enrolSubscribe);
    }


    /**
     * Loads the newest page ("before" with an empty anchor) but merges it as "after", so it is
     * appended to mList.
     */
    private void refreshFirst() {
        mMediaDetailPresenter.loadTopicMessages("", topicModel.getLiveId(), "before").subscribe(new ResultSubscriber<NewTopicMessageListBean>() {
            @Override
            public void onSuccess(NewTopicMessageListBean newTopicMessageListBean) {
                addData(newTopicMessageListBean.getLiveSpeakViews(), "after", false, false);
                // The flags are then set directly: older pages may exist, and nothing is newer
                // than the newest page, whatever page size addData saw.
                mIsBeforeHasMore = true;
                mIsAfterHasMore = false;
                recyclerView.setHasMore(mIsAfterHasMore);
            }
        });

    }

    /**
     * 保活socket
     */
    private void respondClient() {
        // Observable.interval emits 0, 1, 2 and so on every 10 seconds, starting at once and
        // running on RxJava's computation scheduler by default, so the join call runs off the main
        // thread.
        respondSub = Observable.interval(0L, 10L, TimeUnit.SECONDS).map(new Func1<Long, Long>() {
            @Override
            public Long call(Long aLong) {
                // Each tick sends a join before the subscriber sees it.
                mMediaDetailPresenter.joinTopicSocket(mTopicId);
                return aLong;
            }

        }).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                // The tick numbered 5 unsubscribes, so at most six joins are sent, at 0 through 50
                // seconds, unless a STATE socket event stops the keepalive sooner.
                if (aLong == 5) {
                    stopRespondClientRunnable();
                }
            }
        });
        mMediaDetailPresenter.addSubscription(respondSub);
    }

    /**
     * Does nothing when no keepalive was started.
     */
    private void stopRespondClientRunnable() {
        if (respondSub != null) {
            respondSub.unsubscribe();
        }
    }

    /**
     * 处理最小化表单
     */
    private void handleMinimalModel() {
        // Only audio topics use minimal-mode playback. If nothing is playing or another topic is
        // playing, this topic goes to playTopic; if this topic is current but no song is loaded,
        // its audio is loaded.
        if ("audio".equals(topicModel.getStyle())) { //如果是音频话题
            if (mMinimalDetailPresenter == null) {
                mMinimalDetailPresenter = new MinimalTopicPlayPresenter();
            }
            TopicPlayRealmModel topicPlayRealmModel = MinimalModeManager.getInstance().getCurrentPlayModel();
            if (topicPlayRealmModel == null || !topicPlayRealmModel.getId().equals(topicModel.getId())) { //如果未进入音频话题 或当前播放的列表不是本会议 重新加载数据
                mMinimalDetailPresenter.playTopic(topicModel);
            } else {
                if (MinimalModeManager.getInstance().getCurrentPlaySong() == null) { // 如果会议没有初始化
                    MinimalModeManager.getInstance().loadAudio(topicModel.getId(), new MinimalMode.LoadMessageCallback() {
                        @Override
                        public void onSuccess() {
                            // After loading, playback starts at once only when the topic's initial
                            // status is "ended".
                            if ("ended".equals(topicModel.getInitStatus())) { //如果当前会议是结束状态 马上开始播放
                                MinimalModeManager.getInstance().play();
                            }
                        }

                        @Override
                        public void onFailure() {

                        }

                        @Override
                        public void onNotifySongUpdate() {

                        }
                    });
                }
            }


        }
    }

    /**
     * Wires the adapter callbacks, pull-to-refresh (older pages), load-more (newer pages) and the
     * checkbox that switches between speaking roles only and all speakers.
     */
    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setITopicDetailAdapterCallBack(new ITopicDetailAdapterCallBack() {

            /**
             * 音频文件操作---播放语音
             * @param newTopicMessageModel
             */
            @Override
            public void onVoiceOperate(NewTopicMessageModel newTopicMessageModel) {
                audioDownloadPlayHelper.getPlayCallBack().onVoiceOperate(newTopicMessageModel);
            }

            /**
             * 是否正在录音
             */
            @Override
            public boolean getIsRecording() {
                return audioDownloadPlayHelper.getAudioManager().isRecording();
            }

            /**
             * @param position
             */
            @Override
            public void onInvitationCarClick(int position) {

            }

            /**
             * 文本文件操作---编辑标题
             * @param newTopicMessageModel
             */
            @Override
            public void onEditTitle(NewTopicMessageModel newTopicMessageModel) {

            }

            /**
             * 音频文件操作---拖动进度条
             */
            @Override
            public void onVoiceProgressOperate(NewTopicMessageModel newTopicMessageModel, int progress) {
                audioDownloadPlayHelper.getPlayCallBack().onVoiceProgressOperate(newTopicMessageModel, progress);
            }

            @Override
            public void onVideoPlay(NewTopicMessageModel newTopicMessageModel) {
                // Audio playback stops before the video screen opens; an empty extracted URL shows
                // a toast instead.
                audioDownloadPlayHelper.stopCurrent();
                String url = StringUtils.getVideoSrc(newTopicMessageModel.getContent());
                if (!TextUtils.isEmpty(url)) {
                    TopicDetailVideoActivity.startThisActivity(activity, url);
                } else {
                    ToastUtil.shortShow("视频路径为空");
                }
            }

            @Override
            public boolean isShowReCall(NewTopicMessageModel model) {
                // Speaking roles may recall a message when they have control permission, created
                // the topic, or wrote the message; everyone else may recall only their own
                // messages.
                if (mIsHasSpeakPermission) {
                    if (mIsHasControlPermission || RoleUtils.isTopicCreater(topicModel.getRoleEntity().getTopicRole()) ||
                            AccountManager.getInstance().getAccountInfo().getUserId().equals(model.getCreateBy())) {  //有管理权限
                        return true;
                    }
                } else {
                    if (AccountManager.getInstance().getAccountInfo().getUserId().equals(model.getCreateBy())) {  // 只有自己可以撤销
                        return true;
                    }
                }
                return false;
            }

            /**
             * 跳转到课程介绍页面
             */
            @Override
            public void onTurnToIntroduce(NewTopicMessageModel newTopicMessageModel) {
                Intent intent = NewIntroduceActivity.newIntent(getActivity(), mTopicId);
                startActivity(intent);
            }

            /**
             * 推送话题
             */

            @Override
            public void onPushTopic(NewTopicMessageModel newTopicMessageModel) {
                PushHelper pushHelper = new PushHelper(getActivity());
                pushHelper.setData(new LiveFeedTypeModel(topicModel.getTopic(),
                        mTopicId, topicModel.getBackgroundUrl(), "topic"));
            }

            /**
             * 倒计时变化
             */
            @Override
            public void onTimeChange(String time) {
                String s = "倒计时: " + time;
            }

            @Override
            public void focus() {
            }

            // 重新发送
            @Override
            public void onResend(NewTopicMessageModel newTopicMessageModel) {
                showResendDialog();
            }

            // 点击图片事件 进行放大查看功能
            @Override
            public void onImageZoom(NewTopicMessageModel newTopicMessageModel) {
                // Collects every image item in list order, using the uploaded URL or, when content
                // is null, the local path. currentIndex is the 1-based position of the tapped
                // image: for images A, B, C with B tapped it is 2, and the pager opens at 1.
                String firstId = newTopicMessageModel.getId();
                ArrayList<String> list = new ArrayList<>();
                // Starting at 1 makes the pager open at 0 when the tapped item has no id or is not
                // found.
                int currentIndex = 1;
                for (int i = 0; i < mList.size(); i++) {
                    NewTopicMessageModel item = mList.get(i);
                    if ("image".equals(item.getType())) {
                        if (item.getContent() != null) {
                            list.add(item.getContent());
                        } else {
                            list.add(item.getLocalImagePath());
                        }
                        if (firstId != null) {
                            if (firstId.equals(item.getId())) {
                                currentIndex = list.size();
                            }
                        }
                    }
                }
                ImagePagerActivity.startThisActivity(activity, list.toArray(new String[list.size()]), currentIndex - 1);
            }

            // 撤回item
            @Override
            public void onRecall(NewTopicMessageModel newTopicMessageModel) {
                // Permission is checked again before the dialog is shown.
                if (isShowReCall(newTopicMessageModel)) {
                    showRecallDialog(newTopicMessageModel);
                }
            }

            // 打赏
            @Override
            public void onReward(final NewTopicMessageModel newTopicMessageModel) {
                com.umeng.analytics.MobclickAgent.onEvent(activity, "pinglunqu_reward");
                final RewardPopupWindow rewardPopupWindow = new RewardPopupWindow(activity,
                        newTopicMessageModel.getSpeakCreateByHeadImgUrl(),
                        newTopicMessageModel.getSpeakCreateByName(),
                        topicModel.getEntityView().getRewardIntroduce(),
                        topicModel.getEntityView().getRewardPrice());

                rewardPopupWindow.setPayMoneyCallback(new RewardPopupWindow.PayMoneyCallback() {
                    @Override
                    public void onPay(String payMoney) {
                        payForReward(newTopicMessageModel, payMoney);
                        rewardPopupWindow.dismiss();
                    }
                });
                rewardPopupWindow.showAtLocation(recyclerView, Gravity.CENTER, 0, 0);
            }

            // 点赞
            @Override
            public boolean raise(NewTopicMessageModel model) {
                dealRaise(model);
                // Always reports false; the like result arrives later through dealRaise.
                return false;
            }

            // 上传状态: "normal" 或下载状态, "sending" 上传中, "failed" 上传失败
            @Override
            public String isDownloadingFileModule(NewTopicMessageModel newTopicMessageModel) {
                String result = audioDownloadPlayHelper.getPlayCallBack().isDownloadingFileModule(newTopicMessageModel);
                // FAILED applies only when the audio helper reports "normal", while SENDING
                // overrides any helper result.
                if ("normal".equals(result)) {
                    for (UploadModel model : mFailedUploadModules) {
                        if (model.getUniqueId().equals(newTopicMessageModel.getUniqueId())) {
                            result = FAILED;
                            break;
                        }
                    }

                }

                for (UploadModel model : mUploadingModules) {
                    if (model.getUniqueId().equals(newTopicMessageModel.getUniqueId())) {
                        result = SENDING;
                        break;
                    }
                }
                return result;
            }

            @Override
            public int getProgress(NewTopicMessageModel newTopicMessageModel) {

                for (UploadModel model : mUploadingModules) {
                    if (model.getUniqueId().equals(newTopicMessageModel.getUniqueId())) {
                        // Returns 0 until the first progress callback for this upload.
                        return mUploadingMap.containsKey(model) ? mUploadingMap.get(model) : 0;
                    }
                }
                return 0;
            }

            @Override
            public void closeGuide(NewTopicMessageModel module) {
                mList.remove(module);
                mAdapter.notifyDataSetChanged();
                // Removes the guide item and stores "N" under "show_guide_" plus the topic id.
                SharedPreferenceUtil.getInstance(getActivity()).setString("show_guide_" + mTopicId, "N");
            }

            /**
             * 获取正在播放的model 控制动画的执行
             */
            @Override
            public NewTopicMessageModel getPlayingModule() {
                return audioDownloadPlayHelper.getPlayCallBack().getPlayingModule();
            }

            @Override
            public void onReply(NewTopicMessageModel newTopicMessageModel) {

            }

            @Override
            public void showImageGuide() {

            }

            @Override
            public void onTimeFinish() {

            }


        });

        recyclerView.setRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                getMessageList(false, false);
            }
        });

        recyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
                getMessageList(true, false);
            }
        }, 1);


        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // Switching the filter resets the window: the list is cleared and, being empty,
                // the next request fetches the newest page with a loading view, whichever way the
                // box now points.
                mIsBeforeHasMore = true; //标记向前加载是否还有数据
                mIsAfterHasMore = false;  //标记向后加载是否还有数据
                if (isChecked) {
                    com.umeng.analytics.MobclickAgent.onEvent(activity, "pinglunqu_only_teacher");
                    // "Y" keeps only speaking roles, a filter that putToList also applies to live
                    // messages; "N" shows everyone.
                    mMediaDetailPresenter.setSortType("Y");
                } else {
                    com.umeng.analytics.MobclickAgent.onEvent(activity, "pinglunqu_all_speeches");
                    mMediaDetailPresenter.setSortType("N");
                }
                mList.clear();
                getMessageList(false, true);
            }
        });
    }


    private void showResendDialog() {
        // Confirming resends all queued failed uploads together; the tapped message is not passed
        // on, so its place in the queue sets its order.
        CommonAffirmDialog.Builder(2)
                .setTitle("重发该消息？")
                .setContent("重发消息，将会从失败的第一条开始重发")
                .setIAffirmDialogClick(new CommonAffirmDialog.IAffirmDialogClick() {
                    @Override
                    public void onOkClick() {
                        sendUploadModel(null);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                })
                .show(getChildFragmentManager(), "");
    }


    /**
     * 点赞 设置List的Item
     *
     * @param newTopicMessageModel
     */
    public void dealRaise(final NewTopicMessageModel newTopicMessageModel) {
        // Sends a like for the message. On success the message is marked liked with the server's
        // count, and only its row is redrawn, found by identity in mList.
        com.umeng.analytics.MobclickAgent.onEvent(activity, "pinglunqu_zan");
        Subscription subscription = mTopicDetailApisImpl.topicSpeakLikes(newTopicMessageModel.getTopicId(), newTopicMessageModel.getId())
                .subscribe(new ResultSubscriber<LikesModel>() {
                    @Override
                    public void onSuccess(LikesModel likesModel) {
                        newTopicMessageModel.setLike(true);
                        newTopicMessageModel.setLikesNum(likesModel.getLikesNum());
                        int index = mList.indexOf(newTopicMessageModel);
                        mAdapter.notifyItemChanged(index);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        ToastUtil.shortShow("点赞失败");
                    }
                });
        mMediaDetailPresenter.addSubscription(subscription);
    }


    private void fillArgument() {
        // Must run before initEvent; the arguments are expected to hold "topic_id" as set by
        // getInstance.
        mTopicId = getArguments().getString("topic_id");
        topicModel = VideoSingleModelBus.getInstance().getMediaInitModel().getLiveTopicView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_class_mode;
    }

    @Override
    public void onDestroy() {
        if (vChatBottomView != null) {
            vChatBottomView.destroy();
        }

        // The adapter's countdown timer is cancelled and cleared so it stops once the fragment is
        // destroyed.
        if (mAdapter.mCountDownTimer != null) {
            mAdapter.mCountDownTimer.cancel();
            mAdapter.mCountDownTimer = null;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Pending posted upload updates are dropped so none reaches the adapter after destruction;
        // the upload service is then unbound and the subscriptions registered with the presenter,
        // including the keepalive, are cleared.
        mHandler.removeCallbacksAndMessages(null);
        audioDownloadPlayHelper.releaseTimer();
        UploadHelper.getInstance().unBindService(getActivity(), mTopicId);
        mMediaDetailPresenter.clearSubscriptions();
    }


    // 接受消息的过程
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocketReceiveEvent(IndexedText indexedText) {
        // Delivered on the main thread. Each JSON payload is parsed twice, first generically to
        // read msgType and the topic id, then with the type that matches msgType; any exception is
        // printed and reported instead of propagating.
        try {
            if (null == mGson) {
                mGson = new Gson();
            }
            String json = indexedText.getText();
            SocketMessageModel<TopicSocketIdModel> idModel = mGson.fromJson(json, new TypeToken<SocketMessageModel<TopicSocketIdModel>>() {
            }.getType());
            if (null == idModel) {
                return;
            }

            TopicSocketIdModel data = idModel.getData();
            // Payloads without data are dropped, and so are payloads naming another topic;
            // payloads with no topic id pass through.
            if (null == data || (!TextUtils.isEmpty(data.getTopicId()) && !mTopicId.equals(data.getTopicId()))) { //如果有topicId 且 socket推送不是本话题的
                return;
            }
            switch (idModel.getMsgType()) {
                case "SPEAK":
                    SocketMessageModel<NewTopicMessageModel> speakMode = mGson.fromJson(json, new TypeToken<SocketMessageModel<NewTopicMessageModel>>() {
                    }.getType());
                    // Live messages are appended only while the list ends at the newest message;
                    // otherwise they would land after a gap of unloaded messages.
                    if (!mIsAfterHasMore) {
                        putToList(speakMode.getData());
                    }
                    break;
                case "STATE":
                    // A STATE reply ends the join keepalive early.
                    stopRespondClientRunnable();
                    break;
                case "TOPIC_STATUS":  //禁言状态
                    SocketMessageModel<SocketBannedModel> bannedModel = mGson.fromJson(json, new TypeToken<SocketMessageModel<SocketBannedModel>>() {
                    }.getType());
                    // The new ban flag is read on the next send attempt in initBottom's listener;
                    // the input bar itself is not changed here.
                    topicModel.setIsBanned(bannedModel.getData().getIsBanned());
                    break;
                case "SPEAK_LIKES":
                    SocketMessageModel<LikesModel> likes = mGson.fromJson(json, new TypeToken<SocketMessageModel<LikesModel>>() {
                    }.getType());
                    break;
                case "COMMENT":
                    break;
                case "RELOAD_TOPIC":
                    break;
                case "DELETE_COMMENT":
                    break;
                case "LIVE_END":  //全部结束
                    SocketMessageModel<TopicSocketMessageModel> liveEnd = mGson.fromJson(json, new TypeToken<SocketMessageModel<TopicSocketMessageModel>>() {
                    }.getType());
                    pushEndMessage(liveEnd.getData());
                    break;
                case "INVITE_MODIFY": //修改状态
                    SocketMessageModel<ChangeStatus> changeStatus = mGson.fromJson(json, new TypeToken<SocketMessageModel<ChangeStatus>>() {
                    }.getType());
                    pushChangeRole(changeStatus.getData());
                    break;
                case "DELETE_SPEAK":  //消息撤回
                    SocketMessageModel<TopicSocketMessageModel> recallModel = mGson.fromJson(json, new TypeToken<SocketMessageModel<TopicSocketMessageModel>>() {
                    }.getType());
                    pushRecallMessage(recallModel.getData());
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.sendReport(e);
        }
    }

    /**
     * 处理推送下来的角色修改
     *
     * @param changeStatus
     */
    private void pushChangeRole(ChangeStatus changeStatus) {
        // Applies a role change pushed for any user. For the current user, the title and topic
        // role on topicModel are updated and the name shown is "您"; other names are cut to five
        // characters, so a seven-character name keeps its first five.
        if (changeStatus != null) {
            if (AccountManager.getInstance().getAccountInfo().getUserId().equals(changeStatus.getUserId())) { //如果是修改自己的角色
                topicModel.setTitle(changeStatus.getTitle());
                topicModel.getRoleEntity().setTopicRole(changeStatus.getRole());
            }
            String userName = changeStatus.getUserName();
            if (AccountManager.getInstance().getAccountInfo().getUserId().equals(changeStatus.getUserId())) { //如果是修改自己的角色

                userName = "您";
            } else {
                if (!TextUtils.isEmpty(userName)) {
                    if (userName.length() > 5) {
                        userName = userName.substring(0, 5);
                    }
                }
            }

            String message = "";
            // 说明是删除
            if ("delete".equals(changeStatus.getStatus())) {

                // A removal also clears the current user's own topic role.
                if (AccountManager.getInstance().getAccountInfo().getUserId().equals(changeStatus.getUserId())) { //如果是修改自己的角色
                    topicModel.getRoleEntity().setTopicRole("");
                }
                message = userName + "已被移除" + changeStatus.getTitle() + "身份";
                if (AccountManager.getInstance().getAccountInfo().getUserId().equals(changeStatus.getUserId())) { //如果是修改自己的角色

                }
            } else {
                message = userName + "已被设置成" + changeStatus.getTitle();
                if (AccountManager.getInstance().getAccountInfo().getUserId().equals(changeStatus.getUserId())) { //如果是修改自己的角色

                }
            }
            // A notice item of type "black_msg" carries the text, and the new title is copied onto
            // every loaded item by that user.
            NewTopicMessageModel txtMessage = getNewTopicMessageModel("black_msg", "");
            txtMessage.setContent(message);
            mList.add(txtMessage);
            for (NewTopicMessageModel item : mList) {
                if (item.getCreateBy() != null && item.getCreateBy().equals(changeStatus.getUserId())) {
                    item.setTitle(changeStatus.getTitle());
                }
            }
            recyclerView.moveToPosition(mList.size() - 1);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 处理推送下来的话题结束
     *
     * @param socketMessageModel
     */
    private void pushEndMessage(TopicSocketMessageModel socketMessageModel) {
        // Input is disabled with the ended hint, and an "end" item carrying the server speak id is
        // appended and scrolled to.
        vChatBottomView.setEditText(false, "当前话题已结束，不能继续发言");
        NewTopicMessageModel endMessage = getNewTopicMessageModel("end", socketMessageModel.getSpeakId()); //生成一个结束的model
        mList.add(endMessage);
        recyclerView.moveToPosition(mList.size() - 1);
        mAdapter.notifyDataSetChanged();
    }


    public NewTopicMessageModel getNewTopicMessageModel(String type, String id) {
        // Builds a minimal system item with only type, id, topic and current time; author fields
        // stay unset.
        NewTopicMessageModel messageModel = new NewTopicMessageModel();
        messageModel.setType(type);
        messageModel.setId(id);
        messageModel.setTopicId(mTopicId);
        messageModel.setCreateTime(System.currentTimeMillis() + "");
        return messageModel;
    }


    /**
     * 添加数据进集合
     *
     * @param mListBean
     */
    private void putToList(NewTopicMessageModel mListBean) {
        // Drops a pushed message when any loaded item has the same non-empty uniqueId, so the echo
        // of a message this device already added locally is not shown twice; messages without a
        // uniqueId are never treated as duplicates.
        if (null == mListBean) {
            return;
        }

        for (NewTopicMessageModel mTopicMessageModel : mList) {
            if (TextUtils.isEmpty(mListBean.getUniqueId()) || !mListBean.getUniqueId().equals(mTopicMessageModel.getUniqueId())) {
                continue;
            } else {
                return;
            }
        }
        // Under sort type "Y", only messages whose creator role can speak are added; under any
        // other type, all are added.
        if (mMediaDetailPresenter.getSortType().equals("Y")) {
            if (!TextUtils.isEmpty(mListBean.getCreatorRole()) && RoleUtils.isCanSpeakInTopic(mListBean.getCreatorRole())) {
                mList.add(mListBean);
            }
        } else {
            mList.add(mListBean);
        }
        mAdapter.notifyDataSetChanged();
        recyclerView.moveToPosition(mList.size() - 1);
    }

    private void pushRecallMessage(TopicSocketMessageModel socketMessageModel) {
        // Removes the first loaded item whose server id matches the recalled speak id, then stops
        // playback if the recalled message is the one playing.
        NewTopicMessageModel recallMessage = null; //要移除的消息
        for (NewTopicMessageModel item : mList) {
            if (item.getId() != null && item.getId().equals(socketMessageModel.getSpeakId())) {
                recallMessage = item;
                break;
            }
        }
        if (recallMessage != null) {
            mList.remove(recallMessage);
            mAdapter.notifyDataSetChanged();
        }
        NewTopicMessageModel playingMessageModel = audioDownloadPlayHelper.getPlayingModel();
        if (playingMessageModel != null) { //如果撤回的是正在播放的消息 停止播放本地音频并停止计时
            if (playingMessageModel.getId().equals(socketMessageModel.getSpeakId())) {
                audioDownloadPlayHelper.stopPlaying(playingMessageModel);
            }
        }
    }
}
