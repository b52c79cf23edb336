// Stand-in for ExoPlayer 2.9's MediaSource: the media of one URI, loaded through a DataSource.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

public abstract class MediaSource {
    protected final DataSource.Factory dataSourceFactory;
    protected final Uri uri;

    // What load() found out.
    public long durationMs;
    public int width;
    public int height;

    /** 0 to 100, updated while load() runs. */
    public volatile int bufferedPercentage;
    /** Set to make a running load() stop. */
    public volatile boolean canceled;

    protected MediaSource(DataSource.Factory dataSourceFactory, Uri uri) {
        this.dataSourceFactory = dataSourceFactory;
        this.uri = uri;
    }

    /** The app passes no listener, so load events go nowhere. */
    public void addEventListener(Handler handler, Object eventListener) {
    }

    /** Reads all of the media, filling durationMs, width and height. Runs on a loading thread. */
    public abstract void load() throws IOException;

    /**
     * The bytes of an opened DataSource as a stream; stops with an error once canceled is set.
     * With a length above 0 it sets bufferedPercentage as it reads.
     */
    protected class DataSourceInputStream extends InputStream {
        private final DataSource dataSource;
        private final long length;
        private long bytesRead;

        public DataSourceInputStream(DataSource dataSource, long length) {
            this.dataSource = dataSource;
            this.length = length;
        }

        @Override
        public int read() throws IOException {
            byte[] one = new byte[1];
            return read(one, 0, 1) == -1 ? -1 : one[0] & 0xff;
        }

        @Override
        public int read(byte[] buffer, int offset, int readLength) throws IOException {
            if (canceled) {
                throw new InterruptedIOException("Load canceled");
            }
            int read = dataSource.read(buffer, offset, readLength);
            if (read > 0 && length > 0) {
                bytesRead += read;
                bufferedPercentage = (int) Math.min(100, bytesRead * 100 / length);
            }
            return read;
        }
    }
}
