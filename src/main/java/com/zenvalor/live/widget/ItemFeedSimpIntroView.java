/*
 * Compound view for a feed item's short intro, showing an image, a title and a homework marker
 * from its own inflated layout. The model-based setData unpacks a LiveFeedTypeModel and delegates
 * to the three-argument setData, which looks up each child by id and fills it.
 */
package com.zenvalor.live.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.live.LiveFeedTypeModel;
import com.zenvalor.live.util.ImageUtil;

public class ItemFeedSimpIntroView extends RelativeLayout {

    public ItemFeedSimpIntroView(Context context) {
        this(context, null, 0);
    }

    public ItemFeedSimpIntroView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemFeedSimpIntroView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot true, the layout's views become children of this view, so findViewById
        // in setData finds them. Every constructor does this.
        LayoutInflater.from(context).inflate(R.layout.item_feed_simp_intro, this, true);
        setBackgroundResource(R.drawable.background_f5_rect);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ItemFeedSimpIntroView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        LayoutInflater.from(context).inflate(R.layout.item_feed_simp_intro, this, true);
        setBackgroundResource(R.drawable.background_f5_rect);
    }

    public void setData(LiveFeedTypeModel data) {
        // A null model leaves the view's previous content unchanged.
        if (data != null) {
            // Only the exact type string "homework" shows the marker, and any other type,
            // including null, hides it.
            setData(data.getImgUrl(), data.getName(), "homework".equals(data.getType()));
        }
    }

    public void setData(String img, String name, boolean showHomeworkView) {
        ImageView imageView = (ImageView) findViewById(R.id.img);
        // The image is loaded through ImageUtil with a corner value of 4.
        ImageUtil.loadRoundImageUrl(imageView, img, 4);

        TextView textView = (TextView) findViewById(R.id.title);
        textView.setText(name);

        // GONE rather than INVISIBLE means a hidden marker takes no layout space.
        findViewById(R.id.homework_bg).setVisibility(showHomeworkView ? VISIBLE : GONE);
    }
}
