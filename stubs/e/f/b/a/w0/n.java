// Stand-in for ExoPlayer 2.9's VideoListener (shortened e.f.b.a.w0.n).
package e.f.b.a.w0;

public interface n {

    /** onVideoSizeChanged */
    void a(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

    /** onSurfaceSizeChanged; its default body is m.a(this, width, height). */
    void a(int width, int height);

    /** onRenderedFirstFrame */
    void b();
}
