/*
 * Shows a home news section whose items are listed by a nested HomeNewsAdapter, with a one-tap
 * play/pause control for the whole list. The holder and adapter share one list, mDatas, which
 * setData refills in place. The play row works from the checkbox state: it starts or pauses audio
 * through MinimalModeManager and QLUtil, then toggles the checkbox so its listener updates the
 * label. Adapter callbacks keep the checkbox in step with per-item taps and set isFinishPlay when
 * playback completes.
 */
package com.zenvalor.live.ui.holder.home;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.component.audio.minimal.AudioPlayer;
import com.zenvalor.live.component.audio.minimal.MinimalModeManager;
import com.zenvalor.live.component.audio.minimal.Song;
import com.zenvalor.live.model.homepage.ReginModel;
import com.zenvalor.live.model.news.NewsCourseBean;
import com.zenvalor.live.model.realmmodel.TopicPlayRealmModel;
import com.zenvalor.live.ui.activity.KnowledgeNewsActivity;
import com.zenvalor.live.ui.adapter.HomeNewsAdapter;
import com.zenvalor.live.util.QLUtil;

import java.util.ArrayList;
import java.util.List;

public class NewsListHolder extends RecyclerView.ViewHolder {
    private   TextView title_tv,go_tv,play_tv;
    private   RecyclerView recyclerView;
    private CheckBox play_cb;
    private View play_ll;
    private HomeNewsAdapter mAdapter;
    /**
     * Same list instance handed to the adapter, so it must be cleared and refilled, never
     * replaced, or the adapter would keep showing the old list.
     */
    private List<NewsCourseBean> mDatas = new ArrayList<>();

    /**
     * Set by the adapter's completion callback; while true, playNews skips resuming the current
     * track and starts again from the first item.
     */
    private boolean isFinishPlay;

    private AudioPlayer mPlayer;

    public NewsListHolder(View itemView) {
        super(itemView);
        // These exposure events are logged once per holder creation, not on each setData bind.
        QLUtil.collect2BigDataExposure("MainActivity","homepage_qlnews",0);
        QLUtil.collect2BigDataExposure("MainActivity","homepage_qlnews_listen_all",0);
        QLUtil.collect2BigDataExposure("MainActivity","homepage_qlnews_more", 0);
        mPlayer = AudioPlayer.getInstance();
        title_tv = (TextView) itemView.findViewById(R.id.title_tv);
        go_tv = (TextView) itemView.findViewById(R.id.go_tv);
        play_tv = (TextView) itemView.findViewById(R.id.play_tv);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        play_cb = (CheckBox) itemView.findViewById(R.id.play_cb);
        play_ll = itemView.findViewById(R.id.play_ll);
        mAdapter = new HomeNewsAdapter(mDatas);
        recyclerView.setAdapter(mAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext());
        recyclerView.setLayoutManager(linearLayoutManager);


        play_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The choice is made from the checkbox state before the toggle below: unchecked
                // means nothing is playing yet, so start; checked means pause.
                if (!play_cb.isChecked()) {
                    playNews();
                } else {
                    stopNews();
                }
                mAdapter.notifyDataSetChanged();
                // performClick flips the checkbox, which fires the checked-change listener to swap
                // the label text and log the tap.
                play_cb.performClick();
            }
        });

        play_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                QLUtil.collect2BigData("MainActivity","homepage_qlnews_listen_all",0);
                if (isChecked) {
                    play_tv.setText("暂停播放");
                } else {
                    play_tv.setText("一键播放");
                }
            }
        });

        go_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KnowledgeNewsActivity.startThisActivity(itemView.getContext());
                QLUtil.collect2BigData("MainActivity","homepage_qlnews_more", 0);
            }
        });


        mAdapter.setNewsPlayOnClickListener(new HomeNewsAdapter.INewsPlayOnClickListener() {
            @Override
            public void onNewsitemOnClick(boolean isSelected) {
                // A tap on an item in the adapter drives the checkbox directly, which also updates
                // the label through the listener below.
                play_cb.setChecked(isSelected);
            }

            @Override
            public void onPlayCompleteStatus() {
                isFinishPlay = true;
            }
        });
    }



    public void setData(ReginModel reginModel){
        title_tv.setText(reginModel.getName());
         // getNewsCourseList must not return null, since addAll on null throws.
         if(!mDatas.isEmpty())mDatas.clear();
        mDatas.addAll(reginModel.getNewsCourseList());

        Song song = MinimalModeManager.getInstance().getCurrentPlaySong();
        for (int i = 0; i < mDatas.size(); i++) {
            NewsCourseBean mdata = mDatas.get(i);
            // An item is checked only when the current song's id equals its topic id and the
            // player is playing. For example, with song id "a" playing and items "a" and "b", only
            // "a" is checked; if paused, neither is.
            if (null != song && TextUtils.equals(song.getId(), mdata.getTopicId()) && MinimalModeManager.getInstance().isPlaying()) {
                mdata.setChecked(true);
            } else {
                mdata.setChecked(false);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    public void playNews() {
        boolean isPlay = false;
        for (int i = 0; i < mDatas.size(); i++) {
            // The current play model is read again on every iteration rather than once before the
            // loop.
            TopicPlayRealmModel topicPlayRealmModel = MinimalModeManager.getInstance().getCurrentPlayModel();

            // A match resumes via MinimalModeManager.play when a recent song exists, otherwise it
            // starts that topic by id. After a completed run, isFinishPlay blocks the match and
            // playback restarts from the first item.
            if (null != topicPlayRealmModel && TextUtils.equals(mDatas.get(i).getTopicId(), topicPlayRealmModel.getId()) && !isFinishPlay) {
                isPlay = true;
                if (MinimalModeManager.getInstance().getRecentSong() != null) {
                    MinimalModeManager.getInstance().play();
                } else {
                    QLUtil.playAudio(mDatas.get(i).getTopicId());
                }
            }
        }
        // With no playable match, the first item starts and isFinishPlay is cleared. An empty list
        // plays nothing.
        if (isPlay == false && mDatas.size() > 0) {
            QLUtil.playAudio(mDatas.get(0).getTopicId());
            isFinishPlay = false;
        }

    }

    /**
     * Pauses only when the current song's id matches one of the listed topics; audio from other
     * sources keeps playing.
     */
    public void stopNews() {
        Song playingSong = MinimalModeManager.getInstance().getCurrentPlaySong();
        for (int i = 0; i < mDatas.size(); i++) {
            if (null != playingSong && TextUtils.equals(playingSong.getId(), mDatas.get(i).getTopicId())) {
                MinimalModeManager.getInstance().pause();
            }

            if (mDatas.get(i).isChecked()) {

            }
        }
    }
}
