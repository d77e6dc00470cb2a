/*
 * Shows a bottom popup of actions for a live session and dims the host window while it is open.
 * The constructor sets up the popup, inflates the layout and attaches the handlers. Taps on the
 * push, operation and move rows, and changes to the probation and pay switches, are passed to an
 * OnOperationListener if one is set. showOnBottom lowers the window alpha, and the dismiss
 * listener brings it back to full opacity. The mIsFreeOpen flag keeps the probation switch in step
 * across each show and dismiss. backgroundAlpha casts the context to Activity, so the popup has to
 * be built with an Activity.
 */
package com.zenvalor.live.widget.livedetail;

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
import com.zenvalor.live.widget.SwitchView;

/**
 * 操作弹出框
 */

public class OperationPopupWindow extends PopupWindow implements View.OnClickListener {
    private Context mContext;
    private View mOperationView;
    /**
     * The window alpha applied to the host Activity while the popup is showing.
     */
    private float default_transparency = 0.5f;
    private TextView tvName;

    private ImageView ivSign;
    private TextView tvSignName;
    private TextView tvCancel;
    private View rlOperation;
    private View rlPush;
    private View rlMove;
    private TextView tvMoveChannel;
    private OnOperationListener mListener;
    private View llMore;
    private SwitchView swProbation;
    private SwitchView swBuy;
    /**
     * Set by setFree or triggerFree. showOnBottom reads it to turn the probation switch on, and
     * onDismiss reads it to turn the switch off.
     */
    private boolean mIsFreeOpen;


    public void setOnOperationListener(OnOperationListener listener) {
        this.mListener = listener;
    }

    public OperationPopupWindow(Context context) {
        this(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The one-argument constructor passes MATCH_PARENT for the width and WRAP_CONTENT for the
     * height.
     */
    public OperationPopupWindow(Context context, int w, int h) {
        this.mContext = context;
        this.setWidth(w);
        this.setHeight(h);
        // A ColorDrawable with color 0 is fully transparent, so only the inflated layout is drawn.
        ColorDrawable dw = new ColorDrawable(0);
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.mypopwindow_anim_style);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setOnDismissListener(new popupDismissListener());
        // initView must run before initEvent, because initEvent attaches listeners to the views
        // that initView finds.
        initView(mContext);
        initEvent();
    }


    private void initView(Context context) {
        mOperationView = LayoutInflater.from(context).inflate(R.layout.view_old_operation, null);
        tvName = (TextView) mOperationView.findViewById(R.id.tvName);
        ivSign = (ImageView) mOperationView.findViewById(R.id.ivSign);
        tvSignName = (TextView) mOperationView.findViewById(R.id.tvSignName);
        tvCancel = (TextView) mOperationView.findViewById(R.id.tvCancel);
        rlOperation = mOperationView.findViewById(R.id.rlOperation);
        rlPush = mOperationView.findViewById(R.id.rlPush);
        rlMove = mOperationView.findViewById(R.id.rlChannelOperation);
        tvMoveChannel = (TextView) mOperationView.findViewById(R.id.tvMoveChannel);
        llMore = mOperationView.findViewById(R.id.llMore);
        // The extra section starts hidden and only appears after isShowMoreView(true).
        llMore.setVisibility(View.GONE);
        swProbation = (SwitchView) mOperationView.findViewById(R.id.swProbation);
        swBuy = (SwitchView) mOperationView.findViewById(R.id.swBuy);

        super.setContentView(mOperationView);
    }

    public void setTvName(String name) {
        if (tvName != null) {
            tvName.setText(name);
        }
    }


    public void setEndLiving() {
        // Uses setSignText with the ended icon, the "结束直播" text and the red color.
        setSignText(R.drawable.ic_live_detail_ended, "结束直播", R.color.red);
    }

    public void setDeleteChat() {
        ivSign.setImageResource(R.drawable.live_detail_pop_delete_icon);
        String text = "删除话题 (不可恢复) ";
        tvSignName.setTextColor(mContext.getResources().getColor(R.color.text));
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        // Colours from index 4 to the end of the text in red, so the first four characters "删除话题"
        // keep the text color and the " (不可恢复) " part shows as red.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), 4, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvSignName.setText(spannableStringBuilder);
    }

    private void initEvent() {
        rlPush.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        rlOperation.setOnClickListener(this);
        rlMove.setOnClickListener(this);
        // Both switches only forward their new state; if no listener is set, a toggle changes
        // nothing else.
        swProbation.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(View view) {
                if (mListener != null) {
                    mListener.setProbation(true);
                }
            }

            @Override
            public void toggleToOff(View view) {
                if (mListener != null) {
                    mListener.setProbation(false);
                }
            }
        });
        swBuy.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(View view) {
                if (mListener != null) {
                    mListener.setPay(true);
                }
            }

