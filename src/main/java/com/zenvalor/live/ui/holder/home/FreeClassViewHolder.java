/*
 * Renders the homepage public-course card from a ReginModel. The region's name and second name
 * head the card, and the embedded free course fills in the topic, the teacher and the media-type
 * text. The topic title turns a highlight color only while the global player is playing that same
 * topic. Tapping the card opens the topic, and tapping the go area opens PublicClassActivity with
 * the region names. Both clicks, and each holder creation, report the same homepage_qlopencourse
 * event through QLUtil.
 */
package com.zenvalor.live.ui.holder.home;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.config.LiveTypes;
import com.zenvalor.live.component.audio.minimal.MinimalModeManager;
import com.zenvalor.live.model.FreePublicModel;
import com.zenvalor.live.model.HomepageCourseModel;
import com.zenvalor.live.model.homepage.ReginModel;
import com.zenvalor.live.ui.activity.PublicClassActivity;
import com.zenvalor.live.util.ImageUtil;
import com.zenvalor.live.util.QLUtil;

/**
 * 公益课viewholder
 */
public class FreeClassViewHolder extends RecyclerView.ViewHolder {

    TextView title_tv;
    TextView date_tv;
    TextView intro_tv;
    RelativeLayout go_rl;
    TextView topic_tv;
    ImageView head_iv;
    TextView style_tv;

    RelativeLayout item_rl;
    /**
     * Hides the inherited itemView field; the constructor assigns it the same view that was passed
     * to super.
     */
    View itemView;

    RelativeLayout main_rl;

    public FreeClassViewHolder(View itemView) {
        super(itemView);

        // Reported once per holder creation, not per bind, so rebinding a recycled holder sends no
        // extra exposure.
        QLUtil.collect2BigDataExposure("MainActivity", "homepage_qlopencourse", 0);

        this.itemView = itemView;
        title_tv = (TextView) itemView.findViewById(R.id.title_tv);
        date_tv = (TextView) itemView.findViewById(R.id.date_tv);
        intro_tv = (TextView) itemView.findViewById(R.id.intro_tv);
        go_rl = (RelativeLayout) itemView.findViewById(R.id.go_rl);
        topic_tv = (TextView) itemView.findViewById(R.id.topic_tv);
        head_iv = (ImageView) itemView.findViewById(R.id.head_iv);
        style_tv = (TextView) itemView.findViewById(R.id.style_tv);
        item_rl = (RelativeLayout) itemView.findViewById(R.id.item_rl);
        main_rl = (RelativeLayout) itemView.findViewById(R.id.main_rl);
        // Moves main_rl to the top of its parent's child order, so it draws above its siblings.
        main_rl.bringToFront();
    }

    public void setData(final ReginModel<HomepageCourseModel> data) {
        // Every line below dereferences this value, so the region must carry a non-null free
        // course.
        final FreePublicModel freePublicCourse = data.getFreePublicCourse();
        // The highlight appears only when the current song's id equals this topic id and playback
        // is running. A paused match or no match both use the default color. The color is reset on
        // every bind because holders are reused.
        if (MinimalModeManager.getInstance().getCurrentPlaySong() != null && TextUtils.equals(MinimalModeManager.getInstance().getCurrentPlaySong().getId(), freePublicCourse.getTopicId())) {
            if (MinimalModeManager.getInstance().isPlaying()) {
                topic_tv.setTextColor(itemView.getResources().getColor(R.color.color_f73657));
            } else {
                topic_tv.setTextColor(itemView.getResources().getColor(R.color.color_333333));
            }
        } else {
            topic_tv.setTextColor(itemView.getResources().getColor(R.color.color_333333));
        }

        // Labels the card as video for topic styles that LiveTypes treats as video, and as audio
        // for every other style.
        style_tv.setText(LiveTypes.isVideoType(freePublicCourse.getTopicStyle()) ? "视频" : "音频");
        title_tv.setText(data.getName());
        date_tv.setText(data.getSecondName());
        // Four leading tab characters indent the topic name.
        topic_tv.setText("\t\t\t\t" + freePublicCourse.getTopicName());
        intro_tv.setText(freePublicCourse.getTeacherName() + " - " + freePublicCourse.getTeacherIntro());
        ImageUtil.loadRoundImageUrl(head_iv, freePublicCourse.getTeacherImg(), 8);
        item_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QLUtil.jump(itemView.getContext(), freePublicCourse.getTopicStyle(), freePublicCourse.getTopicId());
                QLUtil.collect2BigData("MainActivity", "homepage_qlopencourse", 0);
            }
        });
        go_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full public-course list and passes it this region's name and second
                // name.
                PublicClassActivity.startThisActivity(itemView.getContext(), data.getName(), data.getSecondName());
                QLUtil.collect2BigData("MainActivity", "homepage_qlopencourse", 0);
            }
        });
    }

}
