/*
 * Shows a compact audio player for one topic and keeps it in step with the shared
 * MinimalModeManager singleton. The topic id comes from the fragment arguments,
 * MinimalModePresenter loads the topic and its list, and the results fill the binding, the play
 * list popup and the MiniAudioProgressView. Playback events reach the fragment through the
 * IPlayback.Callback methods, and taps on the progress view go back into the manager or into
 * playCourse, which switches topics in place or jumps to another screen. Download state arrives
 * three ways: a Realm lookup, a Realm change listener on unfinished downloads, and EventBus
 * DownloadTopicState events. mTopicId is the state that all of these read, and playObject rewrites
 * it when the topic changes.
 */
package com.zenvalor.live.ui.fragment.play;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.BehaviorTrace;
import com.zenvalor.live.aop.internal.log.LogManager;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.base.BaseDataBindingFragment;
import com.zenvalor.live.base.QLActivity;
import com.zenvalor.live.component.audio.minimal.IPlayback;
import com.zenvalor.live.component.audio.minimal.MessageMinimalMode;
import com.zenvalor.live.component.audio.minimal.MinimalMode;
import com.zenvalor.live.component.audio.minimal.MinimalModeManager;
import com.zenvalor.live.component.audio.minimal.Song;
import com.zenvalor.live.component.audio.minimal.data.MinimalRealmManager;
import com.zenvalor.live.component.tourguide.Overlay;
import com.zenvalor.live.component.tourguide.Pointer;
import com.zenvalor.live.component.tourguide.TourGuide;
import com.zenvalor.live.config.LiveTypes;
import com.zenvalor.live.config.PushConstants;
import com.zenvalor.live.databinding.FragmentAudioBinding;
import com.zenvalor.live.event.WxResponseHolder;
import com.zenvalor.live.manager.AppManager;
import com.zenvalor.live.manager.DownloadVoiceManager;
import com.zenvalor.live.model.PublicClassModel;
import com.zenvalor.live.model.event.DownloadTopicState;
import com.zenvalor.live.model.realmmodel.DownloadAudioTypeTopicRealmModel;
import com.zenvalor.live.model.realmmodel.DownloadTopicRealmModel;
import com.zenvalor.live.model.realmmodel.StudyTopicProgressRealmModel;
import com.zenvalor.live.model.realmmodel.TopicListRealmModel;
import com.zenvalor.live.model.realmmodel.TopicPlayRealmModel;
import com.zenvalor.live.model.topiclist.InviteFreeModel;
import com.zenvalor.live.model.topiclist.TopicDetailInitBean;
import com.zenvalor.live.model.topiclist.TopicModel;
import com.zenvalor.live.net.apiserviceimpl.vipcenter.VipCenterApisImpl;
import com.zenvalor.live.net.params.NetCommentModel;
import com.zenvalor.live.presenter.FeedPresenter;
import com.zenvalor.live.presenter.MinimalModePresenter;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.ui.activity.play.AudioCommentActivity;
import com.zenvalor.live.ui.activity.topic.MediaDetailActivity;
import com.zenvalor.live.ui.activity.topic.NewTopicDetailActivity;
import com.zenvalor.live.ui.adapter.play.TopicPlayListAdapter;
import com.zenvalor.live.ui.listener.RecyclerViewClickListener;
import com.zenvalor.live.util.DateUtil;
import com.zenvalor.live.util.DensityUtil;
import com.zenvalor.live.util.GsonUtil;
import com.zenvalor.live.util.NetWorkUtil;
import com.zenvalor.live.util.QLUtil;
import com.zenvalor.live.util.SharedPreferenceUtil;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.widget.AudioIntroductDialog;
import com.zenvalor.live.widget.HomeworkListDialog;
import com.zenvalor.live.widget.MiniAudioProgressView;
import com.zenvalor.live.widget.PlayListPopupWindow;
import com.zenvalor.live.widget.guideView.base.Guide;
import com.zenvalor.live.widget.guideView.base.GuideBuilder;
import com.zenvalor.live.widget.guideView.simple.InviteFreeComponent;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioFragment extends BaseDataBindingFragment<FragmentAudioBinding> implements IPlayback.Callback {
    /**
     * Unfinished downloads from DownloadVoiceManager; initDownloadListener attaches
     * realmChangeListener to them and onDestroyView removes it.
     */
    protected RealmResults<DownloadTopicRealmModel> mDownloadTopicRealmModels;
    @BindView(R.id.error_view)
    public View mErrorView;
    @BindView(R.id.loading_view)
    public View loading_view;
    @BindView(R.id.ll_content)
    public View ll_content;
    /**
     * Starts as the argument passed to startThisFragment and is replaced by playObject, so
     * onFinish, next/prev lookups and download events always act on the topic shown now, not the
     * one that opened the screen.
     */
    String mTopicId;
    MinimalModeManager mMinimalModeManager;
    MinimalModePresenter mMinimalModePresenter;
    MiniAudioProgressView mMiniAudioProgressView;
    TopicDetailInitBean mTopicDetailInitBean;
    PlayListPopupWindow mPlayListPopupWindow;
    private HomeworkListDialog homeworkListDialog;
    private String homeworkTopicId;
    private Guide guide;
    private static final String TAG = "AudioFragment";
    private static final String TOPIC_ID = "topic_id";
    /**
     * Set only in onGetTopicSuccess; onShowComment opens comments only once this is non-null.
     */
    private TopicPlayRealmModel myModel;
    /**
     * Position of mTopicId in the last list given to initPlayListPopupWindow, or -1 if it is not
     * in that list; showPopupWindow scrolls only when it is above -1.
     */
    private int mScrollToTopicListIndex = -1;
    @BindView(R.id.iv_download)
    ImageView iv_download;
    @BindView(R.id.tv_download)
    TextView tv_download;
    @BindView(R.id.tv_menu)
    TextView tv_menu;
    @BindView(R.id.iv_menu)
    ImageView iv_menu;

    @BindView(R.id.iv_collect)
    ImageView iv_collect;

    /**
     * Drives the two-step bubble tip sequence; onDestroyView clears its pending messages.
     */
    private TipHandler mHandler;

    private TourGuide mTutorialHandler;

    private TopicPlayListAdapter mTopicPlayListAdapter;
    /**
     * Runs each time the unfinished-download results change: it first redraws the play list rows,
     * then looks for the row of mTopicId and writes its percentage into tv_download.
     */
    private RealmChangeListener<RealmResults<DownloadTopicRealmModel>> realmChangeListener = new RealmChangeListener<RealmResults<DownloadTopicRealmModel>>() {
        @Override
        public void onChange(RealmResults<DownloadTopicRealmModel> element) {
            if (mTopicPlayListAdapter != null)
                mTopicPlayListAdapter.notifyDataSetChanged();
            // Any exception while reading rows ends the update and leaves the label as it was.
            try {
                for (int i = 0; i < element.size(); i++) {
                    DownloadTopicRealmModel model = element.get(i);
                    if (model != null) {
                        if (TextUtils.equals(model.getTopicId(), mTopicId)) {
                            int pér = 0;
                            int totalNum = model.getVoiceNum();
                            int downloadNum = model.getDownloadNum();
                            // A voice count of zero skips the update, which also keeps the
                            // divisions below from dividing by zero.
                            if (totalNum > 0) {
                                if (model.getType() == 0) {
                                    // Type 0 counts files: 3 of 8 voice files gives 3 * 100 / 8 =
                                    // 37, since integer division drops the fraction.
                                    pér = downloadNum * 100 / totalNum;
                                } else if (model.isAudioType()) {
                                    DownloadAudioTypeTopicRealmModel downloadAudioTypeTopicRealmModel = model.getDownloadAudioTypeTopicRealmModel();
                                    if (downloadAudioTypeTopicRealmModel != null) {
                                        // The audio type compares the downloaded amount with the
                                        // file size; multiplying by 100L first keeps the product
                                        // in long range, so 2,500,000 of 10,000,000 gives
                                        // 250,000,000 / 10,000,000 = 25.
                                        long downloadLong = downloadAudioTypeTopicRealmModel.getHasDownloadIndex() * 100L;
                                        long totalFile = downloadAudioTypeTopicRealmModel.getFileSize();
                                        // A file size of zero leaves the percentage at 0.
                                        if (totalFile > 0) {
                                            pér = (int) (downloadLong / totalFile);
                                        }

                                    }
                                }
                                tv_download.setText(pér + "%");
                            }
                            // Only the first row matching the topic is used.
                            break;
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Puts the topic id in the arguments and replaces whatever fragment is in the container;
     * commit() is asynchronous, so the returned fragment is not yet attached when this returns.
     */
    public static AudioFragment startThisFragment(FragmentManager manager, int containerViewId, String topicId) {
        AudioFragment fragment = new AudioFragment();

        Bundle bundle = new Bundle();
        bundle.putString(TOPIC_ID, topicId);
        fragment.setArguments(bundle);

        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(containerViewId, fragment);
        transaction.commit();

        return fragment;
    }


    @Override
    protected void initEventAndData(Bundle savedInstanceState, View view) {
        EventBus.getDefault().register(this);
        // Expects arguments set by startThisFragment; without them getArguments() returns null and
        // this line throws.
        mTopicId = getArguments().getString(TOPIC_ID);
        // The cast requires the host activity to be a QLActivity; the handler keeps it only
        // through a weak reference.
        mHandler = new TipHandler((QLActivity) getActivity());
        mMiniAudioProgressView = (MiniAudioProgressView) view.findViewById(R.id.control);
        MinimalModeManager.getInstance().register(this);

        ((TextView) mView.findViewById(R.id.tv_count)).setText("");

        // On tall screens the cover image is pushed down by 40dp.
        if (isAllScreenDevice()) {
            LinearLayout.LayoutParams imageLayoutParams = (LinearLayout.LayoutParams) mViewBinding.coverImage.getLayoutParams();
            imageLayoutParams.topMargin = DensityUtil.dip2px(getContext(), 40);
            mViewBinding.coverImage.setLayoutParams(imageLayoutParams);
        }
        initAudioProgressView();
        // initPresenter must come before initMode, since initMode may call getAudioAndPlay and the
        // download view, which read presenter-driven state and the topic id.
        initPresenter();
        initMode();
    }

    /**
     * Height over width of 1.9 or more counts as tall: 1080x2160 gives 2.0 and returns true,
     * 1080x1920 gives about 1.78 and returns false.
     */
    private boolean isAllScreenDevice() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float realWidth = dm.widthPixels;
        float realHeight = dm.heightPixels;
        float v = realHeight / realWidth;
        return v >= 1.9f;
    }


    /**
     * Two paths: if the manager already has a song, the view copies its duration and position and
     * playback continues; otherwise getAudioAndPlay decides whether to start.
     */
    private void initMode() {
        // This assignment must happen before getAudioAndPlay and the control handlers, which call
        // mMinimalModeManager directly.
        mMinimalModeManager = MinimalModeManager.getInstance();
        Song song = mMinimalModeManager.getCurrentPlaySong();
        if (song != null) {
            int duration = mMinimalModeManager.getDuration();
            mMiniAudioProgressView.setDuration(duration);
            // The song's offset is added to the manager progress divided by 1000: an offset of 30
            // and a progress of 45,000 give 30 + 45 = 75.
            int progress = song.getCurrentPositionBefore() + (mMinimalModeManager.getProgress() / 1000);
            mMiniAudioProgressView.setProgress(progress);

            boolean isPlaying = mMinimalModeManager.isPlaying();
            Log.d(TAG, "initMode,playing=" + isPlaying);
            // Opening the screen always resumes a paused song.
            if (!isPlaying) {
                mMinimalModeManager.resume();
            }
            mMiniAudioProgressView.start();

            // While a seek is in flight the view shows loading with a frozen ticker until
            // onSeekComplete or onSeekResume releases it.
            if (mMinimalModeManager.isSeeking()) {
                mMiniAudioProgressView.startLoading();
                mMiniAudioProgressView.pauseTimeTicker();
            }
        } else {
            Log.d(TAG, "initMode,play last time");
            getAudioAndPlay();
        }
        // Runs on both paths so the download label matches mTopicId.
        initDownLoadView();
    }


    /**
     * Plays only when the manager's current model has the same id as mTopicId; otherwise nothing
     * starts, but the progress view is still reset from the saved learn progress.
     */
    public void getAudioAndPlay() {
        try {
            TopicPlayRealmModel model = MinimalModeManager.getInstance().getCurrentPlayModel();
            Log.d(TAG, "getAudioAndPlay: " + (model == null ? "yes" : "no"));
            if (model != null && TextUtils.equals(model.getId(), mTopicId)) {
                String id = model.getId();
                Log.d(TAG, "getAudioAndPlay:,id=" + model.getId());
                // Inside the matching branch the id equals mTopicId, so the play-from-zero branch
                // is taken only when both ids are empty or null.
                if (!TextUtils.isEmpty(id)) {
                    Log.d(TAG, "getAudioAndPlay:,progress=" + model.getPosition());
                    // Resumes from the model's stored position instead of the start.
                    mMinimalModeManager.playFromProgress((int) model.getPosition());
                } else {
                    Log.d(TAG, "getAudioAndPlay from progress 0");
                    mMinimalModeManager.play();
                }
            } else {
                Log.d(TAG, "getAudioAndPlay stop");
            }
            initPlayProgressView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the view into loading with a frozen ticker and empty UI, then restores saved learn
     * progress for mTopicId if any exists; onPrepare later stops the loading.
     */
    private void initPlayProgressView() {
        mMiniAudioProgressView.startLoading();
        mMiniAudioProgressView.pauseTimeTicker();
        mMiniAudioProgressView.resetUi();
        MinimalRealmManager realmManager = new MinimalRealmManager();
        StudyTopicProgressRealmModel progressModel = realmManager.findProgressModel(mTopicId);
        if (progressModel != null) {
            int startTime = progressModel.getLearnTime();
            // Progress within 5 of the end restarts at 0: learnTime 297 with allTime 300 passes
            // 297 >= 295 and starts at 0, while 290 starts at 290.
            if (progressModel.getLearnTime() >= progressModel.getAllTime() - 5) {
                startTime = 0;
            }
            mMiniAudioProgressView.setDuration(progressModel.getAllTime());
            mMiniAudioProgressView.setProgress(startTime);
        }
    }

    /**
     * Creates the presenter, wires its results into the view, then starts loading the topic and
     * its download state.
     */
    private void initPresenter() {
        mMinimalModePresenter = new MinimalModePresenter(activity);
        mViewBinding.setVariable(6, mMinimalModePresenter);
        mMinimalModePresenter.setCallback(new MinimalModePresenter.ViewCallback() {
            @Override
            public void onGetTopicSuccess(final TopicPlayRealmModel model) {
                // A null ll_content means the views are not bound, and the callback then does
                // nothing.
                if (ll_content != null) {
                    ll_content.setVisibility(View.VISIBLE);
                    loading_view.setVisibility(View.GONE);
                    mErrorView.setVisibility(View.GONE);

                    myModel = model;
                    mViewBinding.setVariable(2, model);

                    // Audio-graphic topics read the free-listen flag from the binding bean, so
                    // that bean must already be set when this runs; they also load the comment
                    // count. Other styles show the one-time tip on tv_menu.
                    if (LiveTypes.isAudioGraphicType(model.getStyle())) {
                        QLUtil.collect2BigData("NewTopicDetailActivity", "topic_simple_comment", 0, 3);
                        if (mViewBinding.getBean().getLiveTopicView().getIsFreeListen()) {
                            tv_menu.setText("留言");
                        } else {
                            tv_menu.setText("评论");
                        }
                        loadCommentData();
                    } else {
                        QLUtil.collect2BigData("NewTopicDetailActivity", "topic_simple_covert_general", 0, 3);
                        showTip(tv_menu);
                        tv_menu.setText("互动模式");
                    }

                    // Uses the same style test as above to pick the menu icon.
                    iv_menu.setImageResource(LiveTypes.isAudioGraphicType(model.getStyle()) ? R.mipmap.ic_video_nocomment : R.mipmap.ic_video_class);
                    // 初始化收藏状态
                    iv_collect.setImageResource(mMinimalModePresenter.isCollected() ? R.mipmap.ic_video_collect_on : R.mipmap.ic_video_collect_off);
                }
            }

            @Override
            public void onGetTopicListSuccess(List<TopicListRealmModel> modelList) {
                ll_content.setVisibility(View.VISIBLE);
                mErrorView.setVisibility(View.GONE);
                loading_view.setVisibility(View.GONE);
                initPlayListPopupWindow(modelList);
                // The value from updateNavigationState plus one is passed as the position: a
                // result of 2 shows position 3 of modelList.size().
                int position = mMinimalModePresenter.updateNavigationState(mTopicId, modelList) + 1;
                Log.d(TAG, "onGetTopicListSuccess:" + position + "," + modelList.size());
                mMiniAudioProgressView.setClass(modelList.size(), position);
            }

            @Override
            public void onGetTopicFailed(String s) {
                // Hides both content and loading so only the error view remains.
                Log.d(TAG, "onGetTopicFailed");
                ll_content.setVisibility(View.GONE);
                loading_view.setVisibility(View.GONE);
                mErrorView.setVisibility(View.VISIBLE);
                ToastUtil.show("获取话题信息失败");
            }

            @Override
            public void onGetTopicDetailInitBean(TopicDetailInitBean bean) {
                // Kept for onShowBubble, the introduction dialog, the popup's second type and the
                // guide checks, which all read it later.
                mTopicDetailInitBean = bean;
                mViewBinding.setVariable(3, bean);
                // Free-listen, book ("Y") and news topics get the first label; all other topics
                // get the second.
                if (bean.getLiveTopicView().getIsFreeListen() || TextUtils.equals(bean.getLiveTopicView().getIsBook(), "Y") || bean.getLiveTopicView().isNewsTopic()) {
                    mViewBinding.describeText.setText("文稿");
                } else {
                    mViewBinding.describeText.setText("简介");
                }

                mViewBinding.shareFreeLayout.setVisibility(bean.getLiveTopicView().getInviteFree().isShow() ? View.VISIBLE : View.GONE);
                // Free-listen topics are stored as JSON under "recently_playing", built from the
                // topic's fields with the head flag set.
                if (bean.getLiveTopicView().getIsFreeListen()) {
                    TopicModel topicModel = bean.getLiveTopicView();
                    PublicClassModel model = new PublicClassModel();
                    model.setId(topicModel.getId());
                    model.setBrowseNum(topicModel.getIntBrowseNum());
                    model.setFreeMediaInfo(topicModel.getFreeMediaInfo());
                    model.setHeadImg(topicModel.getBackgroundUrl());
                    model.setHead(true);
                    model.setTopic(topicModel.getTopic());
                    model.setIntro(topicModel.getIntro());
                    model.setName(topicModel.getName());
                    model.setNameIntro(topicModel.getNameIntro());

                    SharedPreferenceUtil.getInstance(activity).setString("recently_playing", GsonUtil.getInstance().toJson(model));

                }

                // The invite guide shows once per install: the flag defaults to true and is set to
                // false right after showing.
                if (bean.getLiveTopicView().getInviteFree().isShow()) {
                    if (SharedPreferenceUtil.getInstance(activity).getBoolean(SharedPreferenceUtil.INVITE_FREE_GUIDE_TOPIC, true)) {
                        showGuideView();
                        SharedPreferenceUtil.getInstance(activity).setBoolean(SharedPreferenceUtil.INVITE_FREE_GUIDE_TOPIC, false);
                    }
                }
                // Both bubble icons start hidden; startBubbleTip and onShowBubble make them
                // visible later.
                mViewBinding.tipOneIcon.setVisibility(View.GONE);
                mViewBinding.tipTwoIcon.setVisibility(View.GONE);

                if (bean.getLiveTopicView().getIsFreeListen() || bean.getLiveTopicView().isNewsTopic() || bean.getLiveTopicView().isBooleanBook()) {
                    startBubbleTip();
                }

            }

            @Override
            public void onPrevSetting(boolean canPrev) {
                mMiniAudioProgressView.setPrevEnable(canPrev);
            }

            @Override
            public void onNextSetting(boolean canNext) {
                mMiniAudioProgressView.setNextEnable(canNext);
            }

            @Override
            public void onCollectionCallback(boolean isCollected) {
                iv_collect.setImageResource(isCollected ? R.mipmap.ic_video_collect_on : R.mipmap.ic_video_collect_off);
            }

            @Override
            public void onShowComment() {
                // Ignored until onGetTopicSuccess has stored a model.
                if (myModel != null) {
                    AudioCommentActivity.startThis(activity, mTopicId);
                }
            }
        });

        // Stays visible until a success or failure callback hides it.
        loading_view.setVisibility(View.VISIBLE);
        // No subscribe or terminate hooks here, unlike playObject, which passes the activity's
        // hooks.
        mMinimalModePresenter.loadTopicWithCallbacks(mTopicId, null, null);
        mMinimalModePresenter.refreshDownloadState(mTopicId);
    }

    /**
     * Starts the TipHandler chain after 1 second: tip one shows at 1 s, hides at 6 s, tip two
     * shows at 7 s and hides at 12 s.
     */
    private void startBubbleTip() {
        Message mes = new Message();
        mes.what = TipHandler.TIP_START;
        mes.obj = TipHandler.START_ONE;
        mHandler.sendMessageDelayed(mes, 1000);
    }

    /**
     * Builds the invite guide once per fragment; post() waits until the target view has been laid
     * out, so its position is known when the guide is created.
     */
    private void showGuideView() {
        if (guide == null) {
            final View ll_share_free = getActivity().findViewById(R.id.ll_share_free);
            ll_share_free.post(new Runnable() {
                @Override
                public void run() {
                    GuideBuilder builder = new GuideBuilder();
                    builder.setTargetView(ll_share_free)
                            .setAlpha(150)
                            .setHighTargetPadding(0)
                            .setHighTargetGraphStyle(1)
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
                    builder.addComponent(new InviteFreeComponent(0, -20, 2, 32, 1));
                    guide = builder.createGuide();
                    guide.setShouldCheckLocInWindow(true);
                    guide.show(activity);
                }
            });
        }
    }

    /**
     * Fetches comments for mTopicId; a non-zero discussion count is written to tv_count and the
     * icon changes, while zero leaves the count blank.
     */
    private void loadCommentData() {
        FeedPresenter feedPresenter = new FeedPresenter();
        addSubscribe(feedPresenter.getFeedCommentWithWaiting(mTopicId, "after", 0L, "audioGraphic", null, null).subscribe(new ResultSubscriber<NetCommentModel>() {
            @Override
            public void onSuccess(NetCommentModel netCommentModel) {
                int num = netCommentModel.getDiscussNum();
                if (num != 0) {
                    ((TextView) mView.findViewById(R.id.tv_count)).setText("" + num);
                    iv_menu.setImageResource((R.mipmap.ic_video_comment));
                }
            }
        }));
    }

    /**
     * Connects the progress view's buttons and seek bar to the manager and to playCourse.
     */
    private void initAudioProgressView() {
        mMiniAudioProgressView.setOnControlListener(new MiniAudioProgressView.OnControlListener() {
            @Override
            @BehaviorTrace(value = "jijian_xq")
            public void onSwitchMode() {
                // Opens the detail screen for the manager's current model, which can differ from
                // mTopicId: the "audio" style goes to MediaDetailActivity and every other style to
                // NewTopicDetailActivity.
                TopicPlayRealmModel playRealmModel = MinimalModeManager.getInstance().getCurrentPlayModel();
                if (playRealmModel != null) {
                    if ("audio".equals(playRealmModel.getStyle())) {
                        MediaDetailActivity.startThisActivity(getActivity(), playRealmModel.getId());
                    } else {
                        NewTopicDetailActivity.startThisActivity(getActivity(), playRealmModel.getId(), false);
                    }
                }
            }

            @Override
            public void onPlay() {
                int duration = MinimalModeManager.getInstance().getDuration();
                // A duration of zero or less means no audio is loaded, so a toast is shown instead
                // of resuming.
                if (duration > 0) {
                    mMinimalModeManager.resume();
                } else {
                    ToastUtil.show(R.string.no_audio_message);
                }
            }

            @Override
            public void onReplay() {
                int duration = MinimalModeManager.getInstance().getDuration();
                if (duration > 0) {
                    mMinimalModeManager.replay();
                    // Duration is read again after replay and handed to the view before its ticker
                    // restarts.
                    duration = mMinimalModeManager.getDuration();
                    mMiniAudioProgressView.setDuration(duration);
                    mMiniAudioProgressView.start();
                } else {
                    ToastUtil.show(R.string.no_audio_message);
                }

            }

            @Override
            public void onPause() {
                mMinimalModeManager.pause();
            }

            @Override
            public void onPlayNext() {
                // The next topic is looked up relative to mTopicId; null means the current topic
                // is the last one.
                TopicListRealmModel data = MinimalModeManager.getInstance().getNext(mTopicId);
                if (data == null) {
                    Log.d(TAG, "onPlayNext,没有下一首");
                } else {
                    // Switching is allowed when the target is downloaded or the network is up;
                    // otherwise only a toast shows.
                    if (DownloadVoiceManager.getInstance().isTopicHadDownLoaded(data.getId())
                            || NetWorkUtil.isNetworkConnected()) {
                        mMiniAudioProgressView.playClick();
                        playCourse(data);
                    } else {
                        ToastUtil.shortShow("网络断开，请检查网络");
                    }
                }
            }

            @Override
            public void onPlayPrev() {
                TopicListRealmModel data = MinimalModeManager.getInstance().getPrev(mTopicId);
                if (data == null) {
                    Log.d(TAG, "onPlayPrev,没有上一首");
                } else {
                    if (DownloadVoiceManager.getInstance().isTopicHadDownLoaded(data.getId())
                            || NetWorkUtil.isNetworkConnected()) {
                        mMiniAudioProgressView.playClick();
                        playCourse(data);
                    } else {
                        ToastUtil.shortShow("网络断开，请检查网络");
                    }
                }
            }

            @Override
            public void onSeekTo(int progress) {
                // Moves the view first, then asks the manager to seek, then shows loading with a
                // frozen ticker until a seek callback releases it.
                Log.d(TAG, "touch seekTo: " + progress);
                mMiniAudioProgressView.setProgress(progress);
                MinimalModeManager.getInstance().playFromProgress(progress);
                mMiniAudioProgressView.startLoading();
                mMiniAudioProgressView.pauseTimeTicker();
            }

            @Override
            @BehaviorTrace(value = "jijian_list")
            public void showPlayList() {
                showPopupWindow();
            }

            @Override
            public void onShowBubble(long currentTime, int playTime) {

                if (mTopicDetailInitBean == null || mTopicDetailInitBean.getLiveTopicView() == null) {
                    return;
                }
                if (playTime > 0 && mTopicDetailInitBean.getLiveTopicView().getIsFreeListen()) {
                    if (playTime - currentTime <= 10) {
                        mViewBinding.tipOneIcon.setVisibility(View.VISIBLE);
                    }
                    if (playTime - currentTime <= 20) {
                        mViewBinding.tipTwoIcon.setVisibility(View.VISIBLE);
                    }
                    if (playTime - currentTime <= 1) {
                        mViewBinding.tipOneIcon.setVisibility(View.GONE);
                        mViewBinding.tipTwoIcon.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * A "plan" status only shows a not-started toast; audio or normal styles switch in place; any
     * other style shows a toast and jumps to the matching screen after 3000 ms.
     */
    final void playCourse(final TopicListRealmModel model) {
        Log.d(TAG, "playCourse,model=" + model);
        if (model != null) {
            if ("plan".equals(model.getStatus())) {
                ToastUtil.shortShow("该课程尚未开播");
            } else if (LiveTypes.isAudioOrNormalType(model.getStyle())) {
                // playObject must run first because it replaces mTopicId, which selectTopic,
                // initDownLoadView and initPlayProgressView then read.
                playObject(model);
                //更新AudioFragment 中的 数据
                mMinimalModePresenter.selectTopic(model.getId());
                initDownLoadView();
                initPlayProgressView();
            } else {
                ToastUtil.shortShow("下一节是视频课程，3秒后自动切换");
                MyApplication.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // The activity is looked up when the runnable fires, so the jump goes to
                        // whatever screen is in front after the 3 seconds.
                        QLActivity activity = (QLActivity) AppManager.getInstance().currentActivity();
                        if (activity != null) {
                            QLUtil.jump(activity, model.getStyle(), model.getId());
                        }
                    }
                }, 3000);
            }
        }
    }

    /**
     * Reads the download status for mTopicId, copying it into an int before closing the Realm,
     * because a managed Realm object cannot be read once its Realm is closed. Status 1 shows
     * downloading, 2 shows finished, and 0, 3 or any other value shows the plain download label.
     */
    private void initDownLoadView() {
        Realm realm = MyApplication.newRealm();
        DownloadTopicRealmModel model = realm.where(DownloadTopicRealmModel.class).equalTo("topicId", mTopicId).findFirst();
        int downloadStatue = model != null ? model.getDownloadStatue() : 0;
        realm.close();
        // Returns without touching the UI when the views are not bound.
        if (tv_download == null || iv_download == null) return;
        if (model != null) {
            switch (downloadStatue) {
                case 1: {
                    tv_download.setText("下载中");
                    iv_download.setImageResource(R.mipmap.list_icon_download);
                    break;
                }
                case 2: {
                    tv_download.setText("已下载");
                    iv_download.setImageResource(R.mipmap.ic_minimal_download_finish);
                    break;
                }
                case 0:
                case 3:
                default: {
                    tv_download.setText("下载");
                    iv_download.setImageResource(R.mipmap.list_icon_download);
                    break;
                }
            }
        } else {
            tv_download.setText("下载");
            iv_download.setImageResource(R.mipmap.list_icon_download);
        }
    }

    /**
     * Rewrites mTopicId before loading, so the presenter callbacks and the adapter's selected row
     * both use the new topic.
     */
    private void playObject(TopicListRealmModel data) {
        mTopicId = data.getId();
        mMinimalModePresenter.loadTopicWithCallbacks(mTopicId, activity.doOnSubscribe, activity.doOnTerminate);
        if (mTopicPlayListAdapter != null) {
            mTopicPlayListAdapter.setSelectId(mTopicId);
            mTopicPlayListAdapter.notifyDataSetChanged();
        }
    }

    private void showHomeworkDialog(String topicId) {
        // The dialog is reused while the topic stays the same, and created again for a new topic.
        if (homeworkListDialog == null || !TextUtils.equals(homeworkTopicId, topicId)) {
            homeworkListDialog = HomeworkListDialog.getInstance(topicId);
            homeworkTopicId = topicId;
        }
        homeworkListDialog.show(getChildFragmentManager(), "");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initDownloadListener();

        view.findViewById(R.id.ll_introduce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored until onGetTopicDetailInitBean has delivered a bean.
                if (null != mTopicDetailInitBean) {
                    AudioIntroductDialog audioIntroductDialog;
                    // Book topics pass type 3 with their description URL and get a share action;
                    // other topics pass 4 for free-listen, 5 for news and 0 otherwise.
                    if (TextUtils.equals(mTopicDetailInitBean.getLiveTopicView().getIsBook(), "Y")) {
                        audioIntroductDialog = AudioIntroductDialog.getInstance(mTopicId, mTopicDetailInitBean.getLiveTopicView().getChannelId(), 3,
                                mTopicDetailInitBean.getLiveTopicView().getBookDesUrl());
                        audioIntroductDialog.setOnClickListener(new AudioIntroductDialog.ClickListener() {
                            @Override
                            public void onShareClick() {
                                mMinimalModePresenter.shareNews();
                            }
                        });
                    } else {
                        int type = mTopicDetailInitBean.getLiveTopicView().getIsFreeListen() ? 4 :
                                mTopicDetailInitBean.getLiveTopicView().isNewsTopic() ? 5 : 0;
                        audioIntroductDialog = AudioIntroductDialog.getInstance(mTopicId, mTopicDetailInitBean.getLiveTopicView().getChannelId(), type);
                    }

                    audioIntroductDialog.show(getChildFragmentManager(), "");

                    QLUtil.collect2BigData("NewTopicDetailActivity", "topic_simple_intro", 0);
                }

            }
        });
        view.findViewById(R.id.tv_do_homework).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHomeworkDialog(mTopicId);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_audio;
    }

    /**
     * 初始化
     */
    private void initPlayListPopupWindow(final List<TopicListRealmModel> mList) {
        //适配器
        mScrollToTopicListIndex = -1;
        // No break, so if the id appears more than once the last match wins.
        for (int i = 0; i < mList.size(); i++) {
            if (TextUtils.equals(mList.get(i).getId(), mTopicId)) {
                mScrollToTopicListIndex = i;
            }
        }
        // The adapter is created once with the first list; later calls only notify it.
        if (mTopicPlayListAdapter == null) {
            mTopicPlayListAdapter = new TopicPlayListAdapter(getActivity(), mList);
            mTopicPlayListAdapter.setSelectId(mTopicId);
            mTopicPlayListAdapter.setListener(new RecyclerViewClickListener<TopicListRealmModel>() {
                @Override
                public void onItemClick(TopicListRealmModel data) {
                    if (DownloadVoiceManager.getInstance().isTopicHadDownLoaded(data.getId())
                            || NetWorkUtil.isNetworkConnected()) {
                        // Tapping the topic that is already playing does nothing and leaves the
                        // popup open.
                        if (!TextUtils.equals(data.getId(), mTopicId)) {
                            playCourse(data);
                            mPlayListPopupWindow.dismiss();
                        }
                    } else {
                        ToastUtil.shortShow("网络断开，请检查网络");
                    }
                }

                @Override
                @BehaviorTrace(value = "list_download")
                public void onDownloadClick(TopicListRealmModel data) {
                    mMinimalModePresenter.downloadTopic3(data, activity);
                }

            });
        }

        // Built once; expects the manager's current model and mTopicDetailInitBean to be set by
        // the time the first list arrives.
        if (mPlayListPopupWindow == null) {
            mPlayListPopupWindow = new PlayListPopupWindow(getActivity());
            mPlayListPopupWindow.setAdapter(mTopicPlayListAdapter);
            mPlayListPopupWindow.setmList(mList);
            TopicPlayRealmModel currentModel = MinimalModeManager.getInstance().getCurrentPlayModel();
            mPlayListPopupWindow.setChannelId(currentModel.getChannelId());
            mPlayListPopupWindow.setSecondType(mTopicDetailInitBean.getLiveTopicView().getSecondType());
        } else {
            mTopicPlayListAdapter.notifyDataSetChanged();
        }

    }

    private void initDownloadListener() {
        // The change listener is attached only when the query returns results; the try block keeps
        // a failed attach from stopping view creation.
        mDownloadTopicRealmModels = DownloadVoiceManager.getInstance().getUnSuccess();
        try {
            if (mDownloadTopicRealmModels != null)
                mDownloadTopicRealmModels.addChangeListener(realmChangeListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing until the list has arrived and the popup has been built.
     */
    final void showPopupWindow() {
        if (mPlayListPopupWindow != null) {
            mPlayListPopupWindow.showPopupWindow();
            if (mScrollToTopicListIndex > -1) {
                mPlayListPopupWindow.scrollToPosition(mScrollToTopicListIndex);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Dropping pending tip messages stops TipHandler from looking up views after they are
            // gone; both calls sit in one try block, so a failure in the first skips the second.
            mHandler.removeCallbacksAndMessages(null);
            mDownloadTopicRealmModels.removeChangeListener(realmChangeListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This stops presenter work (and its EventBus registration), the ticker, playback callbacks
        // and EventBus delivery for this fragment.
        mMinimalModePresenter.detachView();
        // Stops the view's ticker so it no longer runs after the fragment is gone.
        mMiniAudioProgressView.cancelTimeTick();
        MinimalModeManager.getInstance().unRegister(this);
        EventBus.getDefault().unregister(AudioFragment.this);
    }


    /**
     * Needs a current play model, since its id becomes the business id of the click log.
     */
    private void writeLog() {
        LogManager.getInstance()
                .setPage("MinimalFragment")
                .setName("QL_Android_Click_Play_Button_From_Course_Detail")
                .setBusinessId(MinimalModeManager.getInstance().getCurrentPlayModel().getId())
                .setBusinessType("")
                .build(1, MyApplication.getInstance().getApplicationContext());
    }

    @Override
    public void onPrepare(final Song song) {
        Log.d(TAG, "onPrepare");
        final int duration = mMinimalModeManager.getDuration();
        mMiniAudioProgressView.setDuration(duration);
        mMiniAudioProgressView.stopLoading();
        mMiniAudioProgressView.start();

        writeLog();

        // A Handler created here posts to the looper of the calling thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                StudyTopicProgressRealmModel.saveLearnProgress(duration, -1, mTopicId);
            }
        }, 100);

        // Guide at the end is set for eligible long audio, or for eligible short audio only when
        // it is the last song; non-eligible topics never get it.
        if (song != null) {
            if (checkIsAddGudeAudio()) {
                if (checkIsShortAudio()) {
                    song.setAddGuideInEnd(false);
                    if (checkIsLastInShortAudioList()) {
                        song.setAddGuideInEnd(true);
                    }
                } else {
                    song.setAddGuideInEnd(true);
                }
            } else {
                song.setAddGuideInEnd(false);
            }
        }
    }

    @Override
    public void onComplete(Song info) {
        Log.d(TAG, "onComplete");
    }


    @Override
    public void onError(Song info) {
        Log.d(TAG, "onError");
        // Clears the view so stale progress is not shown after a playback error.
        mMiniAudioProgressView.resetUi();
    }

    @Override
    public void onBufferUpdate(Song info, int percent) {
    }

    @Override
    public void onFinish() {
        Log.d(TAG, "onFinish");
        // Finishing a topic plays the next one through playCourse; with no next topic the view is
        // reset and its ticker cancelled.
        TopicListRealmModel data = MinimalModeManager.getInstance().getNext(mTopicId);
        if (data != null) {
            playCourse(data);
        } else {
            Log.d(TAG, "onFinish, and next topic model is null.");
            mMiniAudioProgressView.resetUi();
            mMiniAudioProgressView.cancelTimeTick();
        }
    }

    @Override
    public void onNonMessage() {
        Log.d(TAG, "onNonMessage");
    }

    @Override
    public void onMusicResume() {
        Log.d(TAG, "onMusicResume");
    }

    @Override
    public void onMusicPause() {
        Log.d(TAG, "onMusicPause");
    }

    @Override
    public void onSeekPause() {
        Log.d(TAG, "onSeekPause");
        mMiniAudioProgressView.startLoading();
        mMiniAudioProgressView.pauseTimeTicker();
    }

    @Override
    public void onSeekResume() {
        Log.d(TAG, "onSeekResume");
        mMiniAudioProgressView.stopLoading();
        mMiniAudioProgressView.resumesTimeTicker();
    }

    @Override
    public void onNewMessage() {
        Log.d(TAG, "onNewMessage");
        int duration = mMinimalModeManager.getDuration();
        mMiniAudioProgressView.setDuration(duration);
        mMiniAudioProgressView.resetTimer();
    }

    @Override
    public void onLoadFinish() {
        Log.d(TAG, "onLoadFinish");
    }

    @Override
    public void onSeekComplete() {
        Log.d(TAG, "onSeekComplete");
        mMiniAudioProgressView.stopLoading();
        if (mMinimalModeManager.isPlaying()) {
            int status = mMiniAudioProgressView.getCurrentStatus();
            if (status == 1) {
                mMinimalModeManager.pause();
            } else {
                mMiniAudioProgressView.resumesTimeTicker();
            }
        }
    }

    /**
     * Shows the switch-mode tip once per install and only when the host is visible; it is removed
     * by tapping the overlay or after 5000 ms, whichever comes first.
     */
    private void showTip(View host) {
        if (SharedPreferenceUtil.getInstance(activity).getBoolean("MinimalControlViewHolder_show_tip1", true)
                && host.getVisibility() == View.VISIBLE) {
            int dimen = DensityUtil.dip2px(activity, 200);
            // The flag is cleared before the tip is drawn, so the tip will not appear again even
            // if drawing fails.
            SharedPreferenceUtil.getInstance(activity).setBoolean("MinimalControlViewHolder_show_tip1", false);
            mTutorialHandler = TourGuide.init(activity).with(TourGuide.Technique.Click)
                    .setPointer(new Pointer()).setToolTipShadow(false)
                    .setToolTipGravity(Gravity.TOP)
                    .setToolTipDescription("点击切换回互动模式")
                    .setToolTipDescriptionBackgroundId(R.drawable.background_07_65_light_black_rect)
                    .setToolTip3LineColor(activity.getResources().getColor(R.color.color_a6000000))
                    .setToolTipDescriptionTextColor(activity.getResources().getColor(R.color.white))
                    .setToolTipsetOverlayWidth(dimen)
                    .setOverlayBackgroundColor(activity.getResources().getColor(R.color.transparent))
                    .overlayDisableClick(false)
                    .overlayDisableClickThroughHole(false)
                    .setOverlayStyle(Overlay.Style.Circle)
                    .setOverlayOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mTutorialHandler != null) {
                                mTutorialHandler.cleanUp();
                            }
                            mTutorialHandler = null;
                        }
                    })
                    .playOn(host);

            MyApplication.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    if (mTutorialHandler != null) {
                        mTutorialHandler.cleanUp();
                    }
                    mTutorialHandler = null;
                }
            }, 5000);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downloadSuccess(DownloadTopicState state) {
        if (mTopicId.equals(state.getTopicId())) {
            if (state.getStatus() == -1) {
                tv_download.setText("下载");
                iv_download.setImageResource(R.mipmap.list_icon_download);
                Log.d(TAG, "下载失败 ");
            } else if (state.getStatus() == 2) {
                tv_download.setText("已下载");
                iv_download.setImageResource(R.mipmap.ic_minimal_download_finish);
            } else if (state.getStatus() == 1) {
                tv_download.setText("下载中");
                iv_download.setImageResource(R.mipmap.list_icon_download);
            }
        }
    }

    /**
     * Eligible when the invite-free flag is "Y" and the topic has ended, or when the start time,
     * read as milliseconds, is at least 2 by DateUtil.compareDate against now. A start time that
     * is not a number makes parseLong throw.
     */
    private boolean checkIsAddGudeAudio() {
        TopicDetailInitBean bean = mViewBinding.getBean();
        if (bean == null) {
            return false;
        }
        TopicModel model = bean.getLiveTopicView();
        InviteFreeModel freeModel = model.getInviteFree();
        if (freeModel == null) {
            return false;
        }
        String isShow = freeModel.getIsShow();
        if (TextUtils.equals(isShow, "Y")) {
            if (TextUtils.equals(model.getStatus(), "ended")) {
                return true;
            }
            long compareDay = DateUtil.compareDate(new Date(Long.parseLong(model.getStartTime())), new Date(System.currentTimeMillis()));
            return compareDay >= 2;
        }
        return false;
    }

    /**
     * "normal" and "ppt" styles count as short audio.
     */
    private boolean checkIsShortAudio() {
        String style = MinimalModeManager.getInstance().getCurrentPlayModel().getStyle();
        return "normal".equals(style) || "ppt".equals(style);
    }

    /**
     * Only a MessageMinimalMode can report a last song; any other mode returns false.
     */
    private boolean checkIsLastInShortAudioList() {
        MinimalMode minimalMode = MinimalModeManager.getInstance().getMinimalMode();
        if (minimalMode instanceof MessageMinimalMode) {
            MessageMinimalMode mode = (MessageMinimalMode) minimalMode;
            return mode.isLastSong();
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxSubscribeEvent(WxResponseHolder wxResponseHolder) {
        Log.d(TAG, "onWxSubscribeEvent");

        SubscribeMessage.Resp resp = (SubscribeMessage.Resp) wxResponseHolder.getResponse();
        if (resp.scene == PushConstants.requestCodeFourth) {
            VipCenterApisImpl impl = new VipCenterApisImpl();
            impl.sendWxSubscribe(PushConstants.bookType, resp.openId, resp.templateID, resp.action, resp.reserved, resp.scene).subscribe(new ResultSubscriber<Object>() {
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

    /**
     * Runs the bubble tip sequence: each message shows or hides one tip and queues the next step,
     * and the activity is held weakly so a pending message does not keep it alive.
     */
    protected static class TipHandler extends Handler {

        public final WeakReference<QLActivity> mActivity;
        private static final int TIP_START = 1;
        private static final int TIP_CLOSE = 2;
        private static final String START_ONE = "start_one";
        private static final String START_TWO = "start_two";

        public TipHandler(QLActivity activity) {
            mActivity = new WeakReference<QLActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Views are looked up from the activity on every message instead of being kept between
            // messages.
            ImageView iv_one = (ImageView) mActivity.get().findViewById(R.id.iv_tip_one);
            ImageView iv_two = (ImageView) mActivity.get().findViewById(R.id.iv_tip_two);
            Message message = new Message();
            switch (msg.what) {
                case TIP_START://start
                    // Any tag other than START_TWO shows tip one; the close message carries the
                    // same tag so the right tip is hidden.
                    if (TextUtils.equals(msg.obj.toString(), START_TWO)) {
                        iv_two.setVisibility(View.VISIBLE);
                        message.obj = START_TWO;
                    } else {
                        iv_one.setVisibility(View.VISIBLE);
                        message.obj = START_ONE;
                    }
                    message.what = TIP_CLOSE;
                    sendMessageDelayed(message, 5000);
                    break;
                case TIP_CLOSE://close
                    // Closing tip one queues tip two 1000 ms later; closing tip two ends the
                    // chain.
                    if (TextUtils.equals(msg.obj.toString(), START_ONE)) {
                        iv_one.setVisibility(View.GONE);
                        message.obj = START_TWO;
                        message.what = TIP_START;
                        sendMessageDelayed(message, 1000);
                    } else {
                        iv_two.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