            @Override
            public void toggleToOff(View view) {
                if (mListener != null) {
                    mListener.setPay(false);
                }
            }
        });
    }

    public void setSignText(int res, String text, int colorId) {
        // Only updates the views when both sign views were found in the layout.
        if (ivSign != null && tvSignName != null) {
            ivSign.setImageResource(res);
            tvSignName.setText(text);
            tvSignName.setTextColor(mContext.getResources().getColor(colorId));
        }
    }

    public void showOnBottom(View parent) {

        // Turns the probation switch on only when the flag is true; when it is false, the switch
        // keeps its current state.
        if (mIsFreeOpen) {
            swProbation.toggleSwitch(mIsFreeOpen);
        }
        super.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        backgroundAlpha(default_transparency);
    }

    public void backgroundAlpha(float bgAlpha) {
        // Throws ClassCastException if mContext is not an Activity. The value is a window alpha
        // from 0.0 to 1.0.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity) mContext).getWindow().setAttributes(lp);
    }


    public void isShowPush(boolean isShow) {
        rlPush.setVisibility(isShow ? View.VISIBLE : View.GONE);

    }

    public void setMoveChannelText(String txt) {
        tvMoveChannel.setText(txt);
    }

    public void isShowMoreView(boolean isShow) {
        if (isShow) {
            llMore.setVisibility(View.VISIBLE);
        } else {
            llMore.setVisibility(View.GONE);
        }
    }

    class popupDismissListener implements OnDismissListener {


        @Override
        public void onDismiss() {
            // Restores full opacity after the dim set by showOnBottom. Then, if the flag is set,
            // it turns the switch off without clearing mIsFreeOpen, so the next showOnBottom turns
            // it back on.
            backgroundAlpha(1f);
            if (mIsFreeOpen) {
                swProbation.toggleSwitch(false);
            }


        }

    }

    @Override
    public void onClick(View v) {
        // Picks the action by view id. Cancel only dismisses, which also runs
        // popupDismissListener. The other rows call the listener and leave the popup open.
        switch (v.getId()) {
            case R.id.rlPush:
                if (mListener != null) {
                    mListener.onPush();
                }
                break;
            case R.id.tvCancel:
                dismiss();
                break;
            case R.id.rlOperation:
                if (mListener != null) {
                    mListener.onOperation();
                }
                break;
            case R.id.rlChannelOperation:
                if (mListener != null) {
                    mListener.onMove();
                }
                break;
        }
    }

    /**
     * Only stores the flag; the switch follows it on the next showOnBottom and onDismiss.
     */
    public void setFree(boolean open) {
        mIsFreeOpen = open;
    }

    /**
     * Stores the flag and moves the switch right away, for when the popup may already be showing.
     */
    public void triggerFree(boolean isTrial) {
        mIsFreeOpen = isTrial;
        swProbation.toggleSwitch(isTrial);
    }


    public interface OnOperationListener {
        void onPush();

        void onOperation();

        void onMove();

        void setProbation(boolean isProbation);

        void setPay(boolean isPay);
    }
}
