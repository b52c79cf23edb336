// Stand-in for the JZVideoPlayer fork's media interface (JZMediaInterface, shortened d.a.b_2): the engine a player drives.
package d.a;

import android.view.Surface;

public abstract class b_2 {
    /** The data source being played (currentDataSource); its toString() is the URL or path. */
    public Object b;
    /** The player's data source objects (dataSourceObjects): [0] the URL; [1], when present, a Boolean. */
    public Object[] c;

    /** seekTo, in milliseconds. */
    public abstract void a(long time);

    /** getCurrentPosition, in milliseconds. */
    public abstract long c();

    /** getDuration, in milliseconds. */
    public abstract long d();

    /** pause */
    public abstract void e();

    /** prepare: starts loading b and playing it once ready; called on the main thread. */
    public abstract void f();

    /** release */
    public abstract void g();

    /** start */
    public abstract void h();

    /** setSurface */
    public abstract void a(Surface surface);
}
