/*
 * Shows MenuModel entries as rows in a list inside a dialog, each with a title and an icon
 * resource. One shared click listener is attached when each holder is created. Each bind tags the
 * row view with its current MenuModel, so a click reads the item from the tag instead of from a
 * position. A click dismisses the dialog and then passes the item to the callback.
 */
package com.zenvalor.live.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.MenuModel;

import java.util.List;

public class BottomMenuAdapter extends RecyclerView.Adapter<BottomMenuAdapter.ViewHolder> {

    private List<MenuModel> mList;
    private Context mContext;
    private Dialog dialog;
    /**
     * If this is null, a click neither dismisses the dialog nor calls back.
     */
    private OnItemClickListener mClickListener;

    public BottomMenuAdapter(Context context, Dialog dialog, List<MenuModel> shareTypes,
                             OnItemClickListener listener) {
        mContext = context;
        this.mList = shareTypes;
        this.dialog = dialog;
        this.mClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_bottom_menu, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // Attached once per holder rather than on every bind; the tag written in onBindViewHolder
        // supplies the item.
        holder.itemView.setOnClickListener(mOnClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        MenuModel item = mList.get(position);
        holder.tv_setting_item.setText(item.getTitle());
        holder.iv_setting_item.setImageResource(item.getRes());
        // The tag is overwritten on each rebind, so a recycled row reports the item it currently
        // shows.
        holder.itemView.setTag(R.id.tag_first, item);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView iv_setting_item;
        public TextView tv_setting_item;

        public ViewHolder(View view) {
            super(view);
            iv_setting_item = (ImageView) view.findViewById(R.id.iv_setting_item);
            tv_setting_item = (TextView) view.findViewById(R.id.tv_setting_item);
        }
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Object object = v.getTag(R.id.tag_first);

            // The instanceof check also skips a row whose tag is still unset, because null is
            // never an instance.
            if (object instanceof MenuModel) {
                if (mClickListener != null) {
                    //dismiss
                    dialog.dismiss();
                    mClickListener.onItemClick((MenuModel) object);
                }
            }
        }
    };

    public interface OnItemClickListener {
        void onItemClick(MenuModel model);
    }
}
