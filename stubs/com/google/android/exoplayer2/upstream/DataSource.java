// Stand-in for ExoPlayer 2.9's DataSource and its Factory: a reader of one URI's bytes.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;

public interface DataSource {

    /** Opens the URI and returns its length in bytes, or -1 when unknown. */
    long open(Uri uri) throws IOException;

    /** Reads up to readLength bytes; -1 at the end of the data. */
    int read(byte[] buffer, int offset, int readLength) throws IOException;

    void close() throws IOException;

    interface Factory {
        DataSource createDataSource();
    }
}
