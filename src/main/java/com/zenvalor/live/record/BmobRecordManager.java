/*
 * Records mono AMR-NB microphone audio into per-chat files and reports volume and elapsed seconds
 * to one listener. getInstance hands out a shared instance that owns a single MediaRecorder.
 * startRecording configures it, picks a file, starts it and raises the shared recording flag. A
 * pool task polls the flag every 100 ms and posts volume messages to a Handler that calls the
 * listener. stopRecording clears the flag, releases the recorder and returns whole seconds;
 * cancelRecording also deletes the file.
 */
package com.zenvalor.live.record;

import android.annotation.SuppressLint;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;

import com.zenvalor.live.config.BmobConfig;
import com.zenvalor.live.utils.BmobUtils;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 录音处理类，调用该类的startRecording方法录音，stopRecording停止录音并返回录音时长
 */
public class BmobRecordManager implements RecordControlListener {

    /**
     * 录音监听器
     */
    OnRecordChangeListener mChangListener;
    /**
     * 录音最长时间
     */
    public static int MAX_RECORD_TIME = 60;
    /**
     * 录音最短时间
     */
    public static int MIN_RECORD_TIME = 1;
    /**
     * 语音的比特率- 音质越高，单次录制所需的存储空间就越大，上传所需的时间就越长。
     */
    private static final int RECORDING_BITRATE = 12200;
    /**
     * 音量变化消息
     */
    private static final int UPDATE_VOICE_CHANGE = 10;
    /**
     * 记录是否正在录音
     */
    private AtomicBoolean mIsRecording = new AtomicBoolean(false);
    /**
     * MediaRecorder录音控制类
     */
    private MediaRecorder mMediaRecorder;
    /**
     * 录音文件的存储位置
     */
    private String recordPath;
    /**
     * Name of the current file; startRecording sets it before calling getRecordFilePath, which
     * reads it, so swapping those two calls would build the path from the previous name.
     */
    private String recordName;
    /**
     * 单例实例
     */
    private static volatile BmobRecordManager INSTANCE;
    /**
     * 单例锁
     */
    private static Object INSTANCE_LOCK = new Object();

    /**
     * Wall-clock millis taken right after start succeeds; stopRecording subtracts it to get the
     * duration.
     */
    private long startTime;

    /**
     * The file being recorded into; cancelRecording deletes it.
     */
    private File file;

    // 线程池
    private ExecutorService mThreadPool;

