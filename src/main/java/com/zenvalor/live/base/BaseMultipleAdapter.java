/*
 * Multi-type RecyclerView adapter base that inflates item views through data binding when the
 * layout allows it, and looks up layouts by item type. subRecyclerView sets up a nested 12-span
 * grid whose span sizes come from each entity, and pauses Glide loads while that list scrolls.
 * convert only records the holder's adapter position, which getCurrentPosition returns.
 */
package com.zenvalor.live.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvalor.live.R;
import com.zenvalor.live.manager.LayoutsManager;
import com.zenvalor.live.model.play.MultiItemBizEntity;

import java.util.List;

public class BaseMultipleAdapter<T extends MultiItemBizEntity> extends BaseMultiItemQuickAdapter<T, BaseViewHolder> {
    protected ViewDataBinding mBinding;
    private int currpoi;


    public BaseMultipleAdapter(List<T> data) {
        super(data);
    }

    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        // DataBindingUtil.inflate gives null for a layout without a binding root; the base
        // adapter's plain inflation is then used.
        ViewDataBinding binding = DataBindingUtil.inflate(mLayoutInflater, layoutResId, parent, false);
        if (binding == null) {
            return super.getItemView(layoutResId, parent);
        }
        View view = binding.getRoot();
        // The binding is stored as a tag on the item view so holders can fetch it later.
        view.setTag(R.id.BaseQuickAdapter_databinding_support, binding);
        return view;
    }

    public void addItemType(int type) {
        // The layout resource is taken from LayoutsManager.layoutmaps, keyed by item type.
        addItemType(type, LayoutsManager.layoutmaps.get(type));
    }


    protected GridLayoutManager subRecyclerView(BaseViewHolder helper, RecyclerView idRecycler
            , final BaseMultipleAdapter<?> mAdapter, int count) {
        // The span count is fixed at 12 and count is passed as the orientation argument. Each
        // item's span size is out of 12; in a vertical grid, a span size of 4 gives three items
        // per row.
        final GridLayoutManager gridLayoutManage = new GridLayoutManager(helper.itemView.getContext(), 12, count, false);
        idRecycler.setLayoutManager(gridLayoutManage);
        idRecycler.setHasFixedSize(true);
        idRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                try {
                    // Glide is only touched on the main thread, and any exception it throws is
                    // swallowed.
                    if (Util.isOnMainThread()) {
                        // Requests resume only when scrolling stops; dragging and settling both
                        // pause them.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            Glide.with(mContext).resumeRequests();
                        } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                            Glide.with(mContext).pauseRequests();
                        } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                            Glide.with(mContext).pauseRequests();
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
        idRecycler.setAdapter(mAdapter);
        // The lookup is set on the nested adapter and reads getSpanSize from the entity at each
        // position.
        mAdapter.setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                return mAdapter.getData().get(position).getSpanSize();
            }
        });
        return gridLayoutManage;
    }

    @Override
    protected void convert(BaseViewHolder holder, T item) {
        // Only the most recently bound holder's position is kept. It is NO_POSITION (-1) when the
        // holder has no adapter position.
        currpoi = holder.getAdapterPosition();

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    public int getCurrentPosition(){
        return currpoi;
    }
}
