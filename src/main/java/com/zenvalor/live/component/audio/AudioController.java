/*
 * Holds one recorder implementation and forwards every recording call to it. The constructor picks
 * AudioRecordFunc because isUseDefaultAudio starts false. The first start failure reports the
 * message, posts a "record_fail" event, destroys the current recorder and swaps in AndroidAudio;
 * after that, failures are only reported.
 */
package com.zenvalor.live.component.audio;

import android.content.Context;

import com.zenvalor.live.util.Utils;

import org.greenrobot.eventbus.EventBus;

public class AudioController {
    private boolean isUseDefaultAudio = false;
    QLAudio mQLAudio;

    public AudioController() {
        if (mQLAudio == null) {
            if (isUseDefaultAudio) {
                mQLAudio = new AndroidAudio();
            }else {
                mQLAudio = new AudioRecordFunc();
            }
        }
    }

    public void startRecord(final Context context) {
        // The flag is set before start so isRecording reads true while starting; both
        // implementations clear it again before calling startError.
        mQLAudio.setRecording(true);
        mQLAudio.startRecord(new QLAudio.RecordStartCallback() {
            @Override
            public void startClick() {

            }

            @Override
            public void startError(String msg) {
                Utils.sendReport(AudioController.class,msg);
                // On the first failure, fall back to the system recorder
                if (!isUseDefaultAudio){
                    EventBus.getDefault().post("record_fail");
                    // The replacement holds no output path and is not started here, so a caller
                    // must set the file and start again to record with it.
                    isUseDefaultAudio = true;
                    mQLAudio.destroy();
                    mQLAudio = new AndroidAudio();
                }
            }
        });
    }

    public void stopRecord(QLAudio.RecordStopCallback callback) {
        mQLAudio.stopRecord(callback);
    }

    public void setOutputFile(String savePosition) {
        mQLAudio.setOutputFile(savePosition);
    }

    public String getOutputFile() {
        return mQLAudio.getOutPutFile();
    }

    public boolean isRecording() {
        return mQLAudio.isRecording();
    }

    public void setRecording(boolean isRecording) {
        mQLAudio.setRecording(isRecording);
    }

    /**
     * Same result as isRecording.
     */
    public boolean getRecording() {
        return mQLAudio.isRecording();
    }

    public String getRecordFileName() {
        return mQLAudio.getRecordFileName();
    }

    public String getRecordConvertFileName() {
        return mQLAudio.getRecordConvertFileName();
    }

    public void destroy() {
        mQLAudio.destroy();
    }
}