    /**
     * Bound to the looper of the thread that constructed the instance, so listener callbacks
     * arrive there and not on the pool thread that sends the messages.
     */
    final Handler hander = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_VOICE_CHANGE:
                    int volumn = msg.arg1;
                    int time = msg.arg2;
                    if (mChangListener != null) {
                        // 对音量变化值根据具体数值根据计算公式得出一个播放音量比例值
                        mChangListener.onVolumnChanged(volumn);
                        // The counter ticks every 100 ms, so every tenth tick is a whole second:
                        // ticks 0, 10 and 20 report 0, 1 and 2 seconds.
                        if (time % 10 == 0)// 录音变化1s为界限
                            mChangListener.onTimeChanged(time / 10, recordPath);
                    }
                    return true;
                default:
                    return false;
            }
        }
    });

    /**
     * 单例模式，获取实例
     */
    public static BmobRecordManager getInstance() {
        // Double-checked locking: the volatile field lets the unlocked read see a fully built
        // instance.
        if (INSTANCE == null) {
            synchronized (INSTANCE_LOCK) {
                if (INSTANCE == null) {
                    INSTANCE = new BmobRecordManager();
                }
                // Runs whenever a caller saw no instance before taking the lock, and each call
                // assigns a new cached pool.
                INSTANCE.init();
            }
        }
        return INSTANCE;
    }

    /**
     * 初始化线程池
     */
    public void init() {
        mThreadPool = Executors.newCachedThreadPool();
    }

    /**
     * 设置录音监听器
     */
    public void setOnRecordChangeListener(OnRecordChangeListener listener) {
        this.mChangListener = listener;
    }

    /**
     * 开始录音，录音文件将存储于BMOB_VOICE_DIR + File.separator + accountDir + File.separator + chatObjId目录下
     */
    @Override
    @SuppressLint("InlinedApi")
    public void startRecording(String chatObjectId) {
        // First use builds and configures the recorder; the error listener is attached only on
        // this path.
        if (mMediaRecorder == null) {
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mMediaRecorder.setAudioChannels(1);
            mMediaRecorder.setAudioEncodingBitRate(RECORDING_BITRATE);
            mMediaRecorder.setOnErrorListener(new RecorderErrorListener());
        } else {
            // A recorder left from an earlier session is stopped and reset to its initial state,
            // so it has to be configured again before a new output file can be set.
            mMediaRecorder.stop();
            mMediaRecorder.reset();
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mMediaRecorder.setAudioChannels(1);
            mMediaRecorder.setAudioEncodingBitRate(RECORDING_BITRATE);
        }
        recordName = getRecordFileName();  // 获取voice文件的名称
        recordPath = getRecordFilePath(chatObjectId); // 获取voice最后的本地路径
        file = new File(recordPath);
        mMediaRecorder.setOutputFile(file.getAbsolutePath());
        try {
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            // The flag is raised only after start succeeds, and the updater task started below
            // keeps looping while it stays true.
            mIsRecording.set(true);
            startTime = new Date().getTime();//获取当前时间
            // 创建录音变化监听器
            mThreadPool.execute(new RecordingChangeUpdater());
        } catch (IllegalStateException | IOException e) {
            // On failure the recorder is released and cleared, so the next call builds a fresh
            // one.
            mIsRecording.set(false);
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    @Override
    public void cancelRecording() {
        if (mMediaRecorder != null) {
            try {
                // stop can throw when little or no audio was captured; the exception is swallowed
                // so that release and file deletion still happen.
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
            }
            mMediaRecorder.release();
            mMediaRecorder = null;
            if (file != null && file.exists() && !file.isDirectory()) {
                file.delete();
            }
            // Clearing the flag ends the updater loop.
            mIsRecording.set(false);
        }
    }

    @Override
    public int stopRecording() {
        int useTime = 0;
        if (mMediaRecorder != null) {
            // Cleared first so the updater stops polling a recorder that is about to be released.
            mIsRecording.set(false);
            // Any exception from stop is ignored, the recorder is still released, and the elapsed
            // time is still returned.
            try {
                mMediaRecorder.stop();
            } catch (Exception e) {

            } finally {
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
            // The cast applies to the millisecond difference before dividing, so the result
            // truncates: 2999 ms gives 2 seconds. Returns 0 when there is no recorder.
            useTime = (int) (new Date().getTime() - startTime) / 1000;
        }
        return useTime;
    }

    @Override
    public boolean isRecording() {
        return mIsRecording.get();
    }

    @Override
    public MediaRecorder getMediaRecorder() {
        return mMediaRecorder;
    }

    @Override
    public String getRecordFilePath(String chatObjectId) {
        // Directory segment derived through BmobUtils.string2MD5 from a fixed literal, so it is
        // the same for every recording.
        String accountDir = BmobUtils.string2MD5("123345646464");
        File dir = new File(BmobConfig.BMOB_VOICE_DIR + File.separator + accountDir + File.separator + chatObjectId);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Creates an empty file under the chat directory; an IOException is ignored and the path
        // is returned anyway.
        final File audioFile = new File(dir.getAbsolutePath() + File.separator + recordName);
        try {
            if (!audioFile.exists()) {
                audioFile.createNewFile();
            }
        } catch (IOException e) {
        }
        return audioFile.getAbsolutePath();
    }

    public String getRecordFileName() {
        // Names are millisecond timestamps, so two recordings started in the same millisecond in
        // one chat get the same file.
        return System.currentTimeMillis() + ".amr";
    }

    /**
     * Polls the microphone amplitude every 100 ms and posts a 0-13 volume level with the elapsed tick count.
     */
    private final class RecordingChangeUpdater implements Runnable {

        @Override
        public void run() {
            int currentRecordCounter = 0;
            try {
                while (mIsRecording.get()) {
                    if (mMediaRecorder != null) {
                        // getMaxAmplitude gives the peak since its previous call, in the 0..32767
                        // range of 16-bit samples.
                        int volume = mMediaRecorder.getMaxAmplitude();
                        // Scales to 0..13: an amplitude of 16384 gives 16384*13/32768 = 6, and
                        // 32767 gives 12, so the clamp below only guards larger values.
                        volume = (volume * 13 / 32768);
                        if (volume > 13) {
                            volume = 13;
                        }
                        Message msg = new Message();
                        msg.arg1 = volume;
                        msg.arg2 = currentRecordCounter;
                        msg.what = UPDATE_VOICE_CHANGE;
                        hander.sendMessage(msg);
                        try {
                            Thread.sleep(100);
                            currentRecordCounter++;
                        } catch (InterruptedException e) {
                            // Restores the interrupt status and ends the task.
                            Thread.currentThread().interrupt();
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called when something has gone wrong with the microphone input.
     */
    public class RecorderErrorListener implements MediaRecorder.OnErrorListener {

        @Override
        public void onError(MediaRecorder mp, int what, int extra) {
            String errorMessage;
            switch (what) {
                case MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN:
                    break;
                default:
                    errorMessage = Integer.toString(what);
                    break;
            }
        }
    }

}
