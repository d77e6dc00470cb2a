/*
 * Feeds a list of avatar URL strings to an AdapterView, one image per row. Each recycled row view
 * stores its SimpleDraweeView as its tag. A blank entry shows a bundled resource image instead of
 * loading a URL.
 */
package com.zenvalor.live.activity.topic;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvalor.live.R;
import com.zenvalor.live.util.StringUtils;

import java.util.List;

public class AvatarAdapter extends BaseAdapter {

    private List<String> mAvatarUrlList;
    private Context mContext;

    public AvatarAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.mAvatarUrlList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem and getView are never asked for a position in
        // that case.
        return mAvatarUrlList == null ? 0 : mAvatarUrlList.size();
    }

    @Override
    public Object getItem(int position) {
        return mAvatarUrlList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SimpleDraweeView imgView;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_layout_avatar, null);
            imgView = (SimpleDraweeView) convertView.findViewById(R.id.img_avatar);
            // The tag caches the image view, so a reused row skips findViewById.
            convertView.setTag(imgView);
        } else {
            imgView = (SimpleDraweeView) convertView.getTag();
        }
        String avatarUrl = mAvatarUrlList.get(position);
        if (StringUtils.isBlank(avatarUrl)) {
            // fall back to a bundled default avatar resource
            Uri resUri = Uri.parse("res:///2130837855");
            imgView.setImageURI(resUri);
        } else {
            imgView.setImageURI(mAvatarUrlList.get(position));
        }
        return convertView;
    }


}
