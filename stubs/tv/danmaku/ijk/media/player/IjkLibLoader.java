// Stands in for tv.danmaku.ijk.media.player.IjkLibLoader of ijkplayer, which no Maven registry
// serves: the parameter type of IjkMediaPlayer.loadLibrariesOnce (the app passes null).
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {
    void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException;
}
