/*
 * Plays video for the JZ video player views through ExoPlayer, with media read through
 * CacheDataSourceFactory's shared disk cache. prepare() must run first: it creates the player,
 * picks an HLS or progressive source from the URL, starts playback and starts buffer-progress
 * reporting on its own handler. seekTo(), start(), pause(), setVolume() and setSurface() use the
 * player without a null check, so they depend on that order. Player callbacks are reposted to
 * JZMediaManager's main-thread handler, where each first checks that a current player view still
 * exists. release() frees the player and stops the progress updates.
 */
package app.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.Surface;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.video.VideoListener;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayerManager;

import app.util.Logger;

public class ExoMediaPlayer extends JZMediaInterface implements Player.EventListener, VideoListener {

    private String tag = "JZExoPlayer";

    protected SimpleExoPlayer player;
    protected MediaSource mediaSource;
    private Handler handler;

    private Runnable progressRunnable;
    /**
     * 200 × 1024 × 1024 = 209,715,200 bytes; the shared cache only takes this limit if this
     * instance is the one that creates it.
     */
    private long maxCacheSize = 200 * 1024 * 1024;
    /**
     * Cache files are cut at 10 × 1024 × 1024 = 10,485,760 bytes.
     */
    private long maxFragmentSize = 10 * 1024 * 1024;

    public ExoMediaPlayer() {
    }

    @Override
    public void seekTo(long time) {
        // Unlike getCurrentPosition() and getDuration(), this needs prepare() to have created the player first.
        Logger.trace("MySeekTo",String.format("State %d" , player.getPlaybackState()));
        player.seekTo(time);
    }

    @Override
    public long getCurrentPosition() {
        // Returns 0 until prepare() has created the player.
        return player != null ? player.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        // Also 0 before prepare(); once prepared, this is ExoPlayer's value, which is C.TIME_UNSET
        // while the duration is not yet known.
        return player != null ? player.getDuration() : 0;
    }

    @Override
    public void prepare() {
        Logger.log(tag, "prepare");

        // The handler is bound to the thread calling prepare(), which must have a Looper, or the Handler
        // constructor throws.
        handler = new Handler();
        // The context comes from the current player view, so a view must be current when prepare()
        // runs.
        Context context = JZVideoPlayerManager.getCurrentJzvd().getContext();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        DefaultLoadControl.Builder loadControl = new DefaultLoadControl.Builder();
        // Buffers are handed out in 65,536-byte (64 KiB) blocks, and true lets the allocator trim
        // its pool when the load control resets.
        DefaultAllocator allocator =
                new DefaultAllocator(true,
                        65536);

        // Times are in ms: keep at least 6 minutes (360,000) and at most 10 minutes (600,000)
        // buffered. Playback starts after 1 s is buffered, or after 5 s following a rebuffer. -1
        // lets the byte target be computed from the selected tracks, and false lets that byte
        // limit stop loading even below the time minimum.
        loadControl
                .setAllocator(allocator)
                .setBufferDurationsMs(
                        360000,
                        600000,
                        1000,
                        5000)
                .setTargetBufferBytes(-1)
                .setPrioritizeTimeOverSizeThresholds(false);
        DefaultLoadControl customloadControl = loadControl.createDefaultLoadControl();


        player = ExoPlayerFactory.newSimpleInstance(context, new DefaultRenderersFactory(context), trackSelector,customloadControl);


        CacheDataSourceFactory factory = new CacheDataSourceFactory(context, maxCacheSize, maxFragmentSize);

        // currentDataSource, inherited from JZMediaInterface, is turned into a string. Any URL
        // containing .m3u8, even only in its query, is treated as HLS; everything else goes to
        // ExtractorMediaSource. Both read through the same caching factory.
        String url = currentDataSource.toString();
        if (url.contains(".m3u8")) {
           mediaSource = createHlsSource(url, factory);
        } else {
            Uri videoUri = Uri.parse(url);
            mediaSource = new ExtractorMediaSource.Factory(factory).createMediaSource(videoUri);
        }

        // Both listeners are added before the player is prepared, so its first state and size
        // events reach this class.
        player.addVideoListener(this);
        Logger.log(tag, "URL Link = " + url);


        player.addListener(this);

        player.prepare(mediaSource);

        // Playback begins as soon as the player is ready, which is what makes the READY case below
        // call onPrepared().
        player.setPlayWhenReady(true);



        // When dataSourceObjects has a second element it must be a Boolean, or the cast throws; true also mutes
        // both channels.
        if(dataSourceObjects.length>1){
            // Example: {url, true} loops the one item muted; {url, false} plays once; a
            // one-element array leaves ExoPlayer's default repeat mode, which is off.
            if((boolean)dataSourceObjects[1]) {
                player.setRepeatMode(Player.REPEAT_MODE_ONE);

                setVolume(0,0);
            }
            else {
                player.setRepeatMode(Player.REPEAT_MODE_OFF);
            }
        }

        // The updater reports now and then again every 300 ms until the buffer is full.
        progressRunnable = new BufferProgressUpdater();
        handler.post(progressRunnable);
    }
    /**
     * Example: at 40 % buffered the view receives 40 and the task runs again 300 ms later; at 100
     * % it reports once more and stops posting itself.
     */
    private class BufferProgressUpdater implements Runnable{

