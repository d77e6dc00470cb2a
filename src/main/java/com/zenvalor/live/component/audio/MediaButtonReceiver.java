/*
 * Receives ACTION_MEDIA_BUTTON broadcasts, the target that LockManager's pre-Lollipop
 * RemoteControlClient path registers, and turns media keys into MinimalModeManager calls: pause,
 * resume, next, previous and a play/pause toggle. Keys act only on events that are not
 * ACTION_DOWN, so one press triggers one action. Each branch first checks MinimalModeManager's
 * current song or model and its playing flag, so a key that matches the current state does
 * nothing, and keys outside the listed codes are ignored.
 */
package com.zenvalor.live.component.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.zenvalor.live.component.audio.minimal.MinimalModeManager;
import com.zenvalor.live.model.realmmodel.TopicListRealmModel;
import com.zenvalor.live.model.realmmodel.TopicPlayRealmModel;

/**
 * 功能描述: 锁屏下监听按钮
 */
public class MediaButtonReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_MEDIA_BUTTON.equals(action)) {
            // A broadcast without a KeyEvent extra is dropped.
            KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if (event == null) {
                return;
            }
            int keycode = event.getKeyCode();
            int keyAction = event.getAction();
            // 只在按键按下以外的事件（如抬起）时处理
            if (keyAction != KeyEvent.ACTION_DOWN) {
                switch (keycode) {
                    case KeyEvent.KEYCODE_MEDIA_PAUSE:
                        // Pause acts only when a song is loaded and is playing; resume at the next
                        // case acts only when a song is loaded and is paused.
                        if (MinimalModeManager.getInstance().getCurrentPlaySong()!=null&&MinimalModeManager.getInstance().isPlaying())
                            MinimalModeManager.getInstance().pause();
                        break;

                    case KeyEvent.KEYCODE_MEDIA_PLAY:
                        if (MinimalModeManager.getInstance().getCurrentPlaySong()!=null&&!MinimalModeManager.getInstance().isPlaying())
                            MinimalModeManager.getInstance().resume();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_NEXT:
                        // Next looks up the current model's id and asks for the topic after it; a
                        // null at either step returns, which has the same effect as break here.
                        TopicPlayRealmModel currentPlayTopic = MinimalModeManager.getInstance().getCurrentPlayModel();
                        if (currentPlayTopic == null) {
                            return;
                        }
                        TopicListRealmModel nextTopic = MinimalModeManager.getInstance().getNext(currentPlayTopic.getId());
                        if (nextTopic == null) {
                            return;
                        }
                        String nextTopicId = nextTopic.getId();
                        MinimalModeManager.getInstance().playTopic(nextTopicId);
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                        TopicPlayRealmModel currentPlayTopic2 = MinimalModeManager.getInstance().getCurrentPlayModel();
                        if (currentPlayTopic2 == null) {
                            return;
                        }
                        // Same lookup as the next key, but getPrev chooses the topic to play.
                        TopicListRealmModel prevTopic = MinimalModeManager.getInstance().getPrev(currentPlayTopic2.getId());
                        if (prevTopic == null) {
                            return;
                        }
                        String prevTopicId = prevTopic.getId();
                        MinimalModeManager.getInstance().playTopic(prevTopicId);
                        break;
                    // Both keys pause a playing topic and otherwise replay the current topic
                    // through playTopic.
                    case KeyEvent.KEYCODE_HEADSETHOOK:
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                        if (MinimalModeManager.getInstance().getCurrentPlaySong()!=null&&MinimalModeManager.getInstance().isPlaying()) {
                            MinimalModeManager.getInstance().pause();
                            break;
                        }
                        TopicPlayRealmModel currentPlayTopic3 = MinimalModeManager.getInstance().getCurrentPlayModel();
                        // With no current model, the key does nothing.
                        if (currentPlayTopic3 == null) {
                            return;
                        }
                        MinimalModeManager.getInstance().playTopic(currentPlayTopic3.getId());
                        break;
                }
            }
        }
    }
}
