/*
 * Shows one voice message as a play/pause button, a seek bar, a length label and a loading
 * spinner, and forwards taps and drags to a callback taken from an AudioPlayPresenter.
 * setAudioPlayHandler must run before setArguments, because setArguments renders at once through
 * dealAudioItem, which calls the callback with no null check. Rendering reads playing state,
 * download state, durations and the stored model, and it also stores the model as a tag on the
 * button so the tap handler reports the item the widget last showed. While the user drags the seek
 * bar, mIsTouchSeeked stops refreshes from overwriting the progress, and a floating time bubble
 * follows the thumb.
 */
package com.zenvalor.live.widget;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.zenvalor.live.R;
import com.zenvalor.live.databinding.ItemVoiceBinding;
import com.zenvalor.live.model.topiclist.NewTopicMessageModel;
import com.zenvalor.live.presenter.AudioPlayPresenter;
import com.zenvalor.live.ui.adapter.topic.IAudioPlayCallBack;
import com.zenvalor.live.util.DensityUtil;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.TimeUtil;

public class AudioPlayWidget extends RelativeLayout {
    private ItemVoiceBinding layoutAudioPlayBinding;
    /**
     * Source of playing and download state and receiver of taps and seeks; it is null until
     * setAudioPlayHandler gets a non-null presenter.
     */
    IAudioPlayCallBack mITopicDetailAdapterCallBack;

    private Context mContext;
    /**
     * Item currently shown; setArguments replaces it, and the seek and tap handlers report it.
     */
    private NewTopicMessageModel topicMessageModel;
    //seekbar是否是用户拖动
    private boolean mIsTouchSeeked = false;

    public AudioPlayWidget(Context context) {
        super(context);
        init(context);
    }

    public AudioPlayWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    public AudioPlayWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Redraws every child view from the new model, so calling it again with another model, as a
     * recycled list row would, updates the same views in place.
     */
    public void setArguments(NewTopicMessageModel moduleListModel) {
        topicMessageModel = moduleListModel;
        dealAudioItem();
    }

    private void init(Context context) {
        mContext = context;

        setBackgroundResource(R.drawable.background_e6_white_rect);

        // Passing true attaches the inflated layout as a child of this RelativeLayout, so the
        // binding's views live inside this widget.
        layoutAudioPlayBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_audio_play, this, true);

        layoutAudioPlayBinding.ivVoice.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (mITopicDetailAdapterCallBack != null) {
                    mITopicDetailAdapterCallBack.onVoiceOperate(topicMessageModel);
                }
            }
        });
        // 拦截根布局点击，点击统计由 ClickAspect 织入
        layoutAudioPlayBinding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {}
        });

        layoutAudioPlayBinding.sbVoice.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The bubble shows only during a user drag; programmatic setProgress calls from
                // dealAudioItem take the else branch and hide it.
                if (mIsTouchSeeked) {
                    int []seekBarNowPosition = new int[2];
                    layoutAudioPlayBinding.sbVoice.getLocationOnScreen(seekBarNowPosition);
                    // Pixels per progress unit. For example, width 220 and max 100 give
                    // pxPerProgress = 2.0, so progress 50 puts the bubble 100 px right of the bar's
                    // screen x, minus 25dp.
                    float pxPerProgress = 1.0f*(layoutAudioPlayBinding.sbVoice.getWidth() - 20)/layoutAudioPlayBinding.sbVoice.getMax();
                    int progressX = (int)(pxPerProgress * progress);
                    int bubbleX = seekBarNowPosition[0] - DensityUtil.dip2px(mContext, 25) + progressX;
                    LogUtil.e("sbx", "xxxx" + bubbleX);
                    layoutAudioPlayBinding.tvRoot.setVisibility(VISIBLE);
                    //设置text位置
                    WidgetController.setLayoutX(layoutAudioPlayBinding.tvRoot, bubbleX);
                    //设置文本
                    String min = TimeUtil.getMinAndSec(progress / 1000);
                    layoutAudioPlayBinding.tvRoot.setText(min);
                } else {
                    layoutAudioPlayBinding.tvRoot.setVisibility(GONE);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mIsTouchSeeked = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The final thumb position reaches the callback only on release, not on every
                // move; the bubble is then hidden and the drag flag cleared.
                mITopicDetailAdapterCallBack.onVoiceProgressOperate(topicMessageModel, seekBar.getProgress());
                layoutAudioPlayBinding.tvRoot.setVisibility(GONE);
                mIsTouchSeeked = false;
            }
        });

        layoutAudioPlayBinding.ivVoice.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Reads the model from the tag that dealAudioItem sets last, rather than from the
                // field.
                NewTopicMessageModel messageModel = (NewTopicMessageModel) v.getTag(R.id.tag_first);
                mITopicDetailAdapterCallBack.onVoiceOperate(messageModel);
            }
        });
    }

    private void dealAudioItem() {
        LogUtil.e("refresh item");
        // Only the exact string "downloading" turns on the spinner; any other value, null
        // included, hides it.
        String isDown = mITopicDetailAdapterCallBack.isDownloadingFileModule(topicMessageModel);
        boolean loading = "downloading".equals(isDown);
        NewTopicMessageModel playingModule = mITopicDetailAdapterCallBack.getPlayingModule();
        // Playing means the ids match; a null playing model or a null id counts as not playing.
        boolean isPlaying = playingModule != null && playingModule.getId() != null
                && playingModule.getId().equals(topicMessageModel.getId());
        layoutAudioPlayBinding.sbVoice.setPadding(0, 20, 5, 20);

        //VOICE播放暂停显示
        if (isPlaying) {
            layoutAudioPlayBinding.ivVoice.setImageResource(R.mipmap.btn_pause);
        } else {
            layoutAudioPlayBinding.ivVoice.setImageResource(R.mipmap.btn_play);
        }
        // Only the playing item's seek bar accepts drags, so a seek cannot start on an idle item.
        if (isPlaying) {
            layoutAudioPlayBinding.sbVoice.setEnabled(true);
        } else {
            layoutAudioPlayBinding.sbVoice.setEnabled(false);
        }
        //设置sb length
        if (topicMessageModel.getMaxDuration() > 0) {
            int maxLen = topicMessageModel.getMaxDuration();
            layoutAudioPlayBinding.sbVoice.setMax(maxLen);
        } else {
            layoutAudioPlayBinding.sbVoice.setMax(0);
        }

        //setProgress
        if (topicMessageModel.getDuration() >= 0 && !mIsTouchSeeked) {
            int currentProgress = topicMessageModel.getDuration();
            layoutAudioPlayBinding.sbVoice.setProgress(currentProgress);
        }

        //progressText处理
        if (topicMessageModel.isPlayAudioFinish()) {
            layoutAudioPlayBinding.tvRoot.setVisibility(GONE);
        }

        //voiceLength赋值
        String voiceLen = TimeUtil.getMinAndSec(topicMessageModel.getSecond());
        layoutAudioPlayBinding.tvVoiceLength.setText(voiceLen);

        //加载状态
        layoutAudioPlayBinding.progressLoad.setVisibility(loading ? VISIBLE : GONE);

        layoutAudioPlayBinding.ivVoice.setTag(R.id.tag_first, topicMessageModel);
    }

    /**
     * A null presenter leaves any earlier callback in place.
     */
    public void setAudioPlayHandler(AudioPlayPresenter audioPlayPresenter) {
        if (audioPlayPresenter != null) {
            mITopicDetailAdapterCallBack = audioPlayPresenter.getPlayCallBack();
        }
    }
}
