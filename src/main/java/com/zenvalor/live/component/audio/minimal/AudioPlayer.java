/*
 * Wraps a single IJKPlayerManager in a lazily created singleton, so the whole app drives one audio
 * player. It remembers the path last loaded, so play() on the same path only resumes instead of
 * loading the source again. Playback speed cycles through four fixed steps that share an index
 * with their labels. The guide audio is played from a local file when one exists; otherwise it is
 * downloaded first and played when the download succeeds.
 */
package com.zenvalor.live.component.audio.minimal;

import android.util.Log;

import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.component.audio.IJKListener;
import com.zenvalor.live.component.audio.IJKPlayerManager;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.DownloadManager;
import com.zenvalor.live.util.FileUtils;
import com.zenvalor.live.util.VoiceUtils;

public class AudioPlayer {
    private static final String TAG = "AudioPlayer";
    private IJKPlayerManager mIJKPlayerManager;
    private String mCurrentPlayingUrl = ""; //当前播放路径
    /**
     * Labels and speeds are parallel arrays read by the same currentSpeedIndex; the default index
     * 1 is 1.0x.
     */
    public static String[] speedStrs = new String[]{"语速：0.7x","语速：1.0x","语速：1.2x","语速：1.5x"};
    private static float[] speedfloat = new float[]{0.7f, 1.0f, 1.2f, 1.5f};
    private String mAudioGuideUrl; //引导语路径

    private int currentSpeedIndex = 1;

    private AudioPlayer() {
        mIJKPlayerManager = new IJKPlayerManager(MyApplication.getInstance().getApplicationContext());
    }

    public float getCurrentSpeed() {
        return speedfloat[currentSpeedIndex];
    }


    public int getCurrentSpeedIndex(){
        return currentSpeedIndex;
    }

    //改变语速
    public String changeSpeed() {
       // From index 3 the next index is (3+1)%4 = 0, which is 0.7x. If the player rejects the
       // speed, the index stays the same and the 1.0x label is returned whatever the current speed
       // is.
       int nextIndex = (currentSpeedIndex + 1) % speedStrs.length;
       float speed = speedfloat[nextIndex];
       if (mIJKPlayerManager.setSpeed(speed)){
           currentSpeedIndex = nextIndex;
           return speedStrs[currentSpeedIndex];
       }else{
           return speedStrs[1];
       }
    }

    public String getSpeedStr(){
        // The modulo keeps the index inside the arrays. Setting the speed again applies the stored
        // speed to the player.
        currentSpeedIndex = currentSpeedIndex % speedStrs.length;
        mIJKPlayerManager.setSpeed(speedfloat[currentSpeedIndex]);
        return speedStrs[currentSpeedIndex];
    }

    /**
     * volatile lets the double-checked locking in getInstance publish the fully built instance to
     * other threads.
     */
    private static volatile AudioPlayer mInstance;

    public static AudioPlayer getInstance() {
        if (mInstance == null) {
            synchronized (AudioPlayer.class) {
                if (mInstance == null) {
                    mInstance = new AudioPlayer();
                }
            }
        }
        return mInstance;
    }

    public void play(String filepath) {
        // Only a path different from the last one resets the player source; the same path just
        // calls start again.
        if (!mCurrentPlayingUrl.equals(filepath)) {
            mCurrentPlayingUrl = filepath;
            mIJKPlayerManager.setAudioPath(filepath);
            mIJKPlayerManager.start();
        } else {
            mIJKPlayerManager.start();
        }
    }

    public void playGuideAudio() {
        // Uses whatever URL setmAudioGuideUrl stored last, so that setter must be called first.
        downLoadAndPlayGuideAudio(mAudioGuideUrl);
    }

    public void start() {
        mIJKPlayerManager.start();
    }

    public void seekTo(long time) {
        mIJKPlayerManager.seekTo(time);
    }

    public boolean isSeeking() {
        return mIJKPlayerManager.isSeeking();
    }

    public void pause() {
        mIJKPlayerManager.pause();
    }

    public void destroy() {
        // Resetting the path makes the next play() load its source again even if the path is the
        // same as before.
        mCurrentPlayingUrl = "";
        mIJKPlayerManager.stopPlayback();
        mIJKPlayerManager.release(true);
    }

    /**
     * 设置播放的监听
     *
     * @param listener
     */
    public void setIJKListener(IJKListener listener) {
        mIJKPlayerManager.setOutSideIJKListener(listener);
    }

    /**
     * 播放完毕的回调
     */
    public void setOnCompleteCallBack(IJKPlayerManager.OnCompleteCallBack onCompleteCallBack) {
        mIJKPlayerManager.setOnCompleteCallBack(onCompleteCallBack);
    }

    public void setOnPreparedCallBack(IJKPlayerManager.onPreparedCallBack onprepareCallBack) {
        mIJKPlayerManager.setOnPreparedCallBack(onprepareCallBack);
    }

    public int getProgress() {
        return mIJKPlayerManager.getCurrentPosition();
    }

    public int getDuration() {
        return mIJKPlayerManager.getDuration();
    }

    public boolean isPlaying() {
        return mIJKPlayerManager.isPlaying();
    }
    public String getAudioGuideUrl() {
        return mAudioGuideUrl;
    }

    public void setmAudioGuideUrl(String mAudioGuideUrl) {
        this.mAudioGuideUrl = mAudioGuideUrl;
    }
    public String getCurrentPlayingUrl() {
        return mCurrentPlayingUrl;
    }

    /**
     * 首先判断本地有没有，有则直接播放，没有则先下载
     * @param url
     */
    private void downLoadAndPlayGuideAudio(String url) {
        // The local file path is derived from the URL. If the download fails, the failure is only
        // logged and nothing plays.
        String filePath = VoiceUtils.getGuideVioceSavePath(url);
        if (FileUtils.isFileExist(filePath)) {
            Log.d(TAG, "filePath:" + filePath + " is exist,play guide audio in local");
            play(filePath);
        } else {
            DownloadManager.getInstance().downloadFileAsyn(url, filePath, new BaseRetrofitClient.DownloadCallback() {
                @Override
                public void onSuccess(String file, String url) {
                    Log.d(TAG, "download guide audio success! file=" + file);
                    AudioPlayer.this.play(file);
                }

                @Override
                public void onFailed(String file, String url, Throwable throwable) {
                    Log.d(TAG, "download guide audio fail!：" + throwable.getMessage());
                }
            });
        }
    }
}
