// Stand-in for the Appnext SDK (not served): a native ad load request (no options are used).
package com.appnext.nativeads;

public class NativeAdRequest {
}
