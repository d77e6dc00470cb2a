package com.zenvalor.live.activity.studio;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.photoselector.model.PhotoModel;
import com.zenvalor.live.R;
import com.zenvalor.live.activity.BasicActivity;
import com.zenvalor.live.activity.human.PersonCyActivity;
import com.zenvalor.live.activity.human.SetPwdLiveAct;
import com.zenvalor.live.activity.studio.bean.MessageBean;
import com.zenvalor.live.activity.topic.TopicIntroducePagerActivity;
import com.zenvalor.live.bean.StudioDetailInitBean;
import com.zenvalor.live.model.BaseModel;
import com.zenvalor.live.model.history.HistoryModel;
import com.zenvalor.live.util.RoleUtils;
import com.zenvalor.live.util.SharedPreferenceUtil;
import com.zenvalor.live.util.StringUtils;
import com.zenvalor.live.util.UniqueUtils;
import com.zenvalor.live.utils.Utils;
import com.zenvalor.live.widget.LoadingDialog;
import com.zenvalor.live.widget.StudioMenuPopupWindow;
import com.zenvalor.live.xrecyclerview.XRecyclerView;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class StudioDetailActivity extends BasicActivity implements View.OnClickListener {

    private XRecyclerView mRecyclerView;
    private StudioDetailAdapter mStudioDetailAdapter;
    private List<HistoryModel> mHistoryModels;

    private String token;
    private String userId;
    private String mLiveId;
    private String mTopicId;
    private String mLiveName;
    private String mTopicName;
    private String mUnicodeId, mUserHeadPath, mUserName;
    UMShareListener umShareListener;
    private DeleteLiveRequest mDeleteLiveRequest;
    private StudioMenuPopupWindow studioMenuPopupWindow;
    private StudioDetailInitBean mStudioDetailInitBean;
    private LoadingDialog mLoadingDialog;
    private String mCurrentTopicStyle;
    private Handler mHandler;
    UMImage image;
    private ArrayList<String> mImageList;
    private String mLiveLogo;
    private String mPassWord;
    private int mSwichCheck;
    private String mRole;
    private String mLiveRole;
    private String mTopicStatus;
    private int maxTime;
    private PopupWindow pickerWindow;
    private ImageButton mToolBarOperationView;
    private LinearLayout mBottomArea;

    /**
     * Runs when an EventBus event tagged "delete_speak" arrives. The payload is JSON whose "id"
     * names the message to drop from the list.
     */
    @Subscriber(tag = "delete_speak")
    private void deleteSpeak(String jsonStr) {
        String messageId = "";
        try {
            messageId = new JSONObject(jsonStr).getString("id").toString();
        } catch (Exception e) {
            Log.e("StudioDetailActivity", e.getMessage());
        }

        // If the JSON cannot be parsed or has no "id", messageId stays "" and nothing is removed.
        if (StringUtils.isBlank(messageId)) {
            return;
        }

        // Only the first item with a matching id is removed. The loop breaks right after the
        // removal, so the iterator never advances over the changed list.
        for (HistoryModel h : mHistoryModels) {
            if (messageId.equals(h.getId())) {
                mHistoryModels.remove(h);
                break;
            }
        }
        mStudioDetailAdapter.notifyDataSetChanged();
    }

    /**
     * Clears the play flag on every item, so no row is left showing as playing.
     */
    private void resetDataPlayState() {
        for (int i = 0; i < mHistoryModels.size(); i++) {
            mHistoryModels.get(i).setPlay(false);
        }
        mStudioDetailAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for request code 18 that carry extras are handled. A "photos" extra that is
        // missing or empty is ignored.
        if (requestCode == 18 && data != null && data.getExtras() != null) {
            List<PhotoModel> photos = (List<PhotoModel>) data.getExtras().getSerializable("photos");
            if (photos != null && !photos.isEmpty()) {
                // In the "ppt" topic style the photos are uploaded as slides. Other styles post
                // the picked image to the chat instead.
                if ("ppt".equals(mCurrentTopicStyle)) {
                    mLoadingDialog.show("正在上传...");
                    new UploadPptHelper(photos, mTopicId, "Y", new UploadPptHelper.UploadPptCallBack() {
                        @Override
                        public void onFail(String message) {
                            // Message 12 is sent on both failure and success, so the handler
                            // learns that the upload has finished either way.
                            mHandler.sendEmptyMessage(12);
                            if (!StringUtils.isBlank(message)) {
                                showToast(message);
                            }
                        }

                        @Override
                        public void onSuccess() {
                            mHandler.sendEmptyMessage(12);
                            showToast("上传成功");
                            tyrGetPPTData(true);
                        }
                    }).execute();
                } else {
                    // Paths are appended to mImageList, which is not cleared here.
                    // createHistoryModel then reads only entry 0 of that list.
                    for (PhotoModel photo : photos) {
                        mImageList.add(photo.getOriginalPath().toString().trim());
                    }
                    if (mImageList.size() != 0) {
                        Log.e("XX", "图片个数：" + mImageList.size());
                        // Message 6 carries the new local HistoryModel to the handler as
                        // message.obj.
                        Message message = mHandler.obtainMessage();
                        message.what = 6;
                        message.obj = createHistoryModel();
                        message.sendToTarget();
                    }
                }
            }
        }
    }

    /**
     * Builds a placeholder image message from the local file before any server id exists. The id
     * is a locally generated unique value. Needs mStudioDetailInitBean.getLiveTopicView() to be
     * non-null.
     */
    private HistoryModel createHistoryModel() {
        String id = UniqueUtils.getImageViewUnique();
        HistoryModel historyModel = new HistoryModel();
        historyModel.setCreateBy(userId);
        historyModel.setSecond("");
        historyModel.setType("image");
        historyModel.setCreatorRole(mStudioDetailInitBean.getLiveTopicView().getRole());
        historyModel.setSpeakCreateByName(mUserName);
        historyModel.setSpeakCreateByHeadImgUrl(mUserHeadPath);
        historyModel.setLocalImagePath(mImageList.get(0));
        historyModel.setUniqueId(mUnicodeId);
        // The item starts out marked as both sending and successfully sent.
        historyModel.setSending(true);
        historyModel.setSendSuccess(true);
        historyModel.setId(id);
        return historyModel;
    }

    private void showPopMenu() {
        // type and liveRole stay "" when the topic view or its entity view is absent.
        String type = "";
        String liveRole = "";
        if (mStudioDetailInitBean.getLiveTopicView() != null) {
            type = mStudioDetailInitBean.getLiveTopicView().getType();
        }
        if (mStudioDetailInitBean.getLiveTopicView() != null
                && mStudioDetailInitBean.getLiveTopicView().getEntityView() != null) {
            liveRole = mStudioDetailInitBean.getLiveTopicView().getEntityView().getRole();
        }
        // The popup and its listener are created once and then reused. The listener reads fields
        // such as mTopicStatus and mLiveRole at click time, so it always sees their current
        // values.
        if (studioMenuPopupWindow == null) {
            studioMenuPopupWindow = new StudioMenuPopupWindow(this);
            final LoadingDialog loadingDialog = new LoadingDialog(this);
            studioMenuPopupWindow.setOnControlListener(new StudioMenuPopupWindow.OnControlListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.ll_all:
                        case R.id.image_cancel:
                        case R.id.person_cancel:
                            studioMenuPopupWindow.dismiss();
                            break;
                        case R.id.rl_yq:
                            // mTopicStatus must be non-null here. The ended check runs before the
                            // permission check, so an ended topic always shows the ended message.
                            if (mTopicStatus.equals("ended")) {
                                showToast("直播已结束！");
                                return;
                            }
                            if (!RoleUtils.canInviteGuest(mLiveRole)) {
                                showToast("无权限操作");
                                return;
                            }
                            Bundle invitationData = new Bundle();
                            invitationData.putString("topicId", mTopicId);
                            invitationData.putString("liveId", mLiveId);
                            invitationData.putString("liveLogo", mLiveLogo);
                            invitationData.putString("liveRole", mLiveRole);
                            invitationData.putString("role", mRole);
                            Utils.startActivity(StudioDetailActivity.this, PersonCyActivity.class, invitationData);
                            break;
                        case R.id.text_cancel:
                            final Dialog endLiveDialog = new Dialog(StudioDetailActivity.this, R.style.MyAlertDialog);
                            View endLiveView = LayoutInflater.from(StudioDetailActivity.this).inflate(R.layout.dialog_text, null);
                            // The end-live confirmation cannot be dismissed with Back. Only its
                            // two buttons close it.
                            endLiveDialog.setCancelable(false);
                            endLiveDialog.setContentView(endLiveView);
                            endLiveDialog.show();
                            TextView endLiveCancel = (TextView) endLiveView.findViewById(R.id.cancel);
                            TextView endLiveIssue = (TextView) endLiveView.findViewById(R.id.issue);
                            TextView live_topic = (TextView) endLiveView.findViewById(R.id.live_topic);
                            live_topic.setText("确定结束本次直播？");
                            endLiveCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    endLiveDialog.cancel();
                                }
                            });
                            endLiveIssue.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    endLiveDialog.cancel();
                                    // The status is set to "ended" and the bottom area hidden
                                    // before the server request is sent. The menu therefore treats
                                    // the topic as ended even if the request fails.
                                    mTopicStatus = "ended";
                                    mBottomArea.setVisibility(View.GONE);
                                    deleteTopic();
                                }
                            });
                            break;
                        case R.id.rl_set_pwd:
                            if (mTopicStatus.equals("ended")) {
                                showToast("直播已结束！");
                                return;
                            }
                            // Only the roles "manager" and "creater", spelled as written, may set
                            // a password.
                            if (!("manager".equals(mRole) || "creater".equals(mRole))) {
                                showToast("无权限操作");
                                return;
                            }
                            Bundle pwdData = new Bundle();
                            pwdData.putString("topicId", mTopicId);
                            // String concatenation turns a null mPassWord into the text "null".
                            pwdData.putString("pwd", "" + mPassWord);
                            pwdData.putString("liveId", mLiveId);
                            Utils.startActivity(StudioDetailActivity.this, SetPwdLiveAct.class, pwdData);
                            break;

                        case R.id.setMaxTime:
                            // A fresh picker layout is inflated on every open. Only the
                            // PopupWindow itself is reused.
                            LinearLayout setTime_popup = (LinearLayout) View.inflate(
                                    getApplicationContext(), R.layout.dialog_numberpicker, null);
                            setTime_popup.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in));
                            Button cancelPicker = (Button) setTime_popup.findViewById(R.id.cancelPicker);
                            cancelPicker.setOnClickListener(StudioDetailActivity.this);
                            Button okPicker = (Button) setTime_popup.findViewById(R.id.okPicker);
                            okPicker.setOnClickListener(StudioDetailActivity.this);
                            NumberPicker numberPicker = (NumberPicker) setTime_popup.findViewById(R.id.numberPicker);
                            // The recording limit can be chosen from 10 to 180.
                            numberPicker.setMaxValue(180);
                            numberPicker.setMinValue(10);
                            numberPicker.setValue(maxTime);
                            setNumberPickerTextColor(numberPicker, Color.BLACK);
                            // Keep the picker's inner edit text from taking focus and opening the keyboard
                            numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                            // Shows each value as its plain decimal number.
                            numberPicker.setFormatter(new NumberPicker.Formatter() {
                                @Override
                                public String format(int value) {
                                    String tmpStr = String.valueOf(value);
                                    return tmpStr;
                                }
                            });
                            // Store the chosen maximum recording time right away
                            numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                                @Override
                                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                                    // The value is saved to preferences under "MaxRecordingTime"
                                    // on every change, before OK is pressed. The OK and Cancel
                                    // buttons are handled by this activity's onClick.
                                    maxTime = newVal;
                                    SharedPreferenceUtil.getInstance(StudioDetailActivity.this).setInt("MaxRecordingTime", maxTime);
                                }
                            });
                            numberPicker.setOnScrollListener(new NumberPicker.OnScrollListener() {
                                @Override
                                public void onScrollStateChange(NumberPicker view, int scrollState) {
                                }
                            });
                            if (pickerWindow == null) {
                                pickerWindow = new PopupWindow(StudioDetailActivity.this);
                                pickerWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                                pickerWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                                // A background drawable is set so that, together with
                                // outside-touchable, a tap outside dismisses the window.
                                pickerWindow.setBackgroundDrawable(new BitmapDrawable());
                                pickerWindow.setFocusable(true);
                                pickerWindow.setOutsideTouchable(true);
                            }
                            pickerWindow.setContentView(setTime_popup);
                            // The menu is dismissed before the picker is shown, so the two popups
                            // never stack.
                            studioMenuPopupWindow.dismiss();
                            pickerWindow.showAtLocation(mRecyclerView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            pickerWindow.update();
                            break;
                        case R.id.into_introduce:
                            Intent intent = new Intent(StudioDetailActivity.this, TopicIntroducePagerActivity.class);
                            intent.putExtra("topic_id", mTopicId);
                            startActivity(intent);
                            break;
                        case R.id.ll_share_weixin:
                            // Falls back to the bundled default logo when the live room has no
                            // logo.
                            if (StringUtils.isBlank(mLiveLogo)) {
                                image = new UMImage(StudioDetailActivity.this, BitmapFactory.decodeResource(
                                        StudioDetailActivity.this.getResources(),
                                        R.drawable.icon_default_logo));
                            } else {
                                image = new UMImage(StudioDetailActivity.this, mLiveLogo.toString().trim());
                            }
                            // Hands the loading dialog to the share SDK so it can show it while
                            // sharing.
                            Config.dialog = loadingDialog.dialog;
                            new ShareAction(StudioDetailActivity.this)
                                    .setPlatform(SHARE_MEDIA.WEIXIN)
                                    .setCallback(umShareListener)
                                    .withTitle("【本次话题】" + mTopicName)
                                    .withText(mLiveName)
                                    .withTargetUrl(mStudioDetailInitBean.getLiveTopicView().getShareUrl())
                                    .withMedia(image)
                                    .share();
                            break;
                        case R.id.ll_share_friend:
                            if (StringUtils.isBlank(mLiveLogo)) {
                                image = new UMImage(StudioDetailActivity.this, BitmapFactory.decodeResource(
                                        StudioDetailActivity.this.getResources(),
                                        R.drawable.icon_default_logo));
                            } else {
                                image = new UMImage(StudioDetailActivity.this, mLiveLogo.toString().trim());
                            }
                            Config.dialog = loadingDialog.dialog;
                            new ShareAction(StudioDetailActivity.this)
                                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                    .setCallback(umShareListener)
                                    .withTitle("【本次话题】" + mTopicName)
                                    .withText(mLiveName)
                                    .withTargetUrl(mStudioDetailInitBean.getLiveTopicView().getShareUrl())
                                    .withMedia(image)
                                    .share();
                            break;
                    }
                }
            });
        }
        studioMenuPopupWindow.setType(type);
        studioMenuPopupWindow.setLiveRole(liveRole);
        studioMenuPopupWindow.setTopicStatus(mTopicStatus);
        studioMenuPopupWindow.setOpen(mSwichCheck);
        studioMenuPopupWindow.showAtLocation(mToolBarOperationView, Gravity.BOTTOM, 0, 0);
        studioMenuPopupWindow.update();
    }

    // Recolours the picker text and divider through NumberPicker's private fields
    private void setNumberPickerTextColor(NumberPicker numberPicker, int color) {
        final int count = numberPicker.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = numberPicker.getChildAt(i);
            // The EditText child draws only the selected number. The other wheel numbers are drawn
            // with the private mSelectorWheelPaint, so both are recoloured.
            if (child instanceof EditText) {
                try {
                    Field selectorWheelPaintField = numberPicker.getClass()
                            .getDeclaredField("mSelectorWheelPaint");
                    selectorWheelPaintField.setAccessible(true);
                    ((Paint) selectorWheelPaintField.get(numberPicker)).setColor(color);
                    ((EditText) child).setTextColor(color);
                    numberPicker.invalidate();
                    // Stops after the first EditText child. If the field lookup fails, the error
                    // is logged and the colours stay as they were.
                    break;
                } catch (Exception e) {
                    Log.w("setNumberPickerStyle", e);
                }
            }
        }
        NumberPicker picker = numberPicker;
        // Fields are looked up on NumberPicker.class itself. If a platform build lacks these
        // private fields, the divider keeps its default look.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(picker, new ColorDrawable(getResources().getColor(R.color.light_gray)));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }

        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDividerHeight")) {
                pf.setAccessible(true);
                try {
                    // The divider height field is in pixels, so this sets a 3 px line.
                    int result = 3;
                    pf.set(picker, result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    private void deleteTopic() {
        // Shows a loading state until the end-topic request answers. On failure only that loading
        // dialog is removed.
        loading("请稍等...");
        MessageBean messageBean = new MessageBean();
        messageBean.setQLTOKEN(token);
        messageBean.setLiveId(mLiveId);
        messageBean.setTopicId(mTopicId);
        // The "endTopic" type makes this a request to end the topic rather than to delete it.
        messageBean.setType("endTopic");
        mDeleteLiveRequest.startDeleteLiveRequest(messageBean, new DeleteLiveRequest.RequestDeleteLiveResultCallback() {
            @Override
            public void onResultFail(int errorType) {
                destroyDialog();
            }

            @Override
            public void onResultSuccess(BaseModel baseModel) {
                Log.e("XX", "结束话题：");
                if (null != baseModel) {
                    // Only status code "200" counts as success. For any other code the server
                    // message is shown. A null model shows nothing.
                    if (baseModel.getStatusCode().equals("200")) {
                        showToast(getResources().getString(R.string.end_topic_hint));
                        // Returns RESULT_OK with the topicId to the caller, so the caller can tell
                        // which topic ended.
                        Intent intent = StudioDetailActivity.this.getIntent();
                        intent.putExtra("topicId", mTopicId);
                        StudioDetailActivity.this.setResult(RESULT_OK, intent);
                        if (studioMenuPopupWindow != null) {
                            studioMenuPopupWindow.dismiss();
                        }
                        dialog.cancel();
                        // Tells topic list screens subscribed to "TopicListNeedRefresh" to reload.
                        EventBus.getDefault().post("", "TopicListNeedRefresh");
                    } else {
                        showToast(baseModel.getMsg());
                    }
                }
            }
        });
    }
}
