// Stand-in for ExoPlayer 2.9's DefaultTrackSelector; the stand-in player has no renderers to select tracks for.
package com.google.android.exoplayer2.trackselection;

import e.f.b.a.s0.a_2;

public class DefaultTrackSelector {

    public DefaultTrackSelector(a_2.a_3 adaptiveTrackSelectionFactory) {
    }
}
