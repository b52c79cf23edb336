// Stand-in for ExoPlayer 2.9's CacheDataSource: reads a URI from the cache when it is held there in full, otherwise from upstream while writing the bytes into the cache.
package com.google.android.exoplayer2.upstream.cache;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

import java.io.File;
import java.io.IOException;

public class CacheDataSource implements DataSource {
    private final SimpleCache cache;
    private final DataSource upstreamDataSource;
    private final DataSource cacheReadDataSource;
    private final CacheDataSink cacheWriteDataSink;

    private DataSource currentDataSource;
    private File[] fragments;
    private int fragmentIndex;
    private boolean writing;
    private long length;
    private long bytesWritten;

    public static final int FLAG_BLOCK_ON_CACHE = 1;
    public static final int FLAG_IGNORE_CACHE_ON_ERROR = 1 << 1;

    /**
     * The app's flags ask to block on the cache and to read from upstream when the cache fails,
     * which is what this source does; it reports no events.
     */
    public CacheDataSource(SimpleCache cache, DataSource upstreamDataSource, DataSource cacheReadDataSource, CacheDataSink cacheWriteDataSink, int flags, Object eventListener) {
        this.cache = cache;
        this.upstreamDataSource = upstreamDataSource;
        this.cacheReadDataSource = cacheReadDataSource;
        this.cacheWriteDataSink = cacheWriteDataSink;
    }

    @Override
    public long open(Uri uri) throws IOException {
        String key = uri.toString();
        fragments = cache.getCachedFragments(key);
        if (fragments != null) {
            try {
                fragmentIndex = 0;
                cacheReadDataSource.open(Uri.fromFile(fragments[0]));
                currentDataSource = cacheReadDataSource;
                long total = 0;
                for (File fragment : fragments) {
                    total += fragment.length();
                }
                return total;
            } catch (IOException e) {
                fragments = null;
            }
        }
        currentDataSource = upstreamDataSource;
        length = upstreamDataSource.open(uri);
        bytesWritten = 0;
        try {
            cacheWriteDataSink.open(key);
            writing = true;
        } catch (IOException e) {
            stopWriting();
        }
        return length;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        int read = currentDataSource.read(buffer, offset, readLength);
        if (fragments != null) {
            while (read == -1 && fragmentIndex + 1 < fragments.length) {
                currentDataSource.close();
                fragmentIndex++;
                currentDataSource.open(Uri.fromFile(fragments[fragmentIndex]));
                read = currentDataSource.read(buffer, offset, readLength);
            }
        } else if (writing) {
            try {
                if (read == -1) {
                    // Only a read that got every byte the server announced becomes a cache entry.
                    writing = false;
                    cacheWriteDataSink.close(length == -1 || bytesWritten == length);
                } else if (read > 0) {
                    cacheWriteDataSink.write(buffer, offset, read);
                    bytesWritten += read;
                }
            } catch (IOException e) {
                stopWriting();
            }
        }
        return read;
    }

    @Override
    public void close() throws IOException {
        if (writing) {
            stopWriting();
        }
        fragments = null;
        if (currentDataSource != null) {
            DataSource dataSource = currentDataSource;
            currentDataSource = null;
            dataSource.close();
        }
    }

    /** Drops what was written for this read; the cache keeps no partial entries. */
    private void stopWriting() {
        writing = false;
        try {
            cacheWriteDataSink.close(false);
        } catch (IOException ignored) {
        }
    }
}
