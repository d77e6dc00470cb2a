package com.zenvalor.live.activity.studio;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.photoselector.ui.PhotoSelectorActivity;
import com.photoselector.util.CommonUtils;
import com.zenvalor.live.R;
import com.zenvalor.live.activity.BasicActivity;
import com.zenvalor.live.activity.comment.CommentActivity;
import com.zenvalor.live.activity.comment.CommentRequest;
import com.zenvalor.live.activity.comment.bean.CommentParam;
import com.zenvalor.live.activity.studio.bean.MessageBean;
import com.zenvalor.live.activity.studio.bean.PPTDataModel;
import com.zenvalor.live.bean.StudioDetailInitBean;
import com.zenvalor.live.manager.network.IHttpCallBack;
import com.zenvalor.live.model.BaseModel;
import com.zenvalor.live.model.comment.CommentModel;
import com.zenvalor.live.model.history.HistoryModel;
import com.zenvalor.live.util.SharedPreferenceUtil;
import com.zenvalor.live.util.StringUtils;
import com.zenvalor.live.util.UniqueUtils;
import com.zenvalor.live.utils.Utils;
import com.zenvalor.live.widget.EmoticonsEditText;
import java.util.List;
import org.litepal.crud.DataSupport;

public class StudioDetailActivity extends BasicActivity implements View.OnClickListener {

    private StudioDetailLiveRoomPopWindow mStudioDetailLiveRoomPopWindow;//弹出的小内容区域
    private boolean mVoiceStartVsState = false;
    private TextView mRecordStartSecondView;
    private TextView mRecordEndSecondView;
    private LinearLayout mRecordTimeArea;
    private TextView mLongTouchHintView;
    private TextView mVoiceTextHint;
    private TextView mClickModelView;
    private TextView mLongTouchModelView;
    private ImageView mStartVoiceView;
    private ImageView mLongModelStartVoiceView;
    private ImageView mVoiceAnimationView;
    private TextView mVoiceRecordCancelView;
    private ImageView mWriteImageIcon;
    private TextView mWriteText;
    private LinearLayout mBottomTab;
    private ViewStub mVoiceStartVs;
    private ViewStub mWriteVs;
    private boolean mWriteVsSelected = false;
    private ImageView mArrowRight;
    private LinearLayout mCommentArea;
    private RelativeLayout mModelAreaView;
    private int mRecordBgState = 0;//0=默认 1=开始录音中  2=停止录音中
    private ImageView mModeMark;
    private String mIsQuestion;
    private LinearLayout mRightContentAreaView;//总的右侧区域
    private SharedPreferenceUtil mSharePreference;
    private ImageView mPPTArrowRight;
    private LinearLayout mPptRightPeopleCount;
    private LinearLayout mPptCommentArea;
    private LinearLayout mPptHint;
    private int currentSecond;
    private PopupWindow pickerWindow;
    private int maxTime;

    private String mTextUnicodeId;
    private String mAudioUnicodeId;

    private List<PPTDataModel> mPPTList;

