/*
 * A recording control bar for a topic detail page that offers two ways to record audio plus a
 * confirm-gated toggle for opening or closing listener speaking. In tap mode one button cycles
 * through start, stop and send. In hold mode the recording runs while the finger stays down, and
 * sliding off the button marks it for cancel. Both modes share one Handler tick that counts
 * seconds, refreshes the hint text and ends the recording when the cached maximum is passed. Every
 * state change is reported to whichever of the control and UI callbacks are set.
 */
package com.zenvalor.live.widget;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.NeedsPermission;
import com.zenvalor.live.component.ACache;
import com.zenvalor.live.component.dialog.CommonAffirmDialog;
import com.zenvalor.live.manager.AppManager;
import com.zenvalor.live.util.PermissionUtils;
import com.zenvalor.live.util.PositionHelper;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.ToastUtil;

/**
 * 话题详情录音view
 */

public class TopicDetailRecordView extends RelativeLayout implements View.OnClickListener, View.OnTouchListener {

    private View mRootView;
    private Context mContext;
    private TextView tvSingleClick;
    private TextView tvLongClick;
    private TextView tv_voice_cancel;

    private View rlBottomMic;
    private View rl_model_area;
    private TextView tvBottomMicText;
    private ImageView iv_state_mark;

    private ImageView ivSingleClickView;
    private ImageView ivLongClickView;

    private TextView tv_voice_record_hint;

    /**
     * Defaults to 180 and is replaced by the numeric string cached under "key_max_record_time" in
     * initEvent, dealRecordTime and resetRecordSecond.
     */
    public int mMaxRecordSecond = 180;   //最大录音时间
    /**
     * Seconds counter advanced by the tick. It is incremented after each display, so it runs one
     * ahead of the last second shown.
     */
    private int mCurrentSecond = 0;   //当前录音时间
    /**
     * Created on the constructing thread's looper and set to null by destroy. The tick checks it
     * for null before reposting.
     */
    private Handler mHandler;
    private boolean mIsRecord;
    private onRecordControlCallback mCallback;
    private onLongClickRecordCallback mRecordCallback;
    private onSingleClickUIControlCallback mUICallback;
    private Dialog mCancelDialog;
    ACache mCache;

    //提示1
    String hintText = "<font color=\"#f73657\">@STARTs</font><font color=\"#999999\">/@ENDs</font>";
    //提示2
    String hintText2 = "<font color=\"#f73657\">@STARTs</font>后将自动发送";
    //提示3
    String hintText3 = "录音中，<font color=\"#f73657\">@STARTs</font>后将自动发送，上滑可取消";

    /**
     * When true, showSelectModeBottom and dealActionUp leave the mode bar and state mark hidden
     * after a recording ends.
     */
    private boolean mIsStudentClient = false;
    private MicStatus mCurrentMicStatus = MicStatus.close;
    enum MicStatus {
        open,       //开麦
        close       //关麦
    }


    /**
     * Drives singleClick's state machine: record_stop to record_start, then to record_finish, then
     * back to record_stop. Hold mode never changes it.
     */
    private SingleClickStatus mSingleClickStatus = SingleClickStatus.record_stop;

    /**
     * 单击模式的录音状态
     */
    enum SingleClickStatus{
        record_start,   //开始录音
        record_finish,  //结束录音
        record_stop     //停止录音
    }

    /**
     * Set to recording only by startTimer and back to recorded only by stopTimer. The tick reposts
     * itself only while this is recording.
     */
    private RecordStatus mRecordStatus = RecordStatus.recorded;//录音状态    是否正在录音
    enum RecordStatus{
        recording,  //正在录音
        recorded    //没有开始录音
    }

    /**
     * Chosen right away by singleClickMode and longClickMode, before their slide animation ends,
     * so setRecordTime switches hint format at once.
     */
    private ClickMode mClickMode = ClickMode.SingleClick;
    enum ClickMode{
        SingleClick,
        LongClick
    }

    public void setStudentClient(boolean isStudentClient){
        mIsStudentClient = isStudentClient;
    }

