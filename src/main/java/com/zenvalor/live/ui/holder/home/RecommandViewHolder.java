/*
 * Binds a region's first course as a single image card whose tap opens that course's URL.
 */
package com.zenvalor.live.ui.holder.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.HomepageCourseModel;
import com.zenvalor.live.model.homepage.ReginModel;
import com.zenvalor.live.util.ImageUtil;
import com.zenvalor.live.util.QLUtil;
import com.zenvalor.live.util.Utils;

public class RecommandViewHolder extends RecyclerView.ViewHolder {
    private ImageView img;

    public RecommandViewHolder(View itemView) {
        super(itemView);
        img = (ImageView) itemView.findViewById(R.id.img);
    }

    /**
     * Uses only the first course and throws if the course list is empty. Because the raw
     * ReginModel's entry is cast to HomepageCourseModel, a list of another type fails with
     * ClassCastException.
     */
    public void setData(final ReginModel datas) {

        HomepageCourseModel courseModel = (HomepageCourseModel) datas.getCourses().get(0);
        ImageUtil.displayImage(img, Utils.compressOSSImageUrl(courseModel.getIndexLogo()));
        img.setOnClickListener(new View.OnClickListener() {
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
        // The URL is kept as a tag and read by the listener on click, so a recycled holder opens
        // the course from its latest bind.
        img.setTag(R.id.tag_first, courseModel.getUrl());
    }
}
