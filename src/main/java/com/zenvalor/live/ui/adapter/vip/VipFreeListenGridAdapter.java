/*
 * Feeds a grid of VIP member courses through BaseAdapter, each cell showing the course logo, name
 * and price. setDatas swaps in a new list and tells the grid to redraw. getView reuses recycled
 * cells through a ViewHolder kept in the view's tag and fills them from the course at that
 * position.
 */
package com.zenvalor.live.ui.adapter.vip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.vip.VipMemberCourseBean;
import com.zenvalor.live.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VipFreeListenGridAdapter extends BaseAdapter {


    private Context mContext;
    private List<VipMemberCourseBean> mVipMemberCourseBeanList;//课程列表

    public VipFreeListenGridAdapter(Context context) {
        mContext = context;
        // Starts with an empty list so getCount works before setDatas. getCount and getItem read
        // the list directly, so setDatas must not be given null.
        mVipMemberCourseBeanList = new ArrayList<>();
    }

    /**
     * 设置课程数据
     * @param vipMemberCourseBeanList
     */
    public void setDatas(List<VipMemberCourseBean> vipMemberCourseBeanList) {
        mVipMemberCourseBeanList = vipMemberCourseBeanList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mVipMemberCourseBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return mVipMemberCourseBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot, not a course, and changes meaning
        // after setDatas.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A new cell inflates the layout once, caches its three views in a ViewHolder and stores
        // that as the tag. A recycled cell takes the same holder back from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_free_listen, null);
            holder.vipcenter_free_listen_iv = (ImageView) convertView.findViewById(R.id.vipcenter_free_listen_iv);
            holder.vipcenter_free_listen_des_tv = (TextView) convertView.findViewById(R.id.vipcenter_free_listen_des_tv);
            holder.vipcenter_free_listen_price_tv = (TextView) convertView.findViewById(R.id.vipcenter_free_listen_price_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VipMemberCourseBean vipMemberCourseBean = mVipMemberCourseBeanList.get(position);
        ImageUtil.displayImage(holder.vipcenter_free_listen_iv, vipMemberCourseBean.getLogo());
        holder.vipcenter_free_listen_des_tv.setText(vipMemberCourseBean.getBusinessName());
        // The amount is in cents and is divided by 100.0 before formatting with the US locale, so
        // the decimal separator is a dot.
        int amount = vipMemberCourseBean.getAmount();
        // The amount is in cents and is shown with two decimals, so 1999 shows as "¥19.99 | ".
        holder.vipcenter_free_listen_price_tv.setText(String.format(Locale.US, "¥%.2f | ", amount / 100.0));

        return convertView;
    }

    static class ViewHolder {
        ImageView vipcenter_free_listen_iv;
        TextView vipcenter_free_listen_des_tv;
        TextView vipcenter_free_listen_price_tv;
    }
}
