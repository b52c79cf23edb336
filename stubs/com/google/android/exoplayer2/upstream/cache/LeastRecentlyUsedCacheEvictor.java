// Stand-in for ExoPlayer 2.9's LeastRecentlyUsedCacheEvictor: keeps the cache folder under a byte limit.
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeastRecentlyUsedCacheEvictor {
    private final long maxBytes;

    public LeastRecentlyUsedCacheEvictor(long maxBytes) {
        this.maxBytes = maxBytes;
    }

    /**
     * Deletes the least recently used entries, all fragments of a key together, until the cached
     * files add up to at most maxBytes.
     */
    void evict(File cacheDir) {
        File[] files = cacheDir.listFiles();
        if (files == null) {
            return;
        }
        final Map<String, List<File>> entries = new HashMap<>();
        final Map<String, Long> lastUsed = new HashMap<>();
        long total = 0;
        for (File file : files) {
            String fileName = file.getName();
            if (!fileName.endsWith(".v3.exo")) {
                continue;
            }
            String name = fileName.substring(0, fileName.indexOf('.'));
            if (!entries.containsKey(name)) {
                entries.put(name, new ArrayList<File>());
                lastUsed.put(name, 0L);
            }
            entries.get(name).add(file);
            lastUsed.put(name, Math.max(lastUsed.get(name), file.lastModified()));
            total += file.length();
        }
        List<String> names = new ArrayList<>(entries.keySet());
        Collections.sort(names, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return Long.compare(lastUsed.get(a), lastUsed.get(b));
            }
        });
        // Drops whole keys, oldest file modification time first, from a folder scan; ExoPlayer's
        // evictor removes single spans by the access times the cache reports to it.
        for (String name : names) {
            if (total <= maxBytes) {
                break;
            }
            for (File file : entries.get(name)) {
                total -= file.length();
                file.delete();
            }
        }
    }
}
