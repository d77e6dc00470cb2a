/*
 * Feeds image URLs to an adapter view, loading each into the row's ImageView with Glide, and can
 * limit the rows to the first maxCount images. Tapping any shown image opens the full-screen pager
 * over the whole list, starting at the tapped index.
 */
package com.zenvalor.live.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenvalor.live.R;
import com.zenvalor.live.ui.activity.image.ImagePagerActivity;

import java.util.List;

public class FeedImgAdapter extends ArrayAdapter<String> {

    private Context context;
    private final List<String> data;
    private long feedId;

    public FeedImgAdapter(@NonNull Context context, @NonNull List<String> imgs) {
        super(context,0, imgs);
        this.context = context;
        this.data = imgs;
    }

    public List<String> getData() {
        return data;
    }

    /**
     * Integer.MAX_VALUE means no cap; any other value also switches newly inflated rows to the
     * live_feed_img_item layout.
     */
    private int maxCount=Integer.MAX_VALUE;

    public void setMaxCount(int maxCount){
        this.maxCount=maxCount;
    }

    @Override
    public int getCount() {
        // With 9 images and a cap of 3, only 3 rows show.
        return Math.min(super.getCount(),maxCount);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        View view;
        if (convertView == null) {

            if(maxCount!=Integer.MAX_VALUE){
                 view = LayoutInflater.from(context).inflate(R.layout.live_feed_img_item, parent, false);
            }else{
                 view = LayoutInflater.from(context).inflate(R.layout.feed_img_item, parent, false);
            }
            // One shared listener, attached once at inflation; it finds its row through the
            // position tag.
            view.setOnClickListener(imgOnclick);
        } else {
            view = convertView;
        }
        Glide.with(context).load(getItem(position)).into((ImageView) view);

        // Set on every bind, because a recycled view can show a different position.
        view.setTag(R.id.tag_first , position);

        return view;

    }


    private View.OnClickListener imgOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position =(Integer) v.getTag(R.id.tag_first);

            // Passes the full list, not just the capped rows, so with 9 images and 3 shown the
            // pager still pages through all 9.
            ImagePagerActivity.startThisActivity(context, data.toArray(new String[data.size()]), position,false);
        }
    };


    /**
     * Stored for callers only; nothing in this adapter reads it.
     */
    public void setFeedId(long feedId) {
        this.feedId = feedId;
    }

    public long getFeedId() {
        return feedId;
    }


}
