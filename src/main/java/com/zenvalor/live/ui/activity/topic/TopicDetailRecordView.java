/*
 * Drives a voice-recording control for a topic page with two input modes: tap to start and tap
 * again to stop, or press and hold. In tap mode, mRecordBgState cycles through START, RUNNING, END
 * and back to START. The first tap starts VoiceHelper and a one-second Rx timer, the second stops
 * both and keeps the converted file path, and the third builds an UploadModel and hands it to
 * UploadHelper. In hold mode, recording runs from ACTION_DOWN to release; a release inside the
 * button sends the file to the callback, and a release elsewhere deletes it. Every path calls
 * mTopicDetailRecordCallback directly, so the host must set it before the user touches the view.
 * EventBus is registered in the constructor, and release() undoes that.
 */
package com.zenvalor.live.ui.activity.topic;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.component.audio.QLAudio;
import com.zenvalor.live.database.UploadModel;
import com.zenvalor.live.manager.upload.UploadHelper;
import com.zenvalor.live.presenter.CommSubscriber;
import com.zenvalor.live.util.FileUtil;
import com.zenvalor.live.util.PositionHelper;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.StringUtils;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.util.UniqueUtils;
import com.zenvalor.live.util.VoiceHelper;
import com.zenvalor.live.widget.WaveDrawable;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 话题详情录音按钮UI模块
 */

public class TopicDetailRecordView extends RelativeLayout implements View.OnClickListener {
    /**
     * Values of clickModel; clickModel is read only by stopRecord, to choose which layout to
     * restore.
     */
    static final int SINGLE_CLICK = 0;

    static final int LONG_CLICK = 1;

    //开始录音
    public static final int RECORD_STATE_START = 0;

    //录音中
    public static final int RECORD_STATE_RUNNING = 1;

    //录音结束
    public static final int RECORD_STATE_END = 2;

    //长按录音中
    public static final int RECORD_STATE_LONG_TOUCH = 3;

    //长按录音滑动出按钮
    public static final int RECORD_STATE_LONG_TOUCH_OUT = 4;

    /**
     * 录音最大时间
     */

    int mMaxTime = 60;

    /**
     * 当前的录音时间
     */

    int mCurrentSecond = 0;


    /**
     * 录音按钮
     */

    ImageView mStartVoiceView;


    /**
     * 录音开始时间
     */

    TextView mRecordStartSecondView;


    /**
     * 录音最长时间
     */

    TextView mRecordEndSecondView;


    /**
     * 录音动画
     */

    ImageView mVoiceAnimationView;


    /**
     * 录音放弃
     */

    TextView mVoiceRecordCancelView;


    /**
     * 单击录音模式
     */

    TextView mClickModelView;


    /**
     * 长按录音模式
     */

    TextView mLongTouchModelView;


    /**
     * 录音模式的父控件
     */

    RelativeLayout mModelAreaView;


    /**
     * 长按录音时的提示语
     */

    TextView mLongTouchHintView;


    /**
     * 录音计时布局
     */

    LinearLayout mRecordTimeArea;


    /**
     * 长按录音开始按钮
     */

    ImageView mLongModelStartVoiceView;


    /**
     * 录音模式标识
     */

    ImageView mModeMark;


    /**
     * 录音工具
     */

    VoiceHelper mVoiceHelper;


    /**
     * 录音按钮多重状态回调
     */

    TopicDetailRecordCallback mTopicDetailRecordCallback;


    /**
     * 波形图drawable
     */

    WaveDrawable mWaveDrawable;


    /**
     * 动画插值对象
     */

    Interpolator mInterpolator;


    /**
     * 话题ID
     */

    String mTopicId;


    /**
     * 当前用户ID
     */

    String mUserId;


    /**
     * 当前直播室ID
     */

    private String mLiveId;


    /**
     * The constructor's context, used to build the cancel dialog and inflate its layout.
     */
    Context mContext;


    /**
     * 防止连续点击，设置最短连续时间
     */

    static final int MIN_CLICK_DELAY_TIME = 1;

