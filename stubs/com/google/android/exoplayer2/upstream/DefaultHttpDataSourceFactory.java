// Stand-in for ExoPlayer 2.9's DefaultHttpDataSourceFactory: makes sources that read http(s) URLs.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DefaultHttpDataSourceFactory implements DataSource.Factory {
    private final String userAgent;

    /**
     * The listener is dropped, so no transfers are reported, unlike ExoPlayer, which hands it to
     * each source it makes.
     */
    public DefaultHttpDataSourceFactory(String userAgent, DefaultBandwidthMeter listener) {
        this.userAgent = userAgent;
    }

    @Override
    public DataSource createDataSource() {
        return new HttpDataSource(userAgent);
    }

    private static class HttpDataSource implements DataSource {
        private final String userAgent;
        private HttpURLConnection connection;
        private InputStream stream;

        HttpDataSource(String userAgent) {
            this.userAgent = userAgent;
        }

        @Override
        public long open(Uri uri) throws IOException {
            connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(8000);
            connection.setRequestProperty("User-Agent", userAgent);
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                // A plain IOException here; ExoPlayer throws its InvalidResponseCodeException.
                throw new IOException("Response code: " + code + " for " + uri);
            }
            stream = connection.getInputStream();
            return connection.getContentLengthLong();
        }

        @Override
        public int read(byte[] buffer, int offset, int readLength) throws IOException {
            return stream.read(buffer, offset, readLength);
        }

        @Override
        public void close() throws IOException {
            try {
                if (stream != null) {
                    stream.close();
                }
            } finally {
                stream = null;
                if (connection != null) {
                    connection.disconnect();
                    connection = null;
                }
            }
        }
    }
}
