// Stands in for me.iwf.photopicker.adapter.PopupDirectoryListAdapter of PhotoPicker (donglua), which
// no Maven registry serves: the list of photo folders in the album popup, one name per row.
package me.iwf.photopicker.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PopupDirectoryListAdapter extends BaseAdapter {

    private final List<String> directories;

    public PopupDirectoryListAdapter(List<String> directories) {
        this.directories = directories == null ? new ArrayList<String>() : directories;
    }

    @Override
    public int getCount() {
        return directories.size();
    }

    @Override
    public String getItem(int position) {
        return directories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setText(getItem(position));
        return row;
    }
}
