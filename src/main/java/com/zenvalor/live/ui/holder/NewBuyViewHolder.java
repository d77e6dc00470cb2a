/*
 * Holds the views of one purchased-course row and exposes setters for callers to fill them. Most
 * setters return this so calls can be chained, while setIvStudyImage, setStudyProgress and
 * setPlayResource return nothing. The holder keeps only view references, so each bind has to set
 * every value again.
 */
package com.zenvalor.live.ui.holder;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.ui.StudyCircleProgress;
import com.zenvalor.live.util.ImageUtil;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.Utils;

public class NewBuyViewHolder extends RecyclerView.ViewHolder {

    private ImageView ivImage;
    private TextView tvDownload;
    private TextView tvCourseName;
    private TextView tvCourseDesc;

    /**
     * Left public, together with img_video, so callers can reach these views directly as well as
     * through the setters.
     */
    public ImageView ivGlobalPlay;
    public ImageView img_video;
    private TextView tvHasStudy;//几人已学 播放量
    private StudyCircleProgress ivCircleProgress;

    public void setIvStudyImage(int resorceId) {
        ivCircleProgress.setImageResource(resorceId);
    }

    public void setStudyProgress(int progress) {
        // Values above 100 are capped, so 130 becomes 100. Smaller values pass through unchanged,
        // negative ones included.
        progress = progress > 100 ? 100 : progress;
        ivCircleProgress.setPercent(progress);
    }

    public NewBuyViewHolder setImageView(String imageUrl) {
        ImageUtil.displayImage(ivImage, Utils.compressOSSImageUrl(imageUrl));
        return this;
    }

    public NewBuyViewHolder setDesc(String desc) {
        tvCourseDesc.setText(desc);
        return this;
    }

    public NewBuyViewHolder setCourseName(String name) {
        tvCourseName.setText(name);
        return this;
    }

    public NewBuyViewHolder setHasStudy(String hasStudy) {
        tvHasStudy.setText(hasStudy);
        return this;
    }

    /**
     * Puts an icon in front of the name. The text starts with the placeholder "[channel]", whose
     * nine characters are covered by an ImageSpan, followed by a space and the name. The bounds
     * must be set to the drawable's intrinsic size, or the span has no area to draw in.
     */
    public NewBuyViewHolder setCourseName(String name, int resourceId) {

        Drawable drawable = ResourceHelper.getDrawable(resourceId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);

        SpannableString SpannableString = new SpannableString("[channel] " + name);
        SpannableString.setSpan(imageSpan, 0, "[channel]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvCourseName.setText(SpannableString);

        return this;
    }

    /**
     * Each listener setter replaces the previous listener on its view.
     */
    public NewBuyViewHolder setOnDownloadClickListener(View.OnClickListener onClickListener) {
        tvDownload.setOnClickListener(onClickListener);
        return this;
    }

    public NewBuyViewHolder setOnPlayClickListener(View.OnClickListener onClickListener) {
        ivGlobalPlay.setOnClickListener(onClickListener);
        return this;
    }

    public void setPlayResource(int id) {
        ivGlobalPlay.setImageResource(id);
    }

    public NewBuyViewHolder(View itemView) {
        super(itemView);
        ivImage = (ImageView) itemView.findViewById(R.id.ivImage);
        tvDownload = (TextView) itemView.findViewById(R.id.tvDownLoad);
        tvCourseName = (TextView) itemView.findViewById(R.id.tvCourseName);
        tvCourseDesc = (TextView) itemView.findViewById(R.id.tvCourseDesc);
        ivGlobalPlay = (ImageView) itemView.findViewById(R.id.ivGlobalPlay);
        tvHasStudy = (TextView) itemView.findViewById(R.id.tvHasStudy);
        img_video = (ImageView) itemView.findViewById(R.id.img_video);
        ivCircleProgress = (StudyCircleProgress) itemView.findViewById(R.id.circleProgress);
    }
}
