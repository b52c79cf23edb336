// Stand-in for the JZVideoPlayer fork's media manager (JZMediaManager, shortened d.a.c_2): holds the media engine, the main-thread handler its callbacks go through and the current video size.
package d.a;

import android.os.Handler;
import android.os.Looper;

public class c_2 {
    private static c_2 instance;

    /** The engine the players drive; installed once with JZVideoPlayer.setMediaInterface. */
    public b_2 jzMediaInterface;
    /** Main-thread handler (mainThreadHandler). */
    public Handler h = new Handler(Looper.getMainLooper());
    /** Width of the current video (currentVideoWidth), 0 until the engine reports it. */
    public int d_4;
    /** Height of the current video (currentVideoHeight), 0 until the engine reports it. */
    public int e;

    /** instance */
    public static c_2 f() {
        if (instance == null) {
            instance = new c_2();
        }
        return instance;
    }

    /** Releases what played before, then has the engine prepare its data source. */
    public void prepare() {
        release();
        d_4 = 0;
        e = 0;
        jzMediaInterface.f();
    }

    /** releaseMediaPlayer: callbacks the engine posted but that have not run yet are dropped too. */
    public void release() {
        h.removeCallbacksAndMessages(null);
        jzMediaInterface.g();
    }
}
