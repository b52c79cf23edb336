// Stand-in for the JZVideoPlayer fork's media interface (JZMediaInterface): the engine a player drives.
package cn.jzvd;

import android.view.Surface;

public abstract class JZMediaInterface {
    /** The data source being played; its toString() is the URL or path. */
    public Object currentDataSource;
    /** The player's data source objects: [0] the URL; [1], when present, a Boolean. */
    public Object[] dataSourceObjects;

    /** In milliseconds. */
    public abstract void seekTo(long time);

    /** In milliseconds. */
    public abstract long getCurrentPosition();

    /** In milliseconds. */
    public abstract long getDuration();

    public abstract void pause();

    /** Starts loading currentDataSource and playing it once ready; called on the main thread. */
    public abstract void prepare();

    public abstract void release();

    public abstract void start();

    public abstract void setSurface(Surface surface);
}
