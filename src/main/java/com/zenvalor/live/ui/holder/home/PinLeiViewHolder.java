/*
 * Binds a region holding two courses into a side-by-side row. Each half shows a course's
 * compressed logo and business name, and tapping an image opens that course's URL. setData reads
 * the first two entries of the region's course list and tags each image with its course URL for
 * the shared click logic to read. It also emits one LogManager record per course on every bind.
 */
package com.zenvalor.live.ui.holder.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.internal.log.LogManager;
import com.zenvalor.live.model.HomepageCourseModel;
import com.zenvalor.live.model.homepage.ReginModel;
import com.zenvalor.live.util.ImageUtil;
import com.zenvalor.live.util.QLUtil;
import com.zenvalor.live.util.Utils;

public class PinLeiViewHolder extends RecyclerView.ViewHolder {

    ImageView imgLeft;
    ImageView imgRight;
    TextView left_name_tv;
    TextView right_name_tv;
    /**
     * Page name passed to both LogManager records built in setData.
     */
    private static final String RECOMMEND_PAGE    = "HomePageFragment";

    public PinLeiViewHolder(View itemView) {
        super(itemView);
        imgLeft = (ImageView) itemView.findViewById(R.id.imgLeft);
        imgRight = (ImageView) itemView.findViewById(R.id.imgRight);
        left_name_tv = (TextView) itemView.findViewById(R.id.left_name_tv);
        right_name_tv = (TextView) itemView.findViewById(R.id.right_name_tv);
    }

    /**
     * Needs at least two courses: with fewer, the second get throws IndexOutOfBoundsException, and
     * any entries past index 1 are ignored.
     */
    public void setData(final ReginModel<HomepageCourseModel> datas) {

        HomepageCourseModel courseModelLeft = datas.getCourses().get(0);
        HomepageCourseModel courseModelRight = datas.getCourses().get(1);
        ImageUtil.displayImage(imgLeft, Utils.compressOSSImageUrl(courseModelLeft
                .getIndexLogo()));
        ImageUtil.displayImage(imgRight, Utils.compressOSSImageUrl(courseModelRight
                .getIndexLogo()));
        left_name_tv.setText(courseModelLeft.getBusinessName());
        right_name_tv.setText(courseModelRight.getBusinessName());
        // The listener reads the URL from the view's tag at click time instead of capturing it.
        // When the holder is rebound to another region, the new tag set below is what gets opened.
        // Any exception from the jump is printed and swallowed.
        imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String url = (String) v.getTag(R.id.tag_first);
                    QLUtil.jump(itemView.getContext(), url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String url = (String) v.getTag(R.id.tag_first);
                    QLUtil.jump(itemView.getContext(), url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Tags are set after the listeners, but they are only read on click, so the order does not
        // matter.
        imgLeft.setTag(R.id.tag_first, courseModelLeft.getUrl());
        imgRight.setTag(R.id.tag_first, courseModelRight.getUrl());
        // The logged position is one-based, so a course whose separate index is 0 is reported as
        // position 1. This runs on every bind, so a row scrolled back into view is logged again.
        LogManager.getInstance().setRegion(courseModelLeft.getRegion()).setBusinessId(courseModelLeft.getBusinessId()).setBusinessType(courseModelLeft.getBusinessType()).setName(courseModelLeft.getBusinessName()).setPage(RECOMMEND_PAGE).setPosition(courseModelLeft.getSeperateIndex() + 1).build(3, itemView.getContext());
        LogManager.getInstance().setRegion(courseModelRight.getRegion()).setBusinessId(courseModelRight.getBusinessId()).setBusinessType(courseModelRight.getBusinessType()).setName(courseModelRight.getBusinessName()).setPage(RECOMMEND_PAGE).setPosition(courseModelRight.getSeperateIndex() + 1).build(3, itemView.getContext());
    }
}
