/*
 * Records microphone audio as AMR-NB into a per-user folder, plays audio files with MediaPlayer,
 * and downloads remote .amr files into the same folder. startRecord sets recordPending and runs
 * the recorder setup on a cached thread pool. stopRecord and the setup task lock the same
 * instance, so a stop that comes before setup cancels it through that flag. Elapsed time comes
 * from startTime and endTime. Playback and download report back through the callback interfaces
 * declared at the end.
 */
package com.zenvalor.live.activity.studio;

import android.app.Activity;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;

/**
 * Build instances with the two-argument constructor; the no-argument one leaves the thread pool,
 * activity and user id null, so startRecord and playAudio would fail.
 */
public class VoiceHelper{

    private static final String TAG = "VoiceHelper";
    /**
     * 录制音频配置类
     */
    private static final int RECORDING_BITRATE = 12200;
    /**
     * 8000 Hz sampling and 12200 bps are the values passed to the AMR-NB encoder below.
     */
    private static final int RECORDING_SAMPLING = 8000;
    private Activity mActivity;
    private String recordName;
    /**
     * Target of the current recording, replaced on each start; stopRecord hands its path to the
     * caller.
     */
    private File recordPcmFile;
    // 转换后的音频文件Name
    private String convertName;

    /**
     * Built in the same per-user folder from convertName, which is fixed when the instance is
     * created.
     */
    private File convertArmFIle;
    // 音频文件存放的目录
    public final static String VOICE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "qlive" + File.separator + "voice";

    private AudioRecord audioRecord;

    /**
     * getRealSecond computes its value from the timestamps and does not read this field.
     */
    private long realSecond;

    public static final int frequence = 16000;
    public static final int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
    public static final int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;

    private boolean isPlaying;

    private boolean isRecording;

    private ExecutorService threadPool;


    private MediaPlayer mMediaPlayer = null;

    private AudioManager mAudioManager = null;

    private MediaRecorder mMediaRecorder = null;

    /**
     * Volatile because it is set by the caller's thread and read by the pool thread; it marks a
     * start request that setup has not yet picked up.
     */
    private volatile boolean recordPending;

    private String userId;

    public VoiceHelper() {

    }

    /**
     * Recordings and downloads go under VOICE_DIR/userId, so the user id must be set before any
     * file is created.
     */
    public VoiceHelper(Activity activity, String userId) {
        this.mActivity = activity;
        this.userId = userId;
        init();

    }

    private void init() {
        threadPool = Executors.newCachedThreadPool();
        // Computed once from the current time, so every converted file of this instance uses the
        // same name.
        convertName = getRecordConvertFileName();


    }

    /**
     * Returns at once; the recorder actually starts later on a pool thread, and only if no stop
     * has arrived first.
     */
    public void startRecord() {
        recordPending = true;
        threadPool.execute(new MediaRecorderRecording());
    }

    /**
     * Synchronized with the setup task, so a stop cannot run in the middle of recorder setup.
     */
    public synchronized void stopRecord(RecordStopCallback recordStopCallback) {
        try {
            // endTime is set even on the error path, which keeps getRealSecond based on this stop.
            endTime = System.currentTimeMillis();
            // A null recorder means recording never started or already failed, so a pending start
            // is cancelled and stopError is called. If stop() throws, the error is logged and
            // stopError is called.
            if (mMediaRecorder != null) {
                isRecording = false;
                // The finally block releases and clears the recorder even when stop() throws, for
                // example when stopped right after start.
                try {
                    mMediaRecorder.stop();
                } finally {
                    mMediaRecorder.release();
                    mMediaRecorder = null;
                }
                Log.e("endTime", "" + (endTime - startTime) / 1000);
                // The path handed over is the file set up for this recording.
                recordStopCallback.stopClick(recordPcmFile.getAbsolutePath());
            } else {
                recordPending = false;
                recordStopCallback.stopError();
            }
        } catch (Exception e) {
            Log.e(TAG, "停止录音出错");
            recordStopCallback.stopError();
        }
    }

    private final class AudioRecording implements Runnable {

        @Override
        public void run() {
            isRecording = true;

        }

    }

    private class MediaRecorderRecording implements Runnable {

        @Override
        public void run() {
            // Locks the same object as stopRecord, so checking and clearing recordPending happens
            // without a stop in between.
            synchronized (VoiceHelper.this) {
                if (!recordPending) {
                    return;
                }
                recordPending = false;
                createRecordPcmFile();

                try {
                    // A recorder that already exists means startRecord ran twice without a stop;
                    // it is stopped and reset before it is set up again.
                    if (mMediaRecorder == null) {
                        mMediaRecorder = new MediaRecorder();
                    } else {
                        mMediaRecorder.stop();
                        mMediaRecorder.reset();

                    }
                    // MediaRecorder requires this order: source, then output format, then encoder
                    // and its parameters, all before setOutputFile and prepare. reset() clears them,
                    // so a reused recorder is set up again too.
                    mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                    mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                    mMediaRecorder.setAudioChannels(1);
                    mMediaRecorder.setAudioEncodingBitRate(RECORDING_BITRATE);
                    mMediaRecorder.setAudioSamplingRate(RECORDING_SAMPLING);
                    // Output goes to a new file named after the current milliseconds.
                    mMediaRecorder.setOutputFile(recordPcmFile.getAbsolutePath());
                    mMediaRecorder.prepare();
                    mMediaRecorder.start();
                    // startTime is set only once start() succeeds, so getRealSecond covers time
                    // spent recording and not setup.
                    isRecording = true;
                    startTime = System.currentTimeMillis();
                } catch (IllegalStateException e) {
                    // Every failure path releases and clears the recorder, so a later stopRecord
                    // sees null and reports stopError.
                    isRecording = false;
                    mMediaRecorder.release();
                    mMediaRecorder = null;
                } catch (IOException e) {
                    isRecording = false;
                    mMediaRecorder.release();
                    mMediaRecorder = null;
                } catch (RuntimeException e) {
                    isRecording = false;
                    mMediaRecorder.release();
                    mMediaRecorder = null;
                } catch (Exception e) {
                    isRecording = false;
                    mMediaRecorder.release();
                    mMediaRecorder = null;
                }
            }
        }


    }

