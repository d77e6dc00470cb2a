/*
 * Shows each operation entry as one text view with its title and an icon drawn above the text,
 * reusing recycled row views through a holder kept in the view tag. getView obtains or builds the
 * holder, and setData fills it for the position.
 */
package com.zenvalor.live.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.TopicOperateInfo;
import com.zenvalor.live.util.ResourceHelper;

import java.util.List;

public class TopicOperateAdapter extends BaseAdapter {
    private Context mContext;
    private List<TopicOperateInfo> mOperateList;

    public TopicOperateAdapter(Context context, List<TopicOperateInfo> operateList) {
        this.mContext = context;
        this.mOperateList = operateList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mOperateList == null ? 0 : mOperateList.size();
    }

    @Override
    public Object getItem(int i) {
        return mOperateList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if(convertView == null){
            convertView = View.inflate(mContext, R.layout.item_topic_operate,null);

            viewHolder = new ViewHolder();
            viewHolder.text = (TextView) convertView.findViewById(R.id.operate_text);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        setData(viewHolder,i);
        return convertView;
    }

    private void setData(ViewHolder holder, int position) {
        TopicOperateInfo operateInfo = mOperateList.get(position);
        holder.text.setText(operateInfo.getTitle());

        Drawable drawableTop = ResourceHelper.getDrawable(operateInfo.getImageRes());
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first; without that the icon would have empty bounds and not appear.
        drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
        // Only the top slot is filled; the null arguments clear any left, right or bottom
        // drawable.
        holder.text.setCompoundDrawables(null, drawableTop, null, null);
    }

    private class ViewHolder{
        public TextView text;
    }
}
