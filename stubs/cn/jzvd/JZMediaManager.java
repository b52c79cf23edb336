// Stand-in for the JZVideoPlayer fork's media manager (JZMediaManager): holds the media engine, the main-thread handler its callbacks go through and the current video size.
package cn.jzvd;

import android.os.Handler;
import android.os.Looper;

public class JZMediaManager {
    private static JZMediaManager instance;

    /** The engine the players drive; installed once with JZVideoPlayer.setMediaInterface. */
    public JZMediaInterface jzMediaInterface;
    public Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    /** 0 until the engine reports it. */
    public int currentVideoWidth;
    /** 0 until the engine reports it. */
    public int currentVideoHeight;

    public static JZMediaManager instance() {
        if (instance == null) {
            instance = new JZMediaManager();
        }
        return instance;
    }

    /** Releases what played before, then has the engine prepare its data source. */
    public void prepare() {
        release();
        currentVideoWidth = 0;
        currentVideoHeight = 0;
        jzMediaInterface.prepare();
    }

    /** Callbacks the engine posted but that have not run yet are dropped too. */
    public void release() {
        mainThreadHandler.removeCallbacksAndMessages(null);
        jzMediaInterface.release();
    }
}
