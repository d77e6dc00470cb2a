/*
 * Pauses the minimal-mode player around phone calls and resumes it only after a ringing call
 * interrupted playback. An outgoing-call broadcast pauses playback and clears the resume flag, so
 * it never resumes on its own. Any other action reads the current call state instead. The flag is
 * static so it carries over between broadcasts.
 */
package com.zenvalor.live.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.zenvalor.live.component.audio.minimal.MinimalModeManager;

/**
 * 接受手机来电广播类
 */
public class PhoneReceiver extends BroadcastReceiver {

    /**
     * Set only when ringing pauses active playback, and cleared when the call state is idle and on
     * an outgoing call.
     */
    private static boolean resumeAfterCall = false;
    private static String pendingNumber = null;

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
            resumeAfterCall = false;
            if (MinimalModeManager.getInstance().isPlaying()) {
                MinimalModeManager.getInstance().pause();
            }
        } else {
            TelephonyManager tm =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // An off-hook state falls to default and keeps the flag, so answering a ringing call
            // and hanging up still resumes.
            switch (tm.getCallState()) {
                case TelephonyManager.CALL_STATE_RINGING:
                    if (MinimalModeManager.getInstance().getCurrentPlaySong() != null) {
                        if (MinimalModeManager.getInstance().isPlaying()) {
                            MinimalModeManager.getInstance().pause();
                            resumeAfterCall = true;
                        }
                    }

                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    if (MinimalModeManager.getInstance().getCurrentPlaySong() != null) {
                        // Resumes only if playback is still paused, so it does not restart a
                        // player the user already resumed.
                        if (!MinimalModeManager.getInstance().isPlaying() && resumeAfterCall) {
                            MinimalModeManager.getInstance().resume();
                        }
                    }
                    resumeAfterCall = false;

                    break;
                default:
                    break;
            }

        }
    }

}