        @Override
        public void run() {
            // Progress is read on the handler thread and then posted to mainThreadHandler. getCurrentJzvd() is
            // checked inside the posted task because it can be null by the time the task runs.
            final int progress_percent = player.getBufferedPercentage();
            JZMediaManager.instance().mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (JZVideoPlayerManager.getCurrentJzvd() != null)
                        JZVideoPlayerManager.getCurrentJzvd().setBufferProgress(progress_percent);
                }
            });
            // release() removes the pending report.
            if (progress_percent < 100)
                handler.postDelayed(progressRunnable, 300);
        }
    }


    @Override
    public void release() {

        if (player != null) {
            player.release();
        }
        // handler is null until prepare() runs, so calling release() first only skips removing the callback.
        if (handler != null) {
            handler.removeCallbacks(progressRunnable);
        }

    }

    @Override
    public void start() {
        // Resuming only sets playWhenReady; the view learns of the change through
        // onPlayerStateChanged().
        player.setPlayWhenReady(true);
        player.getPlaybackState();
    }

    @Override
    public void pause() {
        player.setPlayWhenReady(false);
        player.getPlaybackState();
    }

    public void setVolume(float leftVolume, float rightVolume) {
        player.setVolume(leftVolume);
        player.setVolume(rightVolume);
    }


    @Override
    public void setSurface(Surface surface) {

        // Like start() and pause(), this needs the player that prepare() creates.
        player.setVideoSurface(surface);
    }

    /**
     * The empty callbacks here and below only satisfy Player.EventListener and VideoListener;
     * these events are not forwarded to the view.
     */
    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }


    @Override
    public void onPlayerStateChanged(final boolean playWhenReady, final int playbackState) {
        final String stateMessage = "onPlayerStateChanged" + playbackState + "/ready=" + String.valueOf(playWhenReady);
        JZMediaManager.instance().mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // The null check covers the whole switch, so with no current view every state
                // change is dropped.
                if (JZVideoPlayerManager.getCurrentJzvd() != null)
                    switch (playbackState) {
                        case Player.STATE_IDLE:
                            break;
                        case Player.STATE_BUFFERING:
                            // Buffering reports only once the position has moved past 0, so the
                            // very first load does not trigger onBuffering().
                            if (playWhenReady && getCurrentPosition() > 0) {
                                JZVideoPlayerManager.getCurrentJzvd().onBuffering();
                            }
                            break;
                        case Player.STATE_READY:
                            // This runs every time the player reaches READY while set to play, so
                            // after a rebuffer or a seek as well as after the first load; a paused
                            // READY reports nothing.
                            if (playWhenReady) {
                                JZVideoPlayerManager.getCurrentJzvd().onPrepared();
                                Logger.trace("MyAudioCheck",(player.getAudioFormat() == null) ? "Video has no audio" : "Video has audio ::: " +  Format.toLogString(player.getAudioFormat()));
                            }
                            break;
                        case Player.STATE_ENDED:
                            // Sources that prepare() set to REPEAT_MODE_ONE loop instead of
                            // ending, so this case is not reached for them.
                            JZVideoPlayerManager.getCurrentJzvd().onAutoCompletion();
                            break;
                    }
            }
        });


    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        final String errorMessage = "onPlayerError" + error.toString();
        JZMediaManager.instance().mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // Every error reaches the view as the same code pair, 1000 and 1000, so the cause
                // is not passed on.
                if (JZVideoPlayerManager.getCurrentJzvd() != null)
                    JZVideoPlayerManager.getCurrentJzvd().onError(1000, 1000);
            }
        });

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters parameters) {

    }

    @Override
    public void onSeekProcessed() {
        // Completion is reported once ExoPlayer has processed the seek, not when seekTo() is
        // called.
        JZMediaManager.instance().mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (JZVideoPlayerManager.getCurrentJzvd() != null)
                    JZVideoPlayerManager.getCurrentJzvd().onSeekComplete();
            }
        });
    }

    @Override
    public void onRenderedFirstFrame() {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onVideoSizeChanged(int w, int h, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // The size is stored before onVideoSizeChanged() is posted, so the posted task sees the new width and
        // height.
        JZMediaManager.instance().currentVideoWidth = w;
        JZMediaManager.instance().currentVideoHeight = h;
        JZMediaManager.instance().mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (JZVideoPlayerManager.getCurrentJzvd() != null)
                    JZVideoPlayerManager.getCurrentJzvd().onVideoSizeChanged();
            }
        });

    }


    @Override
    public void onShuffleModeEnabledChanged(boolean enabled) {

    }

    /**
     * Uses the handler that prepare() sets up, so this must only be called after that assignment.
     */
    protected HlsMediaSource createHlsSource(String url, DataSource.Factory factory) {

        // The source reads through whatever factory prepare() passes, which is the caching
        // factory.
        HlsMediaSource mediaSource = new HlsMediaSource.Factory(factory).createMediaSource(Uri.parse(url));
        mediaSource.addEventListener(handler, null);

        return mediaSource;


    }
}
