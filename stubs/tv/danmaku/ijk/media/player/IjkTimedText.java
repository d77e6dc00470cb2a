// Stands in for tv.danmaku.ijk.media.player.IjkTimedText of ijkplayer, which no Maven registry
// serves: a subtitle line handed to IMediaPlayer.OnTimedTextListener.
package tv.danmaku.ijk.media.player;

import android.graphics.Rect;

public final class IjkTimedText {

    private final Rect mTextBounds;
    private final String mTextChars;

    public IjkTimedText(Rect bounds, String text) {
        mTextBounds = bounds;
        mTextChars = text;
    }

    public Rect getBounds() {
        return mTextBounds;
    }

    public String getText() {
        return mTextChars;
    }
}
