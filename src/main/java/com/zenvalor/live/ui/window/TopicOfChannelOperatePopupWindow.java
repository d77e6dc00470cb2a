/*
 * Presents a dialog of actions for one topic inside a channel and forwards the user's choices to a
 * ClickListener. The constructor builds the dialog, finds its views and then wires listeners, in
 * that order, because initView searches the inflated dialog and initEvent uses the views it found.
 * show(topicId) stores the id that every later button click and switch toggle passes back. Button
 * clicks go through onClick, which reports the click to ClickAspect, calls the matching listener
 * method and closes the dialog. The free, single-buy and download switches report their new state
 * with the same stored id.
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
 * 频道话题操作弹框
 */
public class TopicOfChannelOperatePopupWindow extends PopupWindow implements View.OnClickListener {


    /**
     * May be null; then the action buttons only close the dialog and the switches report nothing.
     */
    private ClickListener mClickListener;
    /**
     * The layout lives in this dialog, so show and dismiss act on it rather than on the
     * PopupWindow itself.
     */
    private Dialog dialog;
    private TextView mDelete;
    private TextView mBtnEnd;
    private TextView mTopicName;
    private SwitchView swFree;
    private SwitchView singleBuy;
    private View mFreeView;
    private View mSingleBuyView;
    /**
     * Id of the topic the dialog is shown for, written by show and read by every callback; it
     * stays null until show is first called.
     */
    private String mTopicId;

    private SwitchView    mSwitchDownload;
    private View          mDownloadSwitch;

    /**
     * Order matters: initDialog creates the dialog that initView searches, and initEvent attaches
     * listeners to the views initView found.
     */
    public TopicOfChannelOperatePopupWindow(Activity activity, ClickListener clickListener) {
        super(activity);
        mClickListener = clickListener;
        initDialog(activity);
        initView();
        initEvent();
    }

    private void initDialog(Activity activity) {
        dialog = new Dialog(activity, R.style.share_popup_window);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Inflated with no parent, so its size comes from the setContentView call below: full
        // width, height fitted to the content.
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_topic_operate_popup_window, null, false);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        // The vertical offset is set to the full display height, which pushes the dialog down
        // toward the bottom edge of the screen.
        int mScreenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
        lp.y = mScreenHeight;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(lp);
        // A tap outside the content closes the dialog, just as the cancel button does.
        dialog.setCanceledOnTouchOutside(true);
    }

    private void initView() {
        mFreeView = dialog.findViewById(R.id.free_view);
        mSingleBuyView = dialog.findViewById(R.id.single_buy_view);
        mDelete = (TextView) dialog.findViewById(R.id.btn_delete);
        mBtnEnd = (TextView) dialog.findViewById(R.id.btn_end);
        mTopicName = (TextView) dialog.findViewById(R.id.topic_name);
        swFree = (SwitchView) dialog.findViewById(R.id.sw_free);
        singleBuy = (SwitchView) dialog.findViewById(R.id.sw_single_buy);
        //下载开关
        mSwitchDownload = (SwitchView) dialog.findViewById(R.id.sw_download);
        mDownloadSwitch = dialog.findViewById(R.id.download_switch);
    }

    private void initEvent() {
        mBtnEnd.setOnClickListener(this);
        mDelete.setOnClickListener(this);
        dialog.findViewById(R.id.btn_sort).setOnClickListener(this);
        dialog.findViewById(R.id.btn_move_out).setOnClickListener(this);
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(this);
        // Turning the switch on calls onFree with true and turning it off calls it with false,
        // each with the current topic id.
        swFree.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView sv) {
                if (mClickListener != null) {
                    mClickListener.onFree(true,mTopicId);
                }
            }

            @Override
            public void toggleToOff(SwitchView sv) {
                if (mClickListener != null) {
                    mClickListener.onFree(false,mTopicId);
                }
            }
        });

        singleBuy.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView sv) {
                if (mClickListener != null) {
                    mClickListener.onSingleBuy(true,mTopicId);
                }
            }

            @Override
            public void toggleToOff(SwitchView sv) {
                if (mClickListener != null) {
                    mClickListener.onSingleBuy(false,mTopicId);
                }
            }
        });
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

    /**
     * 触发开关
     */
    public void triggerFree(boolean isOpen) {
        // Sets the free switch on or off from code.
        swFree.toggleSwitch(isOpen);
    }

    /**
     * 开关下载选项
     */
    public void switchDownload(boolean open){
        mSwitchDownload.toggleSwitch(open);
    }

    public void setDownloadSwitchShow(boolean isShow){
    }

    /**
     * 获取免费视图
     */
    public View getFreeView() {
        // Returned so the caller can adjust this row, for example its visibility; nothing in this
        // class changes it.
        return mFreeView;
    }

    /**
     * 获取单卖视图
     */
    public View getSingleBuyView() {
        return mSingleBuyView;
    }

    /**
     * 触发单卖开关
     */
    public void triggerSingleBuy(boolean isOpen) {
        singleBuy.toggleSwitch(isOpen);
    }

    public void show(String topicId) {
        // The id is stored before the dialog appears so that any click afterward reports this
        // topic.
        mTopicId = topicId;
        dialog.show();
    }

    @Override
    public void dismiss() {
        // Overridden so that dismiss, including every call from onClick, closes the dialog.
        dialog.dismiss();
    }

    public void setTopicName(String name) {
        // A null or empty name leaves the previous text in place.
        if (!TextUtils.isEmpty(name)) {
            mTopicName.setText(name);
        }
    }

    /**
     * End and delete are mutually exclusive: after either method, exactly one of the two buttons
     * is visible.
     */
    public void setEndShow() {
        mBtnEnd.setVisibility(View.VISIBLE);
        mDelete.setVisibility(View.GONE);
    }

    public void setDeleteShow() {
        mBtnEnd.setVisibility(View.GONE);
        mDelete.setVisibility(View.VISIBLE);
    }

    /**
     * Static description of onClick, filled once by ajc$preClinit when the class loads and reused
     * for every click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }
    private static void ajc$preClinit() {
        Factory factory = new Factory("TopicOfChannelOperatePopupWindow.java", TopicOfChannelOperatePopupWindow.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.zenvalor.live.ui.window.TopicOfChannelOperatePopupWindow", "android.view.View", "v", "", "void"), 183);
    }

    @Override
    public void onClick(View v) {
        // Builds a join point for this call from ajc$tjp_0, this object and the clicked view, then
        // hands it to ClickAspect before any action runs.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        ClickAspect aspectOf = ClickAspect.aspectOf();

        aspectOf.click(joinPoint, v);
        // Each action button calls its listener method with the current id and then closes the
        // dialog. Cancel only closes it, and any other id does nothing.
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

            case R.id.btn_sort:
                if (mClickListener != null) {
                    mClickListener.onSort(mTopicId);
                }
                dismiss();
                break;

            case R.id.btn_move_out:
                if (mClickListener != null) {
                    mClickListener.onMoveOut(mTopicId);
                }
                dismiss();
                break;

            case R.id.btn_end:
                if (mClickListener != null) {
                    mClickListener.onEnd(mTopicId);
                }
                dismiss();
                break;
        }
    }

    /**
     * Each method receives the id last passed to show; the methods with a boolean get the switch's
     * new state.
     */
    public interface ClickListener {
        void onEnd(String topicId);

        void onMoveOut(String topicId);

        void onSort(String topicId);

        void onDelete(String topicId);

        void onFree(boolean isOpen, String topicId);

        void onSingleBuy(boolean isOpen, String topicId);

        void onDownload(boolean isOpen,String topicId);

    }
}
