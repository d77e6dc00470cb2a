/*
 * Lets the user record a voice clip in a full-screen dialog and hands the saved file path and
 * duration to a callback. The record view drives AudioManager through its control callback: start
 * begins recording, and finish stops it and stores the resulting path asynchronously in
 * mRecordAudioFile. Cancel deletes that file, and send passes the stored path along with the
 * seconds reported by the view. It extends the framework DialogFragment from android.app, not the
 * support library class.
 */
package com.zenvalor.live.component.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvalor.live.R;
import com.zenvalor.live.component.audio.AudioManager;
import com.zenvalor.live.component.audio.QLAudio;
import com.zenvalor.live.widget.TopicDetailRecordView;

import java.io.File;

public class PublishFeedAudioDialog extends DialogFragment {

    private TopicDetailRecordView mRoundImageView;
    private IPublishFeedAddAudio callBack;
    private AudioManager mAudioManager;
    private String mRecordAudioFile;

    public static PublishFeedAudioDialog Builder() {
        return new PublishFeedAudioDialog();
    }

    public interface IPublishFeedAddAudio {
        void onRecordSuccess(String filePath, int duration);

    }

    public void setCallBack(IPublishFeedAddAudio iPublishFeedAddAudio) {
        this.callBack = iPublishFeedAddAudio;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppTheme_Dialog_FullScreen_Translucent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_publish_feed_audio, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRoundImageView = (TopicDetailRecordView) view.findViewById(R.id.recordView);
        mAudioManager = new AudioManager(view.getContext());
        mAudioManager.setSaveFileName("feed_audio");
        mRoundImageView.isLongClickVisiable(View.GONE);
        mRoundImageView.setRecordControlCallback(new TopicDetailRecordView.onRecordControlCallback() {
            @Override
            public void onMicControl(boolean b) {

            }

            @Override
            public void onRecordStart() {
                mAudioManager.startRecord();
                // Clears any previous path when a new recording starts, so an older file is
                // neither sent nor deleted by a later cancel.
                mRecordAudioFile = "";
            }

            @Override
            public void onRecordFinish() {
                // The final path arrives through RecordStopCallback: stopClick stores it and
                // stopError clears it, so mRecordAudioFile is empty whenever stopping failed.
                mAudioManager.stopRecord(new QLAudio.RecordStopCallback() {
                    @Override
                    public void stopClick(String path) {
                        mRecordAudioFile = path;
                    }

                    @Override
                    public void stopError() {
                        mRecordAudioFile = "";
                    }
                });

            }

            @Override
            public void onRecordCancel() {
                // Deletes the finished recording from disk and forgets its path; nothing happens
                // if no path was stored.
                if (!TextUtils.isEmpty(mRecordAudioFile)) {
                    File file = new File(mRecordAudioFile);
                    if (file.exists()) {
                        file.delete();
                    }
                    mRecordAudioFile = "";
                }
            }

            @Override
            public void onRecordSend(int seconds) {
                if (callBack != null) {
                    // Passes the path as it is currently stored, which is empty if stopping
                    // failed; the dialog dismisses only when a callback is set.
                    callBack.onRecordSuccess(mRecordAudioFile, seconds);
                    dismiss();
                }
            }
        });
    }

    @Override
    public void dismiss() {
        // Releases the record view before the normal dismissal; this relies on onViewCreated
        // having run, since mRoundImageView is assigned there.
        mRoundImageView.destroy();
        super.dismiss();
    }
}
