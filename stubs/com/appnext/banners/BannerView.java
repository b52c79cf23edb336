// Stand-in for the Appnext SDK (not served): no network here, so a load fills the banner with a plain "Sponsored app" placeholder on the main looper.
package com.appnext.banners;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BannerView extends FrameLayout {

    public BannerSize bannerSize = BannerSize.LARGE_BANNER;

    public BannerView(Context context) {
        super(context);
    }

    // No ads are fetched, so the placement is not needed.
    public void setPlacementId(String placementId) {
    }

    public void setBannerSize(BannerSize bannerSize) {
        this.bannerSize = bannerSize;
    }

    public void loadAd(BannerAdRequest bannerAdRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            float density = getResources().getDisplayMetrics().density;
            TextView placeholder = new TextView(getContext());
            placeholder.setText("Sponsored app");
            placeholder.setTextColor(Color.WHITE);
            placeholder.setGravity(Gravity.CENTER);
            placeholder.setBackgroundColor(0xFF3F51B5);
            removeAllViews();
            addView(placeholder, new FrameLayout.LayoutParams((int) (bannerSize.width * density), (int) (bannerSize.height * density), Gravity.CENTER));
        });
    }

    public void destroy() {
        removeAllViews();
    }
}
