package com.zenvalor.live.component.audio;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Voice recording for the web pages' JS bridge: records the microphone to an .m4a file (AAC,
 * mono, 16 kHz) in the app's music directory.
 */
public class JSAudioManager {

    private final Context mContext;
    private MediaRecorder mRecorder;
    private String mRecordFile;
    private String mRecordPath;

    public JSAudioManager(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Starts a new recording; throws when the microphone or the file cannot be used.
     */
    public void startRecord() throws IOException {
        releaseRecorder();
        File dir = mContext.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        if (dir == null) {
            dir = mContext.getFilesDir();
        }
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        mRecordFile = System.currentTimeMillis() + ".m4a";
        mRecordPath = new File(dir, mRecordFile).getAbsolutePath();
        mRecorder = new MediaRecorder();
        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setAudioChannels(1);
            mRecorder.setAudioSamplingRate(16000);
            mRecorder.setAudioEncodingBitRate(32000);
            mRecorder.setOutputFile(mRecordPath);
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException | RuntimeException e) {
            releaseRecorder();
            throw e;
        }
    }

    /**
     * Stops the recording and reports the file's path, or stopError when nothing was recorded.
     */
    public void stopRecord(QLAudio.RecordStopCallback callback) {
        if (mRecorder == null) {
            callback.stopError();
            return;
        }
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when no audio was captured yet.
            releaseRecorder();
            callback.stopError();
            return;
        }
        releaseRecorder();
        callback.stopClick(mRecordPath);
    }

    /**
     * Name of the last recording's file (e.g. "1500000000000.m4a").
     */
    public String getRecordFile() {
        return mRecordFile;
    }

    private void releaseRecorder() {
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }
}
