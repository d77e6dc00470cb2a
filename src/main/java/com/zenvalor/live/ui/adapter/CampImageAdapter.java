/*
 * Shows one answer's images in a grid and opens a full-screen pager when a cell is tapped. The
 * list passed in is used by reference, so the owning holder can refill it and call
 * notifyDataSetChanged. Each cell's height is set once when its holder is created, from the screen
 * width; a tap builds the URL array from the current list and passes the tapped index to the
 * pager.
 */
package com.zenvalor.live.ui.adapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zenvalor.live.R;
import com.zenvalor.live.base.QLActivity;
import com.zenvalor.live.model.CampAnswerBean;
import com.zenvalor.live.ui.activity.image.ImagePagerActivity;
import com.zenvalor.live.ui.holder.RecyclerBindingVH;
import com.zenvalor.live.util.ImageUtil;
import com.zenvalor.live.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * function : 图片适配器
 */
public class CampImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CampAnswerBean.ImageBean> mDatas;

    public CampImageAdapter(List<CampAnswerBean.ImageBean> data) {
        this.mDatas = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_camp_image, parent, false);
        CampImageViewHolder tmpVh = new CampImageViewHolder(binding.getRoot());
        tmpVh.setBinding(binding);
        return tmpVh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ImageView imageView = (ImageView) viewHolder.itemView.findViewById(R.id.image_iv);
        // Loads the URL of the image at this position into the cell.
        ImageUtil.loadImageUrl(imageView, getData(position).getUrl());
    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    private CampAnswerBean.ImageBean getData(int position) {
        return position < getItemCount() ? mDatas.get(position) : null;
    }

    private class CampImageViewHolder extends RecyclerBindingVH {
        public CampImageViewHolder(View itemView) {
            super(itemView);

            // The item's context has to be a QLActivity or this cast throws.
            WindowManager windowManager = ((QLActivity) itemView.getContext()).getWindowManager();

            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            //屏幕宽度
            int dmWidthPixels = metrics.widthPixels;

            final ImageView imageView = (ImageView) itemView.findViewById(R.id.image_iv);

            ViewGroup.LayoutParams linearParams = imageView.getLayoutParams();
            // Height is a third of the screen width after subtracting 80dp; on a 1080px screen
            // where dp2px gives 240 for 80dp, that is (1080 - 240) / 3 = 280px.
            linearParams.height = (dmWidthPixels - ScreenUtils.dp2px(itemView.getContext(), 80)) / 3;
            imageView.setLayoutParams(linearParams);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 点击时读取当前数据, 复用的holder不会带着旧的图片列表
                    final List<String> imagePaths = new ArrayList<>();
                    // URLs are collected at click time, so the pager gets the images currently in
                    // the list.
                    for (int i = 0; i < mDatas.size(); i++) {
                        imagePaths.add(mDatas.get(i).getUrl());
                    }

                    // The layout position becomes the pager's starting index.
                    int position = getLayoutPosition();

                    ImagePagerActivity.startThisActivity(itemView.getContext(), imagePaths.toArray(new String[imagePaths.size()]), position);
                }
            });
        }
    }
}
