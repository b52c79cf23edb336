// Stand-in for the Appnext SDK (not served): called when a load failed.
package com.appnext.core.callbacks;

public interface OnAdError {
    void adError(String error);
}