    //单击模式录音，权限检查由PermissionCheckAspect织入
    @NeedsPermission({Manifest.permission.RECORD_AUDIO,Manifest.permission.WRITE_EXTERNAL_STORAGE})
    private void record(){
        // The permission aspect may already have run. This second check against the current
        // activity still returns without recording when either permission is missing.
        String[] strings = {
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        // recordStart runs first, so the first tick finds record_start and does not call
        // recordStart a second time.
        if(PermissionUtils.checkPermission(strings, AppManager.getInstance().currentActivity())){
            recordStart();
            startTimer();
        }
    }



    /**
     * Only hides the mode bar and state mark. Timer and recording state are left as they are.
     */
    public void setOtherMode(){

        rl_model_area.setVisibility(View.GONE);
        iv_state_mark.setVisibility(View.GONE);
    }

    /**
     * Takes any cached value, including zero or a negative one, and resets the hint to 0 of the
     * maximum.
     */
    public void dealRecordTime(){
        //录音时间
        String recordTime = mCache.getAsString("key_max_record_time");
        if(!TextUtils.isEmpty(recordTime)){
            mMaxRecordSecond = Integer.valueOf(recordTime);
        }
        setRecordTime(0,mMaxRecordSecond);
    }
    /**
     * Unlike dealRecordTime, a cached value is applied only when it is positive. Otherwise the
     * current maximum stays.
     */
    public void resetRecordSecond(){
        //录音时间
        String recordTime = mCache.getAsString("key_max_record_time");
        int maxTime = mMaxRecordSecond;
        if(!TextUtils.isEmpty(recordTime)){
            maxTime = Integer.valueOf(recordTime);
        }
        // For example, a cached "0" leaves mMaxRecordSecond at its previous value, such as 180.
        if(maxTime > 0 && maxTime != mMaxRecordSecond){
            mMaxRecordSecond = maxTime;
        }
        setRecordTime(0,mMaxRecordSecond);
    }

    /**
     * Must run after initView, because setRecordTime writes to tv_voice_record_hint.
     */
    private void initEvent() {
        mHandler = new Handler(Looper.myLooper());
        mCache = ACache.get();
        //录音时间
        String recordTime = mCache.getAsString("key_max_record_time");
        if(!TextUtils.isEmpty(recordTime)){
            mMaxRecordSecond = Integer.valueOf(recordTime);
        }
        setRecordTime(0,mMaxRecordSecond);

    }

    private void setRecordTime(int currentSecond,int maxSecond) {

        String replaceText = "";

        if(mClickMode == ClickMode.SingleClick){
            int last = maxSecond - currentSecond;

            // Tap mode switches to a countdown for the last ten seconds. With max 180 and current
            // 172, last is 8 and the countdown template is shown with 8. With max 10, even second
            // 0 already shows the countdown.
            if(last <= 10){
                replaceText = hintText2.replace("@START",""+last) ;
            }else{
                replaceText = hintText.replace("@START",""+currentSecond)
                        .replace("@END",maxSecond+"");
            }

        }else{
            // In hold mode a running recording always shows the remaining seconds. Otherwise it
            // shows current over max.
            if(mRecordStatus == RecordStatus.recording){
                int last = maxSecond - currentSecond;
                replaceText = hintText3.replace("@START",""+last) ;
            }else{
                replaceText = hintText.replace("@START",""+currentSecond)
                        .replace("@END",maxSecond+"");
            }
        }

        // The flag-taking fromHtml overload only exists from API 24. Older devices use the
        // single-argument form.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            tv_voice_record_hint.setText(Html.fromHtml(replaceText,Html.FROM_HTML_MODE_COMPACT));
        }else{
            tv_voice_record_hint.setText(Html.fromHtml(replaceText));
        }
    }

