/*
 * Builds one list row per TopicModel entry, showing a status badge, the title, the start time, the
 * user's profit and an amount with a yuan suffix. The adapter keeps the caller's list reference,
 * and getCount reports zero rows when that list is null or empty. getView inflates the row layout
 * only when no recycled view is passed in, and caches its five TextViews in a ViewHolder stored as
 * the view's tag.
 */
package com.zenvalor.live.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.topiclist.TopicModel;

import java.util.List;

public class GiveAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<TopicModel> imageList;
    private Activity mActivity;

    static class ViewHolder {
        TextView status;
        TextView title;
        TextView text_start_time;
        TextView text_fen;
        TextView text_zong;
    }

    public GiveAdapter(Activity mActivity, List<TopicModel> imageList) {
        this.mActivity = mActivity;
        this.inflater = LayoutInflater.from(mActivity);
        this.imageList = imageList;
    }

    @Override
    public int getCount() {
        return imageList == null || imageList.size() == 0 ? 0 : imageList.size();
    }

    @Override
    public Object getItem(int position) {
        // Expects a non-null list and a position from 0 to getCount() minus one.
        return imageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // With a null parent, the root's layout params from the XML are not resolved against
            // the list.
            convertView = inflater.inflate(R.layout.adapter_person_give, null);
            viewHolder.status = (TextView) convertView.findViewById(R.id.status);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.text_start_time = (TextView) convertView.findViewById(R.id.text_start_time);
            viewHolder.text_fen = (TextView) convertView.findViewById(R.id.text_fen);
            viewHolder.text_zong = (TextView) convertView.findViewById(R.id.text_zong);
            // The tag lets the else branch reuse the cached lookups when this view comes back as
            // convertView.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (imageList != null && imageList.size() != 0) {
            // "beginning" and "plan" share the blue "in progress" badge, while "ended" and
            // "delete" both get the gray background with their own text.
            if (imageList.get(position).getStatus().equals("beginning")
                    || imageList.get(position).getStatus().equals("plan")) {
                viewHolder.status.setText("正在进行");
                viewHolder.status.setBackgroundResource(R.drawable.shape_give_blue);
            } else if (imageList.get(position).getStatus().equals("ended")) {
                viewHolder.status.setText("已结束");
                viewHolder.status.setBackgroundResource(R.drawable.shape_give_gray);
            } else if (imageList.get(position).getStatus().equals("delete")) {
                viewHolder.status.setText("已删除");
                viewHolder.status.setBackgroundResource(R.drawable.shape_give_gray);
            }

            // Concatenating with an empty string turns the topic into text, so a null topic shows
            // as "null".
            viewHolder.title.setText(imageList.get(position).getTopic() + "");
            viewHolder.text_start_time.setText(imageList.get(position).getStartTime());

            viewHolder.text_fen.setText(imageList.get(position).getUserProfit());
            // An amount of 50 is displayed as "50元".
            viewHolder.text_zong.setText(imageList.get(position).getAmount() + "元");
        }

        return convertView;
    }
}
