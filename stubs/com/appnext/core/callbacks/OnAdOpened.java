// Stand-in for the Appnext SDK (not served): called when an interstitial was shown.
package com.appnext.core.callbacks;

public interface OnAdOpened {
    void adOpened();
}
