// Stands in for tv.danmaku.ijk.media.player.IjkMediaPlayer of ijkplayer, which no Maven registry
// serves and whose decoder is native code. This player decodes nothing: it keeps the player state
// (data source, prepared, playing, position, speed, looping) on a clock and fires the listeners at
// the points a real player would (prepared, rendering start, buffering 100%, seek complete,
// completion, error for a missing local file). The length comes from MediaMetadataRetriever when
// the platform can read it; otherwise it stays 0 (unknown) and playback never completes by itself.
package tv.danmaku.ijk.media.player;

import android.content.ContentResolver;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class IjkMediaPlayer implements IMediaPlayer {

    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;

    private static final int STATE_IDLE = 0;
    private static final int STATE_INITIALIZED = 1;
    private static final int STATE_PREPARING = 2;
    private static final int STATE_PREPARED = 3;
    private static final int STATE_STARTED = 4;
    private static final int STATE_PAUSED = 5;
    private static final int STATE_COMPLETED = 6;
    private static final int STATE_STOPPED = 7;
    private static final int STATE_ERROR = 8;
    private static final int STATE_END = 9;

    private final Handler mHandler;

    private String mDataSource;
    private int mState = STATE_IDLE;
    /** Bumped by reset/release/setDataSource so that callbacks of an older source are dropped. */
    private int mGeneration;

    private long mDuration;
    /** Position when the clock was last (re)started or stopped. */
    private long mBasePosition;
    /** SystemClock.elapsedRealtime() at which the clock was last started. */
    private long mClockStart;
    private float mSpeed = 1f;
    private boolean mLooping;
    private boolean mRenderingStarted;
    private boolean mHasSurface;

    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnBufferingUpdateListener mOnBufferingUpdateListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;
    /**
     * Stored but never called in this stub, since no picture size or subtitle text is produced;
     * ijkplayer reports both from its decoder.
     */
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;
    private OnTimedTextListener mOnTimedTextListener;

    private final Runnable mCompletionRunnable = new Runnable() {
        @Override
        public void run() {
            onPlaybackEnd();
        }
    };

    public IjkMediaPlayer() {
        Looper looper = Looper.myLooper();
        mHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    /** The real player loads its native libraries here; this one has none. */
    public static void loadLibrariesOnce(IjkLibLoader libLoader) {
    }

    /** Native profiler hook of the real player; nothing to profile here. */
    public static void native_profileBegin(String libName) {
    }

    /** Native profiler hook of the real player; nothing to profile here. */
    public static void native_profileEnd() {
    }

    /** Player options (codec, buffering, ...) only steer the native decoder, so they are accepted and dropped. */
    public void setOption(int category, String name, String value) {
    }

    public void setOption(int category, String name, long value) {
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        // Only whether a target exists is kept, to pick video or audio rendering start in start;
        // ijkplayer draws decoded frames into it.
        mHasSurface = holder != null;
    }

    @Override
    public void setSurface(Surface surface) {
        mHasSurface = surface != null;
    }

    @Override
    public void setDataSource(String path) throws IOException {
        if (mState != STATE_IDLE) {
            throw new IllegalStateException("setDataSource in state " + mState);
        }
        mDataSource = path;
        mState = STATE_INITIALIZED;
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            setDataSource(uri.getPath());
        } else {
            // Content and other URIs go on as text rather than being opened through a
            // ContentResolver as in ijkplayer; isReadable accepts them because they do not start
            // with "/".
            setDataSource(uri.toString());
        }
    }

    @Override
    public String getDataSource() {
        return mDataSource;
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        if (mState != STATE_INITIALIZED && mState != STATE_STOPPED) {
            throw new IllegalStateException("prepareAsync in state " + mState);
        }
        mState = STATE_PREPARING;
        final int generation = mGeneration;
        final String source = mDataSource;
        // In place of ijkplayer's native prepare, a daemon thread only checks the file and reads
        // its length, then posts the result to the handler's looper.
        Thread probe = new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean readable = isReadable(source);
                final long duration = readable ? readDuration(source) : 0;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A reset or release in the meantime raises mGeneration, and stop moves
                        // the state out of PREPARING, so a stale probe result is dropped here.
                        if (generation != mGeneration || mState != STATE_PREPARING) {
                            return;
                        }
                        if (!readable) {
                            fail(MEDIA_ERROR_IO);
                            return;
                        }
                        mDuration = duration;
                        mBasePosition = 0;
                        mState = STATE_PREPARED;
                        if (mOnPreparedListener != null) {
                            mOnPreparedListener.onPrepared(IjkMediaPlayer.this);
                        }
                        // Buffering is reported once as 100% right after prepared, not step by
                        // step as ijkplayer does; the generation is checked again in case
                        // onPrepared reset the player.
                        if (generation == mGeneration && mOnBufferingUpdateListener != null) {
                            mOnBufferingUpdateListener.onBufferingUpdate(IjkMediaPlayer.this, 100);
                        }
                    }
                });
            }
        }, "IjkMediaPlayer-prepare");
        probe.setDaemon(true);
        probe.start();
    }

    @Override
    public void start() throws IllegalStateException {
        if (mState == STATE_STARTED) {
            return;
        }
        if (mState != STATE_PREPARED && mState != STATE_PAUSED && mState != STATE_COMPLETED) {
            throw new IllegalStateException("start in state " + mState);
        }
        if (mState == STATE_COMPLETED) {
            mBasePosition = 0;
        }
        mState = STATE_STARTED;
        mClockStart = SystemClock.elapsedRealtime();
        scheduleCompletion();
        // Rendering start is posted at the first start after prepare or stop, not when ijkplayer
        // actually outputs a frame or sample.
        if (!mRenderingStarted) {
            mRenderingStarted = true;
            final int generation = mGeneration;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (generation == mGeneration && mOnInfoListener != null) {
                        mOnInfoListener.onInfo(IjkMediaPlayer.this,
                                mHasSurface ? MEDIA_INFO_VIDEO_RENDERING_START : MEDIA_INFO_AUDIO_RENDERING_START, 0);
                    }
                }
            });
        }
    }

    @Override
    public void pause() throws IllegalStateException {
        if (mState == STATE_STARTED) {
            mBasePosition = getCurrentPosition();
            mHandler.removeCallbacks(mCompletionRunnable);
            mState = STATE_PAUSED;
        }
    }

    @Override
    public void stop() throws IllegalStateException {
        if (mState == STATE_STARTED || mState == STATE_PAUSED || mState == STATE_PREPARED
                || mState == STATE_COMPLETED || mState == STATE_PREPARING) {
            mHandler.removeCallbacks(mCompletionRunnable);
            mBasePosition = 0;
            mRenderingStarted = false;
            mState = STATE_STOPPED;
        }
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        if (mState != STATE_PREPARED && mState != STATE_STARTED && mState != STATE_PAUSED
                && mState != STATE_COMPLETED) {
            throw new IllegalStateException("seekTo in state " + mState);
        }
        long target = Math.max(0, msec);
        if (mDuration > 0) {
            target = Math.min(target, mDuration);
        }
        mBasePosition = target;
        mClockStart = SystemClock.elapsedRealtime();
        if (mState == STATE_COMPLETED) {
            mState = STATE_PAUSED;
        }
        if (mState == STATE_STARTED) {
            scheduleCompletion();
        }
        final int generation = mGeneration;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (generation == mGeneration && mOnSeekCompleteListener != null) {
                    mOnSeekCompleteListener.onSeekComplete(IjkMediaPlayer.this);
                }
            }
        });
    }

    @Override
    public boolean isPlaying() {
        return mState == STATE_STARTED;
    }

    @Override
    public long getCurrentPosition() {
        if (mState != STATE_STARTED) {
            return mBasePosition;
        }
        // Position comes from the clock, not a decoder: base 1000 ms, clock started 2000 ms ago,
        // speed 1.5 gives 1000 + 3000 = 4000 ms, capped at a known length.
        long position = mBasePosition + (long) ((SystemClock.elapsedRealtime() - mClockStart) * mSpeed);
        return mDuration > 0 ? Math.min(position, mDuration) : position;
    }

    @Override
    public long getDuration() {
        return mDuration;
    }

    /** Nothing is decoded, so there is no picture size. */
    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    /** Playback rate; the clock runs this much faster. */
    public void setSpeed(float speed) {
        if (speed <= 0) {
            return;
        }
        if (mState == STATE_STARTED) {
            mBasePosition = getCurrentPosition();
            mClockStart = SystemClock.elapsedRealtime();
        }
        mSpeed = speed;
        if (mState == STATE_STARTED) {
            scheduleCompletion();
        }
    }

    public float getSpeed(float defaultSpeed) {
        return mSpeed;
    }

    /**
     * Volume, stream type and screen-on do nothing here, since no sound or picture is produced.
     */
    @Override
    public void setVolume(float leftVolume, float rightVolume) {
    }

    @Override
    public void setAudioStreamType(int streamType) {
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    @Override
    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    @Override
    public boolean isLooping() {
        return mLooping;
    }

    @Override
    public void release() {
        reset();
        mState = STATE_END;
        mOnPreparedListener = null;
        mOnCompletionListener = null;
        mOnBufferingUpdateListener = null;
        mOnSeekCompleteListener = null;
        mOnVideoSizeChangedListener = null;
        mOnErrorListener = null;
        mOnInfoListener = null;
        mOnTimedTextListener = null;
    }

    @Override
    public void reset() {
        mGeneration++;
        mHandler.removeCallbacks(mCompletionRunnable);
        mDataSource = null;
        mDuration = 0;
        mBasePosition = 0;
        mRenderingStarted = false;
        mState = STATE_IDLE;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    @Override
    public void setOnTimedTextListener(OnTimedTextListener listener) {
        mOnTimedTextListener = listener;
    }

    /** Posts the end of playback for when the clock reaches the known length. */
    private void scheduleCompletion() {
        mHandler.removeCallbacks(mCompletionRunnable);
        if (mDuration > 0) {
            // Example: length 10000 ms, position 4000 ms, speed 2 gives (10000 - 4000) / 2 = 3000
            // ms until onPlaybackEnd runs.
            long remaining = (long) ((mDuration - getCurrentPosition()) / mSpeed);
            mHandler.postDelayed(mCompletionRunnable, Math.max(0, remaining));
        }
    }

    private void onPlaybackEnd() {
        if (mState != STATE_STARTED) {
            return;
        }
        if (mLooping) {
            mBasePosition = 0;
            mClockStart = SystemClock.elapsedRealtime();
            scheduleCompletion();
            return;
        }
        mBasePosition = mDuration;
        mState = STATE_COMPLETED;
        if (mOnCompletionListener != null) {
            mOnCompletionListener.onCompletion(this);
        }
    }

    private void fail(int what) {
        mState = STATE_ERROR;
        boolean handled = mOnErrorListener != null && mOnErrorListener.onError(this, what, 0);
        if (!handled && mOnCompletionListener != null) {
            mOnCompletionListener.onCompletion(this);
        }
    }

    /** A local file must exist; a stream address cannot be checked without playing it. */
    private static boolean isReadable(String source) {
        if (source == null || source.isEmpty()) {
            return false;
        }
        if (source.startsWith("/")) {
            return new File(source).canRead();
        }
        return true;
    }

    /** The length in milliseconds if the platform can read it, else 0. */
    private static long readDuration(String source) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (source.startsWith("/")) {
                retriever.setDataSource(source);
            } else {
                retriever.setDataSource(source, new HashMap<String, String>());
            }
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to free
            }
        }
    }
}
