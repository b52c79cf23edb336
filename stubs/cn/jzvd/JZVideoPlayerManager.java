// Stand-in for the JZVideoPlayer fork's JZVideoPlayerManager: remembers the player that owns the media engine.
package cn.jzvd;

public class JZVideoPlayerManager {
    private static JZVideoPlayer currentJzvd;

    /** Null when no player has started. */
    public static JZVideoPlayer getCurrentJzvd() {
        return currentJzvd;
    }

    public static void setCurrentJzvd(JZVideoPlayer jzvd) {
        currentJzvd = jzvd;
    }
}
