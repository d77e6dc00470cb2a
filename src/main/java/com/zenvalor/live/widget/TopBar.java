package com.zenvalor.live.widget;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zenvalor.live.R;

/**
 * Title bar of the old screens (layout/top_bar.xml, included at the top of their layouts): the
 * back arrow closes the screen, the title shows the given text, and the right-hand text button,
 * hidden until a listener is set, calls that listener. A screen whose layout holds no bar (one it
 * shares with the main version) shows none.
 */
public class TopBar {
    private final Activity mActivity;
    private final TextView mRight;

    public TopBar(Activity activity, String title) {
        mActivity = activity;
        mRight = (TextView) activity.findViewById(R.id.top_bar_right);
        if (mRight == null) {
            return;
        }
        ((TextView) activity.findViewById(R.id.top_bar_title)).setText(title);
        activity.findViewById(R.id.top_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
    }

    public TopBar setBtnRightListener(String text, final BtnRightListener listener) {
        showRight(text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.btnRightLis();
            }
        });
        return this;
    }

    public TopBar setIssueListener(String text, final IssueListener listener) {
        showRight(text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.issue();
            }
        });
        return this;
    }

    private void showRight(String text, View.OnClickListener click) {
        if (mRight == null) {
            return;
        }
        mRight.setText(text == null || text.isEmpty() ? "更多" : text);
        mRight.setVisibility(View.VISIBLE);
        mRight.setOnClickListener(click);
    }

    public interface BtnRightListener {
        void btnRightLis();
    }

    public interface IssueListener {
        void issue();
    }
}
