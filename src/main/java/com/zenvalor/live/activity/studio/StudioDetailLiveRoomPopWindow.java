/*
 * A drop-down popup with two tappable rows that reports the tapped row as ITEM_TYPE_MAIN or
 * ITEM_TYPE_CHANNEL through OnItemClick. It is focusable and dismisses on outside touches, and on
 * dismissal it sets the host Activity window's alpha back to 1. Callers can dim the window with
 * backgroundAlpha before show, and the dismiss listener undoes it.
 */
package com.zenvalor.live.activity.studio;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.zenvalor.live.R;

/**
 * Also listens for its own rows' clicks, so one onClick routes both taps.
 */
public class StudioDetailLiveRoomPopWindow extends PopupWindow implements View.OnClickListener {

    private View mRootView;
    /**
     * Values handed to OnItemClick: 1 for the tv_main row, 2 for the tv_channel row.
     */
    public static final int ITEM_TYPE_MAIN = 1;
    public static final int ITEM_TYPE_CHANNEL = 2;
    private OnItemClick mOnItemClick;

    /**
     * Resets alpha to fully opaque however the popup closes, whether by outside touch, back key or
     * dismiss().
     */
    class popupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    private Context mContext;

    /**
     * Uses wrap-content in both directions, so the popup takes the size of the inflated layout.
     */
    public StudioDetailLiveRoomPopWindow(Context context) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The context must be an Activity, because backgroundAlpha, which runs on every dismiss, casts
     * it to one.
     */
    public StudioDetailLiveRoomPopWindow(Context context, int width, int height) {
        mContext = context;
        // 设置弹出窗体的宽和高
        setWidth(width);
        setHeight(height);
        // 设置弹出窗体可点击
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        // popupwindow关闭事件监听
        setOnDismissListener(new popupDismissListener());
        initUI(mContext);
    }

    /**
     * 初始化UI
     *
     * @param context
     */
    private void initUI(final Context context) {
        // Inflated with no parent, so the popup's size comes from the width and height set in the
        // constructor rather than the layout root's own params.
        mRootView = LayoutInflater.from(context).inflate(R.layout.studio_detail_live_room_pop, null);
        mRootView.findViewById(R.id.tv_main).setOnClickListener(this);
        mRootView.findViewById(R.id.tv_channel).setOnClickListener(this);
        super.setContentView(mRootView);
    }

    public void backgroundAlpha(float bgAlpha) {
        // Changing alpha on the Activity window dims or restores everything behind the popup;
        // values run from 0 (fully transparent) to 1.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    /**
     * 显示Pop PopupWindow显示的时候，
     */
    public void show(View v) {
        // Anchors the popup below the given view; it does not dim the background by itself.
        super.showAsDropDown(v);
    }

    /**
     * setOnItemClick must be called before the popup is shown, because mOnItemClick is used here
     * without a null check.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_main:
                mOnItemClick.onItemClick(ITEM_TYPE_MAIN);
                break;
            case R.id.tv_channel:
                mOnItemClick.onItemClick(ITEM_TYPE_CHANNEL);
                break;
        }
    }

    public interface OnItemClick {
        void onItemClick(int type);
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setOnItemClick(OnItemClick onItemClick) {
        this.mOnItemClick = onItemClick;
    }

}