    /**
     * Wall-clock milliseconds of the last press that passed the gap check in actionDownRecord and
     * actually started a hold recording; presses that fail the check leave it unchanged.
     */
    long lastClickTime = 0;


    /**
     * 长按录音参数
     */
    boolean isFullTimeSend = false;
    /**
     * Set by every hold press and cleared after a release under one second; together with
     * isFullTimeSend, it decides whether the "too short" toast is shown.
     */
    boolean isStartRecord = false;


    /**
     * Path handed back by VoiceHelper when a recording stops; an empty string means there is no
     * usable file. Tap mode uploads it from the END state, and the cancel dialog deletes it.
     */
    String mConvertFilePath;


    /**
     * 标记当前录音模式
     */

    int clickModel = SINGLE_CLICK;

    /**
     * 当前录音状态
     */

    int mRecordBgState = RECORD_STATE_START;




    /**
     * Subscription for the running per-second timer; it is replaced on each startRecordTimer and
     * ended by stopRecordTimer.
     */
    Subscription recordTimerSub;

    /**
     * Host hooks. onRecordStateChange gets START when a tap recording begins and on every hold
     * release, RUNNING when a tap recording stops, LONG_TOUCH on every hold press, and
     * LONG_TOUCH_OUT on a hold release after at least one tick.
     */
    public interface TopicDetailRecordCallback {
        void onRecordStateChange(int state);

        void onEndRecordStateChange();

        void onLongTouchModelMove(boolean flag);

        /**
         * Called only from a hold release inside the button, with the tick count as duration, once
         * the file exists and passes FileUtil.checkAudioSize.
         */
        void onSendRecordVoice(int duration, String filePath);

        void onStopRecordError();

        void onUploadFileSuccess(String fileId, String fileName);

        void onUploadFileFail(String fileId, String errorMsg);

        /**
         * 切换播放出口
         */

        void onChangeSpeaker(boolean isEarphone);
    }

    /**
     * The layout is inflated into this view before initUI, because initUI finds its children by id
     * in that layout. initData registers with EventBus, so the owner must later call release().
     */
    public TopicDetailRecordView(Context context, String userId, String topicId, String liveId) {
        super(context);
        mContext = context;
        mUserId = userId;
        mTopicId = topicId;
        mLiveId = liveId;
        LayoutInflater.from(context).inflate(R.layout.include_voice, this);
        initData(context);
        initUI();
    }

    private void initData(Context context) {
        mVoiceHelper = new VoiceHelper(context);
        EventBus.getDefault().register(this);
    }

    /**
     * Binds the child views: the hold button gets a touch listener, and the tap button, cancel
     * label and both mode labels share onClick.
     */
    private void initUI() {
        mStartVoiceView = (ImageView) findViewById(R.id.start_voice);
        mRecordStartSecondView = (TextView) findViewById(R.id.tv_record_start_second_time);
        mRecordEndSecondView = (TextView) findViewById(R.id.tv_record_end_second_time);
        mVoiceAnimationView = (ImageView) findViewById(R.id.voice_animation);
        mVoiceRecordCancelView = (TextView) findViewById(R.id.tv_voice_cancel);
        mClickModelView = (TextView) findViewById(R.id.tv_voice_click_model);
        mLongTouchModelView = (TextView) findViewById(R.id.tv_voice_long_touch_model);
        mModelAreaView = (RelativeLayout) findViewById(R.id.rl_model_area);
        mLongTouchHintView = (TextView) findViewById(R.id.tv_voice_record_hint);
        mRecordTimeArea = (LinearLayout) findViewById(R.id.ll_time_area);
        mLongModelStartVoiceView = (ImageView) findViewById(R.id.long_model_start_voice);
        mLongModelStartVoiceView.setOnTouchListener(new LongTouchModelListener());
        mModeMark = (ImageView) findViewById(R.id.iv_state_mark);

        //设置录音最长时间
        mRecordEndSecondView.setText("" + mMaxTime);

        mStartVoiceView.setOnClickListener(this);
        mVoiceRecordCancelView.setOnClickListener(this);
        mClickModelView.setOnClickListener(this);
        mLongTouchModelView.setOnClickListener(this);
    }

