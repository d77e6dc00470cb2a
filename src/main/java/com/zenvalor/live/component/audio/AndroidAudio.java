/*
 * Records microphone audio through the platform MediaRecorder into a mono AAC ADTS file at the
 * path given to setOutputFile. startRecord creates one recorder, or stops and resets the one it
 * already holds, then configures and starts it. stopRecord and destroy stop and release it and
 * clear the field, so the next start builds a new recorder. Results go back through the QLAudio
 * callbacks: stopClick with the file path on success, startError or stopError otherwise.
 */
package com.zenvalor.live.component.audio;

import android.media.MediaRecorder;

public class AndroidAudio extends QLAudio {
    private MediaRecorder mMediaRecorder = null;
    private String fileSrc = "";
    /**
     * Sample rate in Hz; the bitrate below is in bits per second, so 32000 gives about 4000 bytes
     * of encoded audio per second.
     */
    private static final int RECORDING_SAMPLING = 16000;
    private static final int RECORDING_BITRATE = 32000;

    @Override
    public void startRecord(RecordStartCallback callback) {
        try {
            // A recorder kept from an earlier start is stopped and reset to its idle state so it
            // can be configured again.
            if (mMediaRecorder == null) {
                mMediaRecorder = new MediaRecorder();
            } else {
                mMediaRecorder.stop();
                mMediaRecorder.reset();
            }
            // MediaRecorder requires this order: source, then output format, then encoder and its
            // settings and the output file, then prepare and start; other orders make the calls
            // throw IllegalStateException.
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mMediaRecorder.setAudioChannels(1);
            mMediaRecorder.setAudioEncodingBitRate(RECORDING_BITRATE);
            mMediaRecorder.setAudioSamplingRate(RECORDING_SAMPLING);
            mMediaRecorder.setOutputFile(fileSrc);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            isRecording = true;
        } catch (Exception e) {
            // On any failure the recorder is dropped so the next start builds a fresh one, and the
            // message goes to the caller.
            setRecording(false);
            mMediaRecorder.release();
            mMediaRecorder = null;
            callback.startError(e.getMessage());
        }
    }

    @Override
    public void stopRecord(RecordStopCallback callback) {
        isRecording = false;
        if (mMediaRecorder != null) {
            setRecording(false);
            boolean stopped = true;
            try {
                // MediaRecorder.stop throws a RuntimeException when no valid audio was captured;
                // the recorder is still released and the caller gets stopError instead of a path.
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                stopped = false;
            }
            mMediaRecorder.release();
            mMediaRecorder = null;
            if (stopped) {
                callback.stopClick(fileSrc);
            } else {
                callback.stopError();
            }
        } else {
            callback.stopError();
        }
    }

    @Override
    public void setOutputFile(String fileSrc) {
        this.fileSrc = fileSrc;
    }

    @Override
    public String getOutPutFile() {
        return fileSrc;
    }

    @Override
    public void destroy() {
        if (mMediaRecorder != null) {
            try {
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                // Nothing was recorded yet; the recorder is still released below.
            }
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    @Override
    public String getRecordFileName() {
        // Names come from the current time in milliseconds, for example 123 gives "123_.aac".
        return System.currentTimeMillis()+"_"+".aac";
    }

    @Override
    public String getRecordConvertFileName() {
        return  System.currentTimeMillis()+"convert"+"_"+".aac";
    }
}
