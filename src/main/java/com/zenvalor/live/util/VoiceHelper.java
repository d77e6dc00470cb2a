/*
 * Records voice into a per-user file through AudioController on a pool thread, and plays an audio
 * path with a new MediaPlayer each time. Completion, errors and the stop position are reported
 * through the nested callback interfaces. startRecord stamps startTime on the pool thread and
 * stopRecord stamps endTime, and getRealSecond derives the recording length from the two. Playback
 * state lives in isPlaying, mMediaPlayerPreparedState and isOnecePlay, which playAudio, its
 * completion listener and stopPlayVoice update. stopPlayVoice and resetMediaPlayer are the calls
 * that release the current player.
 */
package com.zenvalor.live.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.zenvalor.live.component.audio.AudioController;
import com.zenvalor.live.component.audio.QLAudio;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.IVoiceApis;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 音频助手类
 */
public class VoiceHelper{
    private static final String TAG = "VoiceHelper";
    //媒体播放器
    public MediaPlayer mMediaPlayer = null;
    //媒体播放器是否准备好标识
    private boolean mMediaPlayerPreparedState = false;
    //音频管理者
    private AudioManager mAudioManager = null;

    private Context mContext;
    private ExecutorService threadPool;
    /**
     * Names the subdirectory under AUDIO_SRC that holds this user's files. It is read once in the
     * constructor, so the helper stays tied to the account that was active when it was built.
     */
    private String userId;

    /**
     * Only playAudio, its completion listener and stopPlayVoice change this flag.
     */
    private boolean isPlaying;

    //录音文件
    private File recordPcmFile;
    //转换后的文件
    private File convertArmFIle;

    private String recordName;
    private String convertName;

    private long realSecond;

    //语音消息id
    private String mTopicMessageId;

    public StopPlayAudioCallback stopPlayAudioCallback;

    AudioController mAudioController;

    /**
     * The account must already be available here, because its user id is read at once. init then
     * needs mAudioController, so the controller is created first.
     */
    public VoiceHelper(Context context) {
        mContext = context;
        userId = AccountManager.getInstance().getAccountInfo().getUserId();
        mAudioController = new AudioController();
        init();
    }


    //语音转化
    IVoiceApis mVoiceApis = BaseRetrofitClient.getInstance().create(IVoiceApis.class);

    /**
     * A cached pool starts threads on demand and reuses idle ones. The convert file name is fixed
     * once per helper.
     */
    private void init() {
        threadPool = Executors.newCachedThreadPool();
        convertName = mAudioController.getRecordConvertFileName();
    }

    /**
     * startTime is written by the pool thread in MediaRecorderRecording, while endTime is written
     * by whoever calls stopRecord.
     */
    long startTime = 0;
    long endTime = 0;

    /**
     * The order matters: the file must exist before its path is handed to setOutputFile, and
     * startTime is taken just before recording begins.
     */
    private class MediaRecorderRecording implements Runnable {
        @Override
        public void run() {
            createRecordFile();
            startTime = System.currentTimeMillis();
            mAudioController.setOutputFile(recordPcmFile.getAbsolutePath());
            mAudioController.startRecord(mContext);
        }
    }

    public void startRecord(){
         // Nothing is queued when the controller already reports that it is recording.
         if (!mAudioController.isRecording()) {
             threadPool.execute(new MediaRecorderRecording());
         }
    }

    /**
     * endTime is stamped even when stopRecord is null, but the controller is only stopped when a
     * callback is given. Failures are logged and not rethrown.
     */
    public void stopRecord(QLAudio.RecordStopCallback stopRecord) {
        // 停止录音时需要保存录音的结束时间
        if(mAudioController.isRecording()){
            try {
                endTime = System.currentTimeMillis();
                if(stopRecord!= null){
                    mAudioController.stopRecord(stopRecord);
                }
            } catch (Exception e) {
                Log.e(TAG, "停止录音出错");
            }
        }
    }

    /**
     * mkdirs also creates missing parent folders. If createNewFile fails, the error is only logged
     * and recordPcmFile still points at the path, so recording is still directed there.
     */
    private void createRecordFile(){
        File file = new File(com.zenvalor.live.component.audio.AudioManager.AUDIO_SRC + File.separator + userId);
        if (!file.exists()) {
            file.mkdirs();
        }
        recordPcmFile = new File(file.getAbsolutePath() + File.separator + mAudioController.getRecordFileName());
        if(!recordPcmFile.exists()){
            try {
                recordPcmFile.createNewFile();
            } catch (IOException e) {
                Log.e(TAG, "创建录制语音文件出错"+e.getMessage());
            }
        }
    }

