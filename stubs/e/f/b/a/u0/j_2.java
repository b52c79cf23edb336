// Stand-in for ExoPlayer 2.9's DataSource (shortened e.f.b.a.u0.j_2) and its Factory (j_2.a_2): a reader of one URI's bytes.
package e.f.b.a.u0;

import android.net.Uri;

import java.io.IOException;

public interface j_2 {

    /** Opens the URI and returns its length in bytes, or -1 when unknown. */
    long open(Uri uri) throws IOException;

    /** Reads up to readLength bytes; -1 at the end of the data. */
    int read(byte[] buffer, int offset, int readLength) throws IOException;

    void close() throws IOException;

    interface a_2 {
        /** createDataSource */
        j_2 a();
    }
}
