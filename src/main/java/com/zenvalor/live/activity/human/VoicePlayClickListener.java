/*
 * Plays a chat voice message when its view is clicked, downloading remote recordings to a local
 * file first, and can then play the following voice messages in the adapter's list one after
 * another. handleClick stops any current playback, collects the adapter's type-4 messages into
 * items, finds the clicked one, marks it read, and plays it through listenNet or playVoice. When a
 * clip completes, stopPlayVoice resets the shared state and, if the voice_continue preference is 1
 * and no click requested a stop, moves index forward and plays the next item through listenNet2 or
 * playVoice2. The static isPlaying, isStop and currentPlayListener fields are shared by every
 * instance, and the hosting activity must be a PersonDetailActivity, whose playMsgId marks the
 * playing conversation.
 */
package com.zenvalor.live.activity.human;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenvalor.live.R;
import com.zenvalor.live.adapter.MessageChatAdapter;
import com.zenvalor.live.config.BmobConfig;
import com.zenvalor.live.db.BmobMsg;
import com.zenvalor.live.record.BmobRecordManager;
import com.zenvalor.live.util.SharedPreferenceUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.litepal.crud.DataSupport;
import org.simple.eventbus.EventBus;

public class VoicePlayClickListener implements View.OnClickListener {


    /**
     * Shared by all instances; handleClick reads it to decide whether some listener's playback
     * must be stopped first.
     */
    public static boolean isPlaying = false;

    /**
     * Raised by handleClick just before it stops playback, so stopPlayVoice ends there instead of
     * moving on to the next item.
     */
    public static boolean isStop = false;
    private MediaPlayer mediaPlayer = null;
    /**
     * The listener that last started a player; handleClick stops playback through it, so a click
     * on one message can stop another message's playback.
     */
    public static VoicePlayClickListener currentPlayListener = null;
    private BmobMsg voiceBody;
    private ImageView voiceIconView;
    AudioManager audioManager;
    private MessageChatAdapter adapter;
    private Activity activity;
    private AnimationDrawable voiceAnimation = null;

    /**
     * Voice messages gathered by getAllVoiceItem in adapter order; index points at the one
     * playing, and continuous play walks forward through this list.
     */
    private ArrayList<BmobMsg> items = new ArrayList<BmobMsg>();
    private int index;

    /**
     * Recomputed in stopPlayVoice from the voice_continue preference, where only the value 1
     * enables playing the next item.
     */
    boolean isContinue = false;

    /**
     * Registers this instance with the default EventBus as part of construction.
     */
    public VoicePlayClickListener(BmobMsg voiceBody, ImageView v, MessageChatAdapter adapter,
                                  Activity activity) {
        this.voiceBody = voiceBody;
        this.adapter = adapter;
        this.voiceIconView = v;
        this.activity = activity;

        EventBus.getDefault().register(this);
    }


    /**
     * Stops the icon animation, releases the player, clears the shared playing state and refreshes
     * the list; then, unless isStop is set, it may start the next voice item.
     */
    public void stopPlayVoice() {
        voiceAnimation.stop();
        voiceIconView.setImageResource(R.drawable.chatfrom_voice_playing);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        isPlaying = false;
        ((PersonDetailActivity) activity).playMsgId = null;
        adapter.notifyDataSetChanged();


        if (!isStop) {
            //连续播放
            int is = SharedPreferenceUtil.getInstance(activity).getInt("voice_continue", 0);
            if (is == 1) {
                isContinue = true;
            } else {
                isContinue = false;
            }
            if (isContinue) {
                // When the finished item is the last one nothing more plays; with 3 items and
                // index 2 the chain ends here.
                if (index == items.size() - 1) {

                } else {
                    // When the step lands on the last item isContinue is cleared; with 3 items and
                    // index 1, it becomes false and index becomes 2.
                    if (index + 1 == items.size() - 1) {
                        //最后一条
                        isContinue = false;
                    }
                    index++;
                    // Content containing http is treated as a remote address, stored locally as
                    // BMOB_VOICE_DIR/belongNick/msgTime.amr.
                    if (items.get(index).getContent().contains("http")) {
                        String currentPlayingFileName = BmobConfig.BMOB_VOICE_DIR + File.separator
                                + items.get(index).getBelongNick() + File.separator + items.get(index).getMsgTime()+".amr";
                        // Ends the chain when the nick or time would make the path resolve outside
                        // the voice directory, for example through .. segments.
                        if (!isInVoiceDir(currentPlayingFileName)) {
                            return;
                        }
                        // Both branches call listenNet2 with the same arguments, so the file is
                        // downloaded again even when a non-empty copy already exists.
                        if (new File(currentPlayingFileName).exists()  && new File(currentPlayingFileName).length() != 0) {// 本地存在
                            Log.e("XX", "语音网址:" + items.get(index).getContent().toString().trim());
                            String urlPath = items.get(index).getContent().toString().trim()+".amr";
                            listenNet2(currentPlayingFileName, urlPath, items.get(index));
                        } else {
                            String urlPath = items.get(index).getContent().toString().trim()+".amr";
                            listenNet2(currentPlayingFileName, urlPath, items.get(index));
                        }
                    } else {
                        // Any other content is used directly as a local file path.
                        String currentPlayingFileName = items.get(index).getContent();
                        playVoice2(currentPlayingFileName);
                    }
                }
            }
        }
    }

