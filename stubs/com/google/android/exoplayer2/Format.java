// Stand-in for ExoPlayer 2.9's Format: what the player found out about a track.
package com.google.android.exoplayer2;

public final class Format {
    public final String sampleMimeType;
    /** -1 when unknown. */
    public final int channelCount;
    /** -1 when unknown. */
    public final int sampleRate;

    public Format(String sampleMimeType, int channelCount, int sampleRate) {
        this.sampleMimeType = sampleMimeType;
        this.channelCount = channelCount;
        this.sampleRate = sampleRate;
    }

    /** toLogString */
    public static String c(Format format) {
        if (format == null) {
            return "null";
        }
        return "mimeType=" + format.sampleMimeType + ", channels=" + format.channelCount + ", sample_rate=" + format.sampleRate;
    }
}
