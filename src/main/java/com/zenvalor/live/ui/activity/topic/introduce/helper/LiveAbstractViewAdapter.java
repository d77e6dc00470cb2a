/*
 * Fills a caller-supplied LinearLayout with one inflated row per LiveAbstractInfo; each row shows
 * a remotely loaded image and an optional caption. Rows are built eagerly in the constructor, not
 * recycled. getView inflates a fresh row, setData starts a Fresco load and sets the text, and
 * initView appends the row to the container. After each image loads, it is resized to half or full
 * screen width while keeping its aspect ratio. notifyData throws every row away and rebuilds from
 * the current list.
 */
package com.zenvalor.live.ui.activity.topic.introduce.helper;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zenvalor.live.R;
import com.zenvalor.live.model.LiveAbstractInfo;

import java.util.List;

/**
 * The type Live abstract view listview.
 */
public class LiveAbstractViewAdapter {

    //数据源
    private List<LiveAbstractInfo> mData;
    //上下文
    private Context mContext;
    //window窗口宽度
    private int mWindowWidth;

    /**
     * Container that receives the rows. notifyData empties it completely, so it should hold only
     * these rows.
     */
    private LinearLayout mRootView;

    /**
     * Instantiates a new Live abstract view listview.
     *
     * @param context the context
     * @param data    the data
     */
    public LiveAbstractViewAdapter(Context context, List<LiveAbstractInfo> data, LinearLayout viewGroup) {
        mContext = context;
        // The list is kept by reference, so changes made to it by the caller appear on the next
        // notifyData call.
        mData = data;
        mRootView=viewGroup;
        //取出来window窗口宽度
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // Screen width in pixels, read once here. Every later image sizing uses this value, even
        // if the display size changes.
        mWindowWidth = wm.getDefaultDisplay().getWidth();

        // Building here means the rows appear as soon as the adapter exists. No separate call is
        // needed to populate the container.
        initView();
    }

    private void initView(){
        // A null list counts as zero rows, so the loop adds nothing.
        int itemTotal=getCount();
        for(int i=0;i<itemTotal;i++){
            final View childView=getView(i);
            mRootView.addView(childView);
        }
    }


    private int getCount() {
        return mData == null ? 0 : mData.size();
    }

    private View getView(final int position) {
        // Inflating with a null parent ignores the root layout attributes from the XML. addView
        // later gives the row the container's default layout params.
        View view = View.inflate(mContext, R.layout.item_introduce_live_abstract_mid, null);
        // The holder is never stored as a tag. It only bundles the two child views so setData and
        // its load listener can reach them.
        final ViewHolder holder = new ViewHolder();
        holder.image = (SimpleDraweeView) view.findViewById(R.id.image);
        holder.msg = (TextView) view.findViewById(R.id.msg);
        setData(holder, position);
        return view;
    }

    /**
     * Sets data.
     *
     * @param holder   the holder
     * @param position the position
     */
    private void setData(final ViewHolder holder, int position) {
        final LiveAbstractInfo data = mData.get(position);
        //先通过URl构建一个ImageRequest
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(data.getUrl()))
                .setAutoRotateEnabled(true)
                .build();
        // Passing the view's current controller lets Fresco reuse it where possible. Auto-play
        // starts animated images as soon as they are loaded.
        PipelineDraweeControllerBuilder controller = (PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(holder.image.getController())
                .setAutoPlayAnimations(true);//自动播放图

        // Resizing waits for the final image, because only then are its pixel dimensions known.
        controller.setControllerListener(new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);
                // Without image info there is nothing to scale by, so the view keeps its current
                // size.
                if (imageInfo == null) {
                    return;
                }
                int width = imageInfo.getWidth();
                // Images narrower than half the screen are shown at half width, and all others at
                // full width. Height scales by the same factor as width, which keeps the aspect
                // ratio.
                if (width < mWindowWidth / 2) {
                    ViewGroup.LayoutParams layoutParams = holder.image.getLayoutParams();
                    layoutParams.width = mWindowWidth / 2;
                    // Example: screen 1080, image 400x300. 400 < 540, so the width becomes 540 and
                    // the height becomes 300*1080/(2*400) = 405.
                    layoutParams.height = ( imageInfo.getHeight() * mWindowWidth)/ (2 * width);
                    holder.image.setLayoutParams(layoutParams);
                } else {
                    ViewGroup.LayoutParams layoutParams = holder.image.getLayoutParams();
                    layoutParams.width = mWindowWidth;
                    // Example: screen 1080, image 800x600. The width becomes 1080 and the height
                    // becomes 600*1080/800 = 810; integer division drops any fraction.
                    layoutParams.height = ( imageInfo.getHeight() * mWindowWidth)/ (width);
                    holder.image.setLayoutParams(layoutParams);
                }
            }
        });
        // Setting the controller starts the load. The listener above can run after the row has
        // been added, so the row may first show at its inflated size.
        holder.image.setController(controller.build());

        String msg = data.getMsg();
        // A null or empty message leaves the caption as it was inflated instead of clearing it.
        if (!TextUtils.isEmpty(msg)) {
            holder.msg.setText(msg);
        }

    }

    /**
     * 刷新数据
     */
    public void notifyData() {
        // Removes every child, including any not added here, then re-inflates all rows and
        // restarts all image loads.
        mRootView.removeAllViews();
        initView();
    }

    /**
     * The type View holder.
     */
    class ViewHolder {

        /**
         * The Image.
         */
        SimpleDraweeView image;

        /**
         * The Msg.
         */
        TextView msg;
    }
}
