package com.zenvalor.live.activity.studio;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.zenvalor.live.R;
import com.zenvalor.live.activity.BasicActivity;
import com.zenvalor.live.activity.comment.bean.CommentViewBean;
import com.zenvalor.live.activity.studio.bean.PPTDataModel;
import com.zenvalor.live.bean.StudioDetailInitBean;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.history.HistoryModel;
import com.zenvalor.live.util.PositionHelper;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.StringUtils;
import com.zenvalor.live.util.UniqueUtils;
import com.zenvalor.live.utils.Utils;
import com.zenvalor.live.widget.CommonPromptDialog;
import com.zenvalor.live.widget.StudioCommentView;

import java.io.File;
import java.io.FileInputStream;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

/**
 * Live studio screen with a PPT pager, comment areas and hold-to-record voice messages. Most
 * updates arrive through event-bus subscribers keyed by tag.
 */
public class StudioDetailActivity extends BasicActivity implements View.OnClickListener {

    private Handler mHandler;

    private ViewPager mPptViewPager;
    private List<PPTDataModel> mPPTList;
    private PPTPagerAdapter mPptAdapter;
    private TextView mInputing;
    private ImageView mModeMark;

    private int currentSecond;
    private boolean mIsSending;
    private TextView mRecordStartSecondView;
    private ImageView mVoiceAnimationView;
    private TextView mVoiceTextHint;
    private LinearLayout mBottomTab;
    private RelativeLayout mModelAreaView;
    private TextView mLongTouchHintView;
    private LinearLayout mRecordTimeArea;
    private VoiceHelper mVoiceHelper;
    private ImageView mLongModelStartVoiceView;
    private long lastClickTime;
    private boolean isFullTimeSend;
    private String mConvertFilePath;

