/*
 * Turns three system broadcasts into EventBus posts that carry a boolean: the audio-becoming-noisy
 * and headset-plug actions post on the "HeadsetPlugStateChange" tag, and a connectivity change
 * posts on "NetworkStateChange". Each onReceive call registers this receiver with the default
 * EventBus on entry and unregisters it on exit, so it is subscribed only while the call runs.
 */
package com.zenvalor.live.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenvalor.live.util.LogUtil;

import org.simple.eventbus.EventBus;

public class CyraBexReceiver extends BroadcastReceiver {
    private static AudioManager audioManager = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        EventBus.getDefault().register(this);
        String action = intent.getAction();
        // A noisy-audio broadcast is treated as the headset being pulled out, so it posts false.
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
            handleHeadsetStateChange(false);
        } else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
            // The state extra defaults to 0 when absent. Only a positive value posts true, so an
            // unplug through this action posts nothing and is reported only by the noisy-audio
            // branch.
            int state = intent.getIntExtra("state", 0);// 拔出
            System.out.println("state:::" + state);
            if (state > 0) {
                handleHeadsetStateChange(true);
            }
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)){
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            // Connected means an active network exists and is in the CONNECTED state. A null
            // active network, or any other state such as CONNECTING, posts false.
            handleNetworkStateChange((info != null && info.getState() == NetworkInfo.State.CONNECTED));
        }
        EventBus.getDefault().unregister(this);
    }

    private void handleNetworkStateChange(Boolean isConnected) {
        if (isConnected){
            LogUtil.i("有网络");
        }else{
            LogUtil.i("无网络");
        }
        EventBus.getDefault().post(isConnected,"NetworkStateChange");
    }

    //将耳机状态传递至前端
    private void handleHeadsetStateChange(boolean isSet) {
        if (isSet) {
            LogUtil.i("耳机插入");
        } else {
            LogUtil.i("耳机拔出");
        }

        EventBus.getDefault().post(isSet,"HeadsetPlugStateChange");
    }

}
