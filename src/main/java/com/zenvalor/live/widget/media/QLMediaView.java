/*
 * A media container that decides, from a topic's status and the server clock, whether to show a
 * countdown, join a live session at the right offset, or play back a finished recording. It
 * inflates a video or audio child from view stubs the first time each is needed. setData is the
 * entry point: it cancels any running countdown, saves progress for the previous topic, picks
 * VIDEO or AUDIO from the style, and sets mCurrentPlayType to 1, 2 or 3. play then loads mPath
 * into whichever child exists and seeks by mOffset, which each seek clears after use. Pause and
 * play listeners on the children record pause time so live playback can catch up, and progress
 * goes to Realm on topic switch and on destroy.
 */
package com.zenvalor.live.widget.media;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import rx.Subscription;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenvalor.live.R;
import com.zenvalor.live.aop.aspect.ClickAspect;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.base.QLActivity;
import com.zenvalor.live.component.audio.minimal.MinimalModeManager;
import com.zenvalor.live.component.audio.minimal.VideoSpeedManager;
import com.zenvalor.live.component.audio.minimal.data.MinimalRealmManager;
import com.zenvalor.live.component.dialog.CommonAffirmDialog;
import com.zenvalor.live.manager.AppManager;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.MediaCellModel;
import com.zenvalor.live.model.PlayGlobalEvent;
import com.zenvalor.live.model.live.LiveModel;
import com.zenvalor.live.model.realmmodel.MediaPlayRealmModel;
import com.zenvalor.live.model.realmmodel.StudyTopicProgressRealmModel;
import com.zenvalor.live.model.realmmodel.TopicPlayRealmModel;
import com.zenvalor.live.model.topiclist.TopicModel;
import com.zenvalor.live.net.apiserviceimpl.TopicDetailApisImpl;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.presenter.TopicDetailPresenter;
import com.zenvalor.live.service.NewAudioService;
import com.zenvalor.live.util.DensityUtil;
import com.zenvalor.live.util.NetWorkUtil;
import com.zenvalor.live.util.TimeUtil;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.util.Utils;

import io.realm.Realm;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * onClick only handles the tv_replay id; every other id falls through to the default branch and
 * does nothing.
 */
public class QLMediaView extends FrameLayout implements View.OnClickListener {
    /**
     * VIDEO and AUDIO are the only values setData assigns to mMediaType. init reads a styleable
     * integer that defaults to 0, so before setData the type can match neither case in
     * initMediaView.
     */
    public static final int VIDEO = 10;
    public static final int AUDIO = 11;
    int mMediaType;
    private String mPath;
    private View mToolbar;
    private long mPauseTime;//暂停的时间
    /**
     * Milliseconds. play turns this into seconds for audio, and each seek resets it to 0.
     */
    private long mOffset;//要seek的偏移量
    /**
     * Local wall-clock time taken when mOffset was computed. For live sessions play adds the time
     * elapsed since then, and then sets this back to 0.
     */
    private long appCurrentTime;//计算偏移量时的本地时刻
    private QLAudioView audioView;
    private QLVideoView videoView;
    private View lessTime;
    private QLVideoView.OnFullScreenChangedListener onFullScreenChangedListener;

    private TopicModel mModel;
    private MediaPlayRealmModel playHistory;

    /**
     * Status codes for setPlayStatus only. They are separate from the 1/2/3 values of
     * mCurrentPlayType.
     */
    public static final int INIT_PREPARING = 200;
    public static final int INIT_PLAYOVER = 400;
    public static final int REPLAY = 300;
    private CountDownTimer mCountDownTimer;
    private TextView tvDay;
    private TextView tvHourse;
    private TextView tvMinute;
    private TextView tvSecond;
    /**
     * Outside listener, called after the view's own completion handling has run.
     */
    private IMediaPlayer.OnCompletionListener completionCallback;
    /**
     * Compared with System.currentTimeMillis in onPauseListener, so it is treated as an epoch time
     * in milliseconds.
     */
    private long expireTime;
    TopicDetailPresenter mMediaDetailPresenter;