    private void createConvertArmFile(){
        File file = new File(com.zenvalor.live.component.audio.AudioManager.AUDIO_SRC + File.separator + userId);
        if (!file.exists()) {
            file.mkdir();
        }
        convertArmFIle = new File(file.getAbsolutePath() + File.separator + convertName);
        if(!convertArmFIle.exists()){
            try {
                convertArmFIle.createNewFile();
            } catch (IOException e) {
                Log.e(TAG, "创建转换语音文件出错");
            }
        }
    }

    /**
     * prepare() runs synchronously, so a remote path blocks the calling thread until the stream is
     * ready. The audio mode is set to normal with the speakerphone off before the player is built.
     */
    public void playAudio(String path, String topicMessageId, int seekPosition, final PlayFinishCallback playFinishCallback, final PlayVoiceBefour playVoiceBefourCallback, PlayErrorCallback playErrorCallback) {
        this.mTopicMessageId = topicMessageId;
        //开启音频管理者
        mAudioManager = (AudioManager) mContext.getSystemService(mContext.AUDIO_SERVICE);
        //设置音频模式：正常 Mode
        mAudioManager.setMode(AudioManager.MODE_NORMAL);
        //设置是否打开扬声器模式
        mAudioManager.setSpeakerphoneOn(false);
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.prepare();
            // 准备完成的监听
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mMediaPlayerPreparedState = true;
                    playVoiceBefourCallback.onBefour(mp.getDuration());
                }
            });
            // seekTo takes milliseconds. Zero or a negative value starts from the beginning, so a
            // position saved by stopPlayVoice can be passed back here to resume.
            if (seekPosition > 0) {
                mMediaPlayer.seekTo(seekPosition);
            }
            //音频播放完成后的监听
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    isPlaying = false;
                    mMediaPlayerPreparedState = false;
                    if (mMediaPlayer != null) {
                        mMediaPlayer.release();
                    }
                    playFinishCallback.onFinish();
                    mMediaPlayer = null;
                }
            });
            //开始播放
            isPlaying = true;
            mMediaPlayer.start();
            // A successful start re-arms the error callback.
            isOnecePlay = true;
        } catch (IOException ex) {
            //音频播放失败
            mMediaPlayer.release();
            mMediaPlayer = null;
            Utils.sendReport(VoiceHelper.class,"start_play"+ex.getMessage());
            // The error callback fires only while isOnecePlay is true and is then disarmed. For
            // example, a first failure calls onPlayError and a second failure stays silent until a
            // successful start or a stopPlayVoice call sets the flag back to true.
            if(isOnecePlay){
                playErrorCallback.onPlayError(topicMessageId);
                isOnecePlay = false;
            }
        }
    }

    private boolean isOnecePlay = true;

    /**
     * 停止播放
     */
    public void stopPlayVoice(StopPlayAudioCallback callback) {
        // The position is read before stop() so the callback can later resume there through
        // playAudio's seekPosition. If stopping throws, the callback receives 0 instead.
        try {
            if (mMediaPlayer != null) {
                if(callback != null){
                    callback.onStopPlayAudio(mMediaPlayer.getCurrentPosition());
                }
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            // These two resets run even when no player exists, so calling this method with no
            // player just clears the state.
            isPlaying = false;
            isOnecePlay = true;
        } catch (Exception ex) {
            if (callback != null) {
                callback.onStopPlayAudio(0);
            }
            Logger.e("VoiceHelper", ex.fillInStackTrace());
            MobclickAgent.reportError(mContext,"stop_play"+ex.getMessage());
        }
    }

    public boolean isPlaying(){
        return isPlaying;
    }

    public boolean isPrepared(){
        return mMediaPlayerPreparedState;
    }

    /**
     * Releases the player without calling stop() or touching isPlaying and the other flags.
     */
    public void resetMediaPlayer() {
        if (mMediaPlayer != null){
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public boolean isRecording(){
        return mAudioController.isRecording();
    }

    /**
     * Integer division drops the remainder. For example, 4900 ms between the two timestamps gives
     * 4 seconds.
     */
    public long getRealSecond(){
        return  (endTime - startTime) / 1000;
    }

    public String getTopicMessageId(){
        return mTopicMessageId;
    }

    /**
     * Frees only the recording controller. Playback is released through stopPlayVoice or
     * resetMediaPlayer.
     */
    public void destroy() {
        mAudioController.destroy();
    }

    public interface PlayFinishCallback {
        void onFinish();
    }

    /**
     * Receives the duration in milliseconds from the player's prepared listener.
     */
    public interface PlayVoiceBefour {
        void onBefour(int duration);
    }

    public interface PlayErrorCallback {
        void onPlayError(String topicMassageId);
    }

    /**
     * The position is in milliseconds from getCurrentPosition, or 0 when stopping failed.
     */
    public interface StopPlayAudioCallback{
        void onStopPlayAudio(int position);
    }
}
