package com.zenvalor.live.activity.studio;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.zenvalor.live.activity.BasicActivity;
import com.zenvalor.live.activity.comment.bean.CommentViewBean;
import com.zenvalor.live.activity.studio.bean.MessageBean;
import com.zenvalor.live.activity.studio.bean.MessageInfo;
import com.zenvalor.live.bean.StudioDetailInitBean;
import com.zenvalor.live.config.ParamsConfig;
import com.zenvalor.live.manager.network.IHttpCallBack;
import com.zenvalor.live.manager.oss.OSSManager;
import com.zenvalor.live.model.BaseModel;
import com.zenvalor.live.model.ImageModel;
import com.zenvalor.live.model.history.HistoryModel;
import com.zenvalor.live.utils.AliHelper;
import com.zenvalor.live.utils.ImageCompressUtil;
import com.zenvalor.live.utils.LogUtil;
import com.zenvalor.live.util.SharedPreferenceUtil;
import com.zenvalor.live.util.StringUtils;
import com.zenvalor.live.util.UniqueUtils;
import com.zenvalor.live.xrecyclerview.XRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

/**
 * Live room screen. Audio and images are uploaded to OSS first, then posted as messages. Chat,
 * comment, role and end events arrive through the event bus.
 */
public class StudioDetailActivity extends BasicActivity implements View.OnClickListener{
    private LogUtil mLogUtil;

    private String token;
    private String userId;
    private ArrayList<String> mImageList;
    private int mImagePosition;
    private List<HistoryModel> mHistoryModels;
    private List<CommentViewBean> mCommentViewBeans;
    private StudioDetailAdapter mStudioDetailAdapter;

    private LinearLayout mBottomArea;
    private TextView mOnlineNum;
    private TextView mPptOnlineNum;

    private String mTopicId;
    private OSSManager mOSSManager;

    private String ossAccessId;
    private String ossAccessKey;
    private String securityToken;

    private XRecyclerView mRecyclerView;
    private StudioDetailInitBean mStudioDetailInitBean;

    private Gson mGson;

    private MessageRequest mMessageRequest;

    private int mSwichCheck ;//语音开关
    private Handler mHandler;

    private VoiceHelper mVoiceHelper;
    private String mCurrentTopicStyle;

    private String mTopicStatus;
    private String audioServerPath;//服务器语音路径
    private String imageServerPath;//服务器图片路径
    private String mUserName;
    private String mUserHeadPath;

    private OSS oss;
    private OSSAsyncTask task;


    private boolean mIsSending;

    private ArrayList<String> mUnicodeIdList;

    private String mUnicodeId;//上传图片的唯一id
    private String mTextUnicodeId;//上传文本的唯一id
    private String mAudioUnicodeId;//上传语音的唯一id


    //上传语音或图片到阿里云
    private void uploadAliyun(final int uploadType, final HistoryModel historyModel, final int currentPosition) {
        // Set before the asynchronous key request. Every failure path clears it, and so does the
        // end of the message request or image chain.
        mIsSending=true;
        if (mOSSManager==null){
            mOSSManager=new OSSManager(this);
        }
        //获取ossKey请求
        mOSSManager.tryGetOSSInfo(new OSSManager.OSSCallBack() {
            @Override
            public void onSuccess(ImageModel ossInfo) {
                //获取服务器key
                ossAccessId = ossInfo.getOssAccessId();
                ossAccessKey = ossInfo.getOssAccessKey();
                securityToken = ossInfo.getSecurityToken();
                OSSCredentialProvider credetialProvider = new OSSStsTokenCredentialProvider(ossAccessId, ossAccessKey, securityToken);
                oss = new OSSClient(getApplicationContext(), ParamsConfig.endpoint, credetialProvider);
                String bucketName = "ql-res";

                // A fresh id per upload builds both the object key and the public URL. Audio
                // objects get ".amr" on the object key only; images use the same string for both.
                String unicode= UniqueUtils.getImageViewUnique();

                String key = "";
                String objectKey = "";
                String uploadFilePath = "";
                if(1==uploadType){
                    //语音
                    key = AliHelper.LIVE_AUDIO_URL + unicode;
                    objectKey = AliHelper.LIVE_AUDIO_URL + unicode+".amr";
                    uploadFilePath = historyModel.getLocalAudioPath();
                }else if(2==uploadType) {
                    //图片
                    key = AliHelper.LIVE_IMAGE_URL +unicode;
                    objectKey = AliHelper.LIVE_IMAGE_URL +unicode;
                    uploadFilePath = historyModel.getLocalImagePath();
                }
                //构建上传请求，图片压缩后上传
                PutObjectRequest put = null;
                // uploadType must be 1 for audio, sent from the file as is, or 2 for image,
                // compressed and uploaded as bytes.
                if(1==uploadType){
                    put = new PutObjectRequest(bucketName, objectKey, uploadFilePath);
                }else if(2==uploadType) {
                    Bitmap bitmap = ImageCompressUtil.compressImageFromFile(uploadFilePath);
                    put = new PutObjectRequest(bucketName, objectKey, ImageCompressUtil.Bitmap2Bytes(bitmap));
                }
                put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                    @Override
                    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                        Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                    }
                });
                trySendAliyun(key,put,uploadType,historyModel,currentPosition);
            }

