/*
 * Shows a tab row of three jump shortcuts with a collapse button, plus a collapsed bar with a
 * button to expand it again. Every tap is forwarded to an OnItemJumpClickListener. The holder
 * never changes its own visibility on a show or hide tap, so setIsShowTab must be called to switch
 * between the expanded and collapsed layouts.
 */
package com.zenvalor.live.ui.holder.live;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvalor.live.R;

public class NewLiveHomeLiveJumpTabHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


    private View tv_live_jump_member;
    private View tv_live_jump_question;
    private View tv_live_jump_course;

    private OnItemJumpClickListener mJumpClickListener;



    public static NewLiveHomeLiveJumpTabHolder Builder(Context context, ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_new_live_home_jump_tab, parent, false);
        return new NewLiveHomeLiveJumpTabHolder(itemView);
    }

    public NewLiveHomeLiveJumpTabHolder(View itemView) {
        super(itemView);
        tv_live_jump_course = itemView.findViewById(R.id.tv_live_jump_course);
        tv_live_jump_member = itemView.findViewById(R.id.tv_live_jump_member);
        tv_live_jump_question = itemView.findViewById(R.id.tv_live_jump_question);
        // These fields are declared further down, after onClick, but they are assigned here before
        // any listener is attached.
        layout_hide = itemView.findViewById(R.id.layout_hide);
        tv_show_tab = itemView.findViewById(R.id.tv_show_tab);
        tv_hide_tab = itemView.findViewById(R.id.tv_hide_tab);
        layout_tab = itemView.findViewById(R.id.layout_tab);

        tv_live_jump_course.setOnClickListener(this);
        tv_live_jump_member.setOnClickListener(this);
        tv_live_jump_question.setOnClickListener(this);
        // The show and hide buttons go through the same onClick as the three shortcuts.
        tv_show_tab.setOnClickListener(this);
        tv_hide_tab.setOnClickListener(this);
    }

    public void setJumpClickListener(OnItemJumpClickListener jumpClickListener) {
        mJumpClickListener = jumpClickListener;
    }

    @Override
    public void onClick(View v) {
        // Each case checks for a listener, so with none set the tap is dropped, and unknown ids
        // fall through to default.
        switch (v.getId()) {
            case R.id.tv_live_jump_course:
                if (mJumpClickListener != null) {
                    mJumpClickListener.jumpCourse();
                }
                break;
            case R.id.tv_live_jump_member:
                if (mJumpClickListener != null) {
                    mJumpClickListener.jumpMember();
                }
                break;
            case R.id.tv_live_jump_question:
                if (mJumpClickListener != null) {
                    mJumpClickListener.jumpQuestion();
                }
                break;
            case R.id.tv_hide_tab:
                if (mJumpClickListener != null) {
                    mJumpClickListener.hideTab();
                }
                break;
            case R.id.tv_show_tab:
                if (mJumpClickListener != null) {
                    mJumpClickListener.showTab();
                }
                break;
            default:
                break;
        }
    }

    private View layout_hide;
    private boolean mIsShow;
    private View tv_show_tab;
    private View layout_tab;
    private View tv_hide_tab;

    /**
     * true shows the tab row and its hide button and hides the collapsed bar, while false does the
     * reverse.
     */
    public void setIsShowTab(boolean isShow) {
        layout_hide.setVisibility(isShow ? View.GONE : View.VISIBLE);
        layout_tab.setVisibility(isShow ? View.VISIBLE : View.GONE);
        tv_hide_tab.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides only the collapse button, and a later setIsShowTab(true) makes it visible again.
     */
    public void hiedButton() {
        tv_hide_tab.setVisibility(View.GONE);
    }
    public interface OnItemJumpClickListener {
        void jumpCourse();

        void jumpMember();

        void jumpQuestion();

        void hideTab();

        void showTab();
    }
}
