/*
 * Shows a dialog of actions for one live topic and reports the chosen action to a ClickListener.
 * The actions are push, end or delete, move into a channel, and a download switch. Construction
 * inflates the dialog, finds its views and then wires listeners. show(topicId) records the id that
 * each later callback passes back. Clicks pass through onClick, which reports to ClickAspect
 * first, then calls the listener and closes the dialog.
 */
package com.zenvalor.live.ui.window;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.aspect.ClickAspect;
import com.zenvalor.live.widget.SwitchView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 话题管理操作窗口
 */
public class TopicOfLiveOperatePopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * May be null; then the buttons only close the dialog and the download switch reports nothing.
     */
    private ClickListener mClickListener;
    private Dialog mDialog;
    private TextView mBtnDelete;
    private TextView mBtnEnd;
    private TextView mTopicName;
    /**
     * Written by show and read by every callback; it stays null until show is first called.
     */
    private String mTopicId;

    private SwitchView    mSwitchDownload;
    private View          mDownloadSwitch;

    /**
     * initDialog must run first, because initView searches its dialog and initEvent uses the views
     * initView found.
     */
    public TopicOfLiveOperatePopupWindow(Activity activity, ClickListener clickListener) {
        super(activity);
        mClickListener = clickListener;
        initDialog(activity);
        initView();
        initEvent();
    }

    private void initDialog(Activity activity) {
        mDialog = new Dialog(activity, R.style.share_popup_window);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Inflated without a parent, so its size comes from setContentView below: full width,
        // height fitted to the content.
        View view = LayoutInflater.from(activity).inflate(R.layout.view_operation, null, false);
        mDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Window window = mDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        // The vertical offset is the full display height, which pushes the dialog toward the
        // bottom edge of the screen.
        int mScreenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
        lp.y = mScreenHeight;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mDialog.onWindowAttributesChanged(lp);
        mDialog.setCanceledOnTouchOutside(true);
    }

    private void initView() {
        mTopicName = (TextView) mDialog.findViewById(R.id.topic_name);
        mBtnDelete = (TextView) mDialog.findViewById(R.id.btn_delete);
        mBtnEnd = (TextView) mDialog.findViewById(R.id.btn_end);
        mSwitchDownload = (SwitchView) mDialog.findViewById(R.id.sw_download);
        mDownloadSwitch = mDialog.findViewById(R.id.download_switch);
    }

    private void initEvent() {
        mDialog.findViewById(R.id.btn_cancel).setOnClickListener(this);
        mDialog.findViewById(R.id.btn_push).setOnClickListener(this);
        mDialog.findViewById(R.id.btn_move_in_channel).setOnClickListener(this);
        mBtnDelete.setOnClickListener(this);
        mBtnEnd.setOnClickListener(this);
        //下载开关
        mSwitchDownload.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView sv) {
                if (mClickListener != null)
                    mClickListener.onDownload(true, mTopicId);
            }

            @Override
            public void toggleToOff(SwitchView sv) {
                if (mClickListener != null)
                    mClickListener.onDownload(false, mTopicId);
            }
        });
    }

    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }
    private static void ajc$preClinit() {
        Factory factory = new Factory("TopicOfLiveOperatePopupWindow.java", TopicOfLiveOperatePopupWindow.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.zenvalor.live.ui.window.TopicOfLiveOperatePopupWindow", "android.view.View", "v", "", "void"), 94);
    }

    @Override
    public void onClick(View v) {
        // Builds a join point from ajc$tjp_0, this object and the clicked view, and passes it to
        // ClickAspect before the action runs.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        ClickAspect aspectOf = ClickAspect.aspectOf();

        aspectOf.click(joinPoint, v);
        // Each action button calls its listener method with the current id and then closes the
        // dialog. Cancel only closes it, and unknown ids are ignored.
        switch (v.getId()) {
            case R.id.btn_delete:
                if (mClickListener != null) {
                    mClickListener.onDelete(mTopicId);
                }
                dismiss();
                break;

            case R.id.btn_cancel:
                dismiss();
                break;

            case R.id.btn_push:
                if (mClickListener != null) {
                    mClickListener.onPush(mTopicId);
                }
                dismiss();
                break;
            //手动结束话题
            case R.id.btn_end:
                if (mClickListener != null) {
                    mClickListener.onEnd(mTopicId);
                }
                dismiss();
                break;
            //移入频道
            case R.id.btn_move_in_channel:
                if (mClickListener != null) {
                    mClickListener.onMoveInChannel(mTopicId);
                }
                dismiss();
                break;
        }
    }

    @Override
    public void dismiss() {
        mDialog.dismiss();
    }

    public void setTopicName(String name) {
        // A null or empty name keeps the previously set text.
        if (!TextUtils.isEmpty(name)) {
            mTopicName.setText(name);
        }
    }

    /**
     * 设置结束操作
     */
    public void setEndShow() {
        mBtnEnd.setVisibility(View.VISIBLE);
        mBtnDelete.setVisibility(View.GONE);
    }

    /**
     * 设置删除操作
     */

    public void setDeleteShow() {
        // Together with setEndShow this keeps exactly one of the end and delete buttons visible.
        mBtnEnd.setVisibility(View.GONE);
        mBtnDelete.setVisibility(View.VISIBLE);
    }

    public void setDownloadSwitchShow(boolean isShow){
    }

    public void show(String topicId) {
        // The id is stored before showing so that clicks made after the dialog appears report this
        // topic.
        mTopicId = topicId;
        mDialog.show();
    }

    public interface ClickListener {
        void onDelete(String topicId);

        void onPush(String topicId);

        void onEnd(String topicId);

        void onDownload(boolean isOpen,String topicId);

        void onMoveInChannel(String topicId);
    }

    /**
     * 触发下载开关
     */
    public void triggerFree(boolean isOpen){
        // Sets the download switch from code; this class has no free switch despite the method
        // name.
        mSwitchDownload.toggleSwitch(isOpen);
    }
}
