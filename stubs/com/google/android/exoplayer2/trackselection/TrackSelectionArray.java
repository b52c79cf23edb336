// Stand-in for ExoPlayer 2.9's TrackSelectionArray: the type of the tracks callback's argument.
package com.google.android.exoplayer2.trackselection;

public class TrackSelectionArray {
}
