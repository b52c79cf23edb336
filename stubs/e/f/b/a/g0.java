// Stand-in for ExoPlayer 2.9's Timeline (shortened e.f.b.a.g0): the type of the timeline callback's argument.
package e.f.b.a;

public class g0 {
}
