/*
 * Covers a LinearLayout's own content with an empty, error or loading placeholder, and restores
 * the content on success. Each show method records the current real children, hides them, sets
 * mShowType and calls changeEmptyType. That call inflates the placeholder layouts on first use,
 * writes the message and image for the state, and adds one shared RelativeLayout holding both
 * placeholders as a child of this layout. Visibility of the empty and loading views then follows
 * mShowType, and the loading image's frame animation is started or stopped along with it.
 * onLoadSuccess reverses the hiding.
 */
package com.zenvalor.live.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvalor.live.R;

import java.util.ArrayList;
import java.util.List;

public class EmptyLayout extends LinearLayout {
    public static final int TYPE_EMPTY = 1;
    public static final int TYPE_LOADING = 2;
    public static final int TYPE_ERROR = 3;

    /**
     * Starts as TYPE_LOADING, but nothing is displayed until one of the show methods runs.
     */
    private int mShowType = TYPE_LOADING;
    private LayoutInflater mInflater;
    private String mErrorMessage = "OPPS~网络不给力";
    private String mEmptyMessage = "您还没有相关内容哦";
    private String mLoadingMessage = "请等一等啦ღ(╹◡╹ღ)";
    private int mErrorDrawable = R.mipmap.empty_pic_no_internet;
    private int mEmptyDrawable = R.mipmap.empty_pic_nothing;
    private int mLoadingDrawable = R.drawable.view_loading;
    /**
     * Guards insetEmptyView so the container is built and added to this layout once; the inflated
     * views are reused on later calls.
     */
    private boolean mIsViewAdded = false;
    private ViewGroup mEmptyView;
    private ViewGroup mLoadingView;
    private RelativeLayout mEmptyRelativeLayout;
    private OnClickListener mEmptyButtonClickListener;
    private OnClickListener mErrorButtonClickListener;
    private OnClickListener mLoadingButtonClickListener;

    TextView tvMessage;
    ImageView ivImage;
    ImageView ivLoadingView;