            @Override
            public void onError(int status, String errMsg) {

                mLogUtil.log("获取阿里云key失败");

                mIsSending=false;
                // Both conditions must hold before the row is touched: the list exists and
                // currentPosition is a valid index into it.
                if (mHistoryModels!=null&&mHistoryModels.size()>=(currentPosition+1)){
                    mHistoryModels.get(currentPosition).setSendSuccess(false);
                    mHistoryModels.get(currentPosition).setSending(false);
                    mStudioDetailAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void trySendAliyun(final String key,final PutObjectRequest put,final int uploadType, final HistoryModel historyModel, final int currentPosition) {
        task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                MessageBean messageBean=new MessageBean();
                if(1==uploadType){
                    Log.e("StudioDetailActivity","本地语音路径："+historyModel.getLocalAudioPath());
                    Log.e("服务器语音路径:","http://media.live.example/"+key);
                    // trySendContent reads this field, not the bean, when it writes the server
                    // path into the row after the request succeeds.
                    audioServerPath="http://media.live.example/"+key;
                    messageBean.setQLTOKEN(token);
                    messageBean.setContent(audioServerPath);
                    messageBean.setFileId(historyModel.getFileId());
                    messageBean.setSecond(historyModel.getSecond());
                    messageBean.setTopicId(mTopicId);
                    messageBean.setType("audio");
                    messageBean.setCommentId("");
                    messageBean.setIsReply("N");
                    messageBean.setUniqueId(historyModel.getUniqueId());
                }else if(2==uploadType){
                    Log.e("StudioDetailActivity","本地图片路径："+historyModel.getLocalImagePath());
                    Log.e("服务器图片路径:","http://img.live.example/"+key);
                    imageServerPath="http://img.live.example/"+key;
                    messageBean.setQLTOKEN(token);
                    messageBean.setContent(imageServerPath);
                    messageBean.setSecond("");
                    messageBean.setTopicId(mTopicId);
                    messageBean.setType("image");
                    messageBean.setCommentId("");
                    messageBean.setIsReply("N");
                    messageBean.setUniqueId(historyModel.getUniqueId());
                }

                // The row position and upload type travel with the bean so that trySendContent can
                // update the right row and pick the matching server path. The message goes through
                // mHandler with what 8.
                MessageInfo messageInfo=new MessageInfo();
                messageInfo.setMessageBean(messageBean);
                messageInfo.setPosition(currentPosition);
                messageInfo.setUploadType(uploadType);
                Message message = Message.obtain();
                message.obj=messageInfo;
                message.what=8;
                mHandler.sendMessage(message);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                mLogUtil.log("上传阿里云失败"+mGson.toJson(mHistoryModels.get(currentPosition)));

                mIsSending=false;
                mHistoryModels.get(currentPosition).setSendSuccess(false);
                mHistoryModels.get(currentPosition).setSending(false);
                mStudioDetailAdapter.notifyDataSetChanged();

                // 请求异常
                if (clientExcepion != null) {
                    // 客户端异常，如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }

    /**
     * Posts the uploaded file's message. On success it marks the row sent, stores the server id
     * and the server path, then scrolls to the bottom. On error it shows the server text, or a
     * generic error when that text is blank.
     */
    private void trySendContent(MessageInfo messageInfo) {
        final MessageBean messageBean = messageInfo.getMessageBean();
        final int currentPosition = messageInfo.getPosition();
        final int uploadType = messageInfo.getUploadType();
        mMessageRequest.startMessageRequest(messageBean, new IHttpCallBack(){

            @Override
            public void onError(int status, String errMsg) {
                mIsSending=false;
                if (mHistoryModels.size()>0){
                    if (StringUtils.isBlank(errMsg)) {
                        toastDataError();
                    } else {
                        showToast(errMsg);
                    }
                    mHistoryModels.get(currentPosition).setSendSuccess(false);
                    mHistoryModels.get(currentPosition).setSending(false);
                    mStudioDetailAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onSuccess(Object o, String msg) {
                BaseModel baseModel = (BaseModel) o;
                mIsSending=false;
                if (mHistoryModels.size()>0){
                    mHistoryModels.get(currentPosition).setSendSuccess(true);
                    mHistoryModels.get(currentPosition).setSending(false);
                    mHistoryModels.get(currentPosition).setId(baseModel.getId());
                    if(1==uploadType){//语音
                        mHistoryModels.get(currentPosition).setContent(audioServerPath);
                    }else if(2==uploadType){//图片
                        mHistoryModels.get(currentPosition).setContent(imageServerPath);
                    }
                    mStudioDetailAdapter.notifyDataSetChanged();

                    smoothBottom();

                    // Sending several images is a chain: each successful send advances
                    // mImagePosition and queues the next picture with what 6, keeping mIsSending
                    // true in between. With 3 images, successes move the index to 1, then 2, then
                    // 3; at 3 the index resets to 0, both lists are cleared and sending ends.
                    if (mImageList!=null&&mImageList.size()>0){
                        mIsSending=true;
                        mImagePosition++;
                        if (mImagePosition<mImageList.size()){
                            String id = UniqueUtils.getImageViewUnique();
                            HistoryModel historyModel=new HistoryModel();
                            historyModel.setCreateBy(userId);
                            historyModel.setSecond("");
                            historyModel.setType("image");
                            historyModel.setCreatorRole(mStudioDetailInitBean.getLiveTopicView().getRole());
                            historyModel.setSpeakCreateByName(mUserName);
                            historyModel.setSpeakCreateByHeadImgUrl(mUserHeadPath);
                            historyModel.setLocalImagePath(mImageList.get(mImagePosition));
                            //消息唯一id(图片上传固定)
                            historyModel.setUniqueId(mUnicodeId);
                            historyModel.setSending(true);
                            historyModel.setSendSuccess(true);
                            historyModel.setId(id);
                            Message message = mHandler.obtainMessage();
                            message.what =6;
                            message.obj = historyModel;
                            message.sendToTarget();
                        }else{
                            mImagePosition=0;
                            mImageList.clear();
                            mUnicodeIdList.clear();
                            mIsSending=false;
                        }
                    }
                }
            }
        });
    }

    private void smoothBottom() {
        mRecyclerView.smoothScrollToPosition(mHistoryModels.size());
    }

    //隐藏键盘
    @Override
    public void hideSoftInputView(View view) {
        if (view != null) {
            // A null view is ignored.
            InputMethodManager in = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            in.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Subscriber(tag = "set_chat")
    private void messageReceive(String message) {
        // The payload is the message JSON, then "&!1@#", then the online count. For example,
        // "{...}&!1@#120" shows "120人次" in both counters. A payload without the separator splits
        // into one part and is ignored entirely.
        String[] strings = message.split("&!1@#");

        if(strings.length==1){
            return;
        }

        mOnlineNum.setText(strings[1]+"人次");
        mPptOnlineNum.setText(strings[1]+"人次");

        HistoryModel newMessage = mGson.fromJson(strings[0] , HistoryModel.class);

        // The online counts are updated even for other topics; only the message itself is dropped.
        if (!newMessage.getTopicId().equals(mTopicId))
        {
            return;

        }

        if ("audio".equals(newMessage.getType())) {
            // Messages this client sent itself come back through this event. A message whose
            // uniqueId equals the last id used for its type is skipped, so it is not shown twice.
            if (!newMessage.getUniqueId().equals(mAudioUnicodeId))
            {
                mHistoryModels.add(newMessage);
                mStudioDetailAdapter.notifyDataSetChanged();
                smoothBottom();

                //判断当前是否正在录，或者播放
                if(mVoiceHelper.isRecording()||mVoiceHelper.isPlaying()){
                    return;
                }

                //没有录，没有播放则判断当前 语音播放状态
                mSwichCheck = SharedPreferenceUtil.getInstance(this).getInt("voice_continue",0);
                if(mSwichCheck ==1){
                    //开启连续播放时，从刚收到的这条语音开始播放
                    continuePlayVoice( mHistoryModels.size()-1);
                }
            }
        } else if ("image".equals(newMessage.getType())) {
            //判断是否在已经发送过的图片里面
            if (mUnicodeIdList.size()>0){
                boolean isHave=false;
                for (String string : mUnicodeIdList) {
                    if (string.equals(newMessage.getUniqueId())){
                        isHave=true;
                        break;
                    }
                }
                if (!isHave){
                    mHistoryModels.add(newMessage);
                    mStudioDetailAdapter.notifyDataSetChanged();
                    smoothBottom();
                }
                return;
            }
            if (!newMessage.getUniqueId().equals(mUnicodeId))
            {
                mHistoryModels.add(newMessage);
                mStudioDetailAdapter.notifyDataSetChanged();
                smoothBottom();
            }
        } else if ("text".equals(newMessage.getType())) {
            if (!newMessage.getUniqueId().equals(mTextUnicodeId))
            {
                mHistoryModels.add(newMessage);
                mStudioDetailAdapter.notifyDataSetChanged();
                smoothBottom();
            }
        }
    }



    @Subscriber(tag = "update_role")
    private void updateRole(String jsonData) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonData);
            String topicId = jsonObject.getString("topicId");
            String role = jsonObject.getString("role");
            String status = jsonObject.getString("status");
            String userid = jsonObject.getString("userId");
            //如果被设置为主播,显示发言框
            if ("publish".equals(status)) {
                mBottomArea.setVisibility(View.VISIBLE);
            } else if ("delete".equals(status)&&userid.equals(userId)) {
                //如果被设置为听众,隐藏发言框
                mBottomArea.setVisibility(View.GONE);
            }
            //如果是本直播间的角色发生改变,刷新本直播间的数据
            if (mStudioDetailInitBean.getLiveTopicView().getId().equals(topicId)) {
                mStudioDetailInitBean.getLiveTopicView().setRole(role);
                mStudioDetailAdapter.notifyDataSetChanged();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //监听直播结束事件
    @Subscriber(tag = "live_end")
    private void liveEnd(String topicId) {
        // Ending appends an "end" row and hides the input area. A recording still in progress is
        // stopped and its file deleted, so it is never sent.
        mTopicStatus = "ended";

        HistoryModel homeModel = new HistoryModel();
        homeModel.setType("end");
        mHistoryModels.add( homeModel);
        mStudioDetailAdapter.notifyDataSetChanged();
        mBottomArea.setVisibility(View.GONE);


        if (mVoiceHelper.isRecording()) {
            //直播结束时 如果停止录音
            stopTimer();
            mVoiceHelper.stopRecord(new VoiceHelper.RecordStopCallback() {
                @Override
                public void stopClick(String convertFilePath) {
                    File file = new File(convertFilePath);
                    if (file.exists()) {
                        file.delete();
                    }
                }

                @Override
                public void stopError() {

                }
            });
        }

    }

    @Subscriber(tag = "set_comment")
    private void updateComment(String message) {
        String[] strings = message.split("&!1@#");
        if(strings.length==1){
            return;
        }
        mOnlineNum.setText(strings[1]+"人次");
        mPptOnlineNum.setText(strings[1]+"人次");

        CommentViewBean commentViewBean = mGson.fromJson(strings[0], CommentViewBean.class);

        //判断评论的topicID是否是当前话题评论的ID
        if (!commentViewBean.getTopicId().equals(mTopicId)) {
            return;
        } else {
            // At most three comments are shown. In ppt style the newest goes last and the oldest
            // is dropped from index 0. Otherwise the newest goes first and the last one is
            // dropped. The first argument to initCommentData is 2 for ppt and 1 otherwise.
            if(mCommentViewBeans.size()==3){
                if ("ppt".equals(mCurrentTopicStyle)) {
                    mCommentViewBeans.remove(0);
                    mCommentViewBeans.add(commentViewBean);
                    initCommentData(2, mCommentViewBeans);
                } else {
                    mCommentViewBeans.remove(mCommentViewBeans.size() - 1);
                    mCommentViewBeans.add(0, commentViewBean);
                    initCommentData(1, mCommentViewBeans);
                }
            }else{
                if ("ppt".equals(mCurrentTopicStyle)) {
                    mCommentViewBeans.add(commentViewBean);
                    initCommentData(2, mCommentViewBeans);
                } else {
                    mCommentViewBeans.add(0, commentViewBean);
                    initCommentData(1, mCommentViewBeans);
                }
            }
        }
    }

    @Subscriber(tag = "delete_comment")
    private void deleteComment(String id) {
        // The payload is a JSON object with an "id" field. A parse failure leaves the id blank,
        // and the method returns without change.
        String CommentId = "";
        try {
            JSONObject jsonObject = new JSONObject(id);
            CommentId = jsonObject.getString("id").toString();
        } catch (Exception e) {
            Log.e("StudioDetailActivity", e.getMessage());
        }

        if(StringUtils.isBlank(CommentId))return;

        // Breaking right after the remove is required: continuing a for-each over a list just
        // modified would throw ConcurrentModificationException. Only the first matching comment is
        // removed.
        for(CommentViewBean commentViewBean:mCommentViewBeans){
            if(CommentId.equals(commentViewBean.getId())){
                mCommentViewBeans.remove(commentViewBean);
                break;
            }
        }
        // The list is redrawn even when no comment matched.
        if ("ppt".equals(mCurrentTopicStyle)) {
            initCommentData(2, mCommentViewBeans);
        } else {
            initCommentData(1, mCommentViewBeans);
        }

    }

}
