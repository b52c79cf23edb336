// Stand-in for ExoPlayer 2.9's DefaultAllocator: the buffer settings handed to the load control, which the stand-in player does not need.
package com.google.android.exoplayer2.upstream;

public class DefaultAllocator {

    public DefaultAllocator(boolean trimOnReset, int individualAllocationSize) {
    }
}
