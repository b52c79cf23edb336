// Stand-in for ExoPlayer 2.9's SimpleCache: media bytes kept as files in one folder, each key's bytes in one or more fragment files.
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class SimpleCache {
    private final File cacheDir;
    private final LeastRecentlyUsedCacheEvictor evictor;

    public SimpleCache(File cacheDir, LeastRecentlyUsedCacheEvictor evictor) {
        this.cacheDir = cacheDir;
        this.evictor = evictor;
        cacheDir.mkdirs();
    }

    /**
     * The fragment files of a key that was cached in full, in order, or null when it is not
     * cached. Marks the entry as just used.
     */
    public synchronized File[] getCachedFragments(String key) {
        String name = fileName(key);
        List<File> files = new ArrayList<>();
        for (int i = 0; ; i++) {
            File file = new File(cacheDir, name + "." + i + ".v3.exo");
            if (!file.exists()) {
                break;
            }
            files.add(file);
        }
        if (files.isEmpty()) {
            return null;
        }
        long now = System.currentTimeMillis();
        for (File file : files) {
            file.setLastModified(now);
        }
        return files.toArray(new File[0]);
    }

    /** Where fragment number index of key is written until it is committed. */
    public File getTempFragmentFile(String key, int index) {
        cacheDir.mkdirs();
        return new File(cacheDir, fileName(key) + "." + index + ".tmp");
    }

    /** Makes the count fragments written for key its cached entry, then lets the evictor trim the folder. */
    public synchronized void commit(String key, int count) throws IOException {
        String name = fileName(key);
        File[] old = cacheDir.listFiles();
        if (old != null) {
            for (File file : old) {
                if (file.getName().startsWith(name + ".") && file.getName().endsWith(".v3.exo")) {
                    file.delete();
                }
            }
        }
        for (int i = 0; i < count; i++) {
            File temp = getTempFragmentFile(key, i);
            if (!temp.renameTo(new File(cacheDir, name + "." + i + ".v3.exo"))) {
                throw new IOException("Could not commit " + temp);
            }
        }
        evictor.evict(cacheDir);
    }

    private static String fileName(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(key.getBytes("UTF-8"));
            return String.format("%040x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
