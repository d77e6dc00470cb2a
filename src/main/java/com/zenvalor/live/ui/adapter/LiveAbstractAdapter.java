/*
 * Backs a list of editable image summaries in which each row shows the image, an editable caption,
 * and up, down and delete buttons. getView inflates a row and setData binds it. setData wires
 * listeners that reorder or remove entries in the shared mList directly, then call
 * notifyDataSetChanged so every row is rebuilt with fresh positions. Caption edits are written
 * back into the list item. Edits and deletes the adapter does not handle itself are reported
 * through the Click callback supplied by the owner.
 */
package com.zenvalor.live.ui.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenvalor.live.R;
import com.zenvalor.live.component.RoundImageView;
import com.zenvalor.live.model.LiveAbstractInfo;
import com.zenvalor.live.util.Utils;

import java.util.List;

public class LiveAbstractAdapter extends BaseAdapter {

    /**
     * Status codes compared against LiveAbstractInfo.getStatus(). Only STATUS_INVALID is checked
     * here, to decide whether a delete stays local.
     */
    public static final String STATUS_VALID = "Y";
    public static final String STATUS_INVALID = "N";
    public static final String STATUS_DELETE = "D";

    public static final String TYPE_IMGE = "image";

    private Context mContext;
    private List<LiveAbstractInfo> mList;
    private Click mClick;

    public LiveAbstractAdapter(Context context, List<LiveAbstractInfo> list,
                               Click click) {
        mContext = context;
        this.mList = list;
        this.mClick = click;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows instead of throwing. getItem and setData still dereference
        // mList, so they assume a non-null list.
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
        LiveAbstractAdapter.ViewHolder holder;
        // A new row is inflated on every call and convertView is never reused, so each row starts
        // with no listeners and default clickable state. This keeps the TextWatcher added in
        // setData from piling up on a reused EditText.
        View view = View.inflate(mContext, R.layout.item_live_abstract, null);
        holder = new ViewHolder();
        holder.image = (RoundImageView) view.findViewById(R.id.abstract_image);
        holder.explain = (EditText) view.findViewById(R.id.image_explain);
        holder.up = (ImageView) view.findViewById(R.id.btn_up);
        holder.down = (ImageView) view.findViewById(R.id.btn_down);
        holder.delete = (ImageView) view.findViewById(R.id.btn_delete);

        setData(holder, position);
        return view;
    }

    private void setData(ViewHolder holder, final int position) {
        // Stores the row's current list index as its sort number, so after any move and redraw the
        // numbers follow the displayed order.
        mList.get(position).setSortNum(position);
        final LiveAbstractInfo info = mList.get(position);
        Glide.with(mContext).load(Utils.compressOSSImageUrl(info.getUrl())).into(holder.image);
        // The text is set before the watcher is attached, so filling in the stored caption does
        // not itself trigger a write-back or a change report.
        holder.explain.setText(info.getMsg());
        holder.explain.addTextChangedListener(new MyTextWatcher(position));

        // 向上按钮
        holder.up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the item one slot up. For position 2, removing index 2 and inserting at 1
                // swaps it with the item that was at 1. The first row's up button is made
                // unclickable below, so this runs only for position 1 or higher.
                mList.remove(position);
                mList.add(position - 1, info);
                notifyDataSetChanged();
            }
        });

        // 向下按钮
        holder.down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the up move. The last row's down button is made unclickable below, so
                // for position n-2 in a list of n the insert at n-1 appends to the shortened list.
                mList.remove(position);
                mList.add(position + 1, info);
                notifyDataSetChanged();
            }
        });

        // 设置颜色 灰色表示不能点击
        if (mList.size() == 1) {
            holder.up.setClickable(false);
            holder.down.setClickable(false);
            holder.up.setImageResource(R.mipmap.icon_live_abstract_up_normal);
            holder.down.setImageResource(R.mipmap.icon_live_abstract_down_normal);
        } else if (position == 0) {
            holder.up.setClickable(false);
            holder.up.setImageResource(R.mipmap.icon_live_abstract_up_normal);
            holder.down.setImageResource(R.mipmap.icon_live_abstract_down);
        } else if (position == mList.size() - 1) {
            holder.down.setClickable(false);
            holder.up.setImageResource(R.mipmap.icon_live_abstract_up);
            holder.down.setImageResource(R.mipmap.icon_live_abstract_down_normal);
        }

        // 删除按钮
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Items with status N are removed only from the local list, via
                // List.remove(Object) and thus equals. Any other status is handed to the owner via
                // Click.remove, and the row stays until the owner changes mList.
                if (STATUS_INVALID.equals(info.getStatus())) {
                    mList.remove(info);
                    notifyDataSetChanged();
                } else {
                    mClick.remove(position);
                }
            }

        });
    }

    /**
     * Holds the row index captured at bind time. Rows are rebuilt on every notifyDataSetChanged,
     * so the index matches the list until the next change.
     */
    class MyTextWatcher implements TextWatcher {
        private int mPosition;

        public MyTextWatcher(int position) {
            this.mPosition = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every keystroke copies the whole text into the item's msg and notifies the owner
            // with true.
            mList.get(mPosition).setMsg(String.valueOf(s));
            if (null != mClick) {
                mClick.changeListener(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    class ViewHolder {
        RoundImageView image;
        EditText explain;
        ImageView up;
        ImageView down;
        ImageView delete;
    }

    /**
     * Implemented by the owner. changeListener is called after each caption edit; remove receives
     * the index of an item whose status is not N.
     */
    public interface Click {
        void changeListener(boolean delete);

        void remove(int position);
    }
}