    private StudioDetailInitBean mStudioDetailInitBean;
    private StudioDetailInitRequest mStudioDetailInitRequest;
    private String mTopicId;//话题id
    private String mLiveId;//直播间id
    private List<HistoryModel> mHistoryModels;
    private StudioDetailAdapter mStudioDetailAdapter;
    private CommentRequest mCommentRequest;
    private MessageRequest mMessageRequest;
    private EmoticonsEditText mWriteContentView;
    private String mConvertFilePath;
    private VoiceHelper mVoiceHelper;
    private FrameLayout mPptArea;
    private FrameLayout mAttentionArea;
    private String mUserName;
    private String mUserHeadPath;
    private boolean mIsSending;
    private ViewPager mPptViewPager;
    private String token;
    private String userId;
    private String mCurrentTopicStyle;

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_back:
                // Leaving while a send is in progress asks first instead of finishing.
                if (mIsSending) {
                    showIsSendingDialog();
                } else {
                    finish();
                }
                break;
            case R.id.btn_home:
                // Home, the menu and the discussion screen are all blocked while recording, and
                // the stop dialog is shown instead.
                if (mVoiceHelper.isRecording()) {
                    showRecordStopDialog();
                } else {
                    if (mStudioDetailInitBean != null &&
                            mStudioDetailInitBean.getLiveTopicView() != null) {
                        // Nothing happens until the init data has loaded. With a channel id the
                        // pop window is shown; otherwise the live detail opens directly.
                        if (!StringUtils.isBlank(mStudioDetailInitBean.getLiveTopicView().getChannelId())) {
                            mStudioDetailLiveRoomPopWindow.show(view);
                        } else {
                            turnToLiveDetail();
                        }
                    }

                }
                break;
            case R.id.btn_right:
                if (mVoiceHelper.isRecording()) {
                    showRecordStopDialog();
                } else {
                    showPopMenu();
                }
                break;
            case R.id.btn_attention://关注
                // "Y" asks to follow. The attention area is hidden only on success, and a blank
                // error message shows nothing.
                mStudioDetailInitRequest.tryAttentionLive(mLiveId, "Y", new IHttpCallBack() {
                    @Override
                    public void onError(int code, String message) {
                        if (!StringUtils.isBlank(message)) {
                            showToast(message);
                        }
                    }

                    @Override
                    public void onSuccess(Object obj, String message) {
                        showToast("关注成功");
                        mAttentionArea.setVisibility(View.GONE);
                    }
                });
                break;
            case R.id.btn_ppt:
                // isShown() is also false when an ancestor is hidden, so in that case this tap
                // sets VISIBLE even if the view already was.
                if (mPptArea.isShown()) {
                    mPptArea.setVisibility(View.GONE);
                } else {
                    mPptArea.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ppt_right_arrow:
                // isShown() also depends on the ancestors, so the arrow icon and both areas switch
                // together only while the parent is visible.
                if (mPptRightPeopleCount.isShown()) {
                    mPPTArrowRight.setImageResource(R.drawable.studio_detail_arrow_left);
                    mPptRightPeopleCount.setVisibility(View.GONE);
                    mPptCommentArea.setVisibility(View.GONE);
                } else {
                    mPPTArrowRight.setImageResource(R.drawable.studio_detail_arrow_right_icon);
                    mPptRightPeopleCount.setVisibility(View.VISIBLE);
                    mPptCommentArea.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ppt_edit://编辑
            case R.id.studio_detail_edit:

                final Dialog mCommentDialog = new Dialog(this, R.style.MyAlertDialog);
                final View commentView = LayoutInflater.from(this).inflate(R.layout.dialog_comment, null);
                // The dialog is not cancelable, so back and outside taps do not close it; only
                // cancel or a successful send does.
                mCommentDialog.setCancelable(false);
                mCommentDialog.setContentView(commentView);
                mCommentDialog.show();

                // The keyboard opens 500 ms later, after show() has had time to put the dialog on
                // screen.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {

                        openSolfInputView();
                    }
                }, 500);

                final ImageView image_question = (ImageView) commentView.findViewById(R.id.image_question);
                LinearLayout ll_question = (LinearLayout) commentView.findViewById(R.id.ll_question);

                // This is reset each time the dialog opens, so a new comment always starts as a
                // non-question. The toggle flips between "Y" and "N", and the value is sent as
                // isQuestion.
                mIsQuestion = "N";
                ll_question.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mIsQuestion.equals("N")) {
                            image_question.setImageResource(R.drawable.yuantu_icon_click);
                            mIsQuestion = "Y";
                        } else {
                            image_question.setImageResource(R.drawable.yuantu_icon02);
                            mIsQuestion = "N";
                        }
                    }
                });
                TextView text_cancel = (TextView) commentView.findViewById(R.id.text_cancel);


                final EditText edit_comment = (EditText) commentView.findViewById(R.id.edit_comment);

                TextView text_finish = (TextView) commentView.findViewById(R.id.text_finish);


                text_finish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String commentStr = edit_comment.getText().toString().trim();
                        if (TextUtils.isEmpty(commentStr)) {
                            showToast("请输入评论内容");
                        } else {
                            String unicodeId = UniqueUtils.getImageViewUnique();
                            CommentParam commentParam = new CommentParam();
                            commentParam.setContent(commentStr);
                            commentParam.setQLTOKEN(token);
                            commentParam.setTopicId(mTopicId);
                            commentParam.setIsQuestion(mIsQuestion);
                            commentParam.setUniqueId(unicodeId);
                            commentParam.setType("text");
                            mCommentRequest.startSendCommentRequest(commentParam, new CommentRequest.RequestCommentSendResultCallback() {
                                @Override
                                public void onResultFail(int status, String msg) {
                                    if (StringUtils.isEmpty(msg)) {
                                        toastDataError();
                                    } else {
                                        showToast(msg);
                                    }
                                }

                                @Override
                                public void onResultSuccess(BaseModel baseModel) {
                                    // The dialog closes only on success; on failure it stays open
                                    // and keeps the typed text.
                                    mCommentDialog.cancel();
                                }
                            });
                        }
                    }
                });
                text_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCommentDialog.cancel();
                    }
                });
                break;
            case R.id.ppt_discuss://讨论
            case R.id.studio_detail_discuss:
                if (mVoiceHelper.isRecording()) {
                    showRecordStopDialog();
                } else {
                    // Every stored CommentModel row is removed, one delete per row, not only the
                    // rows of this topic, before the comment screen opens.
                    List<CommentModel> commentList = DataSupport.findAll(CommentModel.class);
                    if (commentList != null && commentList.size() != 0) {
                        for (int i = 0; i < commentList.size(); i++) {
                            commentList.get(i).delete();
                        }
                    }
                    Bundle data = new Bundle();
                    data.putString("topicId", mTopicId);
                    data.putString("liveId", mLiveId);
                    // Unlike btn_home, there is no null check here: the init data, its topic view
                    // and that view's entity view must already be loaded.
                    data.putString("role", mStudioDetailInitBean.getLiveTopicView().getRole());
                    data.putString("liveRole", mStudioDetailInitBean.getLiveTopicView().getEntityView().getRole());
                    // Request code 6 marks the result that comes back from the comment screen.
                    Utils.startActivityForResult(this, CommentActivity.class, data, 6);
                    this.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);

                }
                break;
            case R.id.studio_detail_arrow_right:
                if (mRightContentAreaView.isShown()) {
                    mArrowRight.setImageResource(R.drawable.studio_detail_arrow_left);
                    mRightContentAreaView.setVisibility(View.GONE);
                    mCommentArea.setVisibility(View.GONE);
                } else {
                    mArrowRight.setImageResource(R.drawable.studio_detail_arrow_right_icon);
                    mRightContentAreaView.setVisibility(View.VISIBLE);
                    mCommentArea.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.rl_record:
                mBottomTab.setVisibility(View.VISIBLE);
                viewStubHelper(view.getId());
                break;
            case R.id.rl_chat:

                viewStubHelper(view.getId());
                break;
            case R.id.rl_ppt:
                viewStubHelper(R.id.rl_ppt);
                CourseWareActivity.startThisActivity(this, mTopicId, CourseWareActivity.TYPE_PPT);
                break;
            case R.id.rl_material:
                viewStubHelper(R.id.rl_material);
                CourseWareActivity.startThisActivity(this, mTopicId, CourseWareActivity.TYPE_MATERIAL);
                break;
            case R.id.rl_image:
                viewStubHelper(R.id.rl_image);
                // mCurrentTopicStyle must be non-null here; "ppt" topics pass 1 to the selector
                // and other styles pass 9.
                if (mCurrentTopicStyle.equals("ppt")) {
                    CommonUtils.launchActivityForResult(this, 1, PhotoSelectorActivity.class, 18);
                } else {
                    CommonUtils.launchActivityForResult(this, 9, PhotoSelectorActivity.class, 18);
                }
                break;
            // Leaving the text panel hides the keyboard and puts the write tab back in its
            // unselected look.
            case R.id.btn_chat_back:
                mWriteVs.setVisibility(View.GONE);
                mBottomTab.setVisibility(View.VISIBLE);
                hideSoftInputView(mWriteContentView);
                mWriteVsSelected = false;
                mWriteText.setTextColor(getResources().getColor(R.color.gray_text));
                mWriteImageIcon.setImageResource(R.drawable.tab_wenzi);
                break;
            case R.id.btn_chat_send: {
                //校验网络
                if (!Utils.isNetworkAvailable(getApplicationContext())) {
                    showToast("请检查网络！");
                    break;
                }
                String editContent = mWriteContentView.getText().toString().trim();
                if (TextUtils.isEmpty(editContent)) {
                    showToast("请输入消息!");
                    break;
                }
                // The length is counted on the trimmed text in Java chars, so exactly 2000 is
                // still accepted.
                if (editContent.length() > 2000) {
                    showToast("最多可以输入2000字!");
                    break;
                }

                int currentItem = mPptViewPager.getCurrentItem();
                // The page shown in the PPT pager decides which fileId the message is attached to,
                // so mPPTList must have an entry for that page.
                final PPTDataModel pptDataModel = mPPTList.get(currentItem);
                final String finalEditContent = editContent;
                mTextUnicodeId = UniqueUtils.getImageViewUnique();

                HistoryModel historyModel = new HistoryModel();
                historyModel.setContent(finalEditContent);
                historyModel.setCreateBy(userId);
                historyModel.setType("text");
                historyModel.setFileId(pptDataModel.getFileId());
                if (null != mStudioDetailInitBean.getLiveTopicView()) {
                    historyModel.setCreatorRole(mStudioDetailInitBean.getLiveTopicView().getRole());
                }

                historyModel.setSpeakCreateByName(mUserName);
                historyModel.setSpeakCreateByHeadImgUrl(mUserHeadPath);
                historyModel.setUniqueId(mTextUnicodeId);
                // The entry is shown at once, before the request is sent, with sending true; the
                // callbacks later clear sending and set the final success flag.
                historyModel.setSendSuccess(true);
                historyModel.setSending(true);

                mHistoryModels.add(historyModel);
                // The reply callbacks find this entry by this index, not by its unique id, so
                // nothing may be inserted into or removed from mHistoryModels ahead of it while
                // the request is out.
                final int currentPosition = mHistoryModels.size() - 1;
                mStudioDetailAdapter.notifyDataSetChanged();
                // The input is cleared right after the entry is added, so after a failed send the
                // text remains only in the list entry.
                mWriteContentView.setText("");
                smoothBottom();

                MessageBean messageBean = new MessageBean();
                messageBean.setFileId(pptDataModel.getFileId());
                messageBean.setQLTOKEN(token);
                messageBean.setType("text");
                messageBean.setTopicId(mTopicId);
                messageBean.setContent(editContent);
                messageBean.setIsReply("N");
                messageBean.setCommentId(""); //评论ID
                messageBean.setSecond(""); //audio的话有
                messageBean.setUniqueId(mTextUnicodeId);
                mMessageRequest.startMessageRequest(messageBean, new IHttpCallBack() {
                    @Override
                    public void onError(int code, String message) {
                        // Only an empty list skips the update; otherwise the entry at
                        // currentPosition turns from sending to failed, and the server message is
                        // shown, or a generic error when it is blank.
                        if (mHistoryModels.size() > 0) {
                            if (StringUtils.isBlank(message)) {
                                toastDataError();
                            } else {
                                showToast(message);
                            }
                            mHistoryModels.get(currentPosition).setSending(false);
                            mHistoryModels.get(currentPosition).setSendSuccess(false);
                            mStudioDetailAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onSuccess(Object obj, String message) {
                        BaseModel baseModel = (BaseModel) obj;
                        // On success the entry takes the server id and stops showing as sending.
                        if (mHistoryModels.size() > 0) {
                            mHistoryModels.get(currentPosition).setId(baseModel.getId());
                            mHistoryModels.get(currentPosition).setSending(false);
                            mHistoryModels.get(currentPosition).setSendSuccess(true);
                            mStudioDetailAdapter.notifyDataSetChanged();
                        }
                    }
                });

                break;
            }
            case R.id.tv_voice_click_model:
                // Switching to click mode stops the timer and resets the elapsed seconds label to
                // 0.
                mStartVoiceView.setVisibility(View.VISIBLE);
                mLongModelStartVoiceView.setVisibility(View.GONE);
                mVoiceAnimationView.setVisibility(View.GONE);
                mVoiceTextHint.setText(R.string.studio_detail_record_hint);
                mVoiceTextHint.setBackgroundColor(getResources().getColor(R.color.tool_bar_bg));
                stopTimer();
                mRecordStartSecondView.setText("0");

                float clickCurTranslationX = mModelAreaView.getTranslationX();
                // The animation starts from wherever the panel is now, so a tap mid-slide carries
                // on back to 0 without a jump.
                ObjectAnimator clickAnimator = ObjectAnimator.ofFloat(mModelAreaView, "translationX", clickCurTranslationX, 0);
                AnimatorSet clickAnimSet = new AnimatorSet();
                clickAnimSet.play(clickAnimator);
                clickAnimSet.setDuration(500);
                clickAnimSet.start();
                // The listener is added after start(); onAnimationEnd still arrives because the
                // set runs for 500 ms.
                clickAnimSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        mLongTouchHintView.setVisibility(View.GONE);
                        mRecordTimeArea.setVisibility(View.VISIBLE);
                        mStartVoiceView.setImageResource(R.drawable.dianlu_moren);

                        mClickModelView.setTextColor(getResources().getColor(R.color.tool_bar_bg));
                        mLongTouchModelView.setTextColor(getResources().getColor(R.color.studio_detail_model_text_default));

                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                break;
            case R.id.tv_voice_long_touch_model:

                mStartVoiceView.setVisibility(View.GONE);
                mLongModelStartVoiceView.setVisibility(View.VISIBLE);

                mVoiceAnimationView.setVisibility(View.GONE);

                float mLongCurTranslationX = mModelAreaView.getTranslationX();
                // 89 dp is converted to pixels and truncated, e.g. 267 px on a screen with density
                // 3.0; the panel slides left by that amount.
                int marginDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 89, getResources().getDisplayMetrics());
                ObjectAnimator animator = ObjectAnimator.ofFloat(mModelAreaView, "translationX", mLongCurTranslationX, -marginDp);
                AnimatorSet animSet = new AnimatorSet();
                animSet.play(animator);
                animSet.setDuration(500);
                animSet.start();
                animSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        mLongTouchHintView.setVisibility(View.VISIBLE);
                        mRecordTimeArea.setVisibility(View.GONE);
                        mStartVoiceView.setImageResource(R.drawable.voice_1);


                        mClickModelView.setTextColor(getResources().getColor(R.color.studio_detail_model_text_default));
                        mLongTouchModelView.setTextColor(getResources().getColor(R.color.tool_bar_bg));
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });

                break;

            case R.id.start_voice:
                // mRecordBgState advances 0 -> 1 -> 2 -> 0, one step per tap: idle starts
                // recording, recording stops it, stopped sends it.
                if (mRecordBgState == 0) {//空闲
                    pushChangeSpeaker("Y");
                    String recordTimeLabel = getResources().getString(R.string.studio_detail_record_hint);
                    recordTimeLabel = String.format(recordTimeLabel, String.valueOf(maxTime));
                    mVoiceTextHint.setText(recordTimeLabel);

                    mModelAreaView.setVisibility(View.GONE);
                    mModeMark.setVisibility(View.GONE);
                    startVoice();

                } else if (1 == mRecordBgState) {//录音中
                    // A recording shorter than one second cannot be stopped; the state stays at 1
                    // and the timer keeps running.
                    if (currentSecond < 1) {
                        showToast(getResources().getString(R.string.stop_record_fail_text));
                        break;
                    }
                    stopTimer();

                    mVoiceTextHint.setText(getResources().getString(R.string.studio_detail_stop_record_hint));
                    mStartVoiceView.setImageResource(R.drawable.record_send_icon);
                    mVoiceRecordCancelView.setVisibility(View.VISIBLE);
                    mVoiceAnimationView.setVisibility(View.GONE);
                    mVoiceHelper.stopRecord(new VoiceHelper.RecordStopCallback() {
                        @Override
                        public void stopClick(String audioPath) {
                            mConvertFilePath = audioPath;
                        }

                        @Override
                        public void stopError() {

                        }
                    });
                    // The state moves to 2 even when stopRecord reports an error; stopError leaves
                    // mConvertFilePath unchanged, and the send step checks the path for blank.
                    mRecordBgState = 2;

                } else if (2 == mRecordBgState) {//发送

                    pushChangeSpeaker("N");

                    // Each sent recording gets a new unique id, which also goes into its history
                    // entry.
                    mAudioUnicodeId = UniqueUtils.getImageViewUnique();
                    mVoiceRecordCancelView.setVisibility(View.GONE);
                    mStartVoiceView.setImageResource(R.drawable.dianlu_moren);
                    mVoiceTextHint.setVisibility(View.GONE);
                    mBottomTab.setVisibility(View.VISIBLE);
                    // The state returns to 0 before the file is checked or uploaded, so the next
                    // tap starts a new recording whatever the upload outcome.
                    mRecordBgState = 0;
                    HistoryModel historyModel = new HistoryModel();

                    //当前选择的文件
                    int currentItem = mPptViewPager.getCurrentItem();
                    // mPPTList must hold an entry for the pager's current page; an empty list
                    // throws here.
                    PPTDataModel pptDataModel = mPPTList.get(currentItem);

                    historyModel.setFileId(pptDataModel.getFileId());
                    historyModel.setContent(mConvertFilePath);
                    historyModel.setCreateBy(userId);
                    historyModel.setSecond(currentSecond + "");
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
                    // A blank path and a failed size check both show the authority dialog instead
                    // of uploading; the built entry is passed on only through uploadFile.
                    if (!StringUtils.isBlank(mConvertFilePath)) {
                        if (checkAudioSize(mConvertFilePath)) {
                            uploadFile(true, 1, historyModel);
                        } else {
                            showAuthorityDialog();
                        }
                    } else {
                        showAuthorityDialog();
                    }

                    mRecordStartSecondView.setText("0");
                    mModelAreaView.setVisibility(View.VISIBLE);
                    mModeMark.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.okPicker: // 选择确认
                // A ViewStub can be inflated only once, and a second inflate() throws
                // IllegalStateException, so the flag records that the recording panel already
                // exists.
                if (!mVoiceStartVsState) {
                    View view1 = mVoiceStartVs.inflate();
                    handleRecordUI(view1);
                    // After inflation, setVisibility on the stub applies to the inflated panel, so
                    // the panel is created but kept hidden.
                    mVoiceStartVs.setVisibility(View.GONE);
                    mVoiceStartVsState = true;
                }
                // While the helper reports playing, the picker stays open and maxTime is neither
                // saved nor shown.
                if (mVoiceHelper.isPlaying()) {
                    Toast.makeText(StudioDetailActivity.this, "正在录音中，暂不能修改", Toast.LENGTH_SHORT).show();
                } else {
                    // Stored as a string under "maxTime"; the same value fills the end-seconds
                    // label here and the recording hint when recording starts.
                    SharedPreferenceUtil.getInstance(this).setString("maxTime", String.valueOf(maxTime));
                    mRecordEndSecondView.setText(String.valueOf(maxTime));
                    pickerWindow.dismiss();
                }
                break;
            case R.id.cancelPicker: // 选择取消
                pickerWindow.dismiss();
                break;

            case R.id.tv_voice_cancel: // 停止录音提示


                showRecordStopDialog();
                break;


            case R.id.ppt_hint:
                mPptHint.setVisibility(View.GONE);
                // The flag is stored as true once the hint is tapped away, so it persists in
                // preferences.
                mSharePreference.setBoolean("show_ppt_hint", true);
                break;
            default:
                break;
        }
    }
}
