/*
 * Shows each address of a string list as one small circular image for a list view; getCount treats
 * a null list as empty. getView reuses the view it is handed when there is one and only builds and
 * styles a new image view otherwise, then loads the image for that position into it.
 */
package com.zenvalor.live.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * The avatars of a topic's invitees, one small round picture per address (HorizontalListView2).
 */
public class TopicHeadAdapter extends BaseAdapter {
    private final Activity mActivity;
    private final List<String> mUrls;

    public TopicHeadAdapter(Activity activity, List<String> urls) {
        mActivity = activity;
        mUrls = urls;
    }

    @Override
    public int getCount() {
        return mUrls == null ? 0 : mUrls.size();
    }

    @Override
    public String getItem(int position) {
        return mUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds only because every view this adapter returns is a SimpleDraweeView.
        SimpleDraweeView head = (SimpleDraweeView) convertView;
        if (head == null) {
            head = new SimpleDraweeView(mActivity);
            // 30 dp in pixels: at density 2.0 this gives 60 px, and the right margin below becomes
            // 60 / 6 = 10 px.
            int size = (int) (30 * mActivity.getResources().getDisplayMetrics().density);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = size / 6;
            head.setLayoutParams(params);
            head.getHierarchy().setRoundingParams(RoundingParams.asCircle());
        }
        head.setImageURI(Uri.parse(mUrls.get(position)));
        return head;
    }
}
