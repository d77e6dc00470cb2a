/*
 * A popup shown below an anchor view that offers two choices and reports which one was tapped. The
 * constructor sets the size, a background, focus and outside touch. It then inflates the layout
 * and makes this object the click handler for both choice views. A click sends one of two fixed
 * type constants to the listener registered with setOnItemClick. When the popup is dismissed, the
 * host window's alpha goes back to fully opaque through backgroundAlpha.
 */
package com.zenvalor.live.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.zenvalor.live.R;

public class StudioDetailLiveRoomPopWindow extends PopupWindow implements View.OnClickListener {

    /**
     * These are the values passed to OnItemClick.onItemClick: 1 for the tv_main view and 2 for the
     * tv_channel view.
     */
    public static final int ITEM_TYPE_MAIN = 1;
    public static final int ITEM_TYPE_CHANNEL = 2;
    private Context mContext;
    private View mRootView;

    private OnItemClick mOnItemClick;


    public StudioDetailLiveRoomPopWindow(Context context) {
        // The one-argument form sizes the popup to its content in both width and height.
        this(context, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

    }

    public StudioDetailLiveRoomPopWindow(Context mContext, int width, int height) {
        this.mContext = mContext;
        setWidth(width);
        setHeight(height);
        // 设置POPWindow背景
        setBackgroundDrawable(new BitmapDrawable());
        // 设置View获取焦点
        setFocusable(true);
        // 设置外部可触摸
        setOutsideTouchable(true);
        // 设置监听器
        setOnDismissListener(new popupDismissListener());
        // The layout is inflated last, after all the window settings are applied.
        initUI(mContext);
    }

    private void initUI(Context mContext) {
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.topic_detail_live_room_pop, null);
        mRootView.findViewById(R.id.tv_main).setOnClickListener(this);
        mRootView.findViewById(R.id.tv_channel).setOnClickListener(this);
        super.setContentView(mRootView);

    }

    /**
     * 设置窗口透明度
     *
     * @param bgAlpha 取值 0.0f（完全透明）----1.0f（不透明）之间
     */
    public void backgroundAlpha(float bgAlpha) {
        // mContext must be an Activity here, or the cast throws ClassCastException; the change
        // applies to the host window's attributes, not the popup.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    public void show(View view) {
        // Anchors the popup just below the given view.
        super.showAsDropDown(view);
    }

    /**
     * popwindow消失监听
     */
    class popupDismissListener implements OnDismissListener {
        @Override
        public void onDismiss() {
            // 对话框隐藏后背景变回原来的色彩
            backgroundAlpha(1f);
        }

    }

    @Override
    public void onClick(View view) {
        // A click from any other id gives no callback.
        switch (view.getId()) {
            case R.id.tv_main:
                // setOnItemClick must have been called before the user taps, since the listener is
                // used without a null check.
                mOnItemClick.onItemClick(ITEM_TYPE_MAIN);
                break;
            case R.id.tv_channel:
                mOnItemClick.onItemClick(ITEM_TYPE_CHANNEL);
                break;
        }
    }

    public void setOnItemClick(OnItemClick mOnItemClick) {
        this.mOnItemClick = mOnItemClick;
    }

    public interface OnItemClick {
        /**
         * position receives ITEM_TYPE_MAIN or ITEM_TYPE_CHANNEL, not a list index.
         */
        void onItemClick(int position);
    }

}