    /**
     * Set as the completion listener on the children. When playback ends it marks the topic ended,
     * rewinds through REPLAY, turns seeking back on, then notifies completionCallback and records
     * the topic as fully learned.
     */
    private IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            mCurrentPlayType = 3;
            setPlayStatus(REPLAY);
            // Only one child gets seeking re-enabled, because audio is checked first.
            if (audioView != null) audioView.setProgressEnable(true);
            else if (videoView != null) videoView.setProgressEnable(true);

            // Runs after the rewind, so the caller sees a player that is already back at position
            // 0.
            if (completionCallback != null) {
                completionCallback.onCompletion(mp);
            }
            if (mModel != null) {
                //save topic progress for mine
                StudyTopicProgressRealmModel.saveLearnProgress(1, 1, mModel.getTopicId());
            }
        }
    };
    /**
     * Read by initMediaView to turn seeking on or off, and by play and setResumePlay to decide
     * whether an offset gets the live catch-up adjustment.
     */
    int mCurrentPlayType;
    /**
     * Set only by videoPause, and only when the player was actually playing. setResumePlay clears
     * it once it has resumed.
     */
    private boolean isResumePlay = false;
    /**
     * Player position in milliseconds at the last pause. Only the video branch of onPauseListener
     * writes it.
     */
    private int pausePosition;
    /**
     * Records where and when playback paused. If the play URL has expired by then, a fresh one is
     * requested right away.
     */
    public VideoViewCell.OnPauseListener onPauseListener = new VideoViewCell.OnPauseListener() {
        @Override
        public void onPause() {
            if (videoView != null) {
                // Returning here leaves mPauseTime unchanged, so the next onPlay does no catch-up
                // for this pause.
                if (videoView.getMediaController().getmPlayer() == null) return;
                pausePosition = videoView.getMediaController().getmPlayer().getCurrentPosition();
            }
            mPauseTime = System.currentTimeMillis();
            if (mPauseTime >= expireTime) getPathFromNet();
        }
    };


    /**
     * For live sessions this adds the wall time spent paused to the current position, so the
     * viewer rejoins the live point. Example: paused for 8000 ms at position 60000 gives a seek to
     * 68000. Clearing mPauseTime makes the adjustment happen only once.
     */
    public VideoViewCell.OnPlayListener onPlayListener = new VideoViewCell.OnPlayListener() {
        @Override
        public void onPlay() {
            //直播中从暂停恢复时，补上暂停期间的进度
            if (mCurrentPlayType == 2 && mPauseTime > 0) {
                long delta = System.currentTimeMillis() - mPauseTime;
                if (videoView != null) {
                    long seek = (delta + videoView.getMediaController().getmPlayer().getCurrentPosition());
                    videoView.seekTo(seek);
                }
                mPauseTime = 0;
            }
        }
    };

    /**
     * The toolbar reaches a child only when that child is first inflated in initMediaView, so set
     * it before the first setData.
     */
    public void setToolBar(View toolbar) {
        this.mToolbar = toolbar;
    }

    /**
     * Every constructor goes through init, which reads the media-type attribute and inflates the
     * layout.
     */
    public QLMediaView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public QLMediaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public QLMediaView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public QLMediaView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * A static description of onClick's execution, built once in the static block below. onClick
     * uses it to build the join point passed to ClickAspect.
     */
    private static JoinPoint.StaticPart methodExecutionJoinPoint;

    private static void initJoinPoints() {
        Factory factory = new Factory("QLMediaView.java", QLMediaView.class);
        methodExecutionJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.zenvalor.live.widget.media.QLMediaView", "android.view.View", "v", "", "void"),
                518);
    }

    static {
        initJoinPoints();
    }

    private void init(Context context, AttributeSet attrs) {
        // attrs is null when the view is created in code; the attribute then falls back to its
        // default.
        TypedArray tArray = context.obtainStyledAttributes(attrs, R.styleable.QLMediaView);
        try {
            // Index 0 of the QLMediaView styleable, default 0. The finally block recycles the
            // TypedArray even if reading fails.
            mMediaType = tArray.getInteger(0, 0);
        } finally {
            tArray.recycle();
        }
        initView();
    }

    public int getMediaType() {
        return mMediaType;
    }

    /**
     * @return mCurrentPlayType=1 代表课程未开始  mCurrentPlayType=2 代表课程直播中  mCurrentPlayType=3 代表课程已结束
     */
    public int setData(TopicModel model) {
        // 保存当前课程的播放进度

        if (mCountDownTimer != null) {
            // Cancelling first means a timer started for the previous topic cannot reach onFinish
            // and start playback with the new model.
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        // Saves the previous topic before mModel is replaced. Clearing playHistory makes the next
        // save create a fresh record for the new topic.
        if (mModel != null) {
            saveProgress();
            playHistory = null;
        }
        mModel = model;
        // A style of "video" or "videoGraphic" gives VIDEO; any other style, including null, gives
        // AUDIO.
        if ("video".equals(mModel.getStyle()) || "videoGraphic".equals(mModel.getStyle())) {
            mMediaType = VIDEO;
        } else {
            mMediaType = AUDIO;
        }
        // Long.valueOf throws if either string is not a number. startTime, curServerTime and
        // duration are compared directly, so they must share one unit.
        long startTime = Long.valueOf(mModel.getStartTime());
        long curServerTime = Long.valueOf(mModel.getCurrentServerTime());
        long duration = mModel.getDuration();

        //服务器时间早于开始时间，视为未开始
        if (curServerTime < startTime)
            mModel.setStatus("plan");

        // Uses the status after the override above. Example: start 10000 with server time 4000
        // gives "plan" and a 6000 ms countdown.
        if ("ended".equals(mModel.getStatus())) {// 直播已经结束
            onInitTopicFinish();
        } else if ("plan".equals(mModel.getStatus())) {// 直播未开始
            //设置直播未开始
            mCurrentPlayType = 1;
            // Hides both children and inflates the countdown views, which the timer's onTick
            // writes to.
            setPlayStatus(INIT_PREPARING);
            //开始直播的开始时间和当前时间的时间差
            long millisUntilFinished = startTime - curServerTime;
            //这里创建一个倒计的Timer
            if (mCountDownTimer == null) {
                // A new timer is created for each planned topic, and any previous one is cancelled
                // at the start of setData. It ticks every 1000 ms.
                mCountDownTimer = new CountDownTimer(millisUntilFinished, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {

                        // Indices 0 to 3 hold days, hours, minutes and seconds, each followed by
                        // its unit character.
                        List<String> list = TimeUtil.getCountDownTime(millisUntilFinished);
                        tvDay.setText(list.get(0) + "天");
                        tvHourse.setText(list.get(1) + "时");
                        tvMinute.setText(list.get(2) + "分");
                        tvSecond.setText(list.get(3) + "秒");
                        //不同的单位设置不同的字体大小
                        setLessTimeViewFront(tvDay, 0, tvDay.getText().length() - 1, tvDay.getText().toString());
                        // Draws the number in large text and the trailing unit character in small
                        // text. Example: "05天" has end 2, so characters 0–2 get 20dp and 2–3 get
                        // 11dp.
                        setLessTimeViewFront(tvHourse, 0, tvHourse.getText().length() - 1, tvHourse.getText().toString());
                        setLessTimeViewFront(tvMinute, 0, tvMinute.getText().length() - 1, tvMinute.getText().toString());
                        setLessTimeViewFront(tvSecond, 0, tvSecond.getText().length() - 1, tvSecond.getText().toString());
                    }

                    @Override
                    public void onFinish() {
                        // When the countdown ends the topic becomes live and playback starts. No
                        // offset is computed here.
                        mCurrentPlayType = 2;
                        initMediaView(mMediaType);
                        play();
                    }
                };
                // 开始计时
                mCountDownTimer.start();
            }
        } else if ("beginning".equals(mModel.getStatus())) {//正在直播
            // Both bounds are strict, so a server time exactly at the start or at start plus
            // duration takes the else branch. Example: start 1000, duration 3600000 and server
            // time 61000 give an offset of 60000.
            if (curServerTime > startTime && curServerTime < (duration + startTime)) {//当前时间在直播时间范围内
                // 课程已开始
                mCurrentPlayType = 2;
                mOffset = curServerTime - startTime;
                // Lets play add the time that passes between here and the actual start of
                // playback.
                appCurrentTime = System.currentTimeMillis();
                initMediaView(mMediaType);
                play();
                //标记音频为直播状态
                if (audioView != null)
                    audioView.setLiving(true);

            } else {
                // Outside the live window: if audio is already playing in minimal mode, the view
                // reattaches its UI instead of restarting playback.
                if ("audio".equals(mModel.getStyle())
                        && MinimalModeManager.getInstance().isPlaying()) {
                    //音频切换到小窗状态，更新UI
                    initMediaView(AUDIO);
                    if (audioView != null) {
                        //直接更新UI
                        audioView.playUi(MinimalModeManager.getInstance().getCurrentPlaySong());
                        audioView.setLiving(false);
                    }
                } else {
                    onInitTopicFinish();
                }
            }
        }
        // Returns 0 (unset) only if the status matched no branch and the field was never set
        // before.
        return mCurrentPlayType;
    }

    /**
     * Marks the topic ended; INIT_PLAYOVER then restores saved progress and starts playback. For
     * audio it also stops the minimal-mode player when that player belongs to another topic, and
     * otherwise syncs the UI with it.
     */
    private void onInitTopicFinish() {
        mCurrentPlayType = 3;
        setPlayStatus(INIT_PLAYOVER);
        if (mModel != null && mMediaType == AUDIO) {
            // Compares against the model id that play stored through saveCurrentPlayModel.
            if (!mModel.getId().equals(MinimalModeManager.getInstance().getCurrentPlayModel().getId())) {//不是同一个订阅id
                MinimalModeManager.getInstance().stop();

            } else {//是同一个订阅id
                //完成语音状态
                if (MinimalModeManager.getInstance().isPlaying()) {
                    //音频切换到小窗状态，更新UI
                    initMediaView(AUDIO);
                    // initMediaView(AUDIO) has just run, so audioView is set here.
                    audioView.setLiving(false);
                    //直接更新UI
                    audioView.playUi(MinimalModeManager.getInstance().getCurrentPlaySong());
                }
                if (videoView != null)
                    videoView.setProgressEnable(true);
            }
        }
    }


    private void setLessTimeViewFront(TextView textView, int start, int end, String text) {
        Spannable span = new SpannableString(text);
        // AbsoluteSizeSpan(int) takes pixels, so the dp sizes are converted first.
        int textSize1 = DensityUtil.dip2px(getContext(), 20);
        int textSize2 = DensityUtil.dip2px(getContext(), 11);
        span.setSpan(new AbsoluteSizeSpan(textSize1), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(textSize2), end, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(span);
    }

    /**
     * Attaches the layout to this view. Its video, audio and countdown stubs are inflated later,
     * as needed.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_qlmedia_view, this, true);
    }

    /**
     * Cancels the timer before saving so a countdown cannot start playback after teardown.
     */
    public void destroy() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        saveProgress();
    }

    /**
     * Writes the position into one MediaPlayRealmModel per topic inside a transaction, and cancels
     * the transaction on failure. It then records learn progress and stops the children. The outer
     * catch swallows every exception, so a failed save never reaches setData or destroy.
     */
    private void saveProgress() {
        try {
            if (mModel != null) {
                long offset = 0;
                final Realm realm = MyApplication.getRealm();

                try {
                    realm.beginTransaction();

                    // One history record is created per topic and reused on later saves.
                    if (playHistory == null) {
                        // Realm objects must be created inside a write transaction, which is why
                        // this runs after beginTransaction.
                        playHistory = realm.createObject(MediaPlayRealmModel.class);
                        playHistory.setTopicId(mModel.getTopicId());
                        playHistory.setUserId(AccountManager.getInstance().getAccountInfo().getUserId());
                    }
                    if (videoView != null) {
                        offset = videoView.getMediaController().getmPlayer().getCurrentPosition();
                    } else {//音频
                        if (audioView != null) {
                            // The audio branch never reads a position, so offset stays 0 and the
                            // stored offset is not changed for audio.
                            audioView.destroy();
                        }
                    }
                    //保存视频进度
                    if (offset > 0) {
                        playHistory.setOffset(offset);
                    }
                    realm.commitTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                    realm.cancelTransaction();
                }


                //累计时长
                if (videoView != null) {
                    StudyTopicProgressRealmModel.saveLearnProgress(videoView.getMediaController().getDuration(), (int) offset, mModel.getTopicId());
                } else {//音频
                    StudyTopicProgressRealmModel.saveLearnProgress(audioView.getmMediaController().getDuration(), (int) offset, mModel.getTopicId());
                }

                // Runs after the position has been read, so stopping cannot reset the value being
                // saved.
                onStop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * On first use it inflates the stub, after which the stub id is gone and the child is found by
     * its AfterInflate id. Listeners are wired only at that point. Later calls only update the
     * path, visibility and seek state.
     */
    private void initMediaView(int type) {
        switch (type) {
            case VIDEO:
                if (videoView == null) {
                    ((ViewStub) findViewById(R.id.video)).inflate();
                    //ViewStub 展开后用新的 id 查找
                    videoView = (QLVideoView) findViewById(R.id.videoAfterInflate);
                    videoView.setmCompletionListener(completionListener);
                    if (onFullScreenChangedListener != null) {
                        videoView.setOnFullScreenChangedListener(this.onFullScreenChangedListener);
                    }
                    // 传递 activity 的 toolbar
                    videoView.setToolBar(mToolbar);
                    videoView.setOnPauseListener(onPauseListener);
                    videoView.setOnPlayListener(onPlayListener);
                }
                if (mPath != null) videoView.setPath(mPath);
                videoView.setVisibility(VISIBLE);
                // Live sessions turn seeking off so the user cannot scrub away from the live
                // point.
                if (mCurrentPlayType == 2) {
                    videoView.setProgressEnable(false);
                } else {
                    videoView.setProgressEnable(true);
                }

                break;
            case AUDIO:
                if (audioView == null) {
                    ((ViewStub) findViewById(R.id.audio)).inflate();
                    //ViewStub 展开后用新的 id 查找
                    audioView = (QLAudioView) findViewById(R.id.audioAfterInflate);
                    audioView.setToolBar(mToolbar);
                    audioView.setOnPauseListener(onPauseListener);
                    audioView.setOnPlayListener(onPlayListener);
                }
                audioView.setVisibility(VISIBLE);
                if (mModel != null) {
                    // The same compressed URL is passed for both image arguments.
                    String bgUrl = Utils.compressOSSImageUrl(mModel.getBackgroundUrl());
                    audioView.setImageUrl(bgUrl, bgUrl);
                }
                // Unlike the video branch, the completion listener for audio is set again on every
                // call.
                audioView.setmCompletionListener(completionListener);
                if (mCurrentPlayType == 2) {
                    audioView.setProgressEnable(false);
                } else {
                    audioView.setProgressEnable(true);
                }
                break;
        }
    }

    private void setPlayStatus(int status) {
        switch (status) {
            case INIT_PREPARING:
                if (videoView != null) {
                    videoView.setVisibility(View.GONE);
                }
                if (audioView != null) {
                    audioView.setVisibility(View.GONE);
                }
                // The countdown view is inflated once. setBgBitmaps reads mModel, which setData
                // has already assigned.
                if (lessTime == null) {
                    ((ViewStub) findViewById(R.id.lessTime)).inflate();
                    lessTime = findViewById(R.id.lessTimeAfterInflate);
                    setBgBitmaps((ImageView) lessTime.findViewById(R.id.bg));
                    tvDay = (TextView) lessTime.findViewById(R.id.tvDay);
                    tvHourse = (TextView) lessTime.findViewById(R.id.tvHourse);
                    tvMinute = (TextView) lessTime.findViewById(R.id.tvMinute);
                    tvSecond = (TextView) lessTime.findViewById(R.id.tvSecond);
                }

                break;
            case REPLAY:
                // Clears both the pending offset and the stored offset, so the next play starts
                // from 0 and not from saved progress.
                mOffset = 0;
                if (playHistory != null) {
                    // playHistory is a managed Realm object, so it can only be changed inside a
                    // transaction.
                    MyApplication.getRealm().executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            playHistory.setOffset(0);
                        }
                    });
                }

                //当前播放完成的视频需要重置进度条，否则重播时会自动跳到上次播放
                if (videoView != null) {
                    videoView.getMediaController().seekTo(0);
                    videoView.updatePausePlay();
                } else {
                    //音频
                    audioView.getMediaPlayerControl().seekTo(0);
                    audioView.onStop();

                }
                break;
            case INIT_PLAYOVER:
                // Loads this user's history for the topic. Stored learn time becomes mOffset, and
                // play seeks to it because the type is 3. appCurrentTime is only used by play when
                // the type is 2.
                playHistory = MyApplication.getRealm().where(MediaPlayRealmModel.class).equalTo("userId", AccountManager.getInstance().getAccountInfo().getUserId()).equalTo("topicId", mModel.getTopicId()).findFirst();
                StudyTopicProgressRealmModel learnModel = MyApplication.getRealm().where(StudyTopicProgressRealmModel.class).equalTo("topicId", mModel.getTopicId()).findFirst();
                if (learnModel != null)
                    mOffset = learnModel.getLearnTime();
                appCurrentTime = System.currentTimeMillis();
                initMediaView(mMediaType);
                play();
                break;
            default:
                break;
        }
    }

    /**
     * Returns the label "1.0" and changes nothing when there is no video child; audio speed is
     * left alone here.
     */
    public String changeSpeed() {
        String res = "1.0";
        if (videoView != null) {
            res = VideoSpeedManager.getInstance().changeSpeed(videoView);
        }
        return res;
    }

    /**
     * Applies the speed kept by VideoSpeedManager to the video child and returns its label.
     */
    public String initSpeed() {
        String res = "1.0";
        if (videoView != null) {
            res = VideoSpeedManager.getInstance().setSpeed(videoView);
        }
        return res;
    }

    /**
     * Loads asynchronously; the bitmap is set only when it arrives.
     */
    private void setBgBitmaps(final ImageView imageView) {
        Glide.with(getContext()).asBitmap().load(Utils.compressOSSImageUrl(mModel.getBackgroundUrl())).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                imageView.setImageBitmap(resource);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // The aspect's click runs before the switch on every click.
        JoinPoint joinPoint = Factory.makeJP(methodExecutionJoinPoint, this, this, v);
        ClickAspect.aspectOf().click(joinPoint, v);
        switch (v.getId()) {
            case R.id.tv_replay:
                // On anything other than WiFi a confirm dialog comes before replay. Cancelling it
                // does nothing.
                if (!NetWorkUtil.isWifiConnected()) {
                    // The cast requires the current activity to be a QLActivity.
                    QLActivity activity = (QLActivity) AppManager.getInstance().currentActivity();
                    CommonAffirmDialog.Builder(2)
                            .setTitle("您目前处于2G/3G/4G网络下，是否继续收看？")
                            .setIAffirmDialogClick(new CommonAffirmDialog.IAffirmDialogClick() {
                                @Override
                                public void onOkClick() {
                                    replay();
                                }

                                @Override
                                public void onCancelClick() {

                                }
                            }).show(activity.getSupportFragmentManager(), "");
                } else {
                    replay();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Stops whichever children have been inflated.
     */
    public void onStop() {
        if (audioView != null) audioView.onStop();
        if (videoView != null) {
            videoView.onStop();
        }

    }

    /**
     * Only the video child is paused. Resume is remembered only when the video was playing and the
     * caller passes true.
     */
    public void videoPause(boolean isIJKMediaPlayer) {
        if (videoView != null) {
            if (videoView.getMediaPlayerControl().isPlaying() && isIJKMediaPlayer) {
                isResumePlay = true;
            }
            videoView.pause();
        }
    }

    /**
     * Runs on the UI thread after a 200 ms delay. For live sessions it adds the pause length plus
     * 3000 ms. Example: pausePosition 60000 with a 10000 ms pause seeks video to 73000, or audio
     * to 73 seconds.
     */
    public void setResumePlay() {
        if (isResumePlay) {
            MyApplication.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    if (mCurrentPlayType == 2 && mPauseTime > 0) {
                        long delta = System.currentTimeMillis() - mPauseTime;
                        if (videoView != null) {
                            long seek = (pausePosition + delta + 3000);
                            videoView.seekTo(seek);
                        } else {
                            int seek = (int) ((pausePosition + delta + 3000) / 1000);
                            audioView.seekTo(seek);
                        }
                        mPauseTime = 0;
                    }
                    if (videoView != null) {
                        videoView.getMediaController().play();
                    } else if (audioView != null) {
                        audioView.play();
                    }
                    isResumePlay = false;
                }
            }, 200);
        }

    }

    /**
     * Stores the path for children inflated later, and pushes it to whichever child exists now,
     * video first.
     */
    public void setPath(String path) {
        this.mPath = path;
        if (videoView != null) {
            videoView.setPath(mPath);
        } else if (audioView != null) {
            audioView.setVoiceUrl(path);
        }
    }

    /**
     * Makes sure the child exists, rewinds it to 0 and plays.
     */
    private void replay() {
        if (mMediaType == VIDEO) {
            initMediaView(VIDEO);
            videoView.seekTo(0);
            play();
        } else {
            initMediaView(AUDIO);
            audioView.seekTo(0);
            play();
        }
    }

    /**
     * Does nothing while mPath is null. Before playing it saves the topic as the minimal-mode
     * current model, which onInitTopicFinish later compares ids against.
     */
    public void play() {

        if (mPath != null) {
            //存储当前课程的基本数据
            LiveModel liveModel = mModel.getEntityView();
            // A missing entity view gives an empty live name.
            String liveName = liveModel != null ? liveModel.getName() : "";
            TopicPlayRealmModel playRealmModel = MinimalRealmManager.translateTopicPlayRealmModel(mModel.getId(), mModel.getLiveId(), mModel.getChannelId(), mModel.getTopic(), liveName, mModel.getBackgroundUrl(), mModel.getStyle(), mModel.getIsDownloadOpen(), mModel.getCreateDate() + "");
            MinimalModeManager.getInstance().saveCurrentPlayModel(playRealmModel);

            if (videoView != null) {
                videoView.setPath(mPath);

                // The offset is applied only for ended or live topics. For live it adds the local
                // time elapsed since setData plus 3000 ms. Example: mOffset 60000, played 2000 ms
                // later, gives 65000. Zeroing appCurrentTime makes that adjustment happen once.
                if (mOffset != 0 && (mCurrentPlayType == 3 || mCurrentPlayType == 2)) {//课程已结束或直播中
                    if (mCurrentPlayType == 2 && appCurrentTime > 0) {
                        long currTime = System.currentTimeMillis();
                        mOffset = mOffset + (currTime - appCurrentTime) + 3000;
                        appCurrentTime = 0;
                    }
                    videoView.seekTo(mOffset);
                    mOffset = 0;
                }
                videoView.play();
            } else if (audioView != null) {
                audioView.setVoiceUrl(mPath);
                if (mOffset != 0 && (mCurrentPlayType == 3 || mCurrentPlayType == 2)) {//课程已结束或直播中
                    if (mCurrentPlayType == 2 && appCurrentTime > 0) {//直播中，补上经过的时间
                        long currTime = System.currentTimeMillis();
                        mOffset = mOffset + (currTime - appCurrentTime) + 3000;
                        appCurrentTime = 0;
                    }
                    // Audio seeks in seconds, so 65000 ms becomes 65.
                    audioView.seekTo((int) (mOffset / 1000));
                    mOffset = 0;
                }
                audioView.play();
            }

            // The service start is posted with a 1000 ms delay, and mModel is read when the
            // runnable runs, not when play is called.
            if (mMediaType == VIDEO) { // 视频
                if (mModel != null) {
                    MyApplication.getInstance().runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            // 开始视频播放后显示后台播放的通知
                            Intent audioServiceIntent = new Intent(getContext(), NewAudioService.class);
                            audioServiceIntent.putExtra("intent_video_audio", true);
                            PlayGlobalEvent globalEvent = new PlayGlobalEvent();
                            globalEvent.setImageUrl(mModel.getBackgroundUrl());
                            globalEvent.setTopicId(mModel.getTopicId());
                            globalEvent.setTopicName(mModel.getTopic());
                            globalEvent.setStatus(4);
                            audioServiceIntent.putExtra("model", globalEvent);
                            getContext().startService(audioServiceIntent);
                        }
                    }, 1000);
                }
            }
        }
    }


    /**
     * Epoch milliseconds, as used by the onPauseListener check.
     */
    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }


    /**
     * 获取url
     */
    private void getPathFromNet() {
        // The presenter is created once, with a null view, and reused for later refreshes. The
        // request passes 30 * 60.
        if (mMediaDetailPresenter == null) {
            TopicDetailApisImpl mTopicDetailApis = new TopicDetailApisImpl();
            mMediaDetailPresenter = new TopicDetailPresenter(mTopicDetailApis, null);
        }
        Subscription mCompositeSubscription = mMediaDetailPresenter.loadMediaUrl(mModel.getTopicId(), 30 * 60).subscribe(new ResultSubscriber<MediaCellModel>() {
            @Override
            public void onSuccess(MediaCellModel mediaCellModel) {
                if (videoView != null) {
                    videoView.setPath(mPath);
                } else if (audioView != null) {
                    audioView.setVoiceUrl(mPath);
                }
                // The new expiry and URL are applied through setPath, which forwards the URL to
                // the existing child.
                long expireTime = mediaCellModel.getExpireTime();
                setExpireTime(expireTime);
                setPath(mediaCellModel.getPlayUrl());
            }

            @Override
            public void onFailure(Throwable e) {
                ToastUtil.shortShow("数据加载失败");
                e.printStackTrace();
                super.onFailure(e);
            }
        });
        // Adds the request subscription to the presenter.
        mMediaDetailPresenter.addSubscription(mCompositeSubscription);
    }

    /**
     * Always false when no video child exists.
     */
    public boolean isFullScreen() {
        if (videoView != null) {
            return videoView.isFullScreen();
        } else return false;
    }


    /**
     * Only ever leaves full screen: it reports false to the listener and resets the video
     * container layout.
     */
    public void toggleFullScreen() {
        if (onFullScreenChangedListener != null) {
            onFullScreenChangedListener.onFullScreenChanged(false);
        }
        if (videoView != null) {
            // 退出全屏
            videoView.setMediaContainerLayoutParams(false);
        }
    }

    /**
     * Stored so that initMediaView can attach it to a video child inflated later.
     */
    public void setOnFullScreenChangedListener(QLVideoView.OnFullScreenChangedListener onFullScreenChangedListener) {
        this.onFullScreenChangedListener = onFullScreenChangedListener;
        if (videoView != null) {
            videoView.setOnFullScreenChangedListener(this.onFullScreenChangedListener);
        }
    }

    /**
     * 设置播放结束的回调
     *
     * @param completionCallback
     */
    public void setCompletionCallback(IMediaPlayer.OnCompletionListener completionCallback) {
        // Called from completionListener after the view has rewound and re-enabled seeking.
        this.completionCallback = completionCallback;
    }
}
