/*
 * Shows a titled "guess you like" section whose inner RecyclerView lists the courses of a
 * GuessYouLikeModel, one GuessYouLikeItemViewHolder per course. The holder keeps one list that the
 * inner adapter reads directly. initData replaces the list's contents and tells the adapter to
 * redraw.
 */
package com.zenvalor.live.ui.holder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.GuessYouLikeModel;

import java.util.ArrayList;
import java.util.List;

public class GuessYouLikeViewHolder extends RecyclerView.ViewHolder {

    private Context context;
    private TextView tv_head_name;
    private RecyclerView recycle_view;
    /**
     * Backing list shared with mAdapter. It is refilled in place and never replaced, so the
     * adapter always sees the current items.
     */
    private List<GuessYouLikeModel.CoursePo> list = new ArrayList<>();
    private GuessYouLikeChildAdapter mAdapter;

    public GuessYouLikeViewHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        tv_head_name = (TextView) itemView.findViewById(R.id.tv_head_name);
        recycle_view = (RecyclerView) itemView.findViewById(R.id.recycle_view);
        // A layout manager declared in the layout is kept; otherwise a vertical
        // LinearLayoutManager is used.
        if (recycle_view.getLayoutManager() == null) {
            recycle_view.setLayoutManager(new LinearLayoutManager(context));
        }
    }

    public void initData(GuessYouLikeModel bean) {
        tv_head_name.setText("猜你喜欢");

        // The adapter is created and attached once, on the first call, and later calls reuse it.
        if (mAdapter == null) {
            mAdapter = new GuessYouLikeChildAdapter(list);
            recycle_view.setAdapter(mAdapter);
        }
        list.clear();

        // A null course list leaves the section empty after the clear above.
        if (bean.getList() != null) {
            list.addAll(bean.getList());
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * dataList and the outer list are the same object, so getItemCount and onBindViewHolder agree
     * on the item count.
     */
    private class GuessYouLikeChildAdapter extends RecyclerView.Adapter{
        private List<GuessYouLikeModel.CoursePo> dataList;

        public GuessYouLikeChildAdapter(List<GuessYouLikeModel.CoursePo> dataList) {
            this.dataList = dataList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GuessYouLikeItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_guess_you_like_child,null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof GuessYouLikeItemViewHolder) {
                ((GuessYouLikeItemViewHolder) holder).setData(dataList.get(position));
            }

        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }
}
