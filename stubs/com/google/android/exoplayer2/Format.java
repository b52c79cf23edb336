// Stand-in for ExoPlayer 2.9's Format: what the player found out about a track.
package com.google.android.exoplayer2;

public final class Format {
    public final String sampleMimeType;

    public Format(String sampleMimeType) {
        this.sampleMimeType = sampleMimeType;
    }

    /** toLogString */
    public static String c(Format format) {
        return format == null ? "null" : "mimeType=" + format.sampleMimeType;
    }
}
