// Stand-in for ExoPlayer 2.9's SimpleExoPlayer (shortened e.f.b.a.f0): a player without renderers. It loads the media through its source on a loading thread, then moves through buffering (2) -> ready (3) -> ended (4) on a clock, reporting size, position and duration to its listeners on the main looper.
package e.f.b.a;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;

import e.f.b.a.q0.t;
import e.f.b.a.w0.n;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class f0 {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<w.b_2> listeners = new CopyOnWriteArrayList<>();
    private final List<n> videoListeners = new CopyOnWriteArrayList<>();

    private t mediaSource;
    private int playbackState = 1;
    private boolean playWhenReady;
    private long durationMs;
    /** Position when the clock last stopped or restarted. */
    private long positionMs;
    /** elapsedRealtime when the clock started, or -1 while it stands. */
    private long clockStartMs = -1;
    private boolean released;

    private final Runnable endOfMedia = new Runnable() {
        @Override
        public void run() {
            stopClock();
            positionMs = durationMs;
            setState(4);
        }
    };

    f0() {
    }

    /** getPlaybackState: 1 idle, 2 buffering, 3 ready, 4 ended. */
    public int X() {
        return playbackState;
    }

    /** seekTo; the listeners hear onSeekProcessed. */
    public void a(long positionMs) {
        stopClock();
        this.positionMs = Math.max(0, Math.min(positionMs, durationMs));
        if (playbackState == 4 && this.positionMs < durationMs) {
            setState(3);
        } else {
            startClockIfPlaying();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (w.b_2 listener : listeners) {
                    listener.a();
                }
            }
        });
    }

    public long getCurrentPosition() {
        if (clockStartMs == -1) {
            return positionMs;
        }
        return Math.min(durationMs, positionMs + SystemClock.elapsedRealtime() - clockStartMs);
    }

    /** In milliseconds; 0 until the media has loaded. */
    public long getDuration() {
        return durationMs;
    }

    /** addVideoListener */
    public void a(n listener) {
        videoListeners.add(listener);
    }

    /** addListener */
    public void a(w.b_2 listener) {
        listeners.add(listener);
    }

    /** prepare: loads the source on a loading thread, buffering until it is read. */
    public void a(final t source) {
        mediaSource = source;
        setState(2);
        new Thread(new Runnable() {
            @Override
            public void run() {
                IOException error = null;
                try {
                    source.load();
                } catch (IOException e) {
                    error = e;
                } catch (RuntimeException e) {
                    error = new IOException(e);
                }
                final IOException loadError = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onLoadEnded(loadError);
                    }
                });
            }
        }, "ExoPlayer:Loader").start();
    }

    private void onLoadEnded(IOException error) {
        if (released) {
            return;
        }
        if (error != null) {
            setState(1);
            ExoPlaybackException exception = ExoPlaybackException.createForSource(error);
            for (w.b_2 listener : listeners) {
                listener.a(exception);
            }
            return;
        }
        durationMs = mediaSource.durationMs;
        if (mediaSource.width > 0 && mediaSource.height > 0) {
            for (n listener : videoListeners) {
                listener.a(mediaSource.width, mediaSource.height, 0, 1f);
            }
        }
        setState(3);
    }

    /** setPlayWhenReady */
    public void b(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            stopClock();
            this.playWhenReady = playWhenReady;
            startClockIfPlaying();
            notifyState();
        }
    }

    /** setRepeatMode: the app asks for it only with a second data source object, which its player never passes. */
    public void a(int repeatMode) {
    }

    /** setVolume: without renderers there is no sound to set. */
    public void a(float volume) {
    }

    /** setVideoSurface: without renderers nothing is drawn on it. */
    public void a(Surface surface) {
    }

    /** getBufferedPercentage */
    public int a() {
        return mediaSource != null ? mediaSource.bufferedPercentage : 0;
    }

    /** getAudioFormat: the sources here do not look for audio tracks, so always null. */
    public Format d() {
        return null;
    }

    /** release: stops loading and playing; no callbacks follow. */
    public void e() {
        released = true;
        stopClock();
        handler.removeCallbacksAndMessages(null);
        if (mediaSource != null) {
            mediaSource.canceled = true;
        }
        listeners.clear();
        videoListeners.clear();
        playbackState = 1;
    }

    private void setState(int state) {
        stopClock();
        playbackState = state;
        startClockIfPlaying();
        notifyState();
    }

    private void stopClock() {
        positionMs = getCurrentPosition();
        clockStartMs = -1;
        handler.removeCallbacks(endOfMedia);
    }

    private void startClockIfPlaying() {
        if (playbackState == 3 && playWhenReady && !released) {
            clockStartMs = SystemClock.elapsedRealtime();
            handler.postDelayed(endOfMedia, Math.max(0, durationMs - positionMs));
        }
    }

    private void notifyState() {
        final boolean playWhenReady = this.playWhenReady;
        final int state = playbackState;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (w.b_2 listener : listeners) {
                    listener.a(playWhenReady, state);
                }
            }
        });
    }
}
