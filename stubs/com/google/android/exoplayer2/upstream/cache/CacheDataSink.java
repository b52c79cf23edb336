// Stand-in for ExoPlayer 2.9's CacheDataSink: writes the bytes read from upstream into the cache, in fragment files of at most maxCacheFileSize bytes.
package com.google.android.exoplayer2.upstream.cache;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class CacheDataSink {
    private final SimpleCache cache;
    private final long maxCacheFileSize;

    private String key;
    private int fragmentCount;
    private OutputStream outputStream;
    private long fragmentBytes;

    public CacheDataSink(SimpleCache cache, long maxCacheFileSize) {
        this.cache = cache;
        this.maxCacheFileSize = maxCacheFileSize;
    }

    /** Starts writing the bytes of key. */
    public void open(String key) throws IOException {
        this.key = key;
        fragmentCount = 0;
        openNextFragment();
    }

    public void write(byte[] buffer, int offset, int length) throws IOException {
        while (length > 0) {
            if (fragmentBytes == maxCacheFileSize) {
                outputStream.close();
                openNextFragment();
            }
            int bytes = (int) Math.min(length, maxCacheFileSize - fragmentBytes);
            outputStream.write(buffer, offset, bytes);
            fragmentBytes += bytes;
            offset += bytes;
            length -= bytes;
        }
    }

    /** Ends the write: complete hands the fragments to the cache, otherwise they are deleted. */
    public void close(boolean complete) throws IOException {
        if (outputStream == null) {
            return;
        }
        try {
            outputStream.close();
        } finally {
            outputStream = null;
            if (!complete) {
                for (int i = 0; i < fragmentCount; i++) {
                    cache.getTempFragmentFile(key, i).delete();
                }
            }
        }
        if (complete) {
            cache.commit(key, fragmentCount);
        }
    }

    private void openNextFragment() throws IOException {
        outputStream = new BufferedOutputStream(new FileOutputStream(cache.getTempFragmentFile(key, fragmentCount)));
        fragmentCount++;
        fragmentBytes = 0;
    }
}
