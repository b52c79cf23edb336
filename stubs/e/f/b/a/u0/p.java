// Stand-in for ExoPlayer 2.9's DefaultDataSourceFactory (shortened e.f.b.a.u0.p): local paths and file:// URIs are read from disk, anything else through the base factory.
package e.f.b.a.u0;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.upstream.FileDataSource;

import java.io.IOException;

public class p implements j_2.a_2 {
    private final j_2.a_2 baseDataSourceFactory;

    public p(Context context, n listener, j_2.a_2 baseDataSourceFactory) {
        this.baseDataSourceFactory = baseDataSourceFactory;
    }

    @Override
    public j_2 a() {
        return new DefaultDataSource(baseDataSourceFactory.a());
    }

    private static class DefaultDataSource implements j_2 {
        private final j_2 baseDataSource;
        private j_2 dataSource;

        DefaultDataSource(j_2 baseDataSource) {
            this.baseDataSource = baseDataSource;
        }

        @Override
        public long open(Uri uri) throws IOException {
            String scheme = uri.getScheme();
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
