/*
 * Shows a ListView of ChannelAbstractInfo images with editable captions and works directly on the
 * caller's list: it moves entries up or down, deletes unsaved ones and writes caption edits into
 * them. Moves and edits call Click.changeListener(true); deleting an entry that has an id goes to
 * Click.remove instead, so the caller decides. getView inflates a new row on every call, so each
 * row's listeners hold the position and entry it was built with until the next
 * notifyDataSetChanged rebuilds the rows.
 */
package com.zenvalor.live.ui.adapter.channel;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenvalor.live.R;
import com.zenvalor.live.model.channel.ChannelAbstractInfo;
import com.zenvalor.live.util.Utils;

import java.util.List;

public class ChannelAbstractEditAdapter extends BaseAdapter {

    private Context mContext;
    private List<ChannelAbstractInfo> mList;
    private Click mClick;
    /**
     * One watcher is shared by all rows; it is created on first bind and pointed at whichever row
     * has focus.
     */
    private MyTextWatcher mMyTextWatcher;

    public ChannelAbstractEditAdapter(Context context, List<ChannelAbstractInfo> list, Click click) {
        mContext = context;
        mList = list;
        mClick = click;
    }

    @Override
    public int getCount() {
        // A null list shows no rows, but getItem and setData still need a non-null list.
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
        // convertView is ignored, so the up and down icons and clickable states start from the
        // layout's defaults on every bind.
        View view = View.inflate(mContext, R.layout.item_live_abstract, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.image = (ImageView) view.findViewById(R.id.abstract_image);
        viewHolder.explain = (EditText) view.findViewById(R.id.image_explain);
        viewHolder.up = (ImageView) view.findViewById(R.id.btn_up);
        viewHolder.down = (ImageView) view.findViewById(R.id.btn_down);
        viewHolder.delete = (ImageView) view.findViewById(R.id.btn_delete);
        setData(viewHolder, position);
        return view;
    }

    private void setData(final ViewHolder viewHolder, final int position) {
        final ChannelAbstractInfo info = mList.get(position);
        Glide.with(mContext).load(Utils.compressOSSImageUrl(info.getUrl())).into(viewHolder.image);
        viewHolder.explain.setText(info.getMsg());
        if (mMyTextWatcher == null){
            mMyTextWatcher = new MyTextWatcher();
        }
        // the shared watcher is attached only while this field has focus
        viewHolder.explain.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // setText above runs before this listener is set and before the field has focus,
                // so filling a row does not write back into the list; only typing in the focused
                // row reaches the watcher.
                if (hasFocus){
                    mMyTextWatcher.setPosition(position);
                    viewHolder.explain.addTextChangedListener(mMyTextWatcher);
                }else{
                    viewHolder.explain.removeTextChangedListener(mMyTextWatcher);
                }
            }
        });


        viewHolder.up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes, then inserts one slot earlier: with [a,b,c] and position 2 this gives
                // [a,c,b].
                mList.remove(position);
                mList.add(position - 1, info);
                notifyDataSetChanged();
                if (mClick != null) {
                    mClick.changeListener(true);
                }
            }
        });


        viewHolder.down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes, then inserts one slot later: with [a,b,c] and position 0 this gives
                // [b,a,c].
                mList.remove(position);
                mList.add(position + 1, info);
                notifyDataSetChanged();
                if (mClick != null) {
                    mClick.changeListener(true);
                }
            }
        });


        // A single entry disables both arrows, the first row disables up and the last row disables
        // down; middle rows keep the layout's clickable arrows and icons.
        if (mList.size() == 1) {
            viewHolder.up.setClickable(false);
            viewHolder.down.setClickable(false);
            viewHolder.up.setImageResource(R.mipmap.icon_live_abstract_up_normal);
            viewHolder.down.setImageResource(R.mipmap.icon_live_abstract_down_normal);

        } else if (position == 0) {
            viewHolder.up.setClickable(false);
            viewHolder.up.setImageResource(R.mipmap.icon_live_abstract_up_normal);
            viewHolder.down.setImageResource(R.mipmap.icon_live_abstract_down);
        } else if (position == mList.size() - 1) {
            viewHolder.down.setClickable(false);
            viewHolder.up.setImageResource(R.mipmap.icon_live_abstract_up);
            viewHolder.down.setImageResource(R.mipmap.icon_live_abstract_down_normal);
        }


        // Entries with a non-empty id are handed to the caller by position; entries without one
        // are removed from the list by object and the view refreshed.
        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(info.getId())){
                    if (mClick != null) {
                        mClick.remove(position);
                    }
                } else {
                    mList.remove(info);
                    notifyDataSetChanged();
                }
            }
        });
    }

    class ViewHolder {
        ImageView image;
        EditText explain;
        ImageView up;
        ImageView down;
        ImageView delete;
    }

    /**
     * Callbacks for the screen that owns the list: changeListener reports a move or caption edit,
     * and remove asks it to delete an entry that has an id.
     */
    public interface Click {
        void changeListener(boolean isChange);

        void remove(int position);
    }

    class MyTextWatcher implements TextWatcher{

        private int mPosition;

        public void setPosition(int position){
            this.mPosition = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each keystroke stores the whole current text of the field into the entry at
            // mPosition and reports a change.
            mList.get(mPosition).setMsg(String.valueOf(s));
            if (mClick != null) {
                mClick.changeListener(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
