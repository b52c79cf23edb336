// Stand-in for ExoPlayer 2.9's SimpleExoPlayer: a player without renderers. It loads the media through its source on a loading thread, then moves through buffering -> ready -> ended on a clock, reporting size, position and duration to its listeners on the main looper.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.video.VideoListener;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private final List<VideoListener> videoListeners = new CopyOnWriteArrayList<>();

    private MediaSource mediaSource;
    private int playbackState = Player.STATE_IDLE;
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
            setState(Player.STATE_ENDED);
        }
    };

    SimpleExoPlayer() {
    }

    public int getPlaybackState() {
        return playbackState;
    }

    /** The listeners hear onSeekProcessed. */
    public void seekTo(long positionMs) {
        stopClock();
        this.positionMs = Math.max(0, Math.min(positionMs, durationMs));
        if (playbackState == Player.STATE_ENDED && this.positionMs < durationMs) {
            setState(Player.STATE_READY);
        } else {
            startClockIfPlaying();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Player.EventListener listener : listeners) {
                    listener.onSeekProcessed();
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

    public void addVideoListener(VideoListener listener) {
        videoListeners.add(listener);
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    /** Loads the source on a loading thread, buffering until it is read. */
    public void prepare(final MediaSource source) {
        mediaSource = source;
        setState(Player.STATE_BUFFERING);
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
            setState(Player.STATE_IDLE);
            ExoPlaybackException exception = ExoPlaybackException.createForSource(error);
            for (Player.EventListener listener : listeners) {
                listener.onPlayerError(exception);
            }
            return;
        }
        durationMs = mediaSource.durationMs;
        if (mediaSource.width > 0 && mediaSource.height > 0) {
            for (VideoListener listener : videoListeners) {
                listener.onVideoSizeChanged(mediaSource.width, mediaSource.height, 0, 1f);
            }
        }
        setState(Player.STATE_READY);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            stopClock();
            this.playWhenReady = playWhenReady;
            startClockIfPlaying();
            notifyState();
        }
    }

    /** The app asks for it only with a second data source object, which its player never passes. */
    public void setRepeatMode(int repeatMode) {
    }

    /** Without renderers there is no sound to set. */
    public void setVolume(float volume) {
    }

    /** Without renderers nothing is drawn on it. */
    public void setVideoSurface(Surface surface) {
    }

    public int getBufferedPercentage() {
        return mediaSource != null ? mediaSource.bufferedPercentage : 0;
    }

    /** The sources here do not look for audio tracks, so always null. */
    public Format getAudioFormat() {
        return null;
    }

    /** Stops loading and playing; no callbacks follow. */
    public void release() {
        released = true;
        stopClock();
        handler.removeCallbacksAndMessages(null);
        if (mediaSource != null) {
            mediaSource.canceled = true;
        }
        listeners.clear();
        videoListeners.clear();
        playbackState = Player.STATE_IDLE;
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
        if (playbackState == Player.STATE_READY && playWhenReady && !released) {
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
                for (Player.EventListener listener : listeners) {
                    listener.onPlayerStateChanged(playWhenReady, state);
                }
            }
        });
    }
}
