// Stand-in for ExoPlayer 2.9's AdaptiveTrackSelection (shortened e.f.b.a.s0.a_2) and its Factory (a_2.a_3).
package e.f.b.a.s0;

public class a_2 {

    public static class a_3 {

        public a_3() {
        }
    }
}
