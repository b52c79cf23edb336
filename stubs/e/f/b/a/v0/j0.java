// Stand-in for ExoPlayer 2.9's Util (shortened e.f.b.a.v0.j0).
package e.f.b.a.v0;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class j0 {

    /** getUserAgent: "app/version (Linux;Android release) ExoPlayerLib/2.9.6". */
    public static String a(Context context, String applicationName) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "?";
        }
        return applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ") ExoPlayerLib/2.9.6";
    }
}
