/*
 * Grid adapter for the images picked for a post. Each path in the list shows as a thumbnail that
 * opens a full-screen image pager when tapped. While there are one to eight images, one extra add
 * cell is appended that opens the photo picker. getCount adds that cell, and getView recognises it
 * by comparing the position with the real list size.
 */
package com.zenvalor.live.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.zenvalor.live.R;
import com.zenvalor.live.ui.activity.image.ImagePagerActivity;
import com.zenvalor.live.util.ImageUtil;

import java.util.List;

import me.iwf.photopicker.PhotoPicker;

public class PublishFeedImgAdapter extends ArrayAdapter<String> {

    private Context context;
    private final List<String> data;

    /**
     * One listener shared by all thumbnails. The position comes from the tag_first tag set in
     * getView, and the pager receives the whole list as an array plus that start index.
     */
    private View.OnClickListener imgOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag(R.id.tag_first);
            //调用图片浏览 并且传递参数 图片路径一维数组 当前点击图片位置
            ImagePagerActivity.startThisActivity(context, data.toArray(new String[data.size()]), position, true);
        }
    };

    public PublishFeedImgAdapter(@NonNull Context context, @NonNull List<String> data) {
        super(context, 0, data);
        this.context = context;
        this.data = data;
    }

    @Override
    @NonNull
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ImageView img = (ImageView) LayoutInflater.from(context).inflate(R.layout.publish_feed_img_item, parent, false);
        // super.getCount is the real image count, so only the appended add cell fails this test.
        if (position < super.getCount()) {

            ImageUtil.displayImage(img, getItem(position));
            img.setOnClickListener(imgOnclick);
            img.setTag(R.id.tag_first, position);
        } else {
            //position == super.getCount() 时，代表显示的是最后一个添加按钮
            img.setImageResource(R.mipmap.add_img);
            // getContext is cast to Activity, so the adapter must be built with an Activity. With
            // 3 images getCount is 4, so up to 10 - 4 = 6 more photos may be picked, for a total
            // of 9.
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //调用图片选择页面
                    PhotoPicker
                            .builder()
                            .setPhotoCount(10 - getCount())  //允许选择图片最大数
                            .setGridColumnCount(4)   //网格显示列数
                            .setShowCamera(false)
                            .start((Activity) getContext());   //传入当前activity
                }
            });

        }
        return img;
    }

    // 已有图片且不足9张时，多显示一个添加按钮
    @Override
    public int getCount() {
        // 0 images give 0 cells, 3 give 4, 8 give 9, and 9 give 9 with no add cell.
        return super.getCount() < 9 && super.getCount() !=0 ? super.getCount() + 1 : super.getCount();
    }
}
