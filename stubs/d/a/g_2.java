// Stand-in for the JZVideoPlayer fork's JZVideoPlayerManager (shortened d.a.g_2): remembers the player that owns the media engine.
package d.a;

import cn.jzvd.JZVideoPlayer;

public class g_2 {
    private static JZVideoPlayer currentJzvd;

    /** getCurrentJzvd: null when no player has started. */
    public static JZVideoPlayer b() {
        return currentJzvd;
    }

    public static void setCurrentJzvd(JZVideoPlayer jzvd) {
        currentJzvd = jzvd;
    }
}
