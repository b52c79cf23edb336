// Stand-in for the Appnext SDK (not served): no network here, so a load yields a plain "Sponsored app" placeholder, reported on the main looper.
package com.appnext.nativeads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.appnext.core.AppnextAdCreativeType;

import java.util.List;

public class NativeAd {

    public NativeAdListener adListener;
    public String adTitle;
    public String adDescription;
    public String ctaText;
    public String storeRating;
    public String iconURL;

    /**
     * Both arguments are ignored here, unlike the Appnext SDK, which uses the placement to request
     * ads.
     */
    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The request is ignored and every load succeeds with fixed text, whereas the SDK fetches an
     * ad and can report an error.
     */
    public void loadAd(NativeAdRequest nativeAdRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            adTitle = "Sponsored app";
            adDescription = "An app suggested by Appnext";
            ctaText = "Install";
            storeRating = "";
            iconURL = "";
            if (adListener != null)
                adListener.onAdLoaded(this, AppnextAdCreativeType.STATIC);
        });
    }

    public String getAdTitle() {
        return adTitle;
    }

    public String getAdDescription() {
        return adDescription;
    }

    public String getCTAText() {
        return ctaText;
    }

    public String getStoreRating() {
        return storeRating;
    }

    public String getIconURL() {
        return iconURL;
    }

    // Nothing is downloaded here, so the icon is a solid placeholder.
    public void downloadAndDisplayImage(ImageView imageView, String url) {
        imageView.setImageDrawable(new ColorDrawable(0xFF3F51B5));
    }

    public void setMediaView(MediaView mediaView) {
        View placeholder = new View(mediaView.getContext());
        placeholder.setBackgroundColor(0xFF3F51B5);
        mediaView.removeAllViews();
        mediaView.addView(placeholder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void registerClickableViews(List<View> clickableViews) {
        for (View view : clickableViews) {
            view.setOnClickListener(v -> {
                if (adListener != null)
                    adListener.onAdClicked(this);
            });
        }
    }

    // The placeholder needs nothing from the ad's container.
    public void setNativeAdView(NativeAdView nativeAdView) {
    }
}