    private StudioDetailInitBean mStudioDetailInitBean;
    private TextView mToolBarTitleView;
    private String audioServerPath;
    private String mAudioUnicodeId;
    private String userId;
    private String mUserHeadPath;
    private String mUserName;
    private LinearLayout mNetInfoView;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen at once unless a send is in progress, in which case the user must
        // confirm first. The method returns false for every key, including back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mIsSending) {
                showIsSendingDialog();
            } else {
                finish();
            }
        }
        return false;
    }

    private void showIsSendingDialog() {
        final Dialog mDialog = new Dialog(StudioDetailActivity.this, R.style.MyAlertDialog);
        View view = LayoutInflater.from(StudioDetailActivity.this).inflate(
                R.layout.dialog_text, null);
        // Not cancelable, so back or an outside tap cannot dismiss it; only the cancel or issue
        // button can, and issue also closes the activity.
        mDialog.setCancelable(false);
        mDialog.setContentView(view);
        mDialog.show();

        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView issue = (TextView) view.findViewById(R.id.issue);
        TextView titleView = (TextView) view.findViewById(R.id.live_topic);
        titleView.setText(getResources().getString(R.string.back_hint));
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
                finish();
            }
        });

    }

    private String mCurrentTopicStyle;

    @Subscriber(tag = "PPT")
    public void selectPptForResult(PPTDataModel pptDataModel) {
        // Blank file ids are ignored. In the ppt style a page already in the list is just shown.
        // Anything else goes to the handler as message 10, with the model as obj.
        String fileId = pptDataModel.getFileId();
        if (!StringUtils.isBlank(fileId)) {
            if ("ppt".equals(mCurrentTopicStyle)) {
                for (int i = 0; i < mPPTList.size(); i++) {
                    PPTDataModel pptModel = mPPTList.get(i);
                    if (fileId.equals(pptModel.getFileId())) {
                        mPptViewPager.setCurrentItem(i);
                        return;
                    }
                }
            }
            Message msg = Message.obtain();
            msg.what = 10;
            msg.obj = pptDataModel;
            mHandler.sendMessage(msg);
        }
    }

    @Subscriber(tag = "DELETEPPT")
    public void deletePpt(PPTDataModel pptDataModel) {
        String fileId = pptDataModel.getFileId();
        if (!StringUtils.isBlank(fileId)) {
            // Only the first page with a matching file id is removed. The break right after the
            // removal is required: the removal goes through the list while it is being iterated,
            // so a further next() call would throw ConcurrentModificationException.
            Iterator<PPTDataModel> iterator = mPPTList.iterator();
            while (iterator.hasNext()) {
                PPTDataModel next = iterator.next();
                if (fileId.equals(next.getFileId())) {
                    mPPTList.remove(next);
                    break;
                }
            }
            // The adapter is refreshed even when no page matched.
            mPptAdapter.notifyDataSetChanged();
        }
    }


    private String mChangeSpeakerCreateBy;

    @Subscriber(tag = "change_speaker")
    public void changeSpeaker(String json) {
        // 发送人 Y切换发言人
        if (!StringUtils.isBlank(json)) {
            String speaker = null;
            String createBy = null;
            String status = null;

            // The account's user id is read here rather than the userId field. Events created by
            // the current user are ignored; when that id is blank, every event is applied.
            String userId = AccountManager.getInstance().getAccountInfo().getUserId();

            try {
                JSONObject msgObj = new JSONObject(json);
                speaker = msgObj.getString("speaker");
                createBy = msgObj.getString("createBy");
                status = msgObj.getString("status");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (StringUtils.isBlank(userId) || !userId.equals(createBy)) {
                if ("N".equals(status)) {
                    // 恢复标题
                    if (createBy.equals(mChangeSpeakerCreateBy) && mStudioDetailInitBean != null) {
                        mToolBarTitleView.setText(mStudioDetailInitBean.getLiveTopicView().getTopic());
                        mInputing.setVisibility(View.GONE);
                    }
                } else {
                    // 显示正在输入
                    mChangeSpeakerCreateBy = createBy;
                    // The creator is remembered even when the speaker name is blank; in that case
                    // the title is left unchanged.
                    if (!StringUtils.isBlank(speaker)) {
                        mToolBarTitleView.setText(speaker);
                        mInputing.setVisibility(View.VISIBLE);
                    }
                }

            }
        }
    }


    @Subscriber(tag = "change_ppt_file")
    public void changePPTFile(String json) {
        if (!StringUtils.isBlank(json)) {
            try {
                JSONObject msgObj = new JSONObject(json);
                // The payload needs fileId and status. A missing key throws JSONException, and the
                // whole event is dropped after logging.
                String fileId = msgObj.getString("fileId");
                if (!StringUtils.isBlank(fileId)) {
                    String status = msgObj.getString("status");
                    for (int i = 0; i < mPPTList.size(); i++) {
                        PPTDataModel pptDataModel = mPPTList.get(i);
                        // A known page can only be removed here; any other status for it does
                        // nothing.
                        if (fileId.equals(pptDataModel.getFileId())) {
                            // 找得到直接跳转状态
                            if ("N".equals(status)) {
                                mPPTList.remove(pptDataModel);
                                notifyPpt();
                                mPptAdapter.notifyDataSetChanged();
                                // After a removal the pager steps back one page, so removing index
                                // 3 shows index 2. Removing index 0 does not move the pager.
                                if (mPPTList.size() > 0 && i > 0) {
                                    mPptViewPager.setCurrentItem(i - 1);
                                }
                            }
                            return;
                        }
                    }
                    // 找不到的情况下 如果不是要删除的请求 需要添加新的ppt进入
                    if (!"N".equals(status)) {
                        PPTDataModel pptDataModel = new PPTDataModel();
                        pptDataModel.setFileId(fileId);
                        pptDataModel.setId(msgObj.getString("id"));
                        pptDataModel.setStatus(status);
                        pptDataModel.setTopicId(msgObj.getString("topicId"));
                        pptDataModel.setType(msgObj.getString("type"));
                        pptDataModel.setUrl(msgObj.getString("url"));
                        pptDataModel.setSortNum(msgObj.getInt("sortNum"));
                        addPPT(pptDataModel);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 增加ppt
     */
    private void addPPT(PPTDataModel pptDataModel) {
        synchronized (StudioDetailActivity.this) {
            mPPTList.add(pptDataModel);
            // The adapter is notified before the pager is moved, so the new last index exists when
            // setCurrentItem runs. This then jumps to the page just added.
            notifyPpt();
            mPptAdapter.notifyDataSetChanged();
            mPptViewPager.setCurrentItem(mPPTList.size() - 1);
        }
    }

    @Subscriber(tag = "NetworkStateChange")
    public void networkStateChange(boolean connected) {
        if (connected) {
            mNetInfoView.setVisibility(View.GONE);
        } else {
            mNetInfoView.setVisibility(View.VISIBLE);
        }
    }

    @Subscriber(tag = "socket_state_change")
    public void socketStateChange(boolean connected) {
        // A socket reconnect also reloads the init data; a plain network change only toggles the
        // banner.
        if (connected) {
            mNetInfoView.setVisibility(View.GONE);
            tryGetInitData();
        } else {
            mNetInfoView.setVisibility(View.VISIBLE);
        }
    }

    // 显示只是学员Dialog
    private void showAuthorityDialog() {
        CommonPromptDialog dialog = new CommonPromptDialog(this);
        dialog.setPromptText(ResourceHelper.getString(R.string.studio_detail_live_room_role_hint));
        dialog.show();
    }

    /**
     * 录音语音文件是否存在
     */
    private boolean checkAudioSize(String filePath) {
        // Returns false only when the file exists and reports zero readable bytes. Any exception,
        // including a missing file, is logged and the check passes.
        boolean ck = true;
        try {
            File audioFile = new File(filePath);
            FileInputStream inputStream = new FileInputStream(audioFile);
            int audioLength = 0;
            // available() stands in for the file length here.
            audioLength = inputStream.available();
            inputStream.close();
            // 监测文件是否存在
            if (audioFile.exists() && audioLength == 0) {
                ck = false;
            }
        } catch (Exception e) {
            Log.e("StudioDetailActivity", e.getMessage());
        }
        return ck;
    }

    @Subscriber(tag = "studio_detail_init_data_refresh")
    private void refreshInitData(String params) {
        tryGetInitData();
    }


    private LinearLayout mCommentArea;
    private StudioCommentView mStudioCommentView;
    private LinearLayout mPptCommentArea;

    private void initCommentData(int type, List<CommentViewBean> commentViewBeanList) {
        // Type 1 fills the main comment area and type 2 the PPT one; any other type clears nothing
        // and adds nothing. Existing views are removed first, so each call replaces the list.
        if (1 == type) {
            mCommentArea.removeAllViews();
        } else if (2 == type) {
            mPptCommentArea.removeAllViews();
        }
        for (CommentViewBean c : commentViewBeanList) {

            // mStudioCommentView ends up holding only the last comment view built.
            mStudioCommentView = new StudioCommentView(this);
            mStudioCommentView.setHeadUrl(c.getCreateByHeadImgUrl());
            mStudioCommentView.setContent(c.getContent());
            mStudioCommentView.setIsQuestion(c.getIsQuestion());
            if (1 == type) {
                mCommentArea.addView(mStudioCommentView.createStudioCommentView());
            } else if (2 == type) {
                mPptCommentArea.addView(mStudioCommentView.createStudioCommentView());
            }
        }
    }

    /**
     * 长按按钮监听
     */
    class LongTouchModelListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Without a network every touch is consumed, and nothing is recorded or pushed.
            if (!Utils.isNetworkAvailable(getApplicationContext())) {
                showToast("请检查网络是否连接！");
                return true;
            }
            // The button's visible rect is compared with raw screen coordinates, so sliding off
            // the button on any side counts as cancel.
            final Rect rect = PositionHelper.getRealVisibleRect(mLongModelStartVoiceView);
            final float rawY = motionEvent.getRawY();
            final float rawX = motionEvent.getRawX();
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // 发送语音通知服务器，切换发言人
                    pushChangeSpeaker("Y");
                    final long currentTime = System.currentTimeMillis();
                    // This counts whole seconds since the last accepted press. A new recording
                    // starts only when it exceeds 1, so presses must be at least 2000 ms apart;
                    // 1999 ms gives 1 and the press is ignored.
                    final long second = (currentTime - lastClickTime) / 1000;
                    // Stays true when the press is ignored, which later suppresses the failure
                    // toast on release.
                    isFullTimeSend = true;
                    if (second > 1) {
                        // 记录两次点击时间差，小于1秒代表松手点击
                        lastClickTime = currentTime;
                        // currentSecond is reset here, so move and up treat the press as unstarted
                        // until it grows past 0.
                        currentSecond = 0;

                        // 重置设置
                        isFullTimeSend = false;
                        mRecordStartSecondView.setText("" + 0);
                        mBottomTab.setVisibility(View.GONE);
                        mVoiceAnimationView.setVisibility(View.VISIBLE);
                        mVoiceTextHint.setText(R.string.studio_detail_record_long_touch_hint);
                        mVoiceTextHint.setBackgroundColor(getResources().getColor(R.color.tool_bar_bg));
                        mModelAreaView.setVisibility(View.GONE);
                        mModeMark.setVisibility(View.GONE);
                        if (mVoiceHelper.isPlaying()) {
                            mVoiceHelper.stopPlayVoice();
                        }
                        mLongTouchHintView.setVisibility(View.GONE);
                        mRecordTimeArea.setVisibility(View.VISIBLE);
                        mVoiceTextHint.setVisibility(View.VISIBLE);
                        mVoiceTextHint.setText(R.string.studio_detail_record_long_touch_hint);
                        mVoiceHelper.startRecord();
                        startTimer(2);
                        return true;
                    }
                    return true;
                }
                case MotionEvent.ACTION_MOVE: {
                    // Hints update only once at least one second has been counted.
                    if (currentSecond > 0) {
                        mVoiceTextHint.setVisibility(View.VISIBLE);
                        if (rect.contains((int) rawX, (int) rawY)) {
                            // 在区域内放开设置
                            mVoiceTextHint.setText(R.string.studio_detail_record_long_touch_hint);
                            mVoiceTextHint.setBackgroundColor(getResources().getColor(R.color.tool_bar_bg));
                        } else {
                            // 取消发送
                            mVoiceTextHint.setText(R.string.studio_detail_record_long_touch_out_hint);
                            mVoiceTextHint.setBackgroundColor(getResources().getColor(R.color.red));
                        }
                    }
                    return true;
                }
                case MotionEvent.ACTION_UP: {
                    // 发送语音通知服务器，切换发言人
                    pushChangeSpeaker("N");

                    // Time was counted, so the UI is restored and the timer stopped before
                    // deciding whether to send or discard.
                    if (currentSecond > 0) {
                        mVoiceAnimationView.setVisibility(View.GONE);
                        mVoiceTextHint.setVisibility(View.GONE);
                        mRecordTimeArea.setVisibility(View.GONE);
                        mLongTouchHintView.setVisibility(View.VISIBLE);
                        mBottomTab.setVisibility(View.VISIBLE);
                        mModelAreaView.setVisibility(View.VISIBLE);
                        mModeMark.setVisibility(View.VISIBLE);
                        stopTimer();
                        // Releasing inside the button sends the recording; releasing outside
                        // discards the recorded file.
                        if (rect.contains((int) rawX, (int) rawY)) {
                            if (currentSecond < 1) {
                                showToast(getResources().getString(
                                        R.string.stop_record_fail_text));
                            } else {
                                mVoiceHelper.stopRecord(new VoiceHelper.RecordStopCallback() {

                                    @Override
                                    public void stopError() {
                                        showAuthorityDialog();

                                    }

                                    @Override
                                    public void stopClick(String convertFilePath) {
                                        mConvertFilePath = convertFilePath;
                                        // Two separate unique ids: one identifies the audio
                                        // message, the other is the history entry id.
                                        mAudioUnicodeId = UniqueUtils.getImageViewUnique();
                                        String id = UniqueUtils.getImageViewUnique();

                                        HistoryModel historyModel = new HistoryModel();
                                        // Tags the message with the page being shown, so mPPTList
                                        // must hold an entry for the current pager index.
                                        int currentItem = mPptViewPager.getCurrentItem();
                                        historyModel.setFileId(mPPTList.get(currentItem).getFileId());
                                        historyModel.setContent(convertFilePath);
                                        historyModel.setCreateBy(userId);
                                        historyModel.setSecond(currentSecond + "");
                                        historyModel.setType("audio");
                                        historyModel.setRead(false);
                                        historyModel.setCreatorRole(mStudioDetailInitBean.getLiveTopicView().getRole());
                                        historyModel.setSpeakCreateByName(mUserName);
                                        historyModel.setSpeakCreateByHeadImgUrl(mUserHeadPath);

                                        historyModel.setLocalAudioPath(convertFilePath); // 设置本地地址
                                        historyModel.setUniqueId(mAudioUnicodeId);
                                        historyModel.setSending(true);
                                        historyModel.setServerAudioPath(audioServerPath);
                                        historyModel.setSendSuccess(true);
                                        historyModel.setId(id);
                                        // Only non-empty recordings are uploaded. An empty file
                                        // shows the role prompt instead, as does a failed stop.
                                        boolean ck = checkAudioSize(mConvertFilePath);
                                        if (ck) {
                                            uploadFile(true, 1, historyModel);
                                        } else {
                                            showAuthorityDialog();
                                        }
                                    }
                                });
                            }
                        } else {
                            mVoiceHelper.stopRecord(new VoiceHelper.RecordStopCallback() {

                                @Override
                                public void stopError() {

                                }

                                @Override
                                public void stopClick(String convertFilePath) {
                                    // 删除文件
                                    File deleteFile = new File(convertFilePath);
                                    if (deleteFile.exists()) {
                                        deleteFile.delete();
                                    }
                                }
                            });
                        }
                    } else {
                        // No time was counted, so this is a too-short press: the UI and counter
                        // are reset and any file already started is deleted.
                        if (currentSecond < 1) {
                            mVoiceAnimationView.setVisibility(View.GONE);
                            mVoiceTextHint.setVisibility(View.GONE);
                            mRecordTimeArea.setVisibility(View.GONE);
                            mLongTouchHintView.setVisibility(View.VISIBLE);
                            mBottomTab.setVisibility(View.VISIBLE);
                            mModelAreaView.setVisibility(View.VISIBLE);
                            mModeMark.setVisibility(View.VISIBLE);
                            currentSecond = 0;
                            stopTimer();
                            mRecordStartSecondView.setText(currentSecond + "");
                            if (mVoiceHelper.isRecording()) {
                                mVoiceHelper.stopRecord(new VoiceHelper.RecordStopCallback() {

                                    @Override
                                    public void stopError() {

                                    }

                                    @Override
                                    public void stopClick(String convertFilePath) {
                                        File file = new File(convertFilePath);
                                        if (file.exists()) {
                                            file.delete();
                                        }
                                    }
                                });
                            }
                            // The toast is skipped when the press was ignored for coming too soon
                            // after the previous one.
                            if (!isFullTimeSend) {
                                showToast(getResources().getString(
                                        R.string.stop_record_fail_text));
                            }
                        }
                    }
                    return true;
                }
            }
            // Other actions are not consumed.
            return false;
        }
    }
}
