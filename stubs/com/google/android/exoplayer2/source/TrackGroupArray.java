// Stand-in for ExoPlayer 2.9's TrackGroupArray: the type of the tracks callback's argument.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
