// Stand-in for ExoPlayer 2.9's Timeline: the type of the timeline callback's argument.
package com.google.android.exoplayer2;

public class Timeline {
}