    /**
     * Routes by view id. The mode labels set clickModel before animating, so a later stopRecord
     * resets the layout that matches the chosen mode.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_voice:
                startVoiceClick();
                break;
            case R.id.tv_voice_click_model:
                clickModel = SINGLE_CLICK;
                singleClickChange();
                break;
            case R.id.tv_voice_long_touch_model:
                clickModel = LONG_CLICK;
                longClickChange();
                break;
            case R.id.tv_voice_cancel:
                showRecordStopDialog();
                break;
        }
    }

    /**
     * 录音按钮点击事件
     */
    private void startVoiceClick() {
        // Each tap moves one step through START, RUNNING, END; the same button shows the start,
        // stop and send icons in turn.
        if (mRecordBgState == RECORD_STATE_START) { //未开始
            // The host learns of the start before the mode area is hidden and the recorder begins.
            mTopicDetailRecordCallback.onRecordStateChange(RECORD_STATE_START);
            //开始录制
            mModelAreaView.setVisibility(GONE);
            mModeMark.setVisibility(GONE);
            startRecord();
        } else if (RECORD_STATE_RUNNING == mRecordBgState) {  //正在录制
            // mCurrentSecond counts timer ticks, and the timer's first tick comes with no delay.
            // The counter reads 1 once that tick is delivered and N+1 after N seconds, so this
            // rejects only a stop tapped before the first tick arrives.
            if (mCurrentSecond < 1) {
                ToastUtil.shortShow(getResources().getString(R.string.stop_record_fail_text));
            } else {
                // The timer is stopped first, so the counter stays frozen at the recorded length.
                stopRecordTimer();
                mTopicDetailRecordCallback.onRecordStateChange(RECORD_STATE_RUNNING);
                mStartVoiceView.setImageResource(R.mipmap.icon_record_send);
                mVoiceRecordCancelView.setVisibility(VISIBLE);
                mWaveDrawable.stopAnimation();
                mVoiceAnimationView.setVisibility(GONE);

                // END is set before stopRecord is called, so the stop callbacks below can put it
                // back to START through resetRecordState if the file is missing or the stop fails.
                mRecordBgState = RECORD_STATE_END;

                mVoiceHelper.stopRecord(new QLAudio.RecordStopCallback() {
                    @Override
                    public void stopClick(String convertFilePath) {
                        // If the file exists, recordErrorHandle resets only when the size check
                        // fails; otherwise the state stays END and waits for the send tap.
                        mConvertFilePath = convertFilePath;
                        File convertFile = new File(mConvertFilePath);
                        if (convertFile.exists()) {
                            recordErrorHandle(mConvertFilePath);
                        } else {
                            mConvertFilePath = "";
                            ToastUtil.shortShow(ResourceHelper.getString(R.string.record_audio_error_text));
                            resetRecordState();
                        }
                    }

                    @Override
                    public void stopError() {
                        mConvertFilePath = "";
                        resetRecordState();
                        mTopicDetailRecordCallback.onStopRecordError();
                    }
                });
            }
        } else if (RECORD_STATE_END == mRecordBgState) { //录制完毕，开始上传
            // With a blank path, the tap does nothing and the state stays END until the cancel
            // dialog clears it.
            if (!StringUtils.isBlank(mConvertFilePath)) {
                UploadModel uploadModel = new UploadModel();
                uploadModel.setTopicId(mTopicId);
                uploadModel.setUserId(mUserId);
                uploadModel.setLocalFilePath(mConvertFilePath);
                uploadModel.setFileType("appAudio");
                uploadModel.setLiveId(mLiveId);
                // Each upload gets a fresh unique id from UniqueUtils, and its state is set to 1
                // before it is queued.
                uploadModel.setUniqueId(UniqueUtils.getImageViewUnique());
                uploadModel.setState(1);
                // The upload is handed off and the UI is reset right away; the upload result is
                // not observed here.
                uploadFileToAliyun(uploadModel);
                resetRecordState();
            }
        }
    }