    /**
     * Starts a self-reposting one-second tick on mHandler. The guard keeps a second call during a
     * recording from starting a parallel tick.
     */
    private synchronized void startTimer() {
        if (mRecordStatus != RecordStatus.recording) {
            isStartRecord = true;
            mCurrentSecond = 0;
            mRecordStatus = RecordStatus.recording;
            // The first tick is posted rather than run inline. Statements that follow startTimer
            // in the caller, such as startRecord clearing isCancel, therefore take effect before
            // it runs.
            mHandler.post(new Runnable() {

                @Override
                public void run() {

                    if(mClickMode == ClickMode.SingleClick){
                        // This covers a tick that is running while tap mode is not yet in
                        // record_start. It resets the counter and puts the UI into the recording
                        // state.
                        if(mSingleClickStatus != SingleClickStatus.record_start){
                            mCurrentSecond = 0;
                            recordStart();
                        }
                        // The tick reposts while the counter is within the limit and the timer has
                        // not been stopped. Once it passes the limit, this pass is the last one.
                        if(mCurrentSecond <= mMaxRecordSecond && mRecordStatus == RecordStatus.recording) {
                            if(mHandler != null) {
                                mHandler.postDelayed(this, 1000);
                            }
                        }
                        // Timeout in tap mode. With max 180, the tick that sees 181 resets the UI
                        // and sends straight away, skipping the finish step. notifyRecordSend then
                        // reports 180.
                        if(mCurrentSecond > mMaxRecordSecond) { //判断录音时间是否超过最大录音时间
                            if(mSingleClickStatus == SingleClickStatus.record_start){
                                recordEnd();
                                showSelectModeBottom();
                                notifyRecordFinish();
                                notifyRecordSend(mCurrentSecond);
                            }

                            // stopTimer clears pending ticks and the recording flags. After that
                            // the block below shows 0 of the maximum and leaves the counter at 1.
                            mCurrentSecond = 0;
                            if(mHandler != null) {
                                stopTimer();
                            }
                        }
                    }else{
                        if(mCurrentSecond <= mMaxRecordSecond && mRecordStatus == RecordStatus.recording) {
                            if(mHandler != null) {
                                mHandler.postDelayed(this, 1000);
                            }
                        }
                        // Timeout in hold mode sends through the same path as a finger release,
                        // with cancel forced to false. A recording is sent even if the finger is
                        // outside the button.
                        if(mCurrentSecond > mMaxRecordSecond) { //判断录音时间是否超过最大录音时间
                            dealActionUp(false);
                        }
                    }


                    // The hint is not refreshed while isCancel is set. This keeps the
                    // release-to-cancel text shown by onTouch from being overwritten every second.
                    if(mCurrentSecond <= mMaxRecordSecond){
                        if (!isCancel) {
                            setRecordTime(mCurrentSecond,mMaxRecordSecond);
                        }
                        mCurrentSecond++;
                    }


                }
            });
        }
    }

    /**
     * Clearing isStartRecord makes any later dealActionUp call do nothing until startTimer runs
     * again.
     */
    private void stopTimer() {
        isStartRecord = false;
        // Removes every pending callback and message on this handler, which includes the queued
        // tick.
        mHandler.removeCallbacksAndMessages(null);//清空所有延时部分
        mRecordStatus = RecordStatus.recorded;
    }

    public TopicDetailRecordView(Context context) {
        this(context, null);
    }