    long startTime = 0;
    long endTime = 0;


    /**
     * 创建录音文件
     */
    private void createRecordPcmFile() {

        // mkdirs creates any missing parent folders together with the user folder.
        File file = new File(VOICE_DIR + File.separator + userId);
        if (!file.exists()) {
            file.mkdirs();
        }

        // The name comes from the current time in milliseconds, so two recordings in the same
        // millisecond would share one file.
        recordPcmFile = new File(file.getAbsolutePath() + File.separator + getRecordFileName());

        if (!recordPcmFile.exists()) {
            try {
                // A failed create is only logged; MediaRecorder still tries to write to that path.
                recordPcmFile.createNewFile();
            } catch (IOException e) {
                Log.e(TAG, "创建录制语音文件出错" + e.getMessage());
            }
        }
    }


    /**
     * 设置转换后的录音文件
     * <p/>
     */
    private void createConvertArmFile() {

        File file = new File(VOICE_DIR + File.separator + userId);
        if (!file.exists()) {
            // mkdir creates only the last folder level, so this fails quietly if VOICE_DIR itself
            // does not exist yet.
            file.mkdir();
        }
        convertArmFIle = new File(file.getAbsolutePath() + File.separator + convertName);
        if (!convertArmFIle.exists()) {
            try {
                convertArmFIle.createNewFile();
            } catch (IOException e) {
                Log.e(TAG, "创建转换语音文件出错");

            }
        }
    }


    public void playAudio(String path, final PlayFinishCallback playFinishCallback) {
        // Playback is set to normal mode with the speakerphone off before each play.
        mAudioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.setMode(AudioManager.MODE_NORMAL);
        mAudioManager.setSpeakerphoneOn(false);
        // A new player is created on every call, and the field then points to it.
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mMediaPlayer.setDataSource(path);
            // prepare() is synchronous, so a large or remote source blocks the calling thread
            // until it is ready.
            mMediaPlayer.prepare();
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer arg0) {
                    // The field is set to null before stopPlayVoice runs, so that method does not
                    // stop or release a player already released here, and only clears isPlaying.
                    if (mMediaPlayer != null) {
                        mMediaPlayer.release();
                    }
                    playFinishCallback.onFinish();
                    mMediaPlayer = null;
                    stopPlayVoice();
                }
            });
            // isPlaying is set before start(); the completion path clears it again through
            // stopPlayVoice.
            isPlaying = true;
            mMediaPlayer.start();
        } catch (Exception e1) {
            // onFinish is called on failure too, so the caller's play state resets the same way as
            // after a normal end.
            mMediaPlayer.release();
            mMediaPlayer = null;
            playFinishCallback.onFinish();
            Log.e(TAG, e1.getMessage());
        }


    }


    /**
     * Works when no player exists and always clears isPlaying. The released player is dropped.
     */
    public void stopPlayVoice() {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            isPlaying = false;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

    }

    public void downloadAudioFile(String url, final DownloadAudioFileCallback downloadAudioFileCallback) {
        String name = getRecordConvertFileName();
        // ".amr" is appended to the given URL, and the file is saved in the user's folder under a
        // time-based "convert.amr" name.
        OkHttpUtils.get().url(url + ".amr").build().execute(new FileCallBack(VOICE_DIR + File.separator + userId, name) {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e(TAG, "下载录音文件失败");
                downloadAudioFileCallback.downloadAudioFileFail();
            }

            @Override
            public void onResponse(File response, int id) {
                downloadAudioFileCallback.downloadAudioFile(response.getAbsolutePath());
            }

        });
    }

    public String getRecordFileName() {
        // Example: at 1500000000000 ms this returns "1500000000000.amr".
        return System.currentTimeMillis() + ".amr";
    }

    public String getRecordConvertFileName() {
        // Same time base as getRecordFileName, with "convert.amr" appended instead of ".amr".
        return System.currentTimeMillis() + "convert.amr";
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        // Lets callers change the flag that playAudio and stopPlayVoice otherwise manage.
        isPlaying = playing;
    }

    public interface RecordStopCallback {

        void stopClick(String path);

        void stopError();
    }

    public interface DownloadAudioFileCallback {
        void downloadAudioFile(String path);

        void downloadAudioFileFail();
    }

    public interface PlayFinishCallback {
        void onFinish();
    }

    /**
     * Releases without calling stop() and leaves isPlaying unchanged, unlike stopPlayVoice.
     */
    public void resetMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public boolean isRecording() {
        return isRecording;
    }

    public long getRealSecond() {
        // Integer division drops the remainder: 3500 ms between start and stop gives 3.
        return (endTime - startTime) / 1000;
    }
}
