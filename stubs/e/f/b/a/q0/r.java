// Stand-in for ExoPlayer 2.9's ExtractorMediaSource (shortened e.f.b.a.q0.r) and its Factory (r.b_2): a progressive MP4 file, read in full and its boxes parsed for duration, video size and audio track.
package e.f.b.a.q0;

import android.net.Uri;

import com.google.android.exoplayer2.Format;

import e.f.b.a.u0.j_2;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;

public class r extends t {
    private static final int MOOV = fourCc("moov");
    private static final int MVHD = fourCc("mvhd");
    private static final int TRAK = fourCc("trak");
    private static final int TKHD = fourCc("tkhd");
    private static final int MDIA = fourCc("mdia");
    private static final int MINF = fourCc("minf");
    private static final int STBL = fourCc("stbl");
    private static final int HDLR = fourCc("hdlr");
    private static final int STSD = fourCc("stsd");
    private static final int VIDE = fourCc("vide");
    private static final int SOUN = fourCc("soun");

    r(j_2.a_2 dataSourceFactory, Uri uri) {
        super(dataSourceFactory, uri);
    }

    public static class b_2 {
        private final j_2.a_2 dataSourceFactory;

        public b_2(j_2.a_2 dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        /** createMediaSource */
        public r a(Uri uri) {
            return new r(dataSourceFactory, uri);
        }
    }

    @Override
    public void load() throws IOException {
        j_2 dataSource = dataSourceFactory.a();
        try {
            long length = dataSource.open(uri);
            DataInputStream in = new DataInputStream(new BufferedInputStream(new DataSourceInputStream(dataSource, length, true), 65536));
            boolean foundMoov = false;
            byte[] skipBuffer = new byte[65536];
            // Top-level boxes: moov is parsed, the rest (media data) is read through and dropped.
            while (true) {
                long size;
                int type;
                try {
                    size = in.readInt() & 0xffffffffL;
                } catch (EOFException e) {
                    break;
                }
                type = in.readInt();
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
                    while (in.read(skipBuffer) != -1) {
                    }
                    break;
                } else {
                    if (size < headerSize) {
                        throw new IOException("Broken box in " + uri);
                    }
                    long remaining = size - headerSize;
                    while (remaining > 0) {
                        int read = in.read(skipBuffer, 0, (int) Math.min(skipBuffer.length, remaining));
                        if (read == -1) {
                            throw new EOFException("Media ends inside a box: " + uri);
                        }
                        remaining -= read;
                    }
                }
            }
            if (!foundMoov) {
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
                long timescale = (data.getInt(body + (version == 1 ? 20 : 12)) & 0xffffffffL);
                long duration = version == 1 ? data.getLong(body + 24) : (data.getInt(body + 16) & 0xffffffffL);
                if (timescale > 0) {
                    durationMs = duration * 1000 / timescale;
                }
            } else if (type == TRAK) {
                Track trak = new Track();
                parseBoxes(data, body, position + size, trak);
                if (trak.handler == VIDE && width == 0) {
                    width = trak.rotated ? trak.height : trak.width;
                    height = trak.rotated ? trak.width : trak.height;
                } else if (trak.handler == SOUN && audioFormat == null) {
                    audioFormat = new Format(trak.sampleMimeType, trak.channelCount, trak.sampleRate);
                }
            } else if (track != null && (type == MDIA || type == MINF || type == STBL)) {
                parseBoxes(data, body, position + size, track);
            } else if (track != null && type == TKHD) {
                int shift = data.get(body) == 1 ? 12 : 0;
                int matrix = body + 40 + shift;
                track.rotated = data.getInt(matrix) == 0 && data.getInt(matrix + 16) == 0;
                track.width = data.getInt(matrix + 36) >>> 16;
                track.height = data.getInt(matrix + 40) >>> 16;
            } else if (track != null && type == HDLR) {
                track.handler = data.getInt(body + 8);
            } else if (track != null && type == STSD && track.handler == SOUN && body + 8 + 36 <= position + size) {
                // First sample entry of an audio track: format, channel count, 16.16 sample rate.
                int entry = body + 8;
                String format = new String(new byte[]{data.get(entry + 4), data.get(entry + 5), data.get(entry + 6), data.get(entry + 7)});
                track.sampleMimeType = "mp4a".equals(format) ? "audio/mp4a-latm" : "audio/" + format.trim();
                track.channelCount = data.getShort(entry + 24) & 0xffff;
                track.sampleRate = data.getInt(entry + 32) >>> 16;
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
        boolean rotated;
        String sampleMimeType;
        int channelCount = -1;
        int sampleRate = -1;
    }
}
