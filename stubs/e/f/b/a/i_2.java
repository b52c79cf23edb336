// Stand-in for ExoPlayer 2.9's DefaultRenderersFactory (shortened e.f.b.a.i_2); the stand-in player has no renderers to build.
package e.f.b.a;

import android.content.Context;

public class i_2 {

    public i_2(Context context) {
    }
}
