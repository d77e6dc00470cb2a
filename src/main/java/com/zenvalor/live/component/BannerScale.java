/*
 * Makes the banner's height follow its width: once a positive ratio is set through setmScale,
 * onMeasure measures the banner with an exact height of the inner width times that ratio, and with
 * no positive ratio it measures as a plain Banner.
 */
package com.zenvalor.live.component;

import android.content.Context;
import android.util.AttributeSet;

import com.youth.banner.Banner;

/**
 * Description : 比例控制组件
 */

public class BannerScale extends Banner {

    /**
     * 长宽比
     */
    private double mScale;

    public BannerScale(Context context) {
        super(context);
    }

    public BannerScale(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The ratio starts at 0, so until setmScale is called with a positive value the height
        // from the layout is kept.
        if (mScale <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // 可用宽度（去掉左右内边距）
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // 按比例计算高度
        int width = (int) (maxWidth * mScale);
        // 生成高度的测量规格
        int fixMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        // 用固定高度测量
        super.onMeasure(widthMeasureSpec, fixMeasureSpec);

    }


    /**
     * 设置比例
     */
    public void setmScale(double mScale) {
        this.mScale = mScale;
    }


}
