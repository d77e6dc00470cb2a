/*
 * Binds one list row that shows a topic image, a live name and a topic name, plus a playback-speed
 * button that reads and cycles the speed of the shared AudioPlayer singleton. Rows are created
 * through build, which inflates item_minimal_image and calls the private constructor; the setters
 * return the holder so calls can be chained. The speed label is set when the holder is constructed
 * and refreshed only when this row's own button is clicked, so a speed change made elsewhere does
 * not show until then.
 */
package com.zenvalor.live.ui.holder.play;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.QLBehaviorTrac;
import com.zenvalor.live.component.audio.minimal.AudioPlayer;
import com.zenvalor.live.util.ImageUtil;
import com.zenvalor.live.util.Utils;

public class MinimalImageViewHolder extends RecyclerView.ViewHolder {

    private ImageView ivMinimalTopicImage;
    private TextView tvMinimalLiveName;
    private TextView tvMinimalTopicName;

    private TextView audioSpeed;

    /**
     * Inflates with attachToRoot false so the RecyclerView adds the row itself, while parent still
     * supplies the layout params.
     */
    public static MinimalImageViewHolder build(Context context, ViewGroup parent) {
        View viewHolder = LayoutInflater.from(context).inflate(R.layout.item_minimal_image, parent, false);
        return new MinimalImageViewHolder(viewHolder);
    }



    private MinimalImageViewHolder(View itemView) {
        super(itemView);

        ivMinimalTopicImage = (ImageView) itemView.findViewById(R.id.ivMinimalTopicImage);
        tvMinimalTopicName = (TextView) itemView.findViewById(R.id.tvMinimalTopicName);
        tvMinimalLiveName = (TextView) itemView.findViewById(R.id.tvMinimalLiveName);


        audioSpeed = (TextView) itemView.findViewById(R.id.audioSpeed);
        // Shows the player's current speed label as soon as the row is created.
        audioSpeed.setText(AudioPlayer.getInstance().getSpeedStr());

        audioSpeed.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                clickSpeed();
            }
        });
    }

    /**
     * Tagged as a click_speed behavior event.
     */
    @QLBehaviorTrac("click_speed")
    private void clickSpeed() {
        // changeSpeed moves the player to its next speed and returns that speed's label, which
        // replaces the button text at once.
        String sp = AudioPlayer.getInstance().changeSpeed();
        audioSpeed.setText(sp);
    }


    public MinimalImageViewHolder setTopicName(String topicName) {
        // Null or empty input clears the label, so a recycled row does not keep the previous
        // topic's name.
        if (TextUtils.isEmpty(topicName)) {
            tvMinimalTopicName.setText("");
        } else {
            tvMinimalTopicName.setText(topicName);
        }
        return this;
    }

    public MinimalImageViewHolder setLiveName(String liveName) {
        if (TextUtils.isEmpty(liveName)) {
            tvMinimalLiveName.setText("");
        } else {
            tvMinimalLiveName.setText(liveName);
        }
        return this;
    }

    public MinimalImageViewHolder setImageUrl(String imageUrl) {
        // The URL goes through compressOSSImageUrl before loading, so the image request uses the
        // compressed form.
        ImageUtil.displayImage(ivMinimalTopicImage, Utils.compressOSSImageUrl(imageUrl));
        return this;
    }

}
