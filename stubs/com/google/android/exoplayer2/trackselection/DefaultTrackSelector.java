// Stand-in for ExoPlayer 2.9's DefaultTrackSelector; the stand-in player has no renderers to select tracks for.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {

    public DefaultTrackSelector(AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory) {
    }
}
