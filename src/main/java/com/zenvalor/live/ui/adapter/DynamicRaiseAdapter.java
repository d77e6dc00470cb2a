/*
 * Binds a list of DynaimcRaiseModel records into rows of item_dynamic_raise, each showing two
 * images, a user name and a formatted creation time. The adapter keeps the list it was given, so
 * the caller's later changes show only after a notify call.
 */
package com.zenvalor.live.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvalor.live.R;
import com.zenvalor.live.model.DynaimcRaiseModel;
import com.zenvalor.live.util.DateUtil;
import com.zenvalor.live.util.Utils;

import java.util.List;

public class DynamicRaiseAdapter extends RecyclerView.Adapter<DynamicRaiseAdapter.ViewHolder> {
    List<DynaimcRaiseModel> mList;

    private Context mContext;

    public DynamicRaiseAdapter(Context context, List<DynaimcRaiseModel> list) {
        mContext = context;
        mList = list;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_dynamic_raise, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Both image URLs go through Utils.compressOSSImageUrl before Glide loads them into the
        // row's two image views.
        DynaimcRaiseModel model = mList.get(position);

        Glide.with(mContext)
                .load(Utils.compressOSSImageUrl(model.getHeadImgUrl()))
                .into(holder.vHeader);
        Glide.with(mContext)
                .load(Utils.compressOSSImageUrl(model.getRelateLogo()))
                .into(holder.vPicture);

        holder.tvTitle.setText(model.getUserName());

        // createTime is a string holding a number: it is parsed as a long and formatted by
        // DateUtil, and an empty or null value leaves the time blank. A non-numeric string makes
        // Long.parseLong throw NumberFormatException.
        String strTime = "";
        if (!TextUtils.isEmpty(model.getCreateTime())) {
            strTime = DateUtil.format(Long.parseLong(model.getCreateTime()));
        }
        holder.tvTime.setText(strTime);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    /**
     * Looks up the four child views once per inflated row, so binding never searches the layout
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView vHeader, vPicture;
        public TextView tvTitle, tvTime;


        public ViewHolder(View itemView) {
            super(itemView);
            vHeader = (ImageView) itemView.findViewById(R.id.vRaiseHeader);
            vPicture = (ImageView) itemView.findViewById(R.id.ivRaisePicture);
            tvTitle = (TextView) itemView.findViewById(R.id.tvRaiseTitle);
            tvTime = (TextView) itemView.findViewById(R.id.tvRaiseTime);
        }

    }
}
