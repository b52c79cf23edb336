// Stand-in for the companion class holding VideoListener's default methods in ExoPlayer 2.9 (shortened e.f.b.a.w0.m).
package e.f.b.a.w0;

public final class m {

    /** Default body of onSurfaceSizeChanged: nothing to do. */
    public static void a(n listener, int width, int height) {
    }
}