    /**
     * Same reset as stopPlayVoice, but never moves on to another item, and the player is stopped
     * before the animation.
     */
    public void stopPlayVoice2() {
        // 停止录音播放
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        voiceAnimation.stop();
        voiceIconView.setImageResource(R.drawable.chatfrom_voice_playing);

        isPlaying = false;
        ((PersonDetailActivity) activity).playMsgId = null;
        adapter.notifyDataSetChanged();
    }

    /**
     * Plays items[index] for continuous play and returns silently if the file is missing; unlike
     * playVoice it uses the ring stream, sets isPlaying before preparing and does not start the
     * icon animation.
     */
    public void playVoice2(String filePath) {
        if (!(new File(filePath).exists())) {
            return;
        }

        // Read states 0 and 18 both count as unread: for 18 only this record is saved as 1, for 0
        // every row of the conversation still at 0 is bulk-updated.
        if (items.get(index).getIsReaded() == 0 || items.get(index).getIsReaded() == 18) {// 未读状态
            // 小蓝点消失
            ContentValues values = new ContentValues();
            values.put("isReaded", 1);
            if (items.get(index).getIsReaded() == 18) {
                items.get(index).setIsReaded(1);
                items.get(index).save();
            } else {
                DataSupport.updateAll(BmobMsg.class, values, "isReaded = ? and conversationId = ?", "0", items.get(index).getConversationId());
            }
            // Marks the first adapter row with the same conversationId as read so the list matches
            // the database; an exception on a row is logged and the scan continues.
            for (int i = 0; i < adapter.getCount(); i++) {
                try {
                    if (adapter.getList().get(i).getConversationId().equals(items.get(index).getConversationId())) {
                        adapter.getList().get(i).setIsReaded(1);
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            // isPlaying and playMsgId are set before preparing, and the catch block below resets
            // both if anything fails.
            isPlaying = true;
            ((PersonDetailActivity) activity).playMsgId = items.get(index).getConversationId();
            adapter.notifyDataSetChanged();

            audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            mediaPlayer = new MediaPlayer();
            // Mode and speakerphone are set on the system AudioManager, so they apply to the
            // device, not only to this player.
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(false);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);

            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            // The player is released and nulled before stopPlayVoice runs, so stopPlayVoice skips
            // its own release and may start the next item.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                    stopPlayVoice();// 停止动画
                }
            });
            // Recorded as current so a click on any message can stop this chained playback.
            currentPlayListener = this;
            mediaPlayer.start();
        } catch (Exception e) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            isPlaying = false;
            ((PersonDetailActivity) activity).playMsgId = null;
            adapter.notifyDataSetChanged();
            Toast.makeText(activity, "播放失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Plays the clicked message from a local file on the music stream and starts the icon
     * animation; a missing file returns before any state is changed.
     */
    public void playVoice(String filePath) {
        if (!(new File(filePath).exists())) {
            return;
        }
        ((PersonDetailActivity) activity).playMsgId = voiceBody.getConversationId();
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        mediaPlayer = new MediaPlayer();
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(false);
        // Any exception from setDataSource or prepare is caught. isPlaying then stays false and
        // no animation starts.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mediaPlayer != null)
                        mediaPlayer.release();
                    mediaPlayer = null;
                    stopPlayVoice();// 停止动画
                }
            });
            // isPlaying and currentPlayListener are set only after prepare has succeeded, just
            // before start.
            isPlaying = true;
            currentPlayListener = this;
            mediaPlayer.start();
            showAnimation();

        } catch (Exception e) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            ((PersonDetailActivity) activity).playMsgId = null;
            Toast.makeText(activity, "播放失败", Toast.LENGTH_SHORT).show();
        }
    }

    // 显示语音图标按钮动画
    private void showAnimation() {
        // 播放动画
        voiceIconView.setImageResource(R.drawable.voice_from_icon);
        // The cast requires voice_from_icon to be an animation-list drawable; stopPlayVoice later
        // stops this same object.
        voiceAnimation = (AnimationDrawable) voiceIconView.getDrawable();
        voiceAnimation.start();
    }

    @Override
    public void onClick(View v) {
        handleClick();
    }

    /**
     * Does nothing while a recording is in progress. A click on the message that is playing stops
     * it; a click on another message stops the current playback and plays this one.
     */
    public void handleClick() {
        if (!BmobRecordManager.getInstance().isRecording()) {
            if (isPlaying) {
                // isStop is raised before stopping so the stopped listener does not continue to
                // the next item.
                isStop = true;
                // 停止语音播放
                if (((PersonDetailActivity) activity).playMsgId != null && ((PersonDetailActivity) activity).playMsgId.equals(voiceBody.getConversationId())) {
                    currentPlayListener.stopPlayVoice();
                    return;
                }
                currentPlayListener.stopPlayVoice();
            }
            // Cleared again so that when this new message finishes, continuous play may follow.
            isStop = false;
            getAllVoiceItem();
            if (items.size() > 0) {
                // Finds the clicked message in items; if there is no match, index keeps its
                // earlier value, which is 0 for a new listener.
                for (int i = 0; i < items.size(); i++) {
                    if (voiceBody.getConversationId().equals(items.get(i).getConversationId())) {
                        index = i;
                        break;
                    }
                }
            }
            // 播放录音
            if (voiceBody.getIsReaded() == 0 || voiceBody.getIsReaded() == 18) {// 未读状态
                // 小蓝点消失
                ContentValues values = new ContentValues();
                values.put("isReaded", 1);
                // Same read rules as in playVoice2: 18 saves only this record as 1, and 0
                // bulk-updates the conversation's unread rows.
                if (voiceBody.getIsReaded() == 18) {
                    voiceBody.setIsReaded(1);
                    voiceBody.save();
                } else {
                    DataSupport.updateAll(BmobMsg.class, values, "isReaded = ? and conversationId = ?", "0", voiceBody.getConversationId());
                }
                // Each row's list and conversationId are null-checked before comparing, and the
                // scan stops at the first match.
                for (int i = 0; i < adapter.getCount(); i++) {
                    if (adapter.getList() != null && adapter.getList().get(i).getConversationId() != null
                            && adapter.getList().get(i).getConversationId().equals(voiceBody.getConversationId())) {
                        adapter.getList().get(i).setIsReaded(1);
                        break;
                    }
                }
            }

            if (voiceBody.getContent().contains("http")) {// 网络地址
                String currentPlayingFileName = BmobConfig.BMOB_VOICE_DIR + File.separator
                        + voiceBody.getBelongNick() + File.separator + voiceBody.getMsgTime() + ".amr";
                // Refuses to play when the built path resolves outside the voice directory.
                if (!isInVoiceDir(currentPlayingFileName)) {
                    return;
                }
                // Both branches call listenNet the same way, so an existing non-empty copy is
                // downloaded again.
                if (new File(currentPlayingFileName).exists() && new File(currentPlayingFileName).length() != 0) {// 本地存在
                    Log.e("XX", "语音网址:" + voiceBody.getContent().toString().trim());
                    String urlPath = voiceBody.getContent().toString().trim() + ".amr";
                    listenNet(currentPlayingFileName, urlPath, voiceBody);
                } else {
                    String urlPath = voiceBody.getContent().toString().trim() + ".amr";
                    listenNet(currentPlayingFileName, urlPath, voiceBody);
                }
            } else {// 本地地址
                String currentPlayingFileName = voiceBody.getContent();
                playVoice(currentPlayingFileName);
            }
        }
    }


    /**
     * Resolves both paths canonically, which removes .. segments and symlinks, and accepts only
     * targets inside the voice directory. The separator is added to the base so that, for a base
     * of /x/voice, /x/voice2/a.amr fails the prefix test and the base itself is rejected; an
     * IOException returns false.
     */
    private static boolean isInVoiceDir(String filePath) {
        try {
            String base = new File(BmobConfig.BMOB_VOICE_DIR).getCanonicalPath();
            String target = new File(filePath).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    private void getAllVoiceItem() {
        // Rebuilt from scratch on each click: every adapter row with message type 4, in list
        // order.
        items.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getList().get(i).getMsgType() == 4) {
                items.add(adapter.getList().get(i));
            }
        }
    }


    //下载语音后播放
    public void listenNet(final String filePath, String urlPath, final BmobMsg item) {
        // Downloads urlPath into filePath and, once it is written, plays it with playVoice; a
        // failure only shows a toast.
        FinalHttp fh = new FinalHttp();
        fh.download(urlPath, filePath, new AjaxCallBack<File>() {
            @Override
            public void onLoading(long count, long current) {
            }

            @Override
            public void onSuccess(File t) {
                playVoice(filePath);

            }

            @SuppressLint("ShowToast")
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Toast.makeText(activity, "播放失败", 2000).show();
            }
        });
    }


    //下载下一条语音
    private void listenNet2(final String filePath, String urlPath, final BmobMsg item) {
        // Same download flow as listenNet, but on success it continues the chain with playVoice2.
        FinalHttp fh = new FinalHttp();
        fh.download(urlPath, filePath, new AjaxCallBack<File>() {
            @Override
            public void onLoading(long count, long current) {
            }

            @Override
            public void onSuccess(File t) {
                playVoice2(filePath);

            }

            @SuppressLint("ShowToast")
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Toast.makeText(activity, "播放失败", 2000).show();
            }
        });
    }
}
