/*
 * Shows news audio rows with a title, a formatted duration and a play checkbox driven by each
 * item's checked flag, and chains playback through the list. Tapping a row's play area flips that
 * item's flag and asks QLUtil to play its topic. Checkbox changes recolour the title and tell an
 * optional INewsPlayOnClickListener whether any item is checked. Every holder created installs a
 * completion callback on the AudioPlayer instance. That callback plays the item after the one that
 * just finished, or reports the end of the list through the same listener.
 */
package com.zenvalor.live.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.Click;
import com.zenvalor.live.component.audio.IJKPlayerManager;
import com.zenvalor.live.component.audio.minimal.AudioPlayer;
import com.zenvalor.live.component.audio.minimal.MinimalModeManager;
import com.zenvalor.live.component.audio.minimal.Song;
import com.zenvalor.live.model.news.NewsCourseBean;
import com.zenvalor.live.util.QLUtil;
import com.zenvalor.live.util.TimeUtil;

import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 首页新闻adapter
 */
public class HomeNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<NewsCourseBean> mDatas;
    /**
     * Player instance fetched once in the constructor; every holder installs its completion
     * callback on it.
     */
    private AudioPlayer mPlayer;

    public HomeNewsAdapter(List<NewsCourseBean> data) {
        mDatas = data;
        mPlayer = AudioPlayer.getInstance();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomeNewsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_news, parent, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HomeNewsViewHolder viewHolder = (HomeNewsViewHolder) holder;
        NewsCourseBean data = getData(position);
        viewHolder.title_tv.setText(data.getTopicName());
        viewHolder.date_tv.setText(TimeUtil.formatSecond((long) data.getDuration()));
        // Setting the checkbox from the item's flag fires the checked-change listener below
        // whenever the state actually changes, which recolours the title of a recycled row.
        viewHolder.play_cb.setChecked(data.isChecked());
    }

    public NewsCourseBean getData(int position) {
        // Positions at or past the item count give null.
        if (position < getItemCount()) {
            return mDatas.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        if (mDatas != null) {
            return mDatas.size();
        }
        return 0;
    }

    /**
     * Host callbacks: onNewsitemOnClick after a checkbox change, and onPlayCompleteStatus when the
     * last item in the list finishes playing.
     */
    public interface INewsPlayOnClickListener {
        void onNewsitemOnClick(boolean isChecked);

        void onPlayCompleteStatus();
    }

    /**
     * Optional; every use below is guarded by a null check.
     */
    private INewsPlayOnClickListener mNewsPlayOnClickListener;

    public void setNewsPlayOnClickListener(INewsPlayOnClickListener mNewsPlayOnClickListener) {
        this.mNewsPlayOnClickListener = mNewsPlayOnClickListener;
    }

    public class HomeNewsViewHolder extends RecyclerView.ViewHolder {
        TextView title_tv;
        TextView date_tv;
        CheckBox play_cb;
        View play_ll;

        public HomeNewsViewHolder(View itemView) {
            super(itemView);
            title_tv = (TextView) itemView.findViewById(R.id.title_tv);
            date_tv = (TextView) itemView.findViewById(R.id.date_tv);
            play_cb = (CheckBox) itemView.findViewById(R.id.play_cb);
            play_ll = itemView.findViewById(R.id.play_ll);
            play_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                @Click
                public void onClick(View v) {
                    if (getLayoutPosition() < 0) {
                        return;
                    }
                    // The flag is set to the opposite of what the checkbox currently shows. The
                    // checkbox follows the flag only when onBindViewHolder copies it across on the
                    // next bind.
                    getData(getLayoutPosition()).setChecked(!play_cb.isChecked());
                    QLUtil.playAudio(getData(getLayoutPosition()).getTopicId());
                    // The report always uses position 0, whatever row was tapped.
                    QLUtil.collect2BigData("MainActivity", "homepage_qlnews", 0);
                }
            });
            play_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    title_tv.setTextColor(itemView.getResources().getColor(isChecked ? R.color.color_f73657 : R.color.color_333333));
                    // The callback argument becomes true if this box is checked or any item's flag
                    // is set. For example, unchecking a box while another item is still flagged
                    // still passes true.
                    if (mNewsPlayOnClickListener != null) {
                        for (int index = 0; index < mDatas.size(); index++) {
                            if (mDatas.get(index).isChecked()) {
                                isChecked = true;
                            }
                        }
                        mNewsPlayOnClickListener.onNewsitemOnClick(isChecked);
                    }

                }
            });
            // Each new holder installs this callback on the shared player; the callback reads the
            // adapter's current mDatas, not data tied to the holder that set it.
            mPlayer.setOnCompleteCallBack(new IJKPlayerManager.OnCompleteCallBack() {
                @Override
                public void onPlayComplete(IMediaPlayer iMediaPlayer) {
                    Song newSong = MinimalModeManager.getInstance().getRecentSong();
                    // 播放刚结束那一条的下一条
                    boolean isPlaying = false;
                    // Walks the list for the recent song's id and plays the entry right after it.
                    // With topic ids A, B, C and recent song B at index 1, the flag is set and the
                    // loop continues, so index 2 plays C. If C was recent, it is the last index
                    // and onPlayCompleteStatus fires instead. An id that is not in the list plays
                    // nothing.
                    for (int index = 0; index < mDatas.size(); index++) {
                        if (newSong != null && TextUtils.equals(newSong.getId(), mDatas.get(index).getTopicId())) {
                            if (index != mDatas.size() - 1) {
                                isPlaying = true;
                                continue;
                            } else {
                                if (mNewsPlayOnClickListener != null) {
                                    mNewsPlayOnClickListener.onPlayCompleteStatus();
                                }
                            }
                        }
                        if (isPlaying) {
                            // Clearing the flag right away means each completion starts at most
                            // one item.
                            isPlaying = false;
                            QLUtil.playAudio(mDatas.get(index).getTopicId());
                        }


                    }
                }
            });
        }
    }
}
