/*
 * Shows hot courses in the shared course-card holder with living state and learning count but no
 * price, time, control or sign, and opens each course's URL in WebViewBrowser when tapped.
 */
package com.zenvalor.live.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zenvalor.live.aop.annotation.Click;
import com.zenvalor.live.model.HotCourseModel;
import com.zenvalor.live.ui.activity.web.WebViewBrowser;
import com.zenvalor.live.ui.holder.live.NewLiveHomeLiveCourseItemHolder;

import java.util.List;

public class HotPlayAdapter extends RecyclerView.Adapter<NewLiveHomeLiveCourseItemHolder> {

    private Context mContext;

    private List<HotCourseModel> mList;

    public HotPlayAdapter(Context context, List<HotCourseModel> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public NewLiveHomeLiveCourseItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All rows use one layout, so viewType is ignored.
        return NewLiveHomeLiveCourseItemHolder.Buider(mContext, parent);
    }

    @Override
    public void onBindViewHolder(NewLiveHomeLiveCourseItemHolder holder, int position) {
        final HotCourseModel model = mList.get(position);

        holder.setCourseName(model.getTitle())
                .setCoursePic(model.getLogoUrl())
                .setStudyNumText(model.getLearningNum() + "次学习")
                .showLivingState()
                .hidePriceAndOrigin();

        holder.setIsShowTime(false).setIsShowControl(false).hideSign().setHideState();

        // The listener is replaced on every bind and captures the model for this position, so a
        // recycled holder always opens the URL of the row it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Click
            public void onClick(View v) {
                WebViewBrowser.startWebView(mContext, model.getUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Expects a non-null list.
        return mList.size();
    }
}
