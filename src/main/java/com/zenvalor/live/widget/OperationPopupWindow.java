/*
 * Bottom-anchored popup for the live-detail screen. It offers an operation row, a push row, a
 * move-channel row, a cancel button and two switches, and it forwards each action to an
 * OnOperationListener. The constructor configures the window, then initView inflates the layout
 * and initEvent wires the listeners; that order matters because initEvent uses the views initView
 * finds. showOnBottom dims the host window and may turn on the trial switch, and the dismiss
 * listener restores full opacity and turns it back off. mIsFreeOpen is the state shared by
 * setFree, triggerFree, showing and dismissing.
 */
package com.zenvalor.live.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvalor.live.R;

/**
 * 直播详情中操作
 */

public class OperationPopupWindow extends PopupWindow implements View.OnClickListener {
    private TextView tvName, tvCancel, tvSignName,tvMoveChannel;
    private ImageView ivSign;
    private View mOperationView;
    private Context mContext;
    private SwitchView swProbation;//试看
    private SwitchView swBuy;
    private View rlOperation, rlPush, rlMove;
    private View llMore;
    /**
     * Whether the trial switch should be on while the popup is shown; read by showOnBottom and by
     * the dismiss listener.
     */
    private boolean mIsFreeOpen;

    private OnOperationListener mListener;
    /**
     * 默认透明度
     */
    private float default_transparency = 0.5f;

    public OperationPopupWindow(Context context) {
        // Full screen width, with the height sized by the content.
        this(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public OperationPopupWindow(Context context, int w, int h) {
        mContext = context;
        this.setWidth(w);
        this.setHeight(h);

        // A transparent background together with outside-touchable and focusable lets a touch
        // outside the popup dismiss it.
        ColorDrawable dw = new ColorDrawable(0);
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.mypopwindow_anim_style);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // Every way of closing runs this listener, so the dimming from showOnBottom is undone
        // however the popup closes.
        this.setOnDismissListener(new popupDismissListener());
        initView(mContext);
        initEvent();
    }

    public void setOnOperationListener(OnOperationListener l){
        mListener=l;
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);

        mOperationView = inflater.inflate(R.layout.view_old_operation, null);

        tvName = (TextView) mOperationView.findViewById(R.id.tvName);
        ivSign = (ImageView) mOperationView.findViewById(R.id.ivSign);
        tvSignName = (TextView) mOperationView.findViewById(R.id.tvSignName);
        tvCancel = (TextView) mOperationView.findViewById(R.id.tvCancel);
        rlOperation = mOperationView.findViewById(R.id.rlOperation);
        rlPush = mOperationView.findViewById(R.id.rlPush);
        rlMove = mOperationView.findViewById(R.id.rlChannelOperation);
        tvMoveChannel= (TextView) mOperationView.findViewById(R.id.tvMoveChannel);
        llMore = mOperationView.findViewById(R.id.llMore);
        // The more section starts hidden until isShowMoreView(true) is called.
        llMore.setVisibility(View.GONE);
        swProbation = (SwitchView) mOperationView.findViewById(R.id.swProbation);
        swBuy = (SwitchView) mOperationView.findViewById(R.id.swBuy);
        super.setContentView(mOperationView);
    }

    public void setTvName(String title) {
        if (tvName != null) {
            tvName.setText(title);
        }
    }


    //结束直播
    public void setEndLiving() {
        setSignText(R.mipmap.icon_live_detail_ended, "结束直播", R.color.red);
    }

    public void setDeleteChat(){
        ivSign.setImageResource(R.mipmap.live_detail_pop_delete_icon);
        String text = "删除话题 (不可恢复) ";
        tvSignName.setTextColor(mContext.getResources().getColor(R.color.text));
        SpannableStringBuilder builder = new SpannableStringBuilder(text);  //实例化SpannableStringBuilder
        // The text has 12 characters, so the span covers indices 4 to 12: the space and the
        // parenthesized note turn red while the first four characters keep the text color set
        // above.
        builder.setSpan(new ForegroundColorSpan(Color.RED), 4, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvSignName.setText(builder);
    }

    private void initEvent() {
        tvCancel.setOnClickListener(this);
        rlOperation.setOnClickListener(this);
        rlMove.setOnClickListener(this);
        rlPush.setOnClickListener(this);
        // Switch on and off map to setProbation(true) and setProbation(false); with no listener
        // set the change is not reported.
        swProbation.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(View view) {
                if (mListener != null)
                    mListener.setProbation(true);
            }

            @Override
            public void toggleToOff(View view) {
                if (mListener != null)
                    mListener.setProbation(false);
            }
        });

        swBuy.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(View view) {
                if (mListener != null)
                    mListener.setPay(true);

            }

            @Override
            public void toggleToOff(View view) {
                if (mListener != null)
                    mListener.setPay(false);
            }
        });
    }

    /**
     * Replaces the icon, label and label color of the operation row; colorId is a color resource
     * resolved through the context.
     */
    public void setSignText(int iconId, String signName, int colorId) {
        if (ivSign != null && tvSignName != null) {
            ivSign.setImageResource(iconId);
            tvSignName.setText(signName);
            tvSignName.setTextColor(mContext.getResources().getColor(colorId));
        }
    }

    /**
     * 显示popupWindow
     *
     * @param parent
     */
    public void showOnBottom(View parent) {
            // When mIsFreeOpen is false the switch is left in whatever state it already has.
            if (mIsFreeOpen) swProbation.toggleSwitch(mIsFreeOpen);
            super.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            backgroundAlpha(default_transparency);
    }

    /**
     * 设置背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Casts the context to Activity, so the popup must be built with an Activity context or
        // this throws ClassCastException.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    //推送操作
    public void isShowPush(boolean isShow){
        rlPush.setVisibility(isShow?View.VISIBLE:View.GONE);
    }

    public void setMoveChannelText(String txt){
        tvMoveChannel.setText(txt);
    }

    public void isShowMoreView(boolean isShow){
        if(isShow){
            llMore.setVisibility(View.VISIBLE);
        }else{
            llMore.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Row clicks are reported only when a listener is set; cancel calls dismiss(), which also
        // runs the dismiss listener.
        switch (v.getId()) {
            case R.id.rlPush://推送
                if (mListener != null)
                    mListener.onPush();
                break;
            case R.id.rlChannelOperation:
                if (mListener != null)
                    mListener.onMove();
                break;
            case R.id.rlOperation:
                if (mListener != null)
                    mListener.onOperation();
                break;
            case R.id.tvCancel:
                dismiss();
                break;
        }
    }

    /**
     * Only records the flag; the switch itself changes at the next showOnBottom. triggerFree below
     * also updates the switch at once.
     */
    public void setFree(boolean mIsFreeOpen) {
        this.mIsFreeOpen = mIsFreeOpen;
    }

    public void triggerFree(boolean isFreeOpen){
        this.mIsFreeOpen =isFreeOpen;
        swProbation.toggleSwitch(isFreeOpen);
    }

    public  interface OnOperationListener {
        //操作
        void onOperation();
        //设置试听
        void setProbation(boolean isProbation);

        void setPay(boolean isPay);
        //推送
        void onPush();
        //转移频道
        void onMove();

    }


    class popupDismissListener implements OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
            // The switch is turned off on dismiss but mIsFreeOpen stays set, so the next
            // showOnBottom turns it on again.
            if (mIsFreeOpen) swProbation.toggleSwitch(false);
        }
    }
}
