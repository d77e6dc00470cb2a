/*
 * Abstract base for recording and playback: subclasses supply the output file handling, start and
 * stop recording with callbacks, and cleanup. The base holds one isRecording flag that callers can
 * read and set. The nested callback interfaces carry start failures as a message and the stop
 * result as a String.
 */
package com.zenvalor.live.component.audio;

/**
 * 录音播放实现接口
 */

public abstract class QLAudio {

    protected boolean isRecording = false;  //是否正在播放或录音

    public boolean isRecording() {
        return isRecording;
    }

    public void setRecording(boolean recording) {
        this.isRecording = recording;
    }

    public interface RecordStartCallback {
        void startClick();

        void startError(String message);
    }

    public interface RecordStopCallback {
        void stopClick(String amr);

        void stopError();
    }

    public interface AudioStopCallback {
        void onStop();
    }


    public abstract String getOutPutFile();

    public abstract void setOutputFile(String fileName);

    public abstract void startRecord(RecordStartCallback callback);

    public abstract void stopRecord(RecordStopCallback callback);

    public abstract void destroy();

    public abstract String getRecordFileName();

    public abstract String getRecordConvertFileName();

}
