// Stand-in for ExoPlayer 2.9's ExtractorMediaSource and its Factory: a progressive MP4 file, read in full and its moov box parsed for duration and video size.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Unlike ExoPlayer, which tries many container extractors and reads samples while it plays, this
 * stub only understands MP4 boxes and reads the whole file in load() before the player becomes
 * ready.
 */
public class ExtractorMediaSource extends MediaSource {
    private static final int MOOV = fourCc("moov");
    private static final int MVHD = fourCc("mvhd");
    private static final int TRAK = fourCc("trak");
    private static final int TKHD = fourCc("tkhd");
    private static final int MDIA = fourCc("mdia");
    private static final int MINF = fourCc("minf");
    private static final int STBL = fourCc("stbl");
    private static final int HDLR = fourCc("hdlr");
    private static final int VIDE = fourCc("vide");

    ExtractorMediaSource(DataSource.Factory dataSourceFactory, Uri uri) {
        super(dataSourceFactory, uri);
    }

    public static class Factory {
        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(dataSourceFactory, uri);
        }
    }

    @Override
    public void load() throws IOException {
        DataSource dataSource = dataSourceFactory.createDataSource();
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(new DataSourceInputStream(dataSource, dataSource.open(uri)), 65536));
            boolean foundMoov = false;
            byte[] skipBuffer = new byte[65536];
            // Top-level boxes: moov is parsed, the rest (media data) is read through and dropped.
            while (true) {
                long size;
                try {
                    size = in.readInt() & 0xffffffffL;
                } catch (EOFException e) {
                    break;
                }
                int type = in.readInt();
                long headerSize = 8;
                if (size == 1) {
                    size = in.readLong();
                    headerSize = 16;
                }
                if (type == MOOV && size > headerSize) {
                    byte[] box = new byte[(int) (size - headerSize)];
                    in.readFully(box);
                    parseBoxes(ByteBuffer.wrap(box), 0, box.length, null);
                    foundMoov = true;
                } else if (size == 0) {
                    // The box runs to the end of the file.
                    while (in.read(skipBuffer) != -1) {
                    }
                } else if (size < headerSize) {
                    throw new IOException("Broken box in " + uri);
                } else {
                    for (long remaining = size - headerSize; remaining > 0; ) {
                        int read = in.read(skipBuffer, 0, (int) Math.min(skipBuffer.length, remaining));
                        if (read == -1) {
                            throw new EOFException("Media ends inside a box: " + uri);
                        }
                        remaining -= read;
                    }
                }
            }
            if (!foundMoov) {
                // Input with no top-level moov box, such as any non-MP4 file, fails here, where
                // ExoPlayer would try its other extractors.
                throw new IOException("None of the available extractors could read the stream: " + uri);
            }
            bufferedPercentage = 100;
        } finally {
            dataSource.close();
        }
    }

    private void parseBoxes(ByteBuffer data, int start, int end, Track track) {
        int position = start;
        while (position + 8 <= end) {
            int size = data.getInt(position);
            int type = data.getInt(position + 4);
            if (size < 8 || position + size > end) {
                break;
            }
            int body = position + 8;
            if (type == MVHD) {
                int version = data.get(body);
                long timescale = data.getInt(body + (version == 1 ? 20 : 12)) & 0xffffffffL;
                long duration = version == 1 ? data.getLong(body + 24) : data.getInt(body + 16) & 0xffffffffL;
                if (timescale > 0) {
                    durationMs = duration * 1000 / timescale;
                }
            } else if (type == TRAK) {
                Track trak = new Track();
                parseBoxes(data, body, position + size, trak);
                // The reported size is the declared size in the tkhd box of the first video track,
                // not the size of the decoded video as in ExoPlayer.
                if (trak.handler == VIDE && width == 0) {
                    width = trak.width;
                    height = trak.height;
                }
            } else if (track != null && (type == MDIA || type == MINF || type == STBL)) {
                parseBoxes(data, body, position + size, track);
            } else if (track != null && type == TKHD) {
                // Width and height (16.16) follow the matrix; version 1 has 64-bit times.
                int dimensions = body + (data.get(body) == 1 ? 88 : 76);
                track.width = data.getInt(dimensions) >>> 16;
                track.height = data.getInt(dimensions + 4) >>> 16;
            } else if (track != null && type == HDLR) {
                track.handler = data.getInt(body + 8);
            }
            position += size;
        }
    }

    private static int fourCc(String name) {
        return (name.charAt(0) << 24) | (name.charAt(1) << 16) | (name.charAt(2) << 8) | name.charAt(3);
    }

    private static class Track {
        int handler;
        int width;
        int height;
    }
}
