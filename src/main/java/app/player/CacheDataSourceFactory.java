package app.player;

import android.content.Context;

import com.quadalin.MyApplication;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.status.video.indonesia.R;

import e.f.b.a.u0.a0.m;
import e.f.b.a.u0.a0.n;
import e.f.b.a.u0.j_2;
import e.f.b.a.u0.p;
import e.f.b.a.u0.r;
import e.f.b.a.v0.j0;

import java.io.File;

public class CacheDataSourceFactory implements j_2.a_2 {
    private static n sharedCache;
    private final Context context;
    private final p upstreamFactory;
    private final long maxCacheSize;
    private final long maxFragmentSize;


    public CacheDataSourceFactory(Context context, long maxCacheSize, long maxFragmentSize) {
        super();
        this.context = context;
        this.maxCacheSize = maxCacheSize;
        this.maxFragmentSize = maxFragmentSize;

        String appName = j0.a(context, context.getString(R.string.app_name));
        e.f.b.a.u0.n defaultBandwidthMeter = new e.f.b.a.u0.n();
        r dataSourceFactory =
                new r(appName,defaultBandwidthMeter);
        upstreamFactory = new p(context, defaultBandwidthMeter, dataSourceFactory);
    }

    /**
     * One cache is built per process and shared by every factory, so maxCacheSize only counts on
     * the first call and later values are ignored. It lives in the "media" folder under the app
     * cache directory.
     */
    public static n obtainCache(long maxCacheSize) {
        if (sharedCache == null) {

            m evictor = new m(maxCacheSize);
            sharedCache = new n(new File(MyApplication.getInstance().getCacheDir() , "media"), evictor);
        }
        return sharedCache;
    }


    @Override
    public j_2 a() {
        n cacheReadDataSource = obtainCache(maxCacheSize);
        // CacheDataSink splits cached data into files of at most maxFragmentSize bytes, and every
        // source shares the one cache above.
        return new e.f.b.a.u0.a0.b_2(cacheReadDataSource, upstreamFactory.a(), new FileDataSource(),
                new CacheDataSink(cacheReadDataSource, maxFragmentSize), 3, null);
    }
}
