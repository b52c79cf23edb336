// Stand-in for ExoPlayer 2.9's TrackSelectionArray (shortened e.f.b.a.s0.g_2): the type of the tracks callback's argument.
package e.f.b.a.s0;

public class g_2 {
}
