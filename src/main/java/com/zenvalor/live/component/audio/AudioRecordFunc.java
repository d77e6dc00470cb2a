/*
 * Captures raw 16-bit PCM from the microphone with AudioRecord on a worker thread and hands each
 * chunk to QLEncoder, which is given the output path. The isRecording flag, shared by caller and
 * worker, is the stop signal for the read loop. startRecord joins any earlier worker, creates the
 * AudioRecord if needed, starts it and launches a new worker. stopRecord releases the encoder and
 * stops capture but keeps the AudioRecord for reuse; destroy closes it fully and destroys the
 * native encoder.
 */
package com.zenvalor.live.component.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.util.Arrays;

import com.zenvalor.live.jni.QLEncoder;

public class AudioRecordFunc extends QLAudio {
    private AudioRecord audioRecord;
    private int bufferSizeInBytes = 0;
    private int mSampleRate = 32000;//采样率
    String file;
    String pcmFile;
    RecordStartCallback callback;
    QLEncoder qlEncoder = new QLEncoder();
    private Thread recordThread;

    public AudioRecordFunc() {
        // Only positive encoder results count as errors; they clear the recording flag and reach
        // the stored start callback.
        qlEncoder.setCallback(new QLEncoder.FinishCallback() {
            @Override
            public void onFinish(int result) {
                setRecording(false);
                if(callback != null && result > 0){
                    callback.startError("Native Error : "+result);
                }
            }
        });
    }

    public void setPcmSrc(String src) {
        pcmFile = src;
    }

    /**
     * Clearing the flag and joining the worker first means no read is still running when the
     * recorder is stopped and released.
     */
    private void close() {
        if (audioRecord != null) {
            isRecording = false;
            joinRecordThread();
            audioRecord.stop();
            audioRecord.release();
            audioRecord = null;
        }
    }

    private void joinRecordThread() {
        Thread t = recordThread;
        // A thread joining itself would wait forever, so that case is skipped; an interrupt during
        // join is restored on the current thread.
        if (t != null && t != Thread.currentThread()) {
            try {
                t.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        recordThread = null;
    }

    private void createAudioRecord() {
        // Each read later uses this minimum buffer size.
        bufferSizeInBytes = AudioRecord.getMinBufferSize(mSampleRate,
                AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                mSampleRate, AudioFormat.CHANNEL_IN_DEFAULT,
                AudioFormat.ENCODING_PCM_16BIT, bufferSizeInBytes);
    }

    @Override
    public synchronized void startRecord(RecordStartCallback callback) {
        Log.e("XXXX", "START");
        // Clears the flag and waits for any earlier worker to exit, so only one thread reads the
        // recorder at a time.
        isRecording = false;
        joinRecordThread();
        if (audioRecord == null)
            createAudioRecord();
        audioRecord.startRecording();
        isRecording = true;
        // Kept so the encoder's finish callback can report errors for this start.
        this.callback = callback;
        recordThread = new Thread(new AudioRecordThread());
        recordThread.start();
    }

    /**
     * 关闭线程，清空资源
     */
    @Override
    public void stopRecord(RecordStopCallback callback) {
        Log.e("XXXX","STOP");
        // The worker sees the flag after its current read and exits; it is joined on the next
        // start or in destroy.
        isRecording = false;
        if (audioRecord != null) {
            qlEncoder.release();
            audioRecord.stop();
            callback.stopClick(file);
        } else {
            callback.stopError();
        }
    }

    @Override
    public void setOutputFile(String spotPosition) {
        file = spotPosition;
    }

    @Override
    public String getOutPutFile() {
        return file;
    }

    @Override
    public void destroy() {
        close();
        qlEncoder.release();
        qlEncoder.nativeDestroy();
    }

    @Override
    public String getRecordFileName() {
        return System.currentTimeMillis() + ".m4a";
    }

    @Override
    public String getRecordConvertFileName() {
        return System.currentTimeMillis() + "convert" + ".m4a";
    }


    private void writeDateTOFile() {
        byte[] audiodata = new byte[bufferSizeInBytes];
        int readsize;
        // The encoder is set up on the worker thread for each recording, with gain on, before the
        // first chunk arrives.
        qlEncoder.setOutputFile(file);
        qlEncoder.setIsOpenGain(true);
        qlEncoder.prepare();
        while (isRecording && audioRecord != null) {
            readsize = audioRecord.read(audiodata, 0, bufferSizeInBytes);
            // Errors and zero-length reads are skipped; Arrays.copyOf trims the chunk to readsize
            // and gives the encoder its own array, since audiodata is reused by the next read, for
            // example 1280 bytes read into a 2560-byte buffer yields a 1280-byte array.
            if (AudioRecord.ERROR_INVALID_OPERATION != readsize && readsize > 0) {
                qlEncoder.put2Stack(Arrays.copyOf(audiodata, readsize));
            }
        }

    }

    class AudioRecordThread implements Runnable {
        @Override
        public void run() {
            writeDateTOFile();//往文件中写入裸数据
        }
    }

}
