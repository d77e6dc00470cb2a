package com.zenvalor.live.activity.studio;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.zenvalor.live.R;
import com.zenvalor.live.activity.BasicActivity;
import com.zenvalor.live.activity.channel.ChannelDetailActivity;
import com.zenvalor.live.activity.live.livedetail.LiveDetailActivity;
import com.zenvalor.live.activity.studio.bean.MessageBean;
import com.zenvalor.live.activity.studio.bean.MessageInfo;
import com.zenvalor.live.activity.studio.bean.PPTDataModel;
import com.zenvalor.live.activity.studio.bean.RecallMessageBean;
import com.zenvalor.live.bean.StudioDetailInitBean;
import com.zenvalor.live.cache.Acache;
import com.zenvalor.live.manager.network.IHttpCallBack;
import com.zenvalor.live.model.history.HistoryModel;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.StringUtils;
import com.zenvalor.live.util.UniqueUtils;
import com.zenvalor.live.widget.LoadingDialog;
import java.util.ArrayList;
import java.util.List;

public class StudioDetailActivity extends BasicActivity implements View.OnClickListener{
    private LoadingDialog mLoadingDialog;
    private ViewPager mPptViewPager;
    private StudioDetailAdapter mStudioDetailAdapter;
    private TextView mLongTouchHintView, mRecordStartSecondView;
    private int currentSecond;
    private LinearLayout mBottomTab, mRecordTimeArea,mMainContent;

    private boolean isFullTimeSend;
    private String mUserHeadPath;
    private RelativeLayout mModelAreaView;
    /**
     * Finished flags are set whether a request succeeded or failed. They only decide when the
     * loading dialog may close.
     */
    private boolean mRequestMessageListFinish, mRequestPptListFinish, mRequestCommentListFinish;
    private List<HistoryModel> mHistoryModels;
    private List<PPTDataModel> mPPTList;
    private Handler mHandler;


    private ImageView mStartVoiceView, mVoiceAnimationView, mModeMark;
    private VoiceHelper mVoiceHelper;
    private TextView mVoiceRecordCancelView, mVoiceTextHint;
    /**
     * 录音背景状态，默认 0
     */
    private int mRecordBgState;
    private String mCurrentTopicStyle;
    /**
     * 消息列表与 PPT 列表都请求成功后，才把 PPT 定位到最后一条消息对应的页
     */
    private boolean mRequestMessageListSuccess, mRequestPptListSuccess;
    private String token, userId;

    private StudioDetailInitBean mStudioDetailInitBean;
    private MessageRequest mMessageRequest;
    private String mLiveId;
    private String mTopicId;
    private String mUserName;
    private ArrayList<String> mUnicodeIdList;
    private String mUnicodeId;






    /**
     * Resends a failed item. itemType 1 is text and is resent with the same unique id. Types 3 and
     * 2 go back through uploadFile, with 1 and 2 as its second argument.
     */
    private void retrySendMessage(HistoryModel historyModel, int itemType, final int position) {
        if (1 == itemType) {
            MessageBean messageBean = new MessageBean();
            messageBean.setQLTOKEN(token);
            messageBean.setType("text");
            messageBean.setTopicId(mTopicId);
            messageBean.setContent(historyModel.getContent());
            messageBean.setIsReply("N");
            String commentId = "";
            messageBean.setCommentId(commentId);
            String second = "";
            messageBean.setSecond(second);
            messageBean.setUniqueId(historyModel.getUniqueId());
            mMessageRequest.startMessageRequest(messageBean, new IHttpCallBack() {
                @Override
                public void onError(int code, String errorMsg) {
                    if (StringUtils.isBlank(errorMsg)) {
                        toastDataError();
                    } else {
                        showToast(errorMsg);
                    }

                    // The callbacks reach the item through the index captured when the retry
                    // started. The list must not be reordered or shortened while the request is in
                    // flight, or another row gets the result.
                    mHistoryModels.get(position).setSending(false);
                    mHistoryModels.get(position).setSendSuccess(false);
                    mStudioDetailAdapter.notifyDataSetChanged();
                }

                @Override
                public void onSuccess(Object response, String uniqueId) {
                    mHistoryModels.get(position).setSending(false);
                    mHistoryModels.get(position).setSendSuccess(true);
                    mStudioDetailAdapter.notifyDataSetChanged();
                }
            });
        } else if (3 == itemType) {
            uploadFile(true, 1, historyModel);

        } else if (2 == itemType) {
            uploadFile(true, 2, historyModel);
        }
    }

