package com.zenvalor.live.ui.adapter;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.zenvalor.live.R;

import java.util.List;

/**
 * Grid of the fixed reward amounts, one editable slot per entry (blank entries are empty slots).
 * Typing writes straight back into the list passed in, so the caller reads the edited amounts
 * from its own list.
 */
public class FixationRewardAdapter extends BaseAdapter {
    private List<String> mData;

    public FixationRewardAdapter(List<String> data) {
        this.mData = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fixation_reward, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.editReward = (EditText) convertView.findViewById(R.id.edit_reward);
            // Whole yuan only.
            viewHolder.editReward.setInputType(InputType.TYPE_CLASS_NUMBER);
            viewHolder.editReward.addTextChangedListener(viewHolder);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The position is updated before the text, so the watcher fired by setText writes the
        // same value back to this row's own entry, not to the entry the view showed before.
        viewHolder.position = position;
        viewHolder.editReward.setText(mData.get(position));
        return convertView;
    }

    /**
     * Holds the slot's view and, as its text watcher, copies every edit into the list entry of
     * the row it currently shows.
     */
    private class ViewHolder implements TextWatcher {
        EditText editReward;
        int position;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (position < mData.size()) {
                mData.set(position, s.toString().trim());
            }
        }
    }
}
