// Stand-in for ExoPlayer 2.9's DefaultDataSourceFactory: local paths and file:// URIs are read from disk, anything else through the base factory.
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;

public class DefaultDataSourceFactory implements DataSource.Factory {
    private final DataSource.Factory baseDataSourceFactory;

    public DefaultDataSourceFactory(Context context, DefaultBandwidthMeter listener, DataSource.Factory baseDataSourceFactory) {
        this.baseDataSourceFactory = baseDataSourceFactory;
    }

    @Override
    public DataSource createDataSource() {
        return new DefaultDataSource(baseDataSourceFactory.createDataSource());
    }

    private static class DefaultDataSource implements DataSource {
        private final DataSource baseDataSource;
        private DataSource dataSource;

        DefaultDataSource(DataSource baseDataSource) {
            this.baseDataSource = baseDataSource;
        }

        @Override
        public long open(Uri uri) throws IOException {
            String scheme = uri.getScheme();
            // Only a null or "file" scheme gets a FileDataSource here; ExoPlayer's
            // DefaultDataSource also gives asset and content URIs their own sources, which this
            // stub sends to the base source.
            dataSource = (scheme == null || "file".equals(scheme)) ? new FileDataSource() : baseDataSource;
            return dataSource.open(uri);
        }

        @Override
        public int read(byte[] buffer, int offset, int readLength) throws IOException {
            return dataSource.read(buffer, offset, readLength);
        }

        @Override
        public void close() throws IOException {
            if (dataSource != null) {
                try {
                    dataSource.close();
                } finally {
                    dataSource = null;
                }
            }
        }
    }
}