    /**
     * 开始录制
     */

    private void startRecord() {
        //重新赋值初始
        mCurrentSecond = 0;
        // Resets the counter and labels and swaps in the stop icon before any sound is captured.
        mStartVoiceView.setImageResource(R.mipmap.icon_voice_stop);
        mRecordStartSecondView.setText("" + mCurrentSecond);
        mRecordEndSecondView.setText("" + mMaxTime);
        mVoiceAnimationView.setVisibility(VISIBLE);

        // A new WaveDrawable is made for every recording, while the CycleInterpolator is created
        // once and reused.
        mWaveDrawable = new WaveDrawable(Color.parseColor("#e5f4fc"), 280);
        if (mInterpolator == null) {
            mInterpolator = new CycleInterpolator(1f);
        }
        mWaveDrawable.setWaveInterpolator(mInterpolator);
        mVoiceAnimationView.setBackgroundDrawable(mWaveDrawable);
        mWaveDrawable.startAnimation();
        // RUNNING is set before the timer and recorder start, so a quick second tap already
        // reaches the stop branch.
        mRecordBgState = RECORD_STATE_RUNNING;

        //暂停音频播放
        stopPlay();

        // The timer starts before the recorder here; actionDownRecord uses the reverse order.
        startRecordTimer();
        mVoiceHelper.startRecord();
    }

    /**
     * 长按按钮事件响应
     */

    private void actionDownRecord() {
        // These two callbacks fire on every press, even one the gap check below ignores.
        mTopicDetailRecordCallback.onRecordStateChange(RECORD_STATE_LONG_TOUCH);
        mTopicDetailRecordCallback.onChangeSpeaker(true);
        long currentTimer = System.currentTimeMillis();
        // The gap is in whole seconds by integer division and must exceed MIN_CLICK_DELAY_TIME
        // (1). For example, last press at 10000 ms and now 11999 gives 1, so nothing records; at
        // 12000 it gives 2, so it records. The first press compares against 0, so it always
        // passes.
        long intervalTime = (currentTimer - lastClickTime) / 1000;
        // When the gap check fails, isFullTimeSend stays true, and the later release then skips
        // the "too short" toast for that ignored press.
        isFullTimeSend = true;
        isStartRecord = true;
        if (intervalTime > MIN_CLICK_DELAY_TIME) {
            //点击间距大于，则触发录音
            lastClickTime = currentTimer;
            //重新赋值初始
            mCurrentSecond = 0;
            // Cleared once a recording really starts, so a release under one tick shows the toast.
            isFullTimeSend = false;
            mRecordStartSecondView.setText("0");
            mVoiceAnimationView.setVisibility(VISIBLE);

            mWaveDrawable = new WaveDrawable(Color.parseColor("#e5f4fc"), 280);

            //隐藏模块选择区域
            mModelAreaView.setVisibility(GONE);
            mModeMark.setVisibility(GONE);

            if (mInterpolator == null) {
                mInterpolator = new CycleInterpolator(1f);
            }
            mWaveDrawable.setWaveInterpolator(mInterpolator);
            mVoiceAnimationView.setBackgroundDrawable(mWaveDrawable);
            mWaveDrawable.startAnimation();

            //暂停音频播放
            stopPlay();

            //控制显示情况
            mLongTouchHintView.setVisibility(GONE);
            mRecordTimeArea.setVisibility(VISIBLE);

            // In hold mode the recorder starts before the timer.
            mVoiceHelper.startRecord();
            startRecordTimer();
        }
    }

    /**
     * 切换至单击模块
     */

