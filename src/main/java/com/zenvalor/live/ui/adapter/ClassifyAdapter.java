/*
 * Shows category entries as cells with a logo loaded through Glide and a name. onBindViewHolder
 * stores each cell's ClassifyModel as a view tag under R.id.tag_first. One shared click listener,
 * attached when a cell is created, reads that tag at click time and forwards the model to the
 * OnItemClickListener, if one is set.
 */
package com.zenvalor.live.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvalor.live.R;
import com.zenvalor.live.model.find.ClassifyModel;
import com.zenvalor.live.widget.Collection.AbstractCollectOnClickListener;

import java.util.List;

@SuppressWarnings("ALL")
public class ClassifyAdapter extends RecyclerView.Adapter<ClassifyAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Held by reference and must not be null, since getItemCount reads its size directly.
     */
    private List<ClassifyModel> mList;


    public ClassifyAdapter(Context context, List<ClassifyModel> list) {
        mContext = context;
        mList = list;
    }

    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onClick(ClassifyModel model);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_classify, null);
        // The same listener instance is attached to every cell; this works because it resolves the
        // model from the tag only when clicked.
        view.setOnClickListener(mClickListener);
        return new ViewHolder(view);
    }

    AbstractCollectOnClickListener mClickListener = new AbstractCollectOnClickListener() {
        @Override
        public void onCollectionClick(View view) {
            // The instanceof check also rejects a null tag, so a cell clicked before it has been
            // bound does nothing.
            Object object = view.getTag(R.id.tag_first);
            if (object instanceof ClassifyModel) {
                if (mListener != null) {
                    mListener.onClick((ClassifyModel) object);
                }
            }
        }
    };

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ClassifyModel model = mList.get(position);
        holder.tvTypeText.setText(model.getName());
        Glide.with(mContext).load(model.getLogo()).into(holder.dvType);
        // Reset on each bind so a recycled cell reports the model it now shows, not the previous
        // one.
        holder.itemView.setTag(R.id.tag_first, model);
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTypeText;
        public ImageView dvType;

        public ViewHolder(View itemView) {
            super(itemView);
            dvType = (ImageView) itemView.findViewById(R.id.dvType);
            tvTypeText = (TextView) itemView.findViewById(R.id.tvTypeText);
        }
    }
}
