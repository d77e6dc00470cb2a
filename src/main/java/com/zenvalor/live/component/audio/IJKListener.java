/*
 * Bundles the ijkplayer IMediaPlayer callbacks for buffering, completion, errors, info,
 * preparation, seeking and timed text into one interface.
 */
package com.zenvalor.live.component.audio;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface IJKListener extends IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnTimedTextListener {

}
