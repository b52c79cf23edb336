package app.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.Surface;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import d.a.c_2;
import d.a.g_2;

import app.util.Logger;
import e.f.b.a.f0;
import e.f.b.a.g0;
import e.f.b.a.i_2;
import e.f.b.a.k;
import e.f.b.a.q0.c0.l;
import e.f.b.a.q0.r;
import e.f.b.a.q0.t;
import e.f.b.a.u;
import e.f.b.a.u0.j_2;
import e.f.b.a.w;
import e.f.b.a.w0.m;
import e.f.b.a.w0.n;

public class ExoMediaPlayer extends d.a.b_2 implements w.b_2, n {

    private String tag = "JZExoPlayer";

    protected f0 player;
    protected t mediaSource;
    private Handler handler;

    private Runnable progressRunnable;
    /**
     * 200 * 1024 * 1024 = 209,715,200 bytes and 10 * 1024 * 1024 = 10,485,760 bytes; both fit in
     * int before widening to long.
     */
    private long maxCacheSize = 200 * 1024 * 1024;
    private long maxFragmentSize = 10 * 1024 * 1024;

    public ExoMediaPlayer() {
    }

    @Override
    public void a(long l) {
        // Unlike c() and d(), this needs f() to have created the player first.
        Logger.trace("MySeekTo",String.format("State %d" , player.X()));
        player.a(l);
    }

    @Override
    public long c() {
        // Returns 0 until f() has created the player.
        return player != null ? player.getCurrentPosition() : 0;
    }

    @Override
    public long d() {
        return player != null ? player.getDuration() : 0;
    }

    @Override
    public void f() {
        Logger.log(tag, "prepare");

        // The handler is bound to the thread calling f(), which must have a Looper, or the Handler
        // constructor throws.
        handler = new Handler();
        Context context = g_2.b().getContext();
        e.f.b.a.s0.a_2.a_3 videoTrackSelectionFactory = new e.f.b.a.s0.a_2.a_3();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        e.f.b.a.g_2.a_2 loadControl = new e.f.b.a.g_2.a_2();
        e.f.b.a.u0.m allocator =
                new e.f.b.a.u0.m(true,
                        65536);

        loadControl
                .a(allocator)
                .a(
                        360000,
                        600000,
                        1000,
                        5000)
                .a(-1)
                .a(false);
        e.f.b.a.g_2 customloadControl = loadControl.a();


        player = k.a(context, new i_2(context), trackSelector,customloadControl);


        CacheDataSourceFactory factory = new CacheDataSourceFactory(context, maxCacheSize, maxFragmentSize);

        String url = b.toString();
        // Any URL containing ".m3u8" anywhere, query string included, takes the HLS path. Both
        // paths read through the same caching factory.
        if (url.contains(".m3u8")) {
           mediaSource = createHlsSource(url, factory);
        } else {
            Uri videoUri = Uri.parse(url);
            mediaSource = new r.b_2(factory).a(videoUri);
        }

        // Both listeners are attached before the media source is handed over, so callbacks raised
        // while preparing reach this object.
        player.a((n) this);
        Logger.log(tag, "URL Link = " + url);


        player.a((w.b_2) this);

        player.a(mediaSource);

        player.b(true);



        // When c has a second element it must be a Boolean, or the cast throws; true also mutes
        // both channels.
        if(c.length>1){
            if((boolean)c[1]) {
                player.a(1);

                setVolume(0,0);
            }
            else {
                player.a(0);
            }
        }

        // The updater reports now and then again every 300 ms until the buffer is full.
        progressRunnable = new BufferProgressUpdater();
        handler.post(progressRunnable);
    }
    private class BufferProgressUpdater implements Runnable{

        @Override
        public void run() {
            // Progress is read on the handler thread and then posted to c_2.f().h. g_2.b() is
            // checked inside the posted task because it can be null by the time the task runs.
            final int progress_percent = player.a();
            c_2.f().h.post(new Runnable() {
                @Override
                public void run() {
                    if (g_2.b() != null)
                        g_2.b().setBufferProgress(progress_percent);
                }
            });
            // g() removes the pending report.
            if (progress_percent < 100)
                handler.postDelayed(progressRunnable, 300);
        }
    }


    @Override
    public void g() {

        if (player != null) {
            player.e();
        }
        // handler is null until f() runs, so calling g() first only skips removing the callback.
        if (handler != null) {
            handler.removeCallbacks(progressRunnable);
        }

    }

    @Override
    public void h() {
        player.b(true);
        player.X();
    }

    @Override
    public void e() {
        player.b(false);
        player.X();
    }

    public void setVolume(float leftVolume, float rightVolume) {
        player.a(leftVolume);
        player.a(rightVolume);
    }


    @Override
    public void a(Surface surface) {

        player.a(surface);
    }

    @Override
    public void a(int width, int height) {
        m.a(this, width, height);
    }

    @Override
    public void a(boolean isLoading) {

    }

    @Override
    public void a(int repeatMode) {

    }

    @Override
    public void a(TrackGroupArray trackGroups, e.f.b.a.s0.g_2 trackSelections) {

    }


    @Override
    public void a(final boolean playWhenReady, final int playbackState) {
        final String stateMessage = "onPlayerStateChanged" + playbackState + "/ready=" + String.valueOf(playWhenReady);
        c_2.f().h.post(new Runnable() {
            @Override
            public void run() {
                if (g_2.b() != null)
                    switch (playbackState) {
                        case 1:
                            break;
                        case 2:
                            // Case 2 reports only once the position has moved past 0, so the very
                            // first load does not trigger l().
                            if (playWhenReady && c() > 0) {
                                g_2.b().l();
                            }
                            break;
                        case 3:
                            if (playWhenReady) {
                                g_2.b().n();
                                Logger.trace("MyAudioCheck",(player.d() == null) ? "Video has no audio" : "Video has audio ::: " +  Format.c(player.d()));
                            }
                            break;
                        case 4:
                            g_2.b().k();
                            break;
                    }
            }
        });


    }

    @Override
    public void a(g0 timeline, Object manifest, int reason) {

    }

    @Override
    public void a(ExoPlaybackException error) {
        final String errorMessage = "onPlayerError" + error.toString();
        c_2.f().h.post(new Runnable() {
            @Override
            public void run() {
                if (g_2.b() != null)
                    g_2.b().a(1000, 1000);
            }
        });

    }

    @Override
    public void a(u parameters) {

    }

    @Override
    public void a() {
        c_2.f().h.post(new Runnable() {
            @Override
            public void run() {
                if (g_2.b() != null)
                    g_2.b().o();
            }
        });
    }

    @Override
    public void b() {

    }

    @Override
    public void c(int videoScalingMode) {

    }

    @Override
    public void a(int w, int h, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // The size is stored before w() is posted, so the posted task sees the new width and
        // height.
        c_2.f().d_4 = w;
        c_2.f().e = h;
        c_2.f().h.post(new Runnable() {
            @Override
            public void run() {
                if (g_2.b() != null)
                    g_2.b().w();
            }
        });

    }


    @Override
    public void b(boolean enabled) {

    }

    /**
     * Uses the handler that f() sets up, so this must only be called after that assignment.
     */
    protected l createHlsSource(String url, j_2.a_2 factory) {

        l mediaSource = new l.b_2(factory).a(Uri.parse(url));
        mediaSource.a(handler, null);

        return mediaSource;


    }
}