    private void singleClickChange() {
        //显示单击状态录音按钮
        mStartVoiceView.setVisibility(VISIBLE);
        //隐藏长按录音按钮
        mLongModelStartVoiceView.setVisibility(GONE);
        //隐藏播放动画
        mVoiceAnimationView.setVisibility(GONE);
        //取消计时器
        stopRecordTimer();
        //录音计时回复到0
        mRecordStartSecondView.setText("0");

        //动画控制
        float clickCurTranslationX = mModelAreaView.getTranslationX();
        // Slides the mode area from wherever it is back to translation 0 over 500 ms. The listener
        // is added after start(), but the end callback comes on a later frame, so it still fires.
        ObjectAnimator clickAnimator = ObjectAnimator.ofFloat(mModelAreaView, "translationX",
                clickCurTranslationX, 0);
        AnimatorSet clickAnimSet = new AnimatorSet();
        clickAnimSet.play(clickAnimator);
        clickAnimSet.setDuration(500);
        clickAnimSet.start();
        clickAnimSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Once the slide ends, tap mode shows the timer area instead of the hint, restores
                // the start icon and highlights the tap label.
                mLongTouchHintView.setVisibility(GONE);
                mRecordTimeArea.setVisibility(VISIBLE);
                mStartVoiceView.setImageResource(R.mipmap.icon_voice_start);
                mClickModelView.setTextColor(getResources().getColor(R.color.tool_bar_bg));
                mLongTouchModelView.setTextColor(getResources().getColor(R.color.studio_detail_model_text_default));
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * 切换至长按模块
     */

    private void longClickChange() {
        //取消计时器
        stopRecordTimer();

        //隐藏单击状态录音按钮
        mStartVoiceView.setVisibility(GONE);
        //显示长按录音按钮
        mLongModelStartVoiceView.setVisibility(VISIBLE);
        //隐藏播放动画
        mVoiceAnimationView.setVisibility(GONE);

        //动画控制
        float longCurTranslationX = mModelAreaView.getTranslationX();
        // 89 dp converted to pixels for the slide distance; on a display with density 2.0 this
        // gives 178 px, moving the area 178 px left.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                89, getResources().getDisplayMetrics());
        ObjectAnimator animator = ObjectAnimator.ofFloat(mModelAreaView, "translationX",
                longCurTranslationX, -pageMargin);
        AnimatorSet animSet = new AnimatorSet();
        animSet.play(animator);
        animSet.setDuration(500);
        animSet.start();
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hold mode shows the hint instead of the timer and highlights the hold label.
                mLongTouchHintView.setVisibility(VISIBLE);
                mRecordTimeArea.setVisibility(GONE);
                mStartVoiceView.setImageResource(R.mipmap.icon_voice_1);
                mClickModelView.setTextColor(getResources().getColor(R.color.studio_detail_model_text_default));
                mLongTouchModelView.setTextColor(getResources().getColor(R.color.tool_bar_bg));
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * 长按区域控制
     */

    class LongTouchModelListener implements View.OnTouchListener {

        /**
         * Raw screen coordinates are used because getRealVisibleRect is compared against them on
         * every event, not against view-local positions.
         */
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // DOWN, UP, MOVE and CANCEL return true so this view keeps getting the rest of the
            // gesture; any other action returns false.
            boolean flag = false;
            // Recomputed on each event, so the current on-screen position of the button is used
            // for both the move test and the release test.
            Rect touchRect = PositionHelper.getRealVisibleRect(mLongModelStartVoiceView);
            float motionY = motionEvent.getRawY();
            float motionX = motionEvent.getRawX();
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    flag = true;
                    actionDownRecord();
                    break;
                case MotionEvent.ACTION_UP:
                    flag = true;
                    longTouchUpHanler(touchRect, (int) motionY, (int) motionX);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    flag = true;
                    // A cancel discards the recording, as a release outside the button does.
                    longTouchUpHanler(new Rect(), (int) motionY, (int) motionX);
                    break;
                case MotionEvent.ACTION_MOVE:
                    flag = true;
                    // Inside or outside is reported only after the first tick; true means the
                    // finger is over the button.
                    if (mCurrentSecond > 0) {
                        if (touchRect.contains((int) motionX, (int) motionY)) {
                            mTopicDetailRecordCallback.onLongTouchModelMove(true);
                        } else {
                            mTopicDetailRecordCallback.onLongTouchModelMove(false);
                        }
                    }
                    break;
            }
            return flag;
        }

        /**
         * 长按录音的up事件处理方法
         *
         * @param touchRect 控制区域
         * @param motionY   滑动Y轴的位置
         * @param motionX   滑动X轴的位置
         */

        private void longTouchUpHanler(Rect touchRect, int motionY, int motionX) {
            // The output goes back from earpiece mode and the state returns to START whether the
            // recording is sent, discarded or too short.
            mTopicDetailRecordCallback.onChangeSpeaker(false);
            //恢复初始状态
            mRecordBgState = RECORD_STATE_START;
            mTopicDetailRecordCallback.onRecordStateChange(RECORD_STATE_START);
            // One tick is the minimum length; under it, everything is torn down and nothing is
            // kept or sent.
            if (mCurrentSecond >= 1) { //至少一秒钟
                //隐藏播放动画
                mVoiceAnimationView.setVisibility(GONE);
                //录音时间隐藏
                mRecordTimeArea.setVisibility(GONE);
                //显示长按时的出图
                mLongTouchHintView.setVisibility(VISIBLE);

                //显示模式选择区
                mModelAreaView.setVisibility(VISIBLE);
                mModeMark.setVisibility(VISIBLE);

                mTopicDetailRecordCallback.onRecordStateChange(RECORD_STATE_LONG_TOUCH_OUT);
                // Rect.contains treats right and bottom as exclusive, so a release exactly on
                // those edges counts as outside.
                if (touchRect.contains(motionX, motionY)) {
                    //移动到录音区域触发回调
                    mWaveDrawable.stopAnimation();
                    stopRecordTimer();
                    mVoiceHelper.stopRecord(new QLAudio.RecordStopCallback() {
                        @Override
                        public void stopClick(String convertFilePath) {
                            // The path is kept, and the host gets the tick count and path only
                            // when the size check passes; a failing check does nothing more here.
                            mConvertFilePath = convertFilePath;
                            File convertFile = new File(mConvertFilePath);
                            if (convertFile.exists()) {
                                boolean checkFlag = FileUtil.checkAudioSize(mConvertFilePath);
                                if (checkFlag) {
                                    //符合上传条件，进入发送流程
                                    mTopicDetailRecordCallback.onSendRecordVoice(mCurrentSecond, mConvertFilePath);
                                }
                            } else {
                                mConvertFilePath = "";
                                ToastUtil.shortShow(ResourceHelper.getString(R.string.record_audio_error_text));
                                resetRecordState();
                            }
                        }

                        @Override
                        public void stopError() {
                            // Unlike the tap-mode stop, a failed stop here only notifies the host
                            // and does not reset the path or UI.
                            mTopicDetailRecordCallback.onStopRecordError();
                        }
                    });
                } else {
                    // A release outside the button stops the recorder and deletes whatever file it
                    // produced, without telling the host.
                    mWaveDrawable.stopAnimation();
                    stopRecordTimer();
                    mVoiceHelper.stopRecord(new QLAudio.RecordStopCallback() {
                        @Override
                        public void stopClick(String convertFilePath) {
                            File convertFile = new File(convertFilePath);
                            if (convertFile.exists()) {
                                convertFile.delete();
                            }
                        }

                        @Override
                        public void stopError() {
                            mTopicDetailRecordCallback.onStopRecordError();
                        }
                    });
                }
            } else if (mCurrentSecond < 1) { //小于一秒钟
                //隐藏播放动画
                mVoiceAnimationView.setVisibility(GONE);
                //录音时间隐藏
                mRecordTimeArea.setVisibility(GONE);
                mLongTouchHintView.setVisibility(VISIBLE);
                //显示模式选择区
                mModelAreaView.setVisibility(VISIBLE);
                mModeMark.setVisibility(VISIBLE);
                //停止语音和计时器
                if (mWaveDrawable != null) {
                    mWaveDrawable.stopAnimation();
                }

                // The counter is zeroed before the timer stops, and the label is reset to match.
                mCurrentSecond = 0;
                stopRecordTimer();
                mRecordStartSecondView.setText("" + mCurrentSecond);
                // The recorder is stopped only if it is running, and any partial file is deleted.
                if (mVoiceHelper.isRecording()) {
                    mVoiceHelper.stopRecord(new QLAudio.RecordStopCallback() {
                        @Override
                        public void stopClick(String convertFilePath) {
                            File convertFile = new File(convertFilePath);
                            if (convertFile.exists()) {
                                convertFile.delete();
                            }
                        }

                        @Override
                        public void stopError() {
                            mTopicDetailRecordCallback.onStopRecordError();
                        }
                    });
                }
                // The toast shows only when this press really started a recording: a press that
                // passed the gap check has isFullTimeSend false, while one that was ignored keeps
                // it true.
                if (!isFullTimeSend && isStartRecord) {
                    ToastUtil.shortShow(getResources().getString(R.string.stop_record_fail_text));
                }
                isStartRecord = false;
            }
        }
    }


