/*
 * Ties one recording controller and one playback controller behind one object. startRecord runs on
 * a cached thread pool: it creates the file AUDIO_SRC/saveFileName/<timestamped name>, schedules a
 * 5-second empty-file check on the UI thread, sets the path on the controller and starts it.
 * setSaveFileName should be called first, since that value forms the directory. stopRecord clears
 * pending work on the shared application handler before stopping.
 */
package com.zenvalor.live.component.audio;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.model.event.RecordErrorEvent;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

public class AudioManager {

    public static final String AUDIO_SRC_OLD = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "qlive" + File.separator
            + "voice";

    /**
     * The leading dot makes this a hidden directory on Unix-like file systems.
     */
    public static final String AUDIO_SRC_NEW = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "qlive" + File.separator + ".voice";

    /**
     * Public and mutable; createRecordFile reads it on every call, so a change applies to the next
     * recording.
     */
    public static String AUDIO_SRC = AUDIO_SRC_NEW;

    private AudioController mRecordController = null;

    private PlayController mPlayController = null;

    private Context mContext = null;

    private ExecutorService threadPool;

    private String saveFileName;

    public AudioManager(Context context) {
        mRecordController = new AudioController();
        mPlayController = new PlayController();
        this.mContext = context;
        threadPool = Executors.newCachedThreadPool();
    }

    public void setDuration(int duration) {
        mPlayController.setDuration(duration);
    }

    public void seekTo(int length) {
        mPlayController.seekTo(length);
    }

    public boolean isPlaying() {
        return mPlayController.isPlaying();
    }

    /**
     * 设置当前文件的音频名字
     */
    public void setSaveFileName(String fileName) {
        saveFileName = fileName;
    }

    /**
     * 播放音频
     */
    public void play(String filePath, PlayController.OnPlayStatusListener onPlayStatusListener) {
        File file = new File(filePath);
        // Missing or zero-length files never reach the player; the listener gets onError at once
        // on the calling thread.
        if (file.exists() && file.length() > 0) {
            mPlayController.play(filePath, onPlayStatusListener);
        } else {
            onPlayStatusListener.onError();
        }
    }

    /**
     * 開始錄製
     */
    public void startRecord() {
        // Calls made while a recording is running are ignored.
        if (!mRecordController.isRecording()) {
            threadPool.execute(new Runnable() {
                @Override
                public void run() {
                    String fileSrc = AudioManager.this.createRecordFile();
                    // createRecordFile returns null when the file can't be created, and then
                    // nothing is started.
                    if (!TextUtils.isEmpty(fileSrc)) {
                        // The check is scheduled before the recorder starts, so the 5 seconds
                        // count from here.
                        checkFileError(fileSrc);
                        mRecordController.setOutputFile(fileSrc);
                        mRecordController.startRecord(mContext);
                    }
                }
            });
        }

    }

    // After 5 seconds, report an error if the recording file is still empty
    private void checkFileError(final String fileSrc) {
        MyApplication.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // The event is only posted if this path is still the controller's output file, so
                // a check left over from an earlier recording does nothing.
                if (mRecordController != null && fileSrc.equals(mRecordController.getOutputFile())) {
                    if (new File(fileSrc).length() == 0) {
                        EventBus.getDefault().post(new RecordErrorEvent(fileSrc));
                    }
                }
            }
        }, 5000);
    }

    /**
     * 创建文件
     */
    private String createRecordFile() {
        // 先创建好音频目录
        File voiceFile = new File(AUDIO_SRC + File.separator + saveFileName);
        if (!voiceFile.exists()) {
            voiceFile.mkdirs();
        }
        // 再创录制语音文件
        File soundFile = new File(voiceFile.getAbsolutePath() + File.separator + mRecordController.getRecordFileName());

        // An existing file of the same name is reused rather than recreated.
        if (!soundFile.exists()) {
            try {
                soundFile.createNewFile();
            } catch (IOException e) {
                Log.e("", "创建录制语音文件出错" + e.getMessage());
                return null;
            }
        }
        return soundFile.getAbsolutePath();
    }

    /**
     * 获取当前音频播放位置
     */
    public int getCurrentPositioni() {
        // Returns 0 whenever nothing is playing, paused playback included.
        return isPlaying() ? mPlayController.getCurrentPosition() : 0;
    }

    public void pause() {
        mPlayController.pause();
    }

    public void rePlay() {
        mPlayController.reStart();
    }

    /* 停止录制音频*/
    public void stopRecord(QLAudio.RecordStopCallback callback) {
        if (mRecordController.isRecording()) {
            // Passing null removes every pending callback and message on the shared application
            // handler, not only this class's own.
            MyApplication.applicationHandler.removeCallbacksAndMessages(null);
            // With a null callback the recorder is left running.
            if(callback != null){
                try{
                    mRecordController.stopRecord(callback);
                }catch (Exception e){
                    callback.stopError();
                }
            }
        }
    }

    public void stopPlay() {
        mPlayController.stop();
    }

    public boolean isRecording() {
        return mRecordController.isRecording();
    }

    public void destroy() {
        if (mRecordController != null) {
            mRecordController.destroy();
        }
        if (mPlayController != null) {
            mPlayController.destroy();
        }
    }
}
