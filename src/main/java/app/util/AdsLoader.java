package app.util;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.AppnextError;
import com.appnext.nativeads.NativeAdListener;
import com.appnext.nativeads.NativeAdRequest;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.quadalin.MyApplication;
import com.status.video.indonesia.R;

/**
 * Native ads of a video list's ad rows. Facebook ads are asked first (adType 1); when Facebook
 * has none, adType turns 2 and Appnext native ads fill MyApplication's shared list. Either way
 * the list is refreshed so its ad rows bind the ads.
 */
public class AdsLoader {

    // Appnext ads kept in MyApplication for all lists; rows take them in turn
    public static final int APPNEXT_AD_COUNT = 3;

    public Context context;
    public RecyclerView.Adapter adapter;
    public NativeAdsManager nativeAdsManager;
    // 1 Facebook, 2 Appnext
    public int adType = 1;

    public AdsLoader(Context context) {
        this.context = context;
    }

    public void loadAds() {
        nativeAdsManager = new NativeAdsManager(context, context.getString(R.string.facebook_native_video_list), 5);
        nativeAdsManager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                Logger.log("myAds", "Facebook native ads loaded");
                adType = 1;
                refresh();
            }

            @Override
            public void onAdError(AdError adError) {
                Logger.log("myAds", "Facebook native ads : " + adError.getErrorMessage());
                adType = 2;
                loadAppnextAds();
            }
        });
        nativeAdsManager.loadAds();
    }

    public boolean isLoaded() {
        return nativeAdsManager != null && nativeAdsManager.isLoaded();
    }

    public NativeAd nextNativeAd() {
        return nativeAdsManager.nextNativeAd();
    }

    public void loadAppnextAds() {
        final MyApplication app = MyApplication.getInstance();
        if (!app.appnextNativeAds.isEmpty())
            refresh();

        for (int i = app.appnextNativeAds.size(); i < APPNEXT_AD_COUNT; i++) {
            com.appnext.nativeads.NativeAd ad = new com.appnext.nativeads.NativeAd(context, context.getString(R.string.appnext_placement_id));
            ad.setAdListener(new NativeAdListener() {
                @Override
                public void onAdLoaded(com.appnext.nativeads.NativeAd nativeAd, AppnextAdCreativeType creativeType) {
                    // Other lists may have filled the shared list meanwhile.
                    if (app.appnextNativeAds.size() < APPNEXT_AD_COUNT)
                        app.appnextNativeAds.add(nativeAd);
                    refresh();
                }

                @Override
                public void onError(com.appnext.nativeads.NativeAd nativeAd, AppnextError appnextError) {
                    Logger.log("myAds", "Appnext native ad : " + appnextError.getErrorMessage());
                }
            });
            ad.loadAd(new NativeAdRequest());
        }
    }

    public void refresh() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }
}
