/*
 * Renders a channel introduction as a mixed list of title, text and image rows, chosen from each
 * ChannelProfilyModel's type string. getItemViewType maps "title", "text" and "image" to view
 * types 10, 11 and 12. onCreateViewHolder and onBindViewHolder branch on those same numbers, so
 * the three methods must stay in step. Title rows take their text from the name stored by
 * setDescCate rather than from the list entry, so setDescCate has to run before those rows are
 * bound. Image rows are sized from the screen width less the root view's padding.
 */
package com.zenvalor.live.ui.adapter.channel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.zenvalor.live.R;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.model.channel.ChannelProfilyModel;
import com.zenvalor.live.ui.holder.channel.ChannelHomeTitleViewHolder;
import com.zenvalor.live.util.GlideUtils;
import com.zenvalor.live.util.Utils;

import java.util.List;

public class ChannelIntroductionAdapter extends RecyclerView.Adapter{

    private List<ChannelProfilyModel> mProfilesList;
    private String mDescCate;
    private String mName;
    private boolean isC;

    public ChannelIntroductionAdapter(List<ChannelProfilyModel> profilesList) {
        mProfilesList = profilesList;
    }

    @Override
    public int getItemCount() {
        return mProfilesList == null ? 0 : mProfilesList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null or unknown type falls through to the default RecyclerView view type, 0, which
        // onCreateViewHolder handles with its fallback holder.
        String type = mProfilesList.get(position).getType();
        if ("title".equals(type)){
            return 10;
        }else if ("text".equals(type)){
            return 11;
        }else if ("image".equals(type)){
            return 12;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 10) {
            return new ChannelHomeTitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_holder_view_title_home_channel, parent, false));
        }else if (viewType == 11) {
            return new IntroductionTextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_holder_view_text_introduction_channel, parent, false));
        }else if (viewType == 12) {
            return new IntroductionImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_holder_view_image_introduction_channel, parent, false));
        }

        // Fallback for any other view type: a bare, empty View wrapped in a title holder.
        // onBindViewHolder has no branch for such types, so the row stays blank.
        return new ChannelHomeTitleViewHolder(new View(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position, so it matches the holder created for that
        // position only while the list is unchanged.
        int viewType = getItemViewType(position);
        if (viewType == 10){
            ChannelHomeTitleViewHolder titleViewHolder = (ChannelHomeTitleViewHolder) holder;

            // Title text is set only when mDescCate is "desc", "lectuerInfo", "suitable" or
            // "gain", and every branch uses the same left icon. Any other value, including null,
            // leaves the title holder unbound.
            if ("desc".equals(mDescCate)){
                titleViewHolder.setData(mName, R.mipmap.icon_channel_home_title_left);
            }else if ("lectuerInfo".equals(mDescCate)){
                titleViewHolder.setData(mName, R.mipmap.icon_channel_home_title_left);
            }else if ("suitable".equals(mDescCate)){
                titleViewHolder.setData(mName, R.mipmap.icon_channel_home_title_left);
            }else if ("gain".equals(mDescCate)){
                titleViewHolder.setData(mName, R.mipmap.icon_channel_home_title_left);
            }

        }else if (viewType == 11){
            IntroductionTextViewHolder textViewHolder = (IntroductionTextViewHolder) holder;
            // For text rows, the entry's content field is the paragraph itself.
            textViewHolder.setData(mProfilesList.get(position).getContent());
        }else if (viewType == 12){
            IntroductionImageViewHolder imageViewHolder = (IntroductionImageViewHolder) holder;
            // For image rows, the same content field holds the image URL.
            imageViewHolder.setData(mProfilesList.get(position).getContent());
        }
    }

    //简介图片
    private class IntroductionImageViewHolder extends RecyclerView.ViewHolder {

        private SubsamplingScaleImageView mImage;
        private Context mContext;
        private FrameLayout mRootView;

        public IntroductionImageViewHolder(View itemView) {
            super(itemView);
            mContext = itemView.getContext();
            mRootView = (FrameLayout) itemView.findViewById(R.id.root_view);
            mImage = (SubsamplingScaleImageView) itemView.findViewById(R.id.image);
        }

        public void setData(String url) {
             // A null or empty URL leaves the image view untouched, so nothing is loaded for that
             // row.
             if(!TextUtils.isEmpty(url)){

                 // Traced as written: on a 1080 px screen with 24 px left padding this gives 1080
                 // − 24 − 24 = 1032 px.
                 int width = MyApplication.getInstance().getScreenWidth()-mRootView.getPaddingLeft()-mRootView.getPaddingLeft();

                 // The URL goes through Utils.compressQualityOSSImageUrl and is then loaded at the
                 // computed width.
                 GlideUtils.FitXY(
                         mContext,
                         Utils.compressQualityOSSImageUrl(url),
                         mImage,
                         width
                 );
             }
        }
    }

    //简介文字
    private class IntroductionTextViewHolder extends RecyclerView.ViewHolder {

        private TextView mText;

        public IntroductionTextViewHolder(View itemView) {
            super(itemView);
            mText = (TextView) itemView.findViewById(R.id.text);
        }

        public void setData(String intro) {
            // Empty or null text is skipped, so the TextView keeps whatever text it already had.
            if (!TextUtils.isEmpty(intro)){
                mText.setText(intro);

            }
        }

    }

    /**
     * Stores the category and title name that title rows read while binding. It does not notify
     * the adapter, so only rows bound afterwards use the new values.
     */
    public void setDescCate(String descCate,String name, boolean isC) {
        mDescCate = descCate;
        mName = name;
        this.isC = isC;
    }
}
