// Stand-in for ExoPlayer 2.9's DefaultAllocator (shortened e.f.b.a.u0.m): the buffer settings handed to the load control, which the stand-in player does not need.
package e.f.b.a.u0;

public class m {

    public m(boolean trimOnReset, int individualAllocationSize) {
    }
}
