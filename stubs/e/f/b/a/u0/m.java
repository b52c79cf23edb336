// Stand-in for ExoPlayer 2.9's DefaultAllocator (shortened e.f.b.a.u0.m): the buffer settings handed to the load control.
package e.f.b.a.u0;

public class m {
    public final boolean trimOnReset;
    public final int individualAllocationSize;

    public m(boolean trimOnReset, int individualAllocationSize) {
        this.trimOnReset = trimOnReset;
        this.individualAllocationSize = individualAllocationSize;
    }
}
