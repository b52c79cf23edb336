/*
 * Builds a list row that shows a Facebook native banner ad, with an Appnext banner as the
 * fallback. The constructor starts both loads at once. The Appnext BannerView loads while still
 * detached from any layout. The Facebook NativeBannerAd loads with a listener attached. When the
 * Facebook ad loads, the listener fills the text views and shows the native container. On error,
 * it moves the preloaded Appnext banner into the fallback container instead.
 */
package app.ads.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerSize;
import com.appnext.banners.BannerView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.status.video.indonesia.R;

import app.util.Logger;

import java.util.ArrayList;

public class BannerAdViewHolder extends RecyclerView.ViewHolder {

  /**
   * Loaded in the constructor but only attached to bannerContainer from the Facebook onError
   * callback, so it is ready when the fallback is needed.
   */
  public BannerView banner;
  public NativeBannerAd nativeBannerAd;
  public FrameLayout nativeBannerContainer;
  public FrameLayout bannerContainer;

  // Facebook Ads
  public TextView title;
  public AdIconView fbAdIcon;
  public RelativeLayout adChoicesContainer;
  public TextView sponsoredLabel;
  public Button callToAction;
  public TextView socialContext;
  public ViewGroup fbAdContainer;

  /**
   * placementId goes only to the Facebook NativeBannerAd; the Appnext banner takes its placement
   * from a string resource instead.
   */
  public BannerAdViewHolder(View itemView, String placementId) {
    super(itemView);

    final Context context = itemView.getContext();
    banner = new BannerView(context);

    banner.setPlacementId(context.getString(R.string.appnext_placement_id));
    banner.setBannerSize(BannerSize.LARGE_BANNER);

    // Loading now, before any failure is known, lets the fallback appear without waiting for a
    // second request.
    banner.loadAd(new BannerAdRequest());

    fbAdContainer = itemView.findViewById(R.id.layoutFbNativeContainer);
    fbAdIcon = itemView.findViewById(R.id.native_ad_icon);
    title = itemView.findViewById(R.id.native_ad_title);
    socialContext = itemView.findViewById(R.id.native_ad_social_context);
    callToAction = itemView.findViewById(R.id.native_ad_call_to_action);
    adChoicesContainer = itemView.findViewById(R.id.ad_choices_container);
    sponsoredLabel = itemView.findViewById(R.id.native_ad_sponsored_label);

    nativeBannerAd = new NativeBannerAd(context, placementId);
    nativeBannerContainer = itemView.findViewById(R.id.layoutNativeBannerFBContainer);
    // Both containers start INVISIBLE, which keeps their layout space, until one of the listener
    // callbacks decides which one to show.
    nativeBannerContainer.setVisibility(View.INVISIBLE);

    bannerContainer = itemView.findViewById(R.id.layoutBannerNativeTypeContainer);
    bannerContainer.setVisibility(View.INVISIBLE);

    nativeBannerAd.setAdListener(new NativeAdListener() {
      @Override
      public void onError(Ad ad, AdError error) {
        // Fall back to the Appnext banner when the Facebook ad fails.
        getBannerContainer(BannerAdViewHolder.this).setVisibility(View.VISIBLE);
        // A View can have only one parent, so clearing the container first lets a repeated error
        // re-add the same banner without addView throwing.
        getBannerContainer(BannerAdViewHolder.this).removeAllViews();
        getBannerContainer(BannerAdViewHolder.this).addView(banner);
      }

      @Override
      public void onAdLoaded(Ad ad) {
        Logger.log("FACEBOOK", "onAdLoaded");
        if (nativeBannerAd != null)
          nativeBannerAd.unregisterView();
        nativeBannerContainer.setVisibility(View.VISIBLE);
        title.setText(nativeBannerAd.getAdvertiserName());
        socialContext.setText(nativeBannerAd.getAdSocialContext());
        callToAction.setText(nativeBannerAd.getAdCallToAction());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());
        AdChoicesView adChoicesView = new AdChoicesView(context, nativeBannerAd, true);
        adChoicesContainer.addView(adChoicesView);
        ArrayList<View> clickableViews = new ArrayList<>();
        clickableViews.add(title);
        clickableViews.add(callToAction);
        clickableViews.add(fbAdContainer);
        // The SDK fills fbAdIcon as the ad icon, and clicks on the container, title or
        // call-to-action button count as ad clicks.
        nativeBannerAd.registerViewForInteraction(fbAdContainer, fbAdIcon, clickableViews);
      }

      @Override
      public void onAdClicked(Ad ad) {
      }

      @Override
      public void onLoggingImpression(Ad ad) {

      }

      @Override
      public void onMediaDownloaded(Ad ad) {

      }
    });
    // Request an ad
    nativeBannerAd.loadAd();
  }

  /**
   * Returns the holder's fallback container; the anonymous listener reaches it through
   * BannerAdViewHolder.this.
   */
  public static FrameLayout getBannerContainer(BannerAdViewHolder holder) {
    return holder.bannerContainer;
  }
}
