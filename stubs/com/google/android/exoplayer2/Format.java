// Stand-in for ExoPlayer 2.9's Format: what the player found out about a track. The stand-in player finds out no audio format, so none is made.
package com.google.android.exoplayer2;

public final class Format {
    public static String toLogString(Format format) {
        return String.valueOf(format);
    }
}
