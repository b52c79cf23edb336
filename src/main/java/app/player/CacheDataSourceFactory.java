/*
 * Creates ExoPlayer data sources that read media through a disk cache and fetch missing bytes from
 * upstream. The constructor builds the upstream factory once: an HTTP factory with the app-name
 * user agent, wrapped so that non-HTTP URIs are also handled. Each createDataSource() call then
 * pairs a fresh upstream source with the cache. The cache is one static SimpleCache shared by
 * every instance and created on first use in a "media" folder under the app cache directory.
 */
package app.player;

import android.content.Context;

import com.quadalin.MyApplication;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;
import com.status.video.indonesia.R;

import java.io.File;

public class CacheDataSourceFactory implements DataSource.Factory {
    private static SimpleCache sharedCache;
    private final Context context;
    private final DefaultDataSourceFactory upstreamFactory;
    private final long maxCacheSize;
    private final long maxFragmentSize;


    public CacheDataSourceFactory(Context context, long maxCacheSize, long maxFragmentSize) {
        super();
        this.context = context;
        this.maxCacheSize = maxCacheSize;
        this.maxFragmentSize = maxFragmentSize;

        String appName = Util.getUserAgent(context, context.getString(R.string.app_name));
        // One bandwidth meter is given to both the HTTP factory and its wrapper, so both report
        // transfers to the same meter.
        DefaultBandwidthMeter defaultBandwidthMeter = new DefaultBandwidthMeter();
        DefaultHttpDataSourceFactory dataSourceFactory =
                new DefaultHttpDataSourceFactory(appName,defaultBandwidthMeter);
        upstreamFactory = new DefaultDataSourceFactory(context, defaultBandwidthMeter, dataSourceFactory);
    }

    /**
     * Only the first call creates the cache, so its maxCacheSize sets the eviction limit. Later
     * calls return the same cache whatever size they pass; for example, a first call with 200 MiB
     * and a later one with 50 MiB still leave a 200 MiB limit.
     */
    public static SimpleCache obtainCache(long maxCacheSize) {
        if (sharedCache == null) {

            LeastRecentlyUsedCacheEvictor evictor = new LeastRecentlyUsedCacheEvictor(maxCacheSize);
            sharedCache = new SimpleCache(new File(MyApplication.getInstance().getCacheDir() , "media"), evictor);
        }
        return sharedCache;
    }


    @Override
    public DataSource createDataSource() {
        SimpleCache cache = obtainCache(maxCacheSize);
        // Hits are read from cache files through FileDataSource. Misses go upstream and are
        // written by CacheDataSink into files of at most maxFragmentSize bytes. BLOCK_ON_CACHE
        // waits while another reader holds the same span, and IGNORE_CACHE_ON_ERROR falls back to
        // upstream if the cache fails.
        return new CacheDataSource(cache, upstreamFactory.createDataSource(), new FileDataSource(),
                new CacheDataSink(cache, maxFragmentSize),
                CacheDataSource.FLAG_BLOCK_ON_CACHE | CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR, null);
    }
}
