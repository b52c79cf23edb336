// Stand-in for the Appnext SDK (not served): no network here, so a load yields a plain "Sponsored app" placeholder, reported on the main looper; showAd() shows it in a dialog.
package com.appnext.ads.interstitial;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;

public class Interstitial {

    public Context context;
    public String placementId;
    public boolean adLoaded = false;
    public OnAdLoaded onAdLoaded;
    public OnAdOpened onAdOpened;
    public OnAdClicked onAdClicked;
    public OnAdClosed onAdClosed;
    public OnAdError onAdError;

    public Interstitial(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setOnAdLoadedCallback(OnAdLoaded onAdLoaded) {
        this.onAdLoaded = onAdLoaded;
    }

    public void setOnAdOpenedCallback(OnAdOpened onAdOpened) {
        this.onAdOpened = onAdOpened;
    }

    public void setOnAdClickedCallback(OnAdClicked onAdClicked) {
        this.onAdClicked = onAdClicked;
    }

    public void setOnAdClosedCallback(OnAdClosed onAdClosed) {
        this.onAdClosed = onAdClosed;
    }

    public void setOnAdErrorCallback(OnAdError onAdError) {
        this.onAdError = onAdError;
    }

    /**
     * Every load here succeeds and onAdError is never called, whereas the Appnext SDK fetches an
     * ad over the network and reports failures through that callback.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            adLoaded = true;
            if (onAdLoaded != null)
                onAdLoaded.adLoaded(placementId, AppnextAdCreativeType.STATIC);
        });
    }

    public boolean isAdLoaded() {
        return adLoaded;
    }

    // A loaded ad is shown once, in a dialog over the activity it was made with.
    public void showAd() {
        if (!adLoaded)
            return;
        adLoaded = false;

        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView placeholder = new TextView(context);
        placeholder.setText("Sponsored app");
        placeholder.setTextColor(Color.WHITE);
        placeholder.setTextSize(24);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(0xFF3F51B5);
        placeholder.setOnClickListener(v -> {
            if (onAdClicked != null)
                onAdClicked.adClicked();
        });
        dialog.setContentView(placeholder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setOnShowListener(d -> {
            if (onAdOpened != null)
                onAdOpened.adOpened();
        });
        dialog.setOnDismissListener(d -> {
            if (onAdClosed != null)
                onAdClosed.onAdClosed();
        });
        dialog.show();
    }
}
