// Stand-in for the Facebook Audience Network SDK (not served): callbacks of interstitial ads.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {

    void onInterstitialDismissed(Ad ad);
}
