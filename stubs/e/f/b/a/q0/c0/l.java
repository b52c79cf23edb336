// Stand-in for ExoPlayer 2.9's HlsMediaSource (shortened e.f.b.a.q0.c0.l) and its Factory (l.b_2): reads the playlist (the first variant of a master playlist) and every segment.
package e.f.b.a.q0.c0;

import android.net.Uri;

import com.google.android.exoplayer2.Format;

import e.f.b.a.q0.t;
import e.f.b.a.u0.j_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class l extends t {
    private static final Pattern RESOLUTION = Pattern.compile("RESOLUTION=(\\d+)x(\\d+)");

    l(j_2.a_2 dataSourceFactory, Uri uri) {
        super(dataSourceFactory, uri);
    }

    public static class b_2 {
        private final j_2.a_2 dataSourceFactory;

        public b_2(j_2.a_2 dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        /** createMediaSource */
        public l a(Uri uri) {
            return new l(dataSourceFactory, uri);
        }
    }

    @Override
    public void load() throws IOException {
        Uri playlistUri = uri;
        String playlist = readText(playlistUri);
        if (playlist.contains("#EXT-X-STREAM-INF")) {
            String[] lines = playlist.split("\r?\n");
            String variant = null;
            for (int i = 0; i < lines.length && variant == null; i++) {
                if (lines[i].startsWith("#EXT-X-STREAM-INF")) {
                    Matcher matcher = RESOLUTION.matcher(lines[i]);
                    if (matcher.find()) {
                        width = Integer.parseInt(matcher.group(1));
                        height = Integer.parseInt(matcher.group(2));
                    }
                    if (lines[i].contains("mp4a")) {
                        audioFormat = new Format("audio/mp4a-latm", -1, -1);
                    }
                    for (int j = i + 1; j < lines.length; j++) {
                        if (!lines[j].trim().isEmpty() && !lines[j].startsWith("#")) {
                            variant = lines[j].trim();
                            break;
                        }
                    }
                }
            }
            if (variant == null) {
                throw new IOException("Master playlist without variants: " + uri);
            }
            playlistUri = resolve(playlistUri, variant);
            playlist = readText(playlistUri);
        }

        double seconds = 0;
        List<Uri> segments = new ArrayList<>();
        for (String line : playlist.split("\r?\n")) {
            line = line.trim();
            if (line.startsWith("#EXTINF:")) {
                String value = line.substring(8);
                int comma = value.indexOf(',');
                seconds += Double.parseDouble(comma >= 0 ? value.substring(0, comma) : value);
            } else if (!line.isEmpty() && !line.startsWith("#")) {
                segments.add(resolve(playlistUri, line));
            }
        }
        if (segments.isEmpty()) {
            throw new IOException("Playlist without segments: " + playlistUri);
        }
        durationMs = (long) (seconds * 1000);

        byte[] buffer = new byte[65536];
        for (int i = 0; i < segments.size(); i++) {
            j_2 dataSource = dataSourceFactory.a();
            try {
                InputStream in = new DataSourceInputStream(dataSource, dataSource.open(segments.get(i)), false);
                while (in.read(buffer) != -1) {
                }
            } finally {
                dataSource.close();
            }
            bufferedPercentage = (i + 1) * 100 / segments.size();
        }
    }

    private String readText(Uri textUri) throws IOException {
        j_2 dataSource = dataSourceFactory.a();
        try {
            InputStream in = new DataSourceInputStream(dataSource, dataSource.open(textUri), false);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } finally {
            dataSource.close();
        }
    }

    private static Uri resolve(Uri base, String reference) {
        return Uri.parse(URI.create(base.toString()).resolve(reference).toString());
    }
}
