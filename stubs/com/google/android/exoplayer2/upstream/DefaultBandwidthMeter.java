// Stand-in for ExoPlayer 2.9's DefaultBandwidthMeter: the transfer listener the data-source factories take.
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter {

    public DefaultBandwidthMeter() {
    }
}