    /**
     * Real content views that the show methods hide and onLoadSuccess makes visible again.
     */
    private List<View> childViews;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        childViews = new ArrayList<>();
    }


    /**
     * Appends each current child that is not a placeholder to childViews; the list is never
     * cleared, so repeated show calls add the same views again.
     */
    private void getChildViews() {
        int childCount = getChildCount();
        Log.d("EmptyLayout", "ChildCount:" + childCount);
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            if (!isEmptyView(childAt)) {
                childViews.add(childAt);
            }
        }
    }

    private void hideChildView() {
        for (View view : childViews) {
            if (!isEmptyView(view)) {
                view.setVisibility(GONE);
            }
        }
    }

    private void showChildView() {
        for (View view : childViews) {
            if (!isEmptyView(view)) {
                view.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Excludes the container and the empty view so hiding content never hides the placeholders.
     * The loading view sits inside the container and is never a direct child.
     */
    private boolean isEmptyView(View view) {
        return view == null || mEmptyRelativeLayout == view || view == mEmptyView;
    }


    public void showEmpty() {
        getChildViews();
        hideChildView();
        mShowType = TYPE_EMPTY;
        changeEmptyType();
    }

    public void showLoading() {
        getChildViews();
        hideChildView();
        mShowType = TYPE_LOADING;
        changeEmptyType();
    }

    /**
     * A null or empty argument keeps the previous message; a non-empty one replaces it for later
     * showEmpty calls too.
     */
    public void showEmpty(String empty) {
        if (!TextUtils.isEmpty(empty))
            mEmptyMessage = empty;
        showEmpty();
    }

    public void showError() {
        getChildViews();
        hideChildView();
        mShowType = TYPE_ERROR;
        changeEmptyType();
    }

    private void hideEmptyView() {
        if (mEmptyView != null)
            mEmptyView.setVisibility(View.GONE);
        hideLoadingView();
    }

    /**
     * Order matters: views must be inflated before refreshMessages can reach tvMessage and
     * ivImage, and insetEmptyView then puts those inflated views into the container.
     */
    private void changeEmptyType() {
        setDefaultViews();
        refreshMessages();
        insetEmptyView();
    }

    /**
     * Takes effect only if set before the first show call, because the listener is attached when
     * the empty view is first inflated.
     */
    public void setEmptyButtonClickListener(OnClickListener emptyButtonClickListener) {
        this.mEmptyButtonClickListener = emptyButtonClickListener;
    }

    private void insetEmptyView() {
        if (!mIsViewAdded) {
            mIsViewAdded = true;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            mEmptyRelativeLayout = new RelativeLayout(getContext());
            mEmptyRelativeLayout.setGravity(Gravity.CENTER);
            mEmptyRelativeLayout.setLayoutParams(params);
            if (mEmptyView != null)
                mEmptyRelativeLayout.addView(mEmptyView);
            if (mLoadingView != null)
                mEmptyRelativeLayout.addView(mLoadingView);
            mEmptyRelativeLayout.setVisibility(VISIBLE);
            addView(mEmptyRelativeLayout);
        }
        // Empty and error share one view and differ only in the text and image set by
        // refreshMessages.
        switch (mShowType) {
            case TYPE_EMPTY:
            case TYPE_ERROR:
                if (mEmptyView != null)
                    mEmptyView.setVisibility(VISIBLE);
                hideLoadingView();
                break;
            case TYPE_LOADING:
                if (mEmptyView != null)
                    mEmptyView.setVisibility(View.GONE);
                if (mLoadingView != null) {
                    mLoadingView.setVisibility(VISIBLE);
                    ivLoadingView.setVisibility(VISIBLE);
                    // The animation runs only if layout_loading gives the image an
                    // AnimationDrawable; any other drawable stays static.
                    if (ivLoadingView != null && ivLoadingView.getDrawable() != null) {
                        if (ivLoadingView.getDrawable() instanceof AnimationDrawable) {
                            AnimationDrawable animationDrawable = (AnimationDrawable) ivLoadingView.getDrawable();
                            animationDrawable.start();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    private void hideLoadingView() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
            ivLoadingView.setVisibility(GONE);
            // Stopping here pairs with the start in insetEmptyView, so the loading animation does
            // not keep running while hidden.
            if (ivLoadingView != null && ivLoadingView.getDrawable() != null) {
                if (ivLoadingView.getDrawable() instanceof AnimationDrawable) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) ivLoadingView.getDrawable();
                    animationDrawable.stop();
                }
            }
        }
    }

    private void insertLoadingView() {
    }

    private void setDefaultViews() {
        assignEmptyView();
        assignLoadingView();
    }

    private void assignEmptyView() {
        if (mEmptyView == null) {
            // Inflated without a parent; it gets its place when added to the container.
            mEmptyView = (ViewGroup) mInflater.inflate(R.layout.layout_empty_no_internet, null);
            tvMessage = (TextView) mEmptyView.findViewById(R.id.tvMessage);
            ivImage = (ImageView) mEmptyView.findViewById(R.id.ivImage);
            if (mEmptyButtonClickListener != null) {
                mEmptyView.setOnClickListener(mEmptyButtonClickListener);
            }
        }
    }

    private void assignLoadingView() {
        if (mLoadingView == null) {
            mLoadingView = (ViewGroup) mInflater.inflate(R.layout.layout_loading, null);
            ivLoadingView = (ImageView) mLoadingView.findViewById(R.id.ivLoadingView);
        }
    }

    private void setEmptyMessage(String msg) {
        if (tvMessage != null)
            tvMessage.setText(msg);
    }

    private void setEmptyDrawable(@DrawableRes int drawable) {
        if (ivImage != null)
            ivImage.setImageResource(drawable);
    }

    /**
     * Loading has no case here, so its view keeps whatever layout_loading defines.
     */
    private void refreshMessages() {
        switch (mShowType) {
            case TYPE_EMPTY:
                setEmptyMessage(mEmptyMessage);
                setEmptyDrawable(mEmptyDrawable);
                break;
            case TYPE_ERROR:
                setEmptyMessage(mErrorMessage);
                setEmptyDrawable(mErrorDrawable);
                break;
            default:
                break;
        }
    }

    /**
     * 网络加载完成
     */
    public void onLoadSuccess() {
        // Before any show call, childViews is empty and mEmptyView is null, so this does nothing.
        showChildView();
        hideEmptyView();
    }
}
