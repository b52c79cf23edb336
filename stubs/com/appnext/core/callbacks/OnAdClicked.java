// Stand-in for the Appnext SDK (not served): called when an ad was clicked.
package com.appnext.core.callbacks;

public interface OnAdClicked {
    void adClicked();
}
