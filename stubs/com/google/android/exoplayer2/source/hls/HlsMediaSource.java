// Stand-in for ExoPlayer 2.9's HlsMediaSource and its Factory: reads the media playlist and every segment.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike ExoPlayer, this stub treats every URI line as a segment, so a master playlist's variant
 * URIs are read as segments. It downloads every segment before playback and never sets width or
 * height, so no video size is reported.
 */
public class HlsMediaSource extends MediaSource {

    HlsMediaSource(DataSource.Factory dataSourceFactory, Uri uri) {
        super(dataSourceFactory, uri);
    }

    public static class Factory {
        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public HlsMediaSource createMediaSource(Uri uri) {
            return new HlsMediaSource(dataSourceFactory, uri);
        }
    }

    @Override
    public void load() throws IOException {
        List<Uri> segments = new ArrayList<>();
        double seconds = 0;
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        read(uri, text);
        for (String line : text.toString("UTF-8").split("\r?\n")) {
            line = line.trim();
            if (line.startsWith("#EXTINF:")) {
                String value = line.substring(8);
                seconds += Double.parseDouble(value.contains(",") ? value.substring(0, value.indexOf(',')) : value);
            } else if (!line.isEmpty() && !line.startsWith("#")) {
                segments.add(Uri.parse(URI.create(uri.toString()).resolve(line).toString()));
            }
        }
        if (segments.isEmpty()) {
            throw new IOException("Playlist without segments: " + uri);
        }
        durationMs = (long) (seconds * 1000);
        for (int i = 0; i < segments.size(); i++) {
            read(segments.get(i), null);
            bufferedPercentage = (i + 1) * 100 / segments.size();
        }
    }

    /** Reads all bytes of a URI, into out when given. */
    private void read(Uri dataUri, ByteArrayOutputStream out) throws IOException {
        DataSource dataSource = dataSourceFactory.createDataSource();
        try {
            dataSource.open(dataUri);
            // Buffering is counted in segments, so the stream does not count bytes.
            InputStream in = new DataSourceInputStream(dataSource, 0);
            byte[] buffer = new byte[65536];
            int read;
            while ((read = in.read(buffer)) != -1) {
                if (out != null) {
                    out.write(buffer, 0, read);
                }
            }
        } finally {
            dataSource.close();
        }
    }
}