    public TopicDetailRecordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates view_voice_controller into this layout. Views are looked up before initEvent, which
     * needs the hint view.
     */
    public TopicDetailRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.view_voice_controller, this);
        initView();
        initEvent();
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE and applies it to both the mode bar
     * and the state mark.
     */
    public void isLongClickVisiable(int i){
        rl_model_area.setVisibility(i);
        iv_state_mark.setVisibility(i);
    }

    private void initView() {
        tvSingleClick = (TextView) findViewById(R.id.tv_voice_click_model);
        tvLongClick = (TextView) findViewById(R.id.tv_voice_long_touch_model);

        rl_model_area = findViewById(R.id.rl_model_area);

        ivSingleClickView = (ImageView) findViewById(R.id.start_voice);
        ivLongClickView = (ImageView) findViewById(R.id.long_model_start_voice);

        tv_voice_record_hint =(TextView)findViewById(R.id.tv_voice_record_hint);
        tv_voice_cancel =(TextView)findViewById(R.id.tv_voice_cancel);

        rlBottomMic =  findViewById(R.id.rlBottomMic);
        tvBottomMicText =(TextView)findViewById(R.id.tvBottomMicText);

        iv_state_mark  = (ImageView)findViewById(R.id.iv_state_mark);


        // The hold-mode button gets a touch listener instead of a click listener, so onTouch sees
        // press, move and release.
        rlBottomMic.setOnClickListener(this);
        tvLongClick.setOnClickListener(this);
        tvSingleClick.setOnClickListener(this);
        tv_voice_cancel.setOnClickListener(this);
        ivSingleClickView.setOnClickListener(this);
        ivLongClickView.setOnTouchListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_voice_click_model:
                singleClickMode();

                break;
            case R.id.tv_voice_long_touch_model:
                longClickMode();

                break;
            case R.id.start_voice:
                singleClick();
                break;
            case R.id.tv_voice_cancel:
                showRecordStopDialog();
                break;
            case R.id.rlBottomMic:
                micClick();
                break;
        }
    }

    /**
     * Shows a confirm dialog whose title and text depend on the current mic state. The callback is
     * told first and then the local button is flipped, and only when the user confirms.
     */
    public void micClick() {
        //显示开麦提示弹框
        String title = "";
        String content = "";
        if(mCurrentMicStatus == MicStatus.close){
            title = "发起上麦";
            content = "确定要发起听众发言？";
        }else{
            title = "关闭上麦";
            content = "确定关闭本轮听众发言？";
        }

        // The context must be a FragmentActivity, since the dialog is shown through its support
        // fragment manager.
        CommonAffirmDialog.Builder(2).setTitle(title)
                .setContent(content)
                .setIAffirmDialogClick(new CommonAffirmDialog.IAffirmDialogClick() {
                    @Override
                    public void onOkClick() {
                        if(mCurrentMicStatus == MicStatus.close){
                            if (mCallback != null){
                                mCallback.onMicControl(true);
                            }
                            openMic();
                        }else{
                            if (mCallback != null){
                                mCallback.onMicControl(false);
                            }
                            closeMic();
                        }
                    }

                    @Override
                    public void onCancelClick() {

                    }
                }).show(((FragmentActivity) mContext).getSupportFragmentManager(), "");
    }

    public void setRecordControlCallback(onRecordControlCallback callback) {
        mCallback = callback;
    }

    public void setSingleClickRecordUICallback(onSingleClickUIControlCallback callback){
        mUICallback = callback;
    }

    /**
     * Receives recording events from both modes, the reported length in seconds on send, and the
     * mic toggle result.
     */
    public interface onRecordControlCallback {
        void onRecordStart();
        void onRecordCancel();
        void onRecordFinish();
        void onRecordSend(int second);
        void onMicControl(boolean isOpen);
    }

    /**
     * Fired by the same notify methods as the control callback, so it also gets hold-mode events,
     * but without the seconds value.
     */
    public interface onSingleClickUIControlCallback {
        void onRecordStart();
        void onRecordCancel();
        void onRecordFinish();
        void onRecordSend();
    }

    /**
     * An error cancels in either mode. In long-press mode the button, hint and mode bar are
     * restored directly, since dealActionUp ignores calls after stopTimer has cleared isStartRecord.
     */
    public void recordError(){
        stopTimer();
        if(mClickMode == ClickMode.SingleClick){
            recordEnd();
        }else{
            showSelectModeBottom();
            ivLongClickView.setImageResource(R.mipmap.icon_topic_detail_record_long);
            setRecordTime(0,mMaxRecordSecond);
        }

        notifyRecordCancel();
    }

    /**
     * Looks only at the tap-mode state, so a hold-mode recording in progress still returns true.
     */
    public boolean isCanHide(){
        return mSingleClickStatus == SingleClickStatus.record_stop;
    }

    /**
     * The dialog is built on first use and reused afterwards. Confirming discards the finished tap
     * recording and reports it as cancelled.
     */
    private void showRecordStopDialog() {
        if (mCancelDialog == null) {
            mCancelDialog = new Dialog(mContext, R.style.MyAlertDialog);
            View dialog = LayoutInflater.from(mContext).inflate(R.layout.dialog_text, null);
            // Back and outside touches cannot close it, so one of its two buttons must be used.
            mCancelDialog.setCancelable(false);
            mCancelDialog.setContentView(dialog);
            TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
            TextView issue = (TextView) dialog.findViewById(R.id.issue);
            TextView tvTitle = (TextView) dialog.findViewById(R.id.live_topic);
            tvTitle.setText(getResources().getString(R.string.topic_detail_voice_cancel_title));
            cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCancelDialog.dismiss();
                }
            });
            issue.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The timer has already stopped in recordFinish's caller, so only the tap-mode
                    // UI and the mode bar need restoring here.
                    mCancelDialog.dismiss();
                    recordEnd();
                    showSelectModeBottom();
                    notifyRecordCancel();
                }
            });
        }
        mCancelDialog.show();

    }

    /**
     * Each tap advances one step. At stop it requests permission and records. While recording it
     * stops if long enough. Once finished it sends.
     */
    private void singleClick(){
        switch (mSingleClickStatus){
            case  record_stop:
                record();
                break;
            case record_start:
                // The first tick sets the counter to 1 and the next one, about a second later,
                // sets it to 2. Stopping before that shows the too-short toast and recording goes
                // on.
                if(mCurrentSecond > 1){
                    recordFinish();
                    stopTimer();
                }else{
                    ToastUtil.shortShow(ResourceHelper.getString(R.string.stop_record_fail_text));
                }
                break;
            case record_finish:
                // The counter stays frozen after stopTimer, so the send reports the last second
                // that was shown.
                recordEnd();
                showSelectModeBottom();
                notifyRecordSend(mCurrentSecond);
                break;
        }
    }



    /**
     * Hides the mode bar so the mode cannot be switched mid-recording, and shows the stop icon.
     */
    private void recordStart(){
        mSingleClickStatus = SingleClickStatus.record_start;
        rl_model_area.setVisibility(GONE);
        iv_state_mark.setVisibility(GONE);
        ivSingleClickView.setImageResource(R.mipmap.icon_voice_stop);
        notifyRecordStart();

    }

    /**
     * Shows the cancel text, which opens the discard dialog, and turns the main button into a send
     * button.
     */
    private void recordFinish(){
        mSingleClickStatus = SingleClickStatus.record_finish;
        tv_voice_cancel.setVisibility(VISIBLE);
        ivSingleClickView.setImageResource(R.mipmap.icon_record_send);
        notifyRecordFinish();
    }

    //录音结束,恢复到正常选择状态
    private void recordEnd(){
        // Restores the idle tap-mode UI. It does not stop the timer and does not show the mode
        // bar, so callers do those steps themselves.
        mSingleClickStatus = SingleClickStatus.record_stop;
        setRecordTime(0,mMaxRecordSecond);
        ivSingleClickView.setImageResource(R.mipmap.icon_voice_start);
        tv_voice_cancel.setVisibility(GONE);
    }

    //显示长音短音模式切换条
    private void showSelectModeBottom(){
        // Students never get the mode bar back.
        if(!mIsStudentClient){
            rl_model_area.setVisibility(VISIBLE);
            iv_state_mark.setVisibility(VISIBLE);
        }
    }

    /**
     * Both record buttons stay disabled for the 500 ms slide, so taps during the switch are
     * ignored. Only the tap button is re-enabled at the end.
     */
    private void singleClickMode() {
        mClickMode = ClickMode.SingleClick;
        ivSingleClickView.setEnabled(false);
        ivLongClickView.setEnabled(false);
        startAnima(rl_model_area, 0, new onAnimationEndCallback() {
            @Override
            public void onEnd() {

                setOnFocus(tvSingleClick);
                setOnBlur(tvLongClick);

                ivSingleClickView.setVisibility(VISIBLE);
                ivSingleClickView.setEnabled(true);

                ivLongClickView.setEnabled(false);
                ivLongClickView.setVisibility(GONE);
                tv_voice_record_hint.setText("点击开始录音");
            }
        });


    }

    private void longClickMode() {
        mClickMode = ClickMode.LongClick;
        ivSingleClickView.setEnabled(false);
        ivLongClickView.setEnabled(false);
        int toLength;
        // The bar slides left by 60 dp converted to pixels. For example, at density 3.0 that is
        // 180 px, so it animates to -180.
        int shiftPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        toLength = -shiftPx;
        startAnima(rl_model_area, toLength, new onAnimationEndCallback() {
            @Override
            public void onEnd() {

                setOnFocus(tvLongClick);
                setOnBlur(tvSingleClick);

                ivSingleClickView.setVisibility(GONE);
                ivSingleClickView.setEnabled(false);
                ivLongClickView.setEnabled(true);
                ivLongClickView.setVisibility(VISIBLE);
                tv_voice_record_hint.setVisibility(VISIBLE);
                tv_voice_record_hint.setText("按住说话");
            }
        });

    }

    private void setOnFocus(TextView textView) {
        textView.setTextColor(mContext.getResources().getColor(R.color.color_f84c69));
    }

    private void setOnBlur(TextView textView) {
        textView.setTextColor(mContext.getResources().getColor(R.color.color_333333));
    }


    /**
     * Animates translationX from its current value, so switching modes twice in a row starts from
     * wherever the bar is. The callback runs only on the end event.
     */
    private void startAnima(View view, int toLength, final onAnimationEndCallback callback) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", view.getTranslationX(), toLength);
        //创建AnimatorSet实例
        AnimatorSet set = new AnimatorSet();
        //AnimatorSet动画集合容器
        set.play(animator);
        set.setDuration(500);
        set.start();//开始动画
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (callback != null) {
                    callback.onEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    public interface onAnimationEndCallback {
        void onEnd();
    }

    /**
     * Drops all pending ticks and the handler, and resets the tap state so isCanHide returns true.
     */
    public void destroy() {
        mSingleClickStatus = SingleClickStatus.record_stop;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * Shared between onTouch and the tick. A move outside the button or ACTION_CANCEL sets it, a
     * move back inside or a new press clears it.
     */
    boolean isCancel = false;
    /**
     * Set by startTimer and cleared by stopTimer. dealActionUp acts only while it is true, so a
     * release after a timeout sends nothing twice.
     */
    boolean isStartRecord = false;

    //长按录音
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Raw MotionEvent actions are mapped to local codes first. ACTION_CANCEL is treated as a
        // release that cancels; any other action leaves action at -1 and returns false.
        boolean isTriggered = false;
        // These local codes match the MotionEvent values for down, up and move, after the raw
        // action has been mapped.
        final int __default = -1;
        final int DOWN = 0;
        final int MOVE = 2;
        final int UP = 1;
        int action = __default;
        // Computed on every event from the button's visible area on screen, then compared with raw
        // screen coordinates on move.
        Rect longClickViewRect = PositionHelper.getRealVisibleRect(ivLongClickView);
        float y = event.getRawY();
        float x = event.getRawX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                action = DOWN;
                break;
            case MotionEvent.ACTION_UP:
                action = UP;
                break;
            case MotionEvent.ACTION_MOVE:
                action = MOVE;
                break;
            // A gesture taken over by a parent ends the recording as a cancel instead of a send.
            case MotionEvent.ACTION_CANCEL:
                isCancel = true;
                action = UP;
                break;
        }
        switch (action) {
            case DOWN:  //开始录音
                isTriggered = true;
                startRecord();
                break;
            case UP:
                isTriggered = true;
                dealActionUp(isCancel);
                // Called on every release without a null check, so the long-click callback must be
                // set before the hold button can be touched.
                mRecordCallback.onCancel();
                break;
            case MOVE:
                isTriggered = true;
                // Moves are ignored until the first tick has run and the counter has left 0.
                if (mCurrentSecond > 0) {
                    // Inside the button the normal hint comes back and the recording will be sent.
                    // Outside, release will cancel it.
                    if (longClickViewRect.contains((int) x, (int) y)) {
                        mRecordCallback.onLongTouchModelMove(true);
                        setRecordTime(mCurrentSecond,mMaxRecordSecond);
                        isCancel = false;
                    } else {
                        mRecordCallback.onLongTouchModelMove(false);
                        tv_voice_record_hint.setText("松开手指，取消发送");
                        isCancel = true;
                    }
                }
                break;
        }

        return isTriggered;
    }


    /**
     * 长音---录音实现
     */
    @NeedsPermission({Manifest.permission.RECORD_AUDIO,Manifest.permission.WRITE_EXTERNAL_STORAGE})
    private void startRecord(){

        // Hold-mode start: the mode bar is hidden and the recording icon is shown before the tick
        // begins counting.
        rl_model_area.setVisibility(GONE);
        iv_state_mark.setVisibility(GONE);
        ivLongClickView.setImageResource(R.mipmap.icon_topic_detail_recording_long);
        startTimer();
        notifyRecordStart();
        // Cleared after startTimer, but before its posted first tick runs, so a cancel left over
        // from an earlier gesture is not reused.
        isCancel = false;
    }

    /**
     * The background and label switch to the pair used while the mic is closed. openMic below sets
     * the other pair.
     */
    private void closeMic(){
        mCurrentMicStatus = MicStatus.close;
        rlBottomMic.setBackgroundResource(R.mipmap.pg_bottom_open_mic);
        tvBottomMicText.setText("听众上麦");
    }
    private void openMic(){
        mCurrentMicStatus = MicStatus.open;
        rlBottomMic.setBackgroundResource(R.mipmap.pg_bottom_close_mic);
        tvBottomMicText.setText("关闭上麦");
    }

    /**
     * onCancel fires on every hold-mode release. onLongTouchModelMove reports whether the finger
     * is still over the button during a move.
     */
    public interface onLongClickRecordCallback {
        void onCancel();

        void onLongTouchModelMove(boolean move);
    }

    public void setLongClickRecordCallback(onLongClickRecordCallback callback) {
        mRecordCallback = callback;
    }

    /**
     * Ends a hold-mode recording. It restores the UI, stops the timer, reports finish, then picks
     * one of three outcomes: too short, cancelled or sent.
     */
    private void dealActionUp(boolean isCancel) {
        // false once stopTimer has run, so releases after a timeout or an error do nothing here.
        if (isStartRecord) {
            if(!mIsStudentClient){
                rl_model_area.setVisibility(VISIBLE);
                iv_state_mark.setVisibility(VISIBLE);
            }
            ivLongClickView.setImageResource(R.mipmap.icon_topic_detail_record_long);
            stopTimer();
            setRecordTime(0,mMaxRecordSecond);

            notifyRecordFinish();

            // A release before the second tick leaves the counter at 0 or 1. That is reported as
            // too short and cancelled, even if the finger was still on the button.
            if(mCurrentSecond <= 1){
                ToastUtil.shortShow(ResourceHelper.getString(R.string.stop_record_fail_text));
                notifyRecordCancel();
            }else{
                if (isCancel) {
                    notifyRecordCancel();
                }else{
                    notifyRecordSend(mCurrentSecond);
                }
            }
        }
    }

    /**
     * The UI callback is notified before the control callback. The same order is used in each
     * notify method.
     */
    private void notifyRecordSend(int currentSecond){
        if(mUICallback != null ){
            mUICallback.onRecordSend();
        }
        if(mCallback != null ){
            // Subtracts one because the counter runs one ahead of the shown second. For example, a
            // release after "5" shows reports 5, not 6.
            mCallback.onRecordSend(currentSecond-1);
        }
    }

    /**
     * Both modes call this before sending or cancelling, so a finish is always followed by one of
     * those two events.
     */
    private void notifyRecordFinish(){
        if(mUICallback != null){
            mUICallback.onRecordFinish();
        }
        if(mCallback != null){
            mCallback.onRecordFinish();
        }
    }

    /**
     * Called from recordStart in tap mode and from startRecord in hold mode.
     */
    private void notifyRecordStart(){
        if(mUICallback != null ){
            mUICallback.onRecordStart();
        }
        if(mCallback != null ){
            mCallback.onRecordStart();
        }
    }

    /**
     * Reached from the discard dialog, from recordError and from a too-short or cancelled
     * hold-mode release.
     */
    private void notifyRecordCancel(){
        if(mUICallback != null){
            mUICallback.onRecordCancel();
        }
        if(mCallback != null){
            mCallback.onRecordCancel();
        }
    }


}
