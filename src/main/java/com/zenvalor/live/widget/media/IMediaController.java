/*
 * Declares a media controller overlay's operations: show, optionally timed or once for a view,
 * hide, visibility query, anchoring, enabling and binding a player control.
 */
package com.zenvalor.live.widget.media;

import android.view.View;
import android.widget.MediaController;

public interface IMediaController {

    /**
     * 显示
     */
    void show();

    void show(int timeout);


    void showOnce(View view);


    /**
     * 隐藏
     */
    void hide();

    boolean isShowing();

    void setAnchorView(View view);

    void setEnabled(boolean enabled);

    void setMediaPlayer(MediaController.MediaPlayerControl player);
}
