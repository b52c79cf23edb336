// Stand-in for the Facebook Audience Network SDK (not served): loads a batch of native ads; no network here, so every load answers "no fill" on the main looper.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeAdsManager {

    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError adError);
    }

    public Listener listener;

    public NativeAdsManager(Context context, String placementId, int adsCount) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAds() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null)
                listener.onAdError(AdError.NO_FILL);
        });
    }

    public boolean isLoaded() {
        return false;
    }

    // Nothing loaded, so there is no ad to hand out.
    public NativeAd nextNativeAd() {
        return null;
    }
}
