/*
 * Renders a feed row that shows up to two entries from a feed list, an empty-state label, a paging
 * button and a go-to button. Callers inflate it with Builder and should call setIsShowGotoDynamic
 * before setCourse, because setCourse reads the flag that method stores when deciding the empty
 * state. setCourse picks the start position, fills or hides each slot through
 * setCourse1/setCourse2 and hideCourse1/hideCourse2, and leaves mIndex for getIndex. onClick sends
 * each tap to an OnDynamicItemClickListener as either change or jumpDynamic.
 */
package com.zenvalor.live.ui.holder.live;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.QLBehaviorTrac;
import com.zenvalor.live.model.live.FeedItemModel;

import java.util.List;

public class NewLiveHomeLiveDynamic extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Paging control: setCourse shows it only when the list has three or more entries, and onClick
     * sends its taps to change() instead of jumpDynamic().
     */
    private View tv_live_dynamic_change; // 换一换
    private TextView tv_live_dynamic_course_1;
    private TextView tv_live_dynamic_course_2;
    private View tv_live_nothing;
    private View layout_live_dynamic;
    private View tv_goto_live;
    private View v_course_line;
    private View layout_course1;
    private View layout_course2;

    /**
     * Stored only by setIsShowGotoDynamic; setCourse reads it to decide whether an empty list
     * shows tv_live_nothing.
     */
    private boolean mIsHasPermission;

    /**
     * After setCourse this holds the second slot's position, which is the start position plus one,
     * even when that position is past the end of the list.
     */
    private int mIndex = 0;


    private OnDynamicItemClickListener mDynamicItemClickListener;

    public NewLiveHomeLiveDynamic(View itemView) {
        super(itemView);
        tv_live_dynamic_change = itemView.findViewById(R.id.tv_live_dynamic_change);
        tv_live_dynamic_course_1 = (TextView) itemView.findViewById(R.id.tv_live_dynamic_course_1);
        tv_live_dynamic_course_2 = (TextView) itemView.findViewById(R.id.tv_live_dynamic_course_2);
        tv_live_nothing = itemView.findViewById(R.id.tv_live_nothing);
        layout_live_dynamic = itemView.findViewById(R.id.layout_live_dynamic);
        tv_goto_live = itemView.findViewById(R.id.tv_goto_live);
        v_course_line = itemView.findViewById(R.id.v_course_line);
        layout_course1 = itemView.findViewById(R.id.layout_course1);
        layout_course2 = itemView.findViewById(R.id.layout_course2);

        // The empty-state label starts hidden, and only setCourse with an empty list shows it
        // again.
        if (tv_live_nothing.getVisibility() != View.GONE) {
            tv_live_nothing.setVisibility(View.GONE);
        }
        // The whole row, the empty-state label and the go-to button share this listener with the
        // paging control, and every tap except the paging control becomes jumpDynamic().
        itemView.setOnClickListener(this);
        tv_live_dynamic_change.setOnClickListener(this);
        tv_live_nothing.setOnClickListener(this);
        tv_goto_live.setOnClickListener(this);
    }

    public static NewLiveHomeLiveDynamic Builder(Context context, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches holder views to the parent itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_new_live_home_dynamic, parent, false);
        return new NewLiveHomeLiveDynamic(itemView);
    }

    public void setDynamicItemClickListener(OnDynamicItemClickListener dynamicItemClickListener) {
        mDynamicItemClickListener = dynamicItemClickListener;
    }

    /**
     * For example, with a list of 5 and index 3, setCourse shows entries 3 and 4 and this then
     * returns 4.
     */
    public int getIndex() {
        return mIndex;
    }

    public NewLiveHomeLiveDynamic setCourse1(String title) {
        tv_live_dynamic_course_1.setText(title);
        // Both the slot container and its text are made visible, because hideCourse1 only hides
        // the container.
        if (layout_course1.getVisibility() != View.VISIBLE) {
            layout_course1.setVisibility(View.VISIBLE);
        }
        if (tv_live_dynamic_course_1.getVisibility() != View.VISIBLE) {
            tv_live_dynamic_course_1.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public NewLiveHomeLiveDynamic setCourse2(String title) {
        tv_live_dynamic_course_2.setText(title);
        if (layout_course2.getVisibility() != View.VISIBLE) {
            layout_course2.setVisibility(View.VISIBLE);
        }
        if (tv_live_dynamic_course_2.getVisibility() != View.VISIBLE) {
            tv_live_dynamic_course_2.setVisibility(View.VISIBLE);
        }

        // The divider between the slots appears only while a second entry is shown, and
        // hideCourse2 hides it again.
        v_course_line.setVisibility(View.VISIBLE);
        return this;
    }

    public NewLiveHomeLiveDynamic hideCourse1() {
        if (layout_course1.getVisibility() != View.GONE) {
            layout_course1.setVisibility(View.GONE);
        }
        return this;
    }


    public NewLiveHomeLiveDynamic hideCourse2() {
        if (layout_course2.getVisibility() != View.GONE) {
            layout_course2.setVisibility(View.GONE);
        }
        v_course_line.setVisibility(View.GONE);
        return this;
    }

    /**
     * Shows two consecutive feed entries starting at the given index (wrapping to 0 past the end);
     * an entry without content falls back to the title of its first related item.
     */
    public NewLiveHomeLiveDynamic setCourse(List<FeedItemModel> list, int index) {
        // With an empty list, the content area is hidden, mIndex ends at 1 and both slots are
        // hidden by the branches below.
        int size = list.size();
        if (size == 0) {
            layout_live_dynamic.setVisibility(View.GONE);
            // Without the flag, the label keeps whatever visibility it already had.
            if (mIsHasPermission)
                tv_live_nothing.setVisibility(View.VISIBLE);
        } else {
            layout_live_dynamic.setVisibility(View.VISIBLE);
            tv_live_nothing.setVisibility(View.GONE);
        }
        // Two entries fit in the slots, so paging is offered only for three or more.
        if (size <= 2) {
            tv_live_dynamic_change.setVisibility(View.GONE);
        } else {
            tv_live_dynamic_change.setVisibility(View.VISIBLE);
        }
        // For example, index 7 with a list of 5 restarts at 0, so the row shows entries 0 and 1.
        if (index >= size) {
            this.mIndex = 0;
        } else {
            this.mIndex = index;
        }

        String course1 = null;

        if (list.size() > mIndex) {
            course1 = list.get(mIndex).getContent();
            // If the related list is empty as well, the slot is still shown with the empty content
            // as its text.
            if (TextUtils.isEmpty(course1) && list.get(mIndex).getRelateList().size() > 0) {
                course1 = list.get(mIndex).getRelateList().get(0).getRelateTitle();
            }
            setCourse1(course1);
        } else {
            hideCourse1();
        }
        // The second slot does not wrap. With a list of 3 and index 2, the row shows entry 2,
        // hides the second slot and leaves mIndex at 3.
        mIndex++;
        if (list.size() > mIndex) {
            String course2 = list.get(mIndex).getContent();
            if (TextUtils.isEmpty(course2) && list.get(mIndex).getRelateList().size() > 0) {
                course2 = list.get(mIndex).getRelateList().get(0).getRelateTitle();
            }
            setCourse2(course2);
        } else {
            hideCourse2();
        }
        return this;
    }

    @Override
    @QLBehaviorTrac(value = "click_feed")
    public void onClick(View v) {
        // With no listener set, taps are ignored.
        if (mDynamicItemClickListener != null) {
            if (v.getId() == R.id.tv_live_dynamic_change) {
                mDynamicItemClickListener.change();
            } else {
                mDynamicItemClickListener.jumpDynamic();
            }
        }
    }

    /**
     * The flag also controls the empty-state label in setCourse, so this must run before setCourse
     * for that state to be correct.
     */
    public NewLiveHomeLiveDynamic setIsShowGotoDynamic(boolean isShowGotoDynamic) {
        mIsHasPermission = isShowGotoDynamic;
        tv_goto_live.setVisibility(isShowGotoDynamic ? View.VISIBLE : View.GONE);
        return this;
    }

    public interface OnDynamicItemClickListener {
        void jumpDynamic();

        void change();
    }

}
