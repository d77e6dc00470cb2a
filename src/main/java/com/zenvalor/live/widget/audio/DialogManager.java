/*
 * Shows a fixed-size dialog that gives feedback while a voice clip is being recorded, swapping
 * which icon, level image, countdown and hint text are visible for each state. showRecordingDialog
 * must run first, because it creates the dialog and looks up every child view that the state
 * methods later change. Each state method does nothing unless the dialog exists and is showing.
 * After dimissDialog clears the dialog, the next showRecordingDialog builds a fresh one.
 */
package com.zenvalor.live.widget.audio;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvalor.live.R;

import org.kymjs.kjframe.utils.DensityUtils;

public class DialogManager {

    private Context mContext;
    private Dialog mDialog;
    private TextView tv_limit;
    private LinearLayout linear_record;
    private ImageView iv_icon;
    private ImageView iv_voice;
    private TextView tv_notice;

    public DialogManager(Context context) {
        this.mContext = context;

    }

    public void showRecordingDialog() {
        mDialog = new Dialog(mContext, R.style.MyDialog_whitebg);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_manager, null);
        // The 150dp size is turned into pixels for a square content area; at a density of 2.0 this
        // gives 300 by 300 pixels.
        int sizePx = DensityUtils.dip2px(mContext, 150);
        mDialog.setContentView(view, new ViewGroup.LayoutParams(sizePx, sizePx));

        // These lookups must come after setContentView, since the dialog can only find views in
        // its content; every state method writes to these fields.
        tv_limit = (TextView) mDialog.findViewById(R.id.recorder_dialog_tv_limit);
        linear_record = (LinearLayout) mDialog.findViewById(R.id.recorder_dialog_linear_record);
        iv_icon = (ImageView) mDialog.findViewById(R.id.recorder_dialog_iv_icon);
        iv_voice = (ImageView) mDialog.findViewById(R.id.recorder_dialog_iv_voice);
        tv_notice = (TextView) mDialog.findViewById(R.id.recorder_dialog_tv_notice);
        mDialog.show();
    }

    public void recording() {
        // This guard makes the call a no-op before showRecordingDialog and after dimissDialog, so
        // callers can send state updates at any time.
        if (mDialog != null && mDialog.isShowing()) {
            linear_record.setVisibility(View.VISIBLE);
            tv_limit.setVisibility(View.GONE);
            iv_icon.setVisibility(View.VISIBLE);
            iv_voice.setVisibility(View.VISIBLE);
            tv_notice.setVisibility(View.VISIBLE);
            iv_icon.setImageResource(R.drawable.audio_recorder);
            tv_notice.setText(R.string.chat_shouzhishanghua);

        }

    }

    public void wantToCancel() {
        if (mDialog != null && mDialog.isShowing()) {
            linear_record.setVisibility(View.VISIBLE);
            tv_limit.setVisibility(View.GONE);
            iv_icon.setVisibility(View.VISIBLE);
            // The cancel state hides the level image, so updateVoiceLevel has no visible effect
            // here even though it still sets the image.
            iv_voice.setVisibility(View.GONE);
            tv_notice.setVisibility(View.VISIBLE);
            iv_icon.setImageResource(R.drawable.audio_cancel);
            tv_notice.setText(R.string.chat_want_to_cancle);


        }
    }


    public void tooShort() {
        if (mDialog != null && mDialog.isShowing()) {
            linear_record.setVisibility(View.VISIBLE);
            tv_limit.setVisibility(View.GONE);
            iv_icon.setVisibility(View.VISIBLE);
            iv_voice.setVisibility(View.GONE);
            tv_notice.setVisibility(View.VISIBLE);
            iv_icon.setImageResource(R.drawable.audio_voice_to_short);
            tv_notice.setText(R.string.chat_audio_time_short);


        }

    }

    /**
     * Replaces the record panel with the number passed in, for example 10 shows "10".
     */
    public void timeLongLimt(int settime) {

        if (mDialog != null && mDialog.isShowing()) {
            linear_record.setVisibility(View.GONE);
            tv_limit.setVisibility(View.VISIBLE);
            tv_limit.setText(settime + "");

            // The hint text changes only once settime is over 59: 60 shows the time-limit message,
            // while 59 keeps whatever text the last state set. The visibility of tv_notice is left
            // as it was.
            if (settime > 59) {
                tv_notice.setText(R.string.chat_audio_time_long_limt);

            }
        }
    }


    public void dimissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            // Clearing the reference makes later state calls no-ops until showRecordingDialog runs
            // again.
            mDialog = null;
        }
    }

    public void updateVoiceLevel(int level) {
        if (mDialog != null && mDialog.isShowing()) {
            //通过level来动态设置音量图片
            int resId = mContext.getResources().getIdentifier("audio_v" + level, "drawable", mContext.getPackageName());
            iv_voice.setImageResource(resId);
        }
    }
}
