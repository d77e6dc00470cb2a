package com.zenvalor.live.widget.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.PopupWindow;

import java.lang.ref.WeakReference;

/**
 * Base of the full-screen popups. The subclass supplies the content view (onCreatePopupView,
 * usually createPopupById), the view that gets the show animation (initAnimaView) and the
 * animation (initShowAnimation), and the view whose click closes the popup
 * (getClickToDismissView). All four are asked for once, while this constructor runs.
 */
public abstract class BasePopupWindow {

    /**
     * Held weakly so a popup kept in a field does not keep a finished activity alive.
     */
    public final WeakReference<Context> mContext;
    private final PopupWindow mPopupWindow;
    private final View mPopupView;
    private final View mAnimaView;
    private final Animation mShowAnimation;

    public BasePopupWindow(Context context) {
        this(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public BasePopupWindow(Context context, int width, int height) {
        mContext = new WeakReference<>(context);
        mPopupView = onCreatePopupView();
        mAnimaView = initAnimaView();
        mShowAnimation = initShowAnimation();
        mPopupWindow = new PopupWindow(mPopupView, width, height, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        View dismissView = getClickToDismissView();
        if (dismissView != null) {
            dismissView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    public abstract View onCreatePopupView();

    public abstract View initAnimaView();

    protected abstract Animation initShowAnimation();

    public abstract View getClickToDismissView();

    /**
     * Window animation style for showing and hiding the popup.
     */
    public void setPopupAnimaStyle(int animationStyle) {
        mPopupWindow.setAnimationStyle(animationStyle);
    }

    protected View createPopupById(int layoutId) {
        return LayoutInflater.from(getContext()).inflate(layoutId, null);
    }

    public View getPopupWindowView() {
        return mPopupView;
    }

    public View findViewById(int id) {
        return mPopupView.findViewById(id);
    }

    public Context getContext() {
        return mContext.get();
    }

    /**
     * Shows the popup over the whole activity window.
     */
    public void showPopupWindow() {
        Activity activity = findActivity(mContext.get());
        if (activity == null || activity.isFinishing()) {
            return;
        }
        mPopupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        if (mAnimaView != null && mShowAnimation != null) {
            mAnimaView.startAnimation(mShowAnimation);
        }
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
