/*
 * Supplies cover-flow images for member courses, loading each course logo as a bitmap through
 * Glide and serving a placeholder until it arrives. setDatas clears the cache, bumps a generation
 * counter and starts one request per course. Each MySimpleTarget remembers the generation it was
 * made in and stores its bitmap under its index only if no newer setDatas has run. getImage reads
 * that cache, and the widget is told to redraw once the cache holds as many bitmaps as there are
 * courses.
 */
package com.zenvalor.live.ui.adapter.vip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenvalor.live.R;
import com.zenvalor.live.model.vip.VipMemberCourseBean;
import com.zenvalor.live.util.ScreenUtils;
import com.zenvalor.live.widget.imagecoverflow.CoverFlowAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VipCenterMasterCoverFlowAdapter extends CoverFlowAdapter {

    private Context mContext;
    private List<VipMemberCourseBean> mVipMemberCourseBeanList;
    /**
     * Maps list index to loaded bitmap for the current list only; cleared on every setDatas.
     */
    private Map<Integer, Bitmap> mBitmapMap = new HashMap<>();
    /**
     * Bumped on each setDatas so that late results for an older list are discarded.
     */
    private int mLoadGeneration = 0;
    private Bitmap mPlaceHolderBitMap = null;

    public VipCenterMasterCoverFlowAdapter(Context context) {
        mContext = context;
        mPlaceHolderBitMap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.bg_channel_logo_default);
    }


    public void setDatas(List<VipMemberCourseBean> vipMemberCourseBeanList) {

        // Requests are sized to 108 by 135 dp, converted to pixels, and centre-cropped.
        int imageViewWidth = ScreenUtils.dp2px(mContext, 108);
        int imageViewHeight = ScreenUtils.dp2px(mContext, 135);

        mVipMemberCourseBeanList = vipMemberCourseBeanList;
        mBitmapMap.clear();
        mLoadGeneration++;

        for (int i = 0; i < mVipMemberCourseBeanList.size(); i++) {
            VipMemberCourseBean vipMemberCourseBean = mVipMemberCourseBeanList.get(i);
            RequestOptions requestOptions = new RequestOptions().centerCrop();
            Glide.with(mContext).asBitmap().load(vipMemberCourseBean.getLogo()).apply(requestOptions).into(new MySimpleTarget(i, imageViewWidth, imageViewHeight));
        }

    }

    @Override
    public int getCount() {
        // Before any setDatas the widget gets ten slots, each showing the placeholder.
        return mVipMemberCourseBeanList == null ? 10 : mVipMemberCourseBeanList.size();
    }

    @Override
    public Bitmap getImage(int position) {

        // Falls back to the placeholder when nothing has loaded yet or when this index has not
        // loaded.
        Bitmap bitmap = mPlaceHolderBitMap;

        if (mBitmapMap == null || mBitmapMap.size() == 0) {

            bitmap = mPlaceHolderBitMap;

        } else {

            bitmap = mBitmapMap.get(position);

            if (bitmap == null) {
                bitmap = mPlaceHolderBitMap;
            }

        }

        return bitmap;
    }


    class MySimpleTarget extends SimpleTarget<Bitmap> {

        private Integer mPositon = 0;
        /**
         * Set from the outer counter when the target is built, which is after setDatas has
         * incremented it. Example: the first setDatas makes the counter 1 and its targets hold 1;
         * a second call makes it 2, so a result from the first batch sees 1 != 2 and is dropped.
         */
        private final int mTargetGeneration = mLoadGeneration;

        public MySimpleTarget(Integer position, int imageViewWidth, int imageViewHeight) {

            super(imageViewWidth, imageViewHeight);
            mPositon = position;
        }


        @Override
        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
            if (mTargetGeneration != mLoadGeneration) {
                return;
            }
            mBitmapMap.put(mPositon, resource);
            // Refreshes once, when the number of stored bitmaps reaches the list size; only
            // successful loads add entries, so a batch with a load that never delivers does not
            // trigger this refresh.
            if(mBitmapMap.size()>=mVipMemberCourseBeanList.size()) {
                notifyDataSetChanged();
            }

        }
    }
}
