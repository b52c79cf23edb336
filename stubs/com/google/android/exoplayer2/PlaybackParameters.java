// Stand-in for ExoPlayer 2.9's PlaybackParameters: the type of the playback-parameters callback's argument.
package com.google.android.exoplayer2;

public class PlaybackParameters {
}
