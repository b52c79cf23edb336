// Stand-in for ExoPlayer 2.9's ExoPlayerFactory (shortened e.f.b.a.k): builds the player.
package e.f.b.a;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public class k {

    /**
     * newSimpleInstance. The player plays without renderers, so the factory, selector and load
     * control do not change what it does.
     */
    public static f0 a(Context context, i_2 renderersFactory, DefaultTrackSelector trackSelector, g_2 loadControl) {
        return new f0();
    }
}