    /**
     * 跳到直播间详情
     */
    private void turnToLiveDetail() {
        Intent intent = new Intent(this, LiveDetailActivity.class);
        intent.putExtra("liveId", mLiveId);
        startActivity(intent);
    }

    /**
     * 跳到频道详情
     *
     * @param channelId
     */
    private void turnToChannelDetail(String liveId, String channelId) {
        Intent intent = new Intent(this, ChannelDetailActivity.class);
        intent.putExtra("channelId", channelId);
        intent.putExtra("liveId", liveId);
        startActivity(intent);
    }

    /**
     * Asks for confirmation before recalling message id. An item that never reached the server is
     * only removed locally. Anything else is removed only after the recall request succeeds.
     */
    private void showRecallDialog(final String id) {
        final Dialog mDialog = new Dialog(this, R.style.MyAlertDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_text, null);
        mDialog.setCancelable(false);
        mDialog.setContentView(view);
        mDialog.show();
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        final TextView issue = (TextView) view.findViewById(R.id.issue);
        TextView live_topic = (TextView) view.findViewById(R.id.live_topic);
        live_topic.setText(getResources().getString(R.string.studio_detail_recall_title));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.cancel();
            }
        });
        issue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLoadingDialog.show(ResourceHelper.getString(R.string.reback_hint));
                mDialog.cancel();
                if (StringUtils.isBlank(id)) {
                    return;
                }

                /**确认撤回的时候，如果音频还在播放，先停止*/
                if (mVoiceHelper.isPlaying()) {
                    mVoiceHelper.stopPlayVoice();
                }

                for (HistoryModel historyModel : mHistoryModels) {
                    /**如果未发送成功，把记录删除*/
                    if (id.equals(historyModel.getId()) && !historyModel.isSendSuccess()) {
                        // Removing inside the for-each is only safe because the loop returns
                        // straight after. Another pass over the iterator would throw
                        // ConcurrentModificationException.
                        mHistoryModels.remove(historyModel);
                        mStudioDetailAdapter.notifyDataSetChanged();
                        return;
                    }
                }

                /**否则走网络请求，接口返回成功再从数据源删除*/
                RecallMessageBean recallMessageBean = new RecallMessageBean();
                recallMessageBean.setQLTOKEN(token);
                recallMessageBean.setSpeakId(id);
                recallMessageBean.setTopicId(mTopicId);
                mMessageRequest.startRecallMessageRequest(recallMessageBean, new IHttpCallBack() {
                    @Override
                    public void onError(int code, String errorMsg) {
                        mLoadingDialog.cancel();

                        if (StringUtils.isBlank(errorMsg)) {
                            toastDataError();
                        } else {
                            showToast(errorMsg);
                        }
                    }

                    @Override
                    public void onSuccess(Object response, String uniqueId) {
                        for (HistoryModel historyModel : mHistoryModels) {
                            if (id.equals(historyModel.getId())) {

                                // Same rule as the unsent branch above: only one item is removed,
                                // and the break ends the iteration before the iterator advances.
                                mHistoryModels.remove(historyModel);
                                mStudioDetailAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                        mLoadingDialog.cancel();
                    }
                });
            }
        });
    }

    private void continuePlayVoice(final int position) {
        // A position beyond the end of the list is ignored. This also covers a what=3 message that
        // arrives after items were removed.
        if (mHistoryModels.size() <= 0 || mHistoryModels.size() <= position) {
            return;
        }
        HistoryModel historyModel = mHistoryModels.get(position);

        String fileId = historyModel.getFileId();

        // Before playing, the PPT pager moves to the page whose file id matches this message. If
        // no page matches, the pager stays where it is.
        if (!StringUtils.isBlank(fileId)) {
            for (int i = 0; i < mPPTList.size(); i++) {
                PPTDataModel pptDataModel = mPPTList.get(i);
                if (fileId.equals(pptDataModel.getFileId())) {
                    mPptViewPager.setCurrentItem(i);
                    break;
                }
            }
        }


        String voicePath = historyModel.getLocalAudioPath();

        String voiceId = mHistoryModels.get(position).getId();

        // The cache key is the message id plus "read_mark", e.g. id "123" gives "123read_mark". It
        // is written once, the first time the clip is played.
        String isRead = Acache.get(getApplication()).getAsString(voiceId + "read_mark");
        if (StringUtils.isBlank(isRead)) {
            Acache.get(getApplication()).put(voiceId + "read_mark", "1");
        }
        // With no local path on the item, the path cached under id + "voice" is used. Only when
        // both are blank is the file downloaded.
        if (StringUtils.isBlank(voicePath)) {
            voicePath = Acache.get(getApplication()).getAsString(voiceId + "voice");
        }


        if (!StringUtils.isBlank(voicePath)) {
            mHistoryModels.get(position).setPlay(true);
            mStudioDetailAdapter.notifyDataSetChanged();

            mVoiceHelper.playAudio(voicePath, new VoiceHelper.PlayFinishCallback() {
                @Override
                public void onFinish() {
                    mHistoryModels.get(position).setPlay(false);
                    mStudioDetailAdapter.notifyDataSetChanged();

                    // Auto-play chain: once this clip ends, the next item of type "audio" after it
                    // is queued as what=3. The handler then calls continuePlayVoice again, so
                    // audio items play one after another until none is left.
                    for (int i = position + 1; i < mHistoryModels.size(); i++) {
                        String type = mHistoryModels.get(i).getType();
                        if ("audio".equals(type)) {
                            Message message = mHandler.obtainMessage();
                            message.what = 3;
                            message.obj = i;
                            message.sendToTarget();
                            break;
                        }
                    }
                }
            });
        } else {
            // The sending flag doubles as the loading indicator while the audio file downloads. It
            // is cleared once the download completes.
            mHistoryModels.get(position).setSending(true);
            mStudioDetailAdapter.notifyDataSetChanged();

            mVoiceHelper.downloadAudioFile(historyModel.getContent(), new VoiceHelper.DownloadAudioFileCallback() {
                @Override
                public void downloadAudioFile(String voicePath) {
                    mHistoryModels.get(position).setSending(false);
                    mHistoryModels.get(position).setPlay(true);
                    mStudioDetailAdapter.notifyDataSetChanged();
                    // The downloaded path is kept on the item, so a later play of this item skips
                    // the download.
                    mHistoryModels.get(position).setLocalAudioPath(voicePath);
                    mVoiceHelper.playAudio(voicePath, new VoiceHelper.PlayFinishCallback() {
                        @Override
                        public void onFinish() {
                            mHistoryModels.get(position).setPlay(false);
                            mHistoryModels.get(position).setSending(false);
                            mStudioDetailAdapter.notifyDataSetChanged();
                            for (int i = position + 1; i < mHistoryModels.size(); i++) {
                                String type = mHistoryModels.get(i).getType();
                                if ("audio".equals(type)) {
                                    Message message = mHandler.obtainMessage();
                                    message.what = 3;
                                    message.obj = i;
                                    message.sendToTarget();
                                    break;
                                }
                            }
                        }
                    });
                }

                @Override
                public void downloadAudioFileFail() {

                }
            });
        }

        // The item is marked read as soon as playback or a download starts, whatever the outcome.
        mHistoryModels.get(position).setRead(true);
        mStudioDetailAdapter.notifyDataSetChanged();


    }


    private void initHandler() {

        // new Handler() binds to the looper of the calling thread, so initHandler must run on a
        // thread that has one, normally the main thread. Every case here touches views.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    /**录音过程中计时刷新*/
                    case 0: {
                        mRecordStartSecondView.setText(currentSecond + "");
                        break;
                    }

                    /**录音计时归零*/
                    case 1: {
                        mRecordStartSecondView.setText("0");
                        break;
                    }

                    case 2: {
                        mVoiceRecordCancelView.setVisibility(View.GONE);
                        mStartVoiceView.setImageResource(R.drawable.dianlu_moren);

                        mVoiceTextHint.setVisibility(View.GONE);
                        mBottomTab.setVisibility(View.VISIBLE);
                        mRecordBgState = 0;
                        mVoiceAnimationView.setVisibility(View.GONE);
                        mRecordStartSecondView.setText("0");
                        mRecordBgState = 0;
                        break;
                    }


                    case 3: {
                        // obj was stored as a boxed Integer index and is unboxed here.
                        int position = (int) msg.obj;
                        continuePlayVoice(position);
                        break;
                    }
                    case 4: {
                        HistoryModel historyModel = (HistoryModel) msg.obj;
                        uploadFile(true, 1, historyModel);

                        startVoice();
                        break;
                    }
                    case 5: {
                        isFullTimeSend = true;
                        mVoiceTextHint.setVisibility(View.GONE);
                        mModelAreaView.setVisibility(View.VISIBLE);
                        mRecordTimeArea.setVisibility(View.GONE);
                        mLongTouchHintView.setVisibility(View.VISIBLE);

                        HistoryModel historyModel = (HistoryModel) msg.obj;

                        uploadFile(true, 1, historyModel);
                    }
                    break;
                    // Cases 6 and 9 both give the image a new unique id and record it in
                    // mUnicodeIdList before uploading. They differ only in the first argument
                    // passed to uploadFile.
                    case 6: {
                        mUnicodeId = UniqueUtils.getImageViewUnique();
                        mUnicodeIdList.add(mUnicodeId);
                        HistoryModel historyModel = (HistoryModel) msg.obj;
                        historyModel.setUniqueId(mUnicodeId);
                        uploadFile(true, 2, historyModel);

                        break;
                    }
                    case 7: {
                        showAuthorityDialog();
                        stopTimer();
                        mVoiceAnimationView.setVisibility(View.GONE);
                        mModelAreaView.setVisibility(View.VISIBLE);
                        mRecordStartSecondView.setText("0");
                        mModeMark.setVisibility(View.VISIBLE);
                        break;
                    }
                    case 8:  //发送消息
                    {
                        MessageInfo messageInfo = (MessageInfo) msg.obj;
                        trySendContent(messageInfo);
                        break;
                    }
                    case 9: {
                        mUnicodeId = UniqueUtils.getImageViewUnique();
                        mUnicodeIdList.add(mUnicodeId);
                        HistoryModel historyModel = (HistoryModel) msg.obj;
                        historyModel.setUniqueId(mUnicodeId);
                        uploadFile(false, 2, historyModel);
                        break;
                    }
                    /**选择素材->ppt*/
                    case 10: {
                        PPTDataModel pptDataModel = (PPTDataModel) msg.obj;
                        // In a PPT topic the picture becomes a slide. Otherwise it is sent as an
                        // image message in the chat list.
                        if ("ppt".equals(mCurrentTopicStyle)) {
                            addPPT(pptDataModel);
                        } else {
                            String unicodeId = UniqueUtils.getImageViewUnique();
                            HistoryModel historyModel = new HistoryModel();
                            historyModel.setCreateBy(userId);
                            historyModel.setSecond("");
                            historyModel.setType("image");
                            historyModel.setContent(pptDataModel.getUrl());
                            historyModel.setCreatorRole(mStudioDetailInitBean.getLiveTopicView().getRole());
                            historyModel.setSpeakCreateByName(mUserName);
                            historyModel.setSpeakCreateByHeadImgUrl(mUserHeadPath);
                            historyModel.setUniqueId(mUnicodeId);
                            historyModel.setSending(true);
                            historyModel.setSendSuccess(true);
                            historyModel.setId(unicodeId);
                            // Hands the new image item to case 9, which replaces the unique id set
                            // above with a fresh one before uploading. Only the id from unicodeId
                            // stays as set here.
                            Message message = mHandler.obtainMessage();
                            message.what = 9;
                            message.obj = historyModel;
                            message.sendToTarget();
                        }
                        break;
                    }
                    /**显示主内容，列表都请求完成后取消loading*/
                    case 11: {
                        mMainContent.setVisibility(View.VISIBLE);
                        // Loading is dismissed only when the PPT, message and comment lists have
                        // all finished. Each request that finishes can post 11, so the last one to
                        // finish closes the dialog.
                        if (mRequestPptListFinish && mRequestMessageListFinish && mRequestCommentListFinish) {
                            if (mLoadingDialog != null) {
                                mLoadingDialog.cancel();
                            }
                        }
                        break;
                    }
                    /**取消loading*/
                    case 12: {
                        if (null != mLoadingDialog) {
                            mLoadingDialog.cancel();
                        }
                        break;
                    }
                    /**把 PPT 定位到最后一条消息对应的页*/
                    case 13: {
                        // Both lists must have loaded successfully, because goToPpt matches the
                        // last message against PPT pages. With either list missing, the pager
                        // would stay on a wrong or empty page.
                        if (mRequestMessageListSuccess && mRequestPptListSuccess) {
                            goToPpt();
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        };
    }

    /**
     * Moves the pager to the page of the newest message. This does nothing when there are no
     * messages, when the last message has no file id, or when no page matches.
     */
    private void goToPpt() {
        int size = mHistoryModels.size();
        if (size == 0) {
            return;
        }
        HistoryModel historyModel = mHistoryModels.get(size - 1);
        String fileId = historyModel.getFileId();
        if (StringUtils.isBlank(fileId)) {
            return;
        }

        for (int i = 0; i < mPPTList.size(); i++) {
            PPTDataModel pptDataModel = mPPTList.get(i);
            if (fileId.equals(pptDataModel.getFileId())) {
                mPptViewPager.setCurrentItem(i);
                break;
            }
        }
    }

}
