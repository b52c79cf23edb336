// Stand-in for ExoPlayer 2.9's Player interface (shortened e.f.b.a.w) and its EventListener (w.b_2).
package e.f.b.a;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.source.TrackGroupArray;

public interface w {

    /**
     * Player events. Playback states: 1 idle, 2 buffering, 3 ready, 4 ended.
     */
    interface b_2 {
        /** onTimelineChanged */
        void a(g0 timeline, Object manifest, int reason);

        /** onTracksChanged */
        void a(TrackGroupArray trackGroups, e.f.b.a.s0.g_2 trackSelections);

        /** onLoadingChanged */
        void a(boolean isLoading);

        /** onPlayerStateChanged */
        void a(boolean playWhenReady, int playbackState);

        /** onRepeatModeChanged */
        void a(int repeatMode);

        /** onShuffleModeEnabledChanged */
        void b(boolean shuffleModeEnabled);

        /** onPositionDiscontinuity */
        void c(int reason);

        /** onPlayerError */
        void a(ExoPlaybackException error);

        /** onPlaybackParametersChanged */
        void a(u playbackParameters);

        /** onSeekProcessed */
        void a();
    }
}
