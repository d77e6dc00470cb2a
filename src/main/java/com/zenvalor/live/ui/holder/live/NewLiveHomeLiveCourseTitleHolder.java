/*
 * Holds a section header row. Builder inflates the title layout without attaching it, the
 * constructor caches the title text and the "more" view, and chainable setters set the title,
 * toggle the more view, and attach its click listener.
 */
package com.zenvalor.live.ui.holder.live;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvalor.live.R;

public class NewLiveHomeLiveCourseTitleHolder extends RecyclerView.ViewHolder {
    private TextView tv_live_course_title;
    private View tv_live_course_more;

    public static NewLiveHomeLiveCourseTitleHolder Builder(Context context, ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_new_live_home_live_course_title, parent, false);
        return new NewLiveHomeLiveCourseTitleHolder(itemView);
    }

    public NewLiveHomeLiveCourseTitleHolder(View itemView) {
        super(itemView);
        tv_live_course_title = (TextView) itemView.findViewById(R.id.tv_live_course_title);
        tv_live_course_more = itemView.findViewById(R.id.tv_live_course_more);
    }

    public NewLiveHomeLiveCourseTitleHolder setCourseTitle(String title) {
        tv_live_course_title.setText(title);
        return this;
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden more view takes no space in the header.
     */
    public NewLiveHomeLiveCourseTitleHolder setIsShowMore(boolean isShow) {
        tv_live_course_more.setVisibility((isShow) ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * The listener is set independently of visibility, so it stays attached while the view is
     * hidden.
     */
    public NewLiveHomeLiveCourseTitleHolder setHasMoreClick(View.OnClickListener listener) {
        tv_live_course_more.setOnClickListener(listener);
        return this;
    }


}