    /**
     * 暂停音频播放
     */

    private void stopPlay() {
        // Any voice playback is stopped before recording; the stop position the callback receives
        // is ignored.
        if (mVoiceHelper.isPlaying()) {
            mVoiceHelper.stopPlayVoice(new VoiceHelper.StopPlayAudioCallback() {
                @Override
                public void onStopPlayAudio(int position) {

                }
            });
        }
    }

    /**
     * 启动计时器
     */

    private void startRecordTimer() {
        // Emits first at once, then every second, and is observed on the Android main thread, so
        // the counter and its label change on the UI thread.
        recordTimerSub = Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommSubscriber<Long>() {
                    @Override
                    public void onSuccess(Long aLong) {
                        currentSecondChange();
                    }
                });
    }

    /**
     * 停止计时器
     */

    private void stopRecordTimer() {
        // The null check covers the case where no timer was ever started; unsubscribing an already
        // ended Rx Subscription has no further effect.
        if (recordTimerSub != null) {
            recordTimerSub.unsubscribe();
        }
    }

    /**
     * 录音模块恢复初始状态
     */

    private void resetRecordState() {
        // Restores the START layout but leaves mCurrentSecond and mConvertFilePath as they are.
        mVoiceRecordCancelView.setVisibility(GONE);
        mStartVoiceView.setImageResource(R.mipmap.icon_voice_start);
        mRecordBgState = RECORD_STATE_START;
        mRecordStartSecondView.setText("0");

        //显示模块选择区
        mModelAreaView.setVisibility(VISIBLE);
        mModeMark.setVisibility(VISIBLE);
    }

    /**
     * 控制计时器的动作
     */

    private void currentSecondChange() {
        // Runs once per timer tick; this is the only place the counter goes up.
        mCurrentSecond++;
        mRecordStartSecondView.setText(mCurrentSecond + "");
    }


    /**
     * 录音文件转换失败处理
     *
     * @param filePath
     */

    private void recordErrorHandle(String filePath) {
        // Acts only when the size check fails; a passing file leaves the state at END, ready to
        // send.
        boolean flag = FileUtil.checkAudioSize(filePath);
        if (!flag) {
            ToastUtil.shortShow(ResourceHelper.getString(R.string.stop_record_fail_text));
            resetRecordState();
        }
    }


    /**
     * 取消录音Dialog
     */

    private void showRecordStopDialog() {
        // The dialog cannot be dismissed by back or outside touch, so only its two buttons close
        // it; it is final so the listeners can reach it.
        final Dialog mDialog = new Dialog(mContext, R.style.MyAlertDialog);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_text, null);
        mDialog.setCancelable(false);
        mDialog.setContentView(dialogView);
        mDialog.show();

        TextView cancel = (TextView) dialogView.findViewById(R.id.cancel);
        TextView issue = (TextView) dialogView.findViewById(R.id.issue);
        TextView live_topic = (TextView) dialogView.findViewById(R.id.live_topic);
        live_topic.setText(getResources().getString(R.string.topic_detail_voice_cancel_title));

        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel button only closes the dialog, leaving the recording and state
                // untouched.
                mDialog.cancel();
            }
        });
        issue.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
                // Confirming sets the output back from earpiece mode and stops the timer before
                // deciding what to discard.
                mTopicDetailRecordCallback.onChangeSpeaker(false);
                //取消录音，资源
                stopRecordTimer();
                // A running recording is stopped and its file deleted; a finished file in
                // mConvertFilePath is deleted as well.
                if (mVoiceHelper.isRecording()) {
                    //取消录音，资源释放
                    mWaveDrawable.stopAnimation();
                    mVoiceAnimationView.setVisibility(GONE);
                    mVoiceHelper.stopRecord(new QLAudio.RecordStopCallback() {
                        @Override
                        public void stopClick(String convertFilePath) {
                            File convertFile = new File(convertFilePath);
                            if (convertFile.exists()) {
                                convertFile.delete();
                            }
                        }

                        @Override
                        public void stopError() {
                            mTopicDetailRecordCallback.onStopRecordError();
                        }
                    });
                } else if (mRecordBgState == RECORD_STATE_END && !StringUtils.isBlank(mConvertFilePath)) {
                    File convertFile = new File(mConvertFilePath);
                    if (convertFile.exists()) {
                        convertFile.delete();
                    }
                    mConvertFilePath = "";
                }
                //展示模式选择区
                mModelAreaView.setVisibility(VISIBLE);
                mModeMark.setVisibility(VISIBLE);

                //模块恢复默认
                mRecordStartSecondView.setText("" + mCurrentSecond);
                mVoiceRecordCancelView.setVisibility(GONE);
                mStartVoiceView.setImageResource(R.mipmap.icon_voice_start);
                mRecordBgState = RECORD_STATE_START;

                //时间计时器归零
                mCurrentSecond = 0;
                mRecordStartSecondView.setText("0");

                //状态恢复
                mTopicDetailRecordCallback.onEndRecordStateChange();
            }
        });
    }


    /**
     * 停止录音
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void stopCallbackEvent(String stopTag) {
        // Every String posted on the default EventBus arrives here on the main thread, but only
        // "record_fail" is acted on.
        if (stopTag.equals("record_fail")) {
            stopRecord();
        }
    }

    /**
     * 停止或切换
     */

    public void stopRecord() {
        // Hold mode restores only the hint layout and leaves state and counter alone, while tap
        // mode also resets the state and zeroes the counter. In both cases only the UI and timer
        // change; VoiceHelper is not called here.
        if (clickModel == LONG_CLICK) {
            //隐藏播放动画
            mVoiceAnimationView.setVisibility(GONE);
            //录音时间隐藏
            mRecordTimeArea.setVisibility(GONE);
            //显示长按时的出图
            mLongTouchHintView.setVisibility(VISIBLE);

            //显示模式选择区
            mModelAreaView.setVisibility(VISIBLE);
            mModeMark.setVisibility(VISIBLE);
        } else {
            mWaveDrawable.stopAnimation();
            mVoiceAnimationView.setVisibility(GONE);
            //显示模式选择区
            mModelAreaView.setVisibility(VISIBLE);

            //模块恢复默认
            mRecordStartSecondView.setText("" + mCurrentSecond);
            mVoiceRecordCancelView.setVisibility(GONE);
            mStartVoiceView.setImageResource(R.mipmap.icon_voice_start);
            mRecordBgState = RECORD_STATE_START;

            //时间计时器归零
            mCurrentSecond = 0;
            mRecordStartSecondView.setText("0");
        }

        stopRecordTimer();
    }

    /**
     * Queues the model with the UploadHelper singleton; nothing here waits for or reports the
     * result.
     */
    public void uploadFileToAliyun(UploadModel upModule) {
        UploadHelper.getInstance().upload(upModule);
    }

    /**
     * Must be called before the user can touch the view, since the callback is used without a null
     * check.
     */
    public void setTopicDetailRecordCallback(TopicDetailRecordCallback mTopicDetailRecordCallback) {
        this.mTopicDetailRecordCallback = mTopicDetailRecordCallback;
    }

    /**
     * Pairs with the EventBus registration in the constructor; without it, "record_fail" posts
     * keep reaching this view.
     */
    public void release() {
        EventBus.getDefault().unregister(this);
    }

}
