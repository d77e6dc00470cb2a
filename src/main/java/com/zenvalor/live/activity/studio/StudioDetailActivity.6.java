package com.zenvalor.live.activity.studio;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.zenvalor.live.R;
import com.zenvalor.live.activity.BasicActivity;
import com.zenvalor.live.activity.studio.bean.MessageBean;
import com.zenvalor.live.activity.studio.bean.MessageInfo;
import com.zenvalor.live.bean.StudioDetailInitBean;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.history.HistoryModel;
import com.zenvalor.live.util.UniqueUtils;
import com.zenvalor.live.widget.EmoticonsEditText;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class StudioDetailActivity extends BasicActivity implements View.OnClickListener {
    private int currentSecond;

    private String mConvertFilePath;
    private String mAudioUnicodeId;
    private String mUserName;
    private String mUserHeadPath;
    private String imageServerPath;
    private VoiceHelper mVoiceHelper;
    private int mRecordBgState;
    private int maxTime;//获取最大开始录音时间限制
    private TextView mRecordStartSecondView;//录音开始
    private TextView mRecordEndSecondView;//录音结束
    private TextView mWriteBackView;
    private Button mWriteSendView;
    private EmoticonsEditText mWriteContentView;
    private ImageView mVoiceAnimationView;//录音动画资源
    private TextView mVoiceRecordCancelView;
    private TextView mClickModelView;//点击模式按钮
    private TextView mLongTouchModelView;//长按模式按钮
    private RelativeLayout mModelAreaView;//点击模式录音区域
    private TextView mLongTouchHintView;//长按模式提示
    private LinearLayout mRecordTimeArea;//录音时间区域
    private ImageView mLongModelStartVoiceView;//长按开始按钮
    private ImageView mModeMark;//模式状态
    private TextView mPictureSelectView;//图片选择
    private boolean mWriteVsState;
    private boolean mVoiceStartVsState;
    private boolean mVoiceStartVsSelected;
    private boolean mWriteVsSelected;


    private ViewStub mWriteVs;
    private ViewStub mVoiceStartVs;
    private TextView mWriteText;
    private ImageView mWriteImageIcon;
    private TextView mVoiceText;
    private ImageView mVoiceImageIcon;
    private TextView mTabImageText;
    private ImageView mTabImageImage;
    private TextView mPPTText;
    private ImageView mPPTImageIcon;
    private TextView mMaterialText;
    private ImageView mMaterialImageIcon;
    private LinearLayout mBottomTab;
    private TextView mVoiceTextHint;
    private ImageView mStartVoiceView;
    private String mTopicId;
    private StudioDetailInitBean mStudioDetailInitBean;
    private StudioDetailInitRequest mStudioDetailInitRequest;
    private TextView mToolBarTitleView;
    private TextView mInputing;
    private Timer mTimer;
    private TimerTask mTimerTask;
    private List<HistoryModel> mHistoryModels;
    private String token;
    private String userId;
    private StudioDetailAdapter mStudioDetailAdapter;
    private Handler mHandler;

    /**
     * Confirmation to abandon a recording. It is not cancelable, so only the two buttons close it.
     * Confirming discards the recorded audio and puts the record panel back to its idle state.
     */
    private void showRecordStopDialog() {
        final Dialog mDialog = new Dialog(this, R.style.MyAlertDialog);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_text, null);
        mDialog.setCancelable(false);
        mDialog.setContentView(dialogView);
        mDialog.show();
        TextView cancel = (TextView) dialogView.findViewById(R.id.cancel);
        TextView issue = (TextView) dialogView.findViewById(R.id.issue);
        TextView live_topic = (TextView) dialogView.findViewById(R.id.live_topic);
        live_topic.setText(getResources().getString(R.string.studio_detail_voice_cancel_title));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
            }
        });
        issue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
                // Tells the server the user has stopped speaking before the recording itself is
                // torn down.
                pushChangeSpeaker("N");
                // The timer is stopped first so a tick cannot reach the maxTime branch and post a
                // finished recording while this one is being discarded.
                stopTimer();
                if (mVoiceHelper.isRecording()) {
                    mVoiceAnimationView.setVisibility(View.GONE);
                    mVoiceHelper.stopRecord(new VoiceHelper.RecordStopCallback() {
                        @Override
                        public void stopClick(String mConvertFilePath) {
                            // The converted file is deleted, so nothing from an abandoned
                            // recording stays on disk.
                            File file = new File(mConvertFilePath);
                            if (file.exists()) {
                                file.delete();
                            }
                        }

                        @Override
                        public void stopError() {
                        }
                    });
                }
                mModelAreaView.setVisibility(View.VISIBLE);
                mRecordStartSecondView.setText("" + currentSecond);
                mVoiceRecordCancelView.setVisibility(View.GONE);
                mStartVoiceView.setImageResource(R.drawable.dianlu_moren);
                mVoiceTextHint.setVisibility(View.GONE);
                mBottomTab.setVisibility(View.VISIBLE);
                // 0 marks the idle panel; startVoice sets 1 while recording.
                mRecordBgState = 0;
                currentSecond = 0;
                mRecordStartSecondView.setText("0");
            }
        });
    }

    /**
     * "N" restores the toolbar title to the topic and hides the typing indicator. It also notifies
     * the server, as "Y" does. Any other status does nothing.
     */
    private void pushChangeSpeaker(String status){
        if ("N".equals(status)) {
            // The title is only restored once the init data has loaded.
            if(null !=mStudioDetailInitBean ) {
                mToolBarTitleView.setText(mStudioDetailInitBean.getLiveTopicView().getTopic());
            }
            String userName = AccountManager.getInstance().getAccountInfo().getUserName();
            mStudioDetailInitRequest.changeSpeaker(userName, status, mTopicId);
            mInputing.setVisibility(View.GONE);
        }else  if ("Y".equals(status)){
            String userName = AccountManager.getInstance().getAccountInfo().getUserName();
            mStudioDetailInitRequest.changeSpeaker(userName, status, mTopicId);
        }
    }
    /**
     * Resets the counter, switches the panel to recording mode and starts the countdown with
     * recordType 1.
     */
    private void startVoice(){
        currentSecond = 0;
        mBottomTab.setVisibility(View.GONE);
        mVoiceTextHint.setVisibility(View.VISIBLE);
        mStartVoiceView.setImageResource(R.drawable.voice_center);
        mRecordStartSecondView.setText("" + currentSecond);
        mRecordEndSecondView.setText("" + maxTime);
        mVoiceAnimationView.setVisibility(View.VISIBLE);
        mVoiceRecordCancelView.setVisibility(View.VISIBLE);
        mRecordBgState = 1;
        // Playback is stopped and its list state reset before recording starts, so both do not run
        // at once.
        if (mVoiceHelper.isPlaying()) {
            mVoiceHelper.stopPlayVoice();
            resetDataPlayState();
        }
        //开始录音
        mVoiceHelper.startRecord();
        startTimer(1);
    }
    /**
     * Handles bottom-tab taps. A ViewStub can be inflated only once, so each *VsState flag records
     * whether its stub is already inflated. The first tap inflates and binds the panel; later taps
     * only toggle its visibility through the *Selected flags. The voice and write panels exclude
     * each other, and the other tabs are reset to gray.
     */
    private void viewStubHelper(int id) {
        if (R.id.rl_record == id) {
            if (!mVoiceStartVsState) {
                View view = mVoiceStartVs.inflate();
                handleRecordUI(view);
                mVoiceStartVsState = true;
                mVoiceStartVsSelected = true;
                mVoiceText.setTextColor(getResources().getColor(R.color.tool_bar_bg));
                mVoiceImageIcon.setImageResource(R.drawable.tab_yuyin_click);
            } else {
                // Opening the voice panel always deselects the write panel.
                mWriteVsSelected = false;
                if (mVoiceStartVsSelected) {
                    mVoiceStartVsSelected = false;
                    mVoiceStartVs.setVisibility(View.GONE);
                    mVoiceText.setTextColor(getResources().getColor(R.color.text_gray));
                    mVoiceImageIcon.setImageResource(R.drawable.tab_yuyin);

                } else {
                    mVoiceStartVsSelected = true;
                    mVoiceStartVs.setVisibility(View.VISIBLE);
                    mVoiceText.setTextColor(getResources().getColor(R.color.tool_bar_bg));
                    mVoiceImageIcon.setImageResource(R.drawable.tab_yuyin_click);

                }
            }

            // The write panel is hidden only if its stub has been inflated.
            if (mWriteVsState){
                mWriteVs.setVisibility(View.GONE);
            }
            hideSoftInputView(mWriteContentView);
            mWriteText.setTextColor(getResources().getColor(R.color.text_gray));
            mWriteImageIcon.setImageResource(R.drawable.tab_wenzi);
            mTabImageText.setTextColor(getResources().getColor(R.color.text_gray));
            mTabImageImage.setImageResource(R.drawable.tab_image_normal);
            mPPTText.setTextColor(getResources().getColor(R.color.text_gray));
            mPPTImageIcon.setImageResource(R.drawable.tab_ppt_normal);
            mMaterialText.setTextColor(getResources().getColor(R.color.text_gray));
            mMaterialImageIcon.setImageResource(R.drawable.tab_material_normal);
        } else if (R.id.rl_chat == id) {
            if (!mWriteVsState) {
                View inflate = mWriteVs.inflate();
                handelWriteUI(inflate);
                mWriteVsState = true;
                mWriteVsSelected = true;
                mWriteText.setTextColor(getResources().getColor(R.color.tool_bar_bg));
                mWriteImageIcon.setImageResource(R.drawable.tab_wenzi_click);
                // The keyboard opens only when the write panel becomes visible, and it is hidden
                // again when the panel closes.
                mWriteContentView.requestFocus();
                openSolfInputView();
            } else {
                // Opening the write panel always deselects the voice panel.
                mVoiceStartVsSelected = false;
                if (mWriteVsSelected) {
                    mWriteVsSelected = false;
                    mWriteVs.setVisibility(View.GONE);
                    mWriteText.setTextColor(getResources().getColor(R.color.text_gray));
                    mWriteImageIcon.setImageResource(R.drawable.tab_wenzi);
                    hideSoftInputView(mWriteContentView);
                } else {
                    mWriteVsSelected = true;
                    mWriteVs.setVisibility(View.VISIBLE);
                    mWriteText.setTextColor(getResources().getColor(R.color.tool_bar_bg));
                    mWriteImageIcon.setImageResource(R.drawable.tab_wenzi_click);
                    mWriteContentView.requestFocus();
                    openSolfInputView();
                }
            }

            if (mVoiceStartVsState){
                mVoiceStartVs.setVisibility(View.GONE);
            }
            mVoiceText.setTextColor(getResources().getColor(R.color.text_gray));
            mVoiceImageIcon.setImageResource(R.drawable.tab_yuyin);
            mTabImageText.setTextColor(getResources().getColor(R.color.text_gray));
            mTabImageImage.setImageResource(R.drawable.tab_image_normal);
            mPPTText.setTextColor(getResources().getColor(R.color.text_gray));
            mPPTImageIcon.setImageResource(R.drawable.tab_ppt_normal);
            mMaterialText.setTextColor(getResources().getColor(R.color.text_gray));
            mMaterialImageIcon.setImageResource(R.drawable.tab_material_normal);
        } else if (R.id.rl_image == id) {
            if (mVoiceStartVsState){
                mVoiceStartVs.setVisibility(View.GONE);
            }
            if (mWriteVsState){
                mWriteVs.setVisibility(View.GONE);
            }
            // Image, PPT and material tabs close both panels and the keyboard.
            mWriteVsSelected = false;
            hideSoftInputView(mWriteContentView);

            mVoiceText.setTextColor(getResources().getColor(R.color.text_gray));
            mVoiceImageIcon.setImageResource(R.drawable.tab_yuyin);

            mWriteText.setTextColor(getResources().getColor(R.color.text_gray));
            mWriteImageIcon.setImageResource(R.drawable.tab_wenzi);

            mPPTText.setTextColor(getResources().getColor(R.color.text_gray));
            mPPTImageIcon.setImageResource(R.drawable.tab_ppt_normal);

            mMaterialText.setTextColor(getResources().getColor(R.color.text_gray));
            mMaterialImageIcon.setImageResource(R.drawable.tab_material_normal);

        } else if (R.id.rl_ppt == id) {
            if (mVoiceStartVsState){
                mVoiceStartVs.setVisibility(View.GONE);
            }
            if (mWriteVsState){
                mWriteVs.setVisibility(View.GONE);
            }
            mWriteVsSelected = false;
            hideSoftInputView(mWriteContentView);

            mVoiceText.setTextColor(getResources().getColor(R.color.text_gray));
            mVoiceImageIcon.setImageResource(R.drawable.tab_yuyin);

            mWriteText.setTextColor(getResources().getColor(R.color.text_gray));
            mWriteImageIcon.setImageResource(R.drawable.tab_wenzi);

            mTabImageText.setTextColor(getResources().getColor(R.color.text_gray));
            mTabImageImage.setImageResource(R.drawable.tab_image_normal);
        } else if (R.id.rl_material == id) {
            if (mVoiceStartVsState){
                mVoiceStartVs.setVisibility(View.GONE);
            }
            if (mWriteVsState){
                mWriteVs.setVisibility(View.GONE);
            }
            mWriteVsSelected = false;
            hideSoftInputView(mWriteContentView);
            mVoiceText.setTextColor(getResources().getColor(R.color.text_gray));
            mVoiceImageIcon.setImageResource(R.drawable.tab_yuyin);

            mWriteText.setTextColor(getResources().getColor(R.color.text_gray));
            mWriteImageIcon.setImageResource(R.drawable.tab_wenzi);

            mTabImageText.setTextColor(getResources().getColor(R.color.text_gray));
            mTabImageImage.setImageResource(R.drawable.tab_image_normal);
        }
    }

    /**
     * Runs the record countdown on a java.util.Timer thread, one tick per second after a
     * one-second delay. Views are never touched here; every UI change goes through mHandler. Once
     * currentSecond passes maxTime, recording is stopped and the handler gets 4 for recordType 1
     * or 5 for recordType 2 with the finished HistoryModel, or 7 if the audio check fails.
     */
    private void startTimer(final int recordType) {
        // A cancelled Timer cannot schedule again, which is why stopTimer also nulls it and a new
        // one is made here.
        if (mTimer == null) {
            mTimer = new Timer();
        }
        // A TimerTask can be scheduled only once, so a new task is built only when none exists.
        // stopTimer nulls it so the next recording gets a fresh task.
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    currentSecond = currentSecond + 1;
                    sendMessage(0);
                    // The limit is crossed on the tick after maxTime. With maxTime 60, this branch
                    // runs when currentSecond reaches 61.
                    if (currentSecond > maxTime) {
                        sendMessage(2);
                        // Final so the stop callback can fill it; the same object is then sent as
                        // message.obj.
                        final HistoryModel historyModel = new HistoryModel();
                        mVoiceHelper.stopRecord(new VoiceHelper.RecordStopCallback() {
                            @Override
                            public void stopClick(String mConvertFilePath) {
                                StudioDetailActivity.this.mConvertFilePath = mConvertFilePath;
                                mAudioUnicodeId = UniqueUtils.getImageViewUnique();
                                //把信息存到本地
                                historyModel.setCreateBy(userId);
                                // With maxTime 60, the stop happens at 61, so 60 is stored.
                                historyModel.setSecond((currentSecond - 1) + ""); //当前时间-1，防止录音时长大于设定的时间
                                historyModel.setType("audio");
                                historyModel.setRead(false);
                                historyModel.setCreatorRole(mStudioDetailInitBean.getLiveTopicView().getRole());
                                historyModel.setSpeakCreateByName(mUserName);
                                historyModel.setSpeakCreateByHeadImgUrl(mUserHeadPath);
                                historyModel.setLocalAudioPath(mConvertFilePath);
                                historyModel.setUniqueId(mAudioUnicodeId);
                                historyModel.setSending(true);
                                historyModel.setSendSuccess(true);
                                historyModel.setId("0");
                            }

                            @Override
                            public void stopError() {
                                // A stop failure reports 7, the same code as a failed size check.
                                Message message = mHandler.obtainMessage();
                                message.what = 7;
                                message.sendToTarget();
                            }
                        });
                        // Called from inside the task. The current run still finishes, so the
                        // messages below are still sent.
                        stopTimer();
                        // Checks the path in the mConvertFilePath field, which is the field the
                        // stop callback assigns.
                        boolean ck = checkAudioSize(mConvertFilePath);
                        if (recordType == 1) {
                            Message message = mHandler.obtainMessage();
                            if (ck){
                                message.what = 4;
                                message.obj = historyModel;
                            }else {
                                message.what = 7;
                            }
                            message.sendToTarget();
                        } else if (recordType == 2) {
                            // Only recordType 2 clears the counter here before posting its result.
                            currentSecond = 0;
                            Message message = mHandler.obtainMessage();
                            if (ck){
                                message.what = 5;
                                message.obj = historyModel;
                            }else {
                                message.what = 7;
                            }
                            message.sendToTarget();
                        }
                    }
                }
            };
            mTimer.schedule(mTimerTask, 1000, 1000);
        }
    }

    /**
     * Cancels and drops both objects, so startTimer can build new ones. Calling it with nothing
     * running is a no-op.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * The id becomes message.what. When no handler exists, nothing is sent.
     */
    public void sendMessage(int id) {
        if (mHandler != null) {
            Message message = Message.obtain(mHandler, id);
            mHandler.sendMessage(message);
        }
    }

    /**
     * Binds the views of the voice stub once, right after it is inflated.
     */
    private void handleRecordUI(View view) {
        mStartVoiceView = (ImageView) view.findViewById(R.id.start_voice);
        mStartVoiceView.setOnClickListener(this);
        mRecordStartSecondView = (TextView) view.findViewById(R.id.tv_record_start_second_time);
        mRecordEndSecondView = (TextView) view.findViewById(R.id.tv_record_end_second_time);
        mVoiceAnimationView = (ImageView) view.findViewById(R.id.voice_animation);
        mVoiceRecordCancelView = (TextView) view.findViewById(R.id.tv_voice_cancel);
        mVoiceRecordCancelView.setOnClickListener(this);
        mClickModelView = (TextView) view.findViewById(R.id.tv_voice_click_model);
        mClickModelView.setOnClickListener(this);
        mLongTouchModelView = (TextView) view.findViewById(R.id.tv_voice_long_touch_model);
        mLongTouchModelView.setOnClickListener(this);
        mModelAreaView = (RelativeLayout) view.findViewById(R.id.rl_model_area);
        mLongTouchHintView = (TextView) view.findViewById(R.id.tv_voice_record_hint);
        mRecordTimeArea = (LinearLayout) view.findViewById(R.id.ll_time_area);
        mLongModelStartVoiceView = (ImageView) view.findViewById(R.id.long_model_start_voice);
        // Long-touch mode records through touch events, not clicks.
        mLongModelStartVoiceView.setOnTouchListener(new LongTouchModelListener());
        // Looked up in the activity layout, not in the inflated stub.
        mModeMark = (ImageView) findViewById(R.id.iv_state_mark);
        // Shows the limit as the end time before any recording starts.
        mRecordEndSecondView.setText("" + maxTime);
    }

    /**
     * Binds the write stub once after inflation. Send starts disabled.
     */
    private void handelWriteUI(View view) {
        mWriteBackView = (TextView) view.findViewById(R.id.btn_chat_back);
        mWriteBackView.setOnClickListener(this);
        mWriteSendView = (Button) view.findViewById(R.id.btn_chat_send);
        mWriteSendView.setOnClickListener(this);
        mWriteSendView.setClickable(false);
        mWriteContentView = (EmoticonsEditText) view.findViewById(R.id.edit_user_comment);
        TextWatcher textWatcher = new TextWatcher() {
            private CharSequence temp;
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                temp = charSequence;
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Send is clickable only while there is text, and its background follows that
                // state.
                if(temp.length() > 0){
                    mWriteSendView.setClickable(true);
                    mWriteSendView.setBackgroundResource(R.drawable.btn_blue_normal_shape);
                }else {
                    mWriteSendView.setClickable(false);
                    mWriteSendView.setBackgroundResource(R.drawable.btn_blue_default_shape);
                }
            }
        };
        mWriteContentView.addTextChangedListener(textWatcher);
    }

    private void handelPictureUI(View view) {
        mPictureSelectView = (TextView) view.findViewById(R.id.tv_picture_select);
        mPictureSelectView.setOnClickListener(this);
    }

    /**
     * Moves the model to the end of the list and refreshes it, then either uploads the local file
     * or posts what 8 with the list position of the model. If the model is not yet in the list,
     * remove does nothing and it is simply appended.
     */
    public void uploadFile(boolean isUploadLocate, int uploadType, HistoryModel historyModel) {
        //每次上传先移除然后添加到末尾
        mHistoryModels.remove(historyModel);
        mHistoryModels.add(historyModel);
        mStudioDetailAdapter.notifyDataSetChanged();
        smoothBottom();
        // This is the index of the model just appended. With three items after the add, it is 2.
        int position = mHistoryModels.size() - 1;
        if (isUploadLocate) {
            uploadAliyun(uploadType, historyModel, position);
        } else {
            MessageBean messageBean = new MessageBean();
            // Only uploadType 2 fills the bean, as an image message with the content as its URL.
            // For other types, an empty bean is posted.
            if (2 == uploadType) {
                imageServerPath = historyModel.getContent();
                messageBean.setQLTOKEN(token);
                messageBean.setContent(historyModel.getContent());
                messageBean.setSecond("");
                messageBean.setTopicId(mTopicId);
                messageBean.setType("image");
                messageBean.setCommentId("");
                messageBean.setIsReply("N"); //非回复消息
                messageBean.setUniqueId(historyModel.getUniqueId());
            }
            MessageInfo messageInfo = new MessageInfo();
            messageInfo.setMessageBean(messageBean);
            messageInfo.setPosition(position);
            messageInfo.setUploadType(uploadType);
            Message message = Message.obtain();
            message.obj = messageInfo;
            message.what = 8;
            mHandler.sendMessage(message);
        }
    }
}
