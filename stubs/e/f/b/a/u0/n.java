// Stand-in for ExoPlayer 2.9's DefaultBandwidthMeter (shortened e.f.b.a.u0.n): the transfer listener the data-source factories take.
package e.f.b.a.u0;

public class n {

    public n() {
    }
}
