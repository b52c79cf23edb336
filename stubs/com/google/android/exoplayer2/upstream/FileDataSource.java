// Stand-in for ExoPlayer 2.9's FileDataSource: reads a local file.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class FileDataSource implements DataSource {
    private FileInputStream stream;

    public FileDataSource() {
    }

    @Override
    public long open(Uri uri) throws IOException {
        File file = new File(uri.getPath());
        // Failures stay plain IOExceptions; ExoPlayer wraps them in FileDataSourceException.
        stream = new FileInputStream(file);
        return file.length();
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        return stream.read(buffer, offset, readLength);
    }

    @Override
    public void close() throws IOException {
        if (stream != null) {
            try {
                stream.close();
            } finally {
                stream = null;
            }
        }
    }
}
