/*
 * Fills a RecyclerView with channel summary entries that are either plain text rows or image rows
 * with a caption. getItemViewType picks the layout from each entry's type string, and
 * onCreateViewHolder and onBindViewHolder branch on that choice. For image rows, Fresco loads the
 * picture, and once the final image arrives its view is resized to keep the image's aspect ratio.
 * The screen width is read once in the constructor and used for every row.
 */
package com.zenvalor.live.ui.adapter.channel;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zenvalor.live.R;
import com.zenvalor.live.model.channel.ChannelAbstractInfo;

import java.util.List;

public class ChannelAbstractAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    /**
     * Any entry whose type is not "text" counts as an image row, including a null type.
     */
    private static final int VIEW_TYPE_IMAGE = 0;
    private static final int VIEW_TYPE_TEXT  = 1;

    private Context                  mContext;
    private List<ChannelAbstractInfo> mData;
    /**
     * Captured once at construction, so later rotation or resizing does not update it.
     */
    private int                       mWindowWidth;
    public ChannelAbstractAdapter( Context context, List<ChannelAbstractInfo> data)
    {
        mContext = context;
        mData = data;
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mWindowWidth = wm.getDefaultDisplay()
                .getWidth();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType)
    {

        if (viewType == VIEW_TYPE_TEXT)
        {
            return new AbstractViewHolder(LayoutInflater.from(parent.getContext())
                                                  .inflate(R.layout.item_abstract_channel, parent, false));
        }
        else
        {
            return new ListViewHolder(LayoutInflater.from(parent.getContext())
                                              .inflate(R.layout.item_abstract_channel_list, parent, false));
        }
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, final int position)
    {
        if (getItemViewType(position) == VIEW_TYPE_TEXT)
        {
            AbstractViewHolder viewHolder = (AbstractViewHolder) holder;
            String msg = mData.get(position)
                    .getMsg();
            if (!TextUtils.isEmpty(msg))
            {
                viewHolder.msg.setText(msg);
            }
            else
            {
                // Setting an empty string clears text left over from a recycled holder.
                viewHolder.msg.setText("");
            }
        }
        else
        {
            final ListViewHolder viewHolder = (ListViewHolder) holder;
            final ChannelAbstractInfo abstractInfo = mData.get(position);
            int paddingLeft = viewHolder.rootView.getPaddingLeft();
            int paddingRight = viewHolder.rootView.getPaddingRight();
            // Screen width minus the row's horizontal padding is the widest an image may be drawn.
            // For example, 1080 minus 30 and 30 gives 1020.
            final int windowWithTemp = mWindowWidth - paddingLeft - paddingRight;
            ImageRequest imageRequest =
                    ImageRequestBuilder.newBuilderWithSource(Uri.parse(abstractInfo.getUrl()))
                            .setAutoRotateEnabled(true)
                            .build();
            PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .setOldController(viewHolder.image.getController())
                    .setAutoPlayAnimations(true);
            controller.setControllerListener(new BaseControllerListener<ImageInfo>()
            {
                @Override
                public void onFinalImageSet( String id, ImageInfo imageInfo, Animatable animatable)
                {
                    super.onFinalImageSet(id, imageInfo, animatable);

                    // Runs asynchronously after binding, so the holder may already show another
                    // position by then.
                    if (imageInfo != null)
                    {
                        int originWidth = imageInfo.getWidth();
                        // Narrow images are widened to half the screen and wide ones fill the
                        // padded width, with height scaled in proportion. With a 1080 screen, a
                        // 400x300 image gets width 540 and height 300*1080/2/400 = 405. An 800x600
                        // image with 1020 available gets height 600*1020/800 = 765.
                        if (originWidth < mWindowWidth / 2)
                        {
                            ViewGroup.LayoutParams params = viewHolder.image.getLayoutParams();
                            params.width = mWindowWidth / 2;
                            params.height = imageInfo.getHeight() * mWindowWidth / 2 / originWidth;
                            viewHolder.image.setLayoutParams(params);
                        }
                        else
                        {
                            ViewGroup.LayoutParams params = viewHolder.image.getLayoutParams();
                            params.width = windowWithTemp;
                            params.height = imageInfo.getHeight() * windowWithTemp / originWidth;
                            viewHolder.image.setLayoutParams(params);
                        }
                    }
                }
            });
            viewHolder.image.setController(controller.build());
            String msg = abstractInfo.getMsg();
            if (!TextUtils.isEmpty(msg))
            {
                viewHolder.msg.setText(msg);
            }
            else
            {
                viewHolder.msg.setText("");
            }

        }
    }

    @Override
    public int getItemCount()
    {
        // A null list shows no rows.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType( int position)
    {
        String type = mData.get(position)
                .getType();
        // Putting the literal first keeps a null type from throwing and sends it to the image
        // layout.
        return "text".equals(type)
                ? VIEW_TYPE_TEXT
                : VIEW_TYPE_IMAGE;
    }

    class ListViewHolder extends RecyclerView.ViewHolder
    {

        SimpleDraweeView image;
        TextView         msg;
        View             rootView;

        public ListViewHolder( View itemView)
        {
            super(itemView);
            // The root view's padding is read in onBindViewHolder to work out how wide the image
            // can be.
            rootView = itemView.findViewById(R.id.root_view);
            image = itemView.findViewById(R.id.image);
            msg = itemView.findViewById(R.id.msg);
        }
    }

    class AbstractViewHolder extends RecyclerView.ViewHolder
    {

        TextView msg;

        public AbstractViewHolder( View itemView)
        {
            super(itemView);
            msg = itemView.findViewById(R.id.channel_abstract);
        }
    }
}
