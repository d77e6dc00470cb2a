/*
 * Shows one titled group of function icons as a grid inside a RecyclerView row and turns a tap on
 * an icon into a call on INewLiveRoomClickListener. initData builds a fresh GridViewAdapter over
 * the group's icon list, plus a click listener that reads the same list, so grid positions and
 * list indexes line up. The listener field is read at click time, so setClickListener can come
 * before or after initData. While that field is null, taps do nothing.
 */
package com.zenvalor.live.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.live.FunctionPanelBean;
import com.zenvalor.live.model.live.LiveRoomIconModel;
import com.zenvalor.live.ui.listener.INewLiveRoomClickListener;
import com.zenvalor.live.util.ImageUtil;

import java.util.List;

public class LiveRoomGridViewHolder extends RecyclerView.ViewHolder {

    private TextView mTitle;
    private GridView mGridView;
    private INewLiveRoomClickListener mClickListener;

    public LiveRoomGridViewHolder(View itemView) {
        super(itemView);
        mTitle = (TextView) itemView.findViewById(R.id.title);
        mGridView = (GridView) itemView.findViewById(R.id.grid_view);
    }

    public void initData(FunctionPanelBean.Items items) {
        final List<LiveRoomIconModel> iconList = items.getIcons();
        final String type = items.getType();
        // When the type is empty, the title keeps whatever text it already had from an earlier
        // bind.
        if (!TextUtils.isEmpty(type)) {
            mTitle.setText(type);
        }
        mGridView.setAdapter(new GridViewAdapter(iconList));
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mClickListener != null) {
                    LiveRoomIconModel iconModel = iconList.get(position);
                    String code = iconModel.getCode();
                    // Four fixed codes map to their own callbacks. Any other code, null included,
                    // falls through to opening the icon's link in a web view.
                    if ("LIVE_FIRST".equals(code)) {//直播大厅
                        mClickListener.onLiveHomeClick();
                    } else if ("LIVE_SET".equals(code)) {//直播管理
                        mClickListener.onLiveManagerClick();
                    } else if ("ONE_TO_ONE".equals(code)) {//一对一咨询
                        mClickListener.onOneToOneClick();
                    } else if ("ZIXUN_KEFU".equals(code)) {//拨打客服
                        mClickListener.onZixunKefuClick(iconModel.getLink());
                    } else {
                        mClickListener.onGoToWebView(iconList.get(position).getLink());
                    }
                }
            }
        });
    }

    private class GridViewAdapter extends BaseAdapter {

        private List<LiveRoomIconModel> mList;

        public GridViewAdapter(List<LiveRoomIconModel> mList) {
            this.mList = mList;
        }

        @Override
        public int getCount() {
            // A null list yields zero cells, so the grid shows nothing and no tap can reach
            // iconList.get.
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // The three child views are inflated and cached only when no recycled view is passed
            // in. A reused view carries its ItemViewHolder in its tag.
            ItemViewHolder itemViewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_room_grid_main, parent, false);

                itemViewHolder = new ItemViewHolder();
                itemViewHolder.icon = (ImageView) convertView.findViewById(R.id.sv_icon);
                itemViewHolder.newMark = (TextView) convertView.findViewById(R.id.tv_new_mark);
                itemViewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);

                convertView.setTag(itemViewHolder);
            } else {

                itemViewHolder = (ItemViewHolder) convertView.getTag();
            }

            LiveRoomIconModel iconModel = mList.get(position);
            ImageUtil.displayImage(itemViewHolder.icon, iconModel.getIcon());
            itemViewHolder.title.setText(iconModel.getName());
            // Only an exact "Y" shows the new mark. The GONE branch clears marks left on reused
            // cells.
            if ("Y".equals(iconModel.getIsNew())) {
                itemViewHolder.newMark.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.newMark.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * Caches the child views of one grid cell, so getView skips findViewById when a cell is
     * reused.
     */
    private class ItemViewHolder {
        ImageView icon;
        TextView newMark;
        TextView title;
    }

    /**
     * Takes effect on the next tap, including for listeners attached by an earlier initData.
     */
    public void setClickListener(INewLiveRoomClickListener clickListener) {
        mClickListener = clickListener;
    }
}
