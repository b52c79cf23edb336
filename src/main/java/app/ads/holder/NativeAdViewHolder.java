/*
 * Shows one native ad per list row, from either Facebook or Appnext, inside views found once in
 * the constructor. bindAd chooses the network from the AdsLoader's adType and load state. Facebook
 * always wins when its ads are loaded. Appnext ads come from the application-wide list only when
 * Facebook is not loaded and adType is 2. Each network keeps its own SparseArray keyed by adapter
 * position, so scrolling back to a row shows the ad it had before rather than taking a new one.
 */
package app.ads.holder;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.appnext.nativeads.NativeAdView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.quadalin.MyApplication;
import com.status.video.indonesia.R;

import app.util.AdsLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * This holder can be used to show Ads.
 * There are two types of Native Ads, Facebook and Appnext.
 * Appnext Native Ad is always hidden until
 * made visible using bindAd method.
 */

public class NativeAdViewHolder extends RecyclerView.ViewHolder {

  /**
   * Source of Facebook ads; its adType and isLoaded() decide which branch bindAd takes.
   */
  public AdsLoader adManager;
  /**
   * Facebook ads cached by adapter position so a rebind of the same position reuses its ad instead
   * of pulling the next one from adManager.
   */
  public SparseArray<NativeAd> fbAds;

  // Facebook Ads
  public Context context;
  public MediaView fbAdIcon;
  public Button fbAdCallToAction;
  public TextView fbAdTitle;
  public MediaView fbAdMedia;
  public TextView fbAdSocialContext;
  public TextView fbSponsoredLabel;
  public LinearLayout adChoicesContainer;
  public NativeAdLayout fbAdContainer;
  /**
   * Appnext ads cached by adapter position, following the same reuse rule as fbAds.
   */
  public SparseArray<com.appnext.nativeads.NativeAd> appnextAds;

  public NativeAdView appnextAdView;
  public ImageView appnextIcon;
  public TextView appnextTitle;
  public com.appnext.nativeads.MediaView appnextMedia;
  public Button appnextInstallButton;
  public TextView appnextRating;
  public TextView appnextDescription;
  /**
   * Appnext views that accept clicks, built once here and registered with every Appnext ad that
   * bindAd shows.
   */
  public final ArrayList<View> clickableViews;

  public NativeAdViewHolder(View itemView, AdsLoader adManager) {
    super(itemView);
    this.context = itemView.getContext();
    this.adManager = adManager;
    fbAds = new SparseArray<>();
    fbAdContainer = itemView.findViewById(R.id.layoutFbNativeContainer);
    fbAdIcon = itemView.findViewById(R.id.native_ad_icon);
    fbAdTitle = itemView.findViewById(R.id.native_ad_title);
    fbAdMedia = itemView.findViewById(R.id.native_ad_media);
    fbAdSocialContext = itemView.findViewById(R.id.native_ad_social_context);
    fbAdCallToAction = itemView.findViewById(R.id.native_ad_call_to_action);
    fbSponsoredLabel = itemView.findViewById(R.id.sponsored_label);
    adChoicesContainer = itemView.findViewById(R.id.ad_choices_container);
    // Hidden until bindAd has a Facebook ad to put in it.
    fbAdContainer.setVisibility(View.INVISIBLE);

    // Set up Appnext Native Ad views; they are shown through a NativeAdView.
    appnextAds = new SparseArray<>();
    appnextAdView = (NativeAdView) itemView.findViewById(R.id.na_view);
    appnextIcon = itemView.findViewById(R.id.na_icon);
    appnextTitle = itemView.findViewById(R.id.na_title);
    appnextMedia = (com.appnext.nativeads.MediaView) itemView.findViewById(R.id.na_media);
    appnextInstallButton = itemView.findViewById(R.id.na_install);
    appnextRating = itemView.findViewById(R.id.na_rating);
    appnextDescription = itemView.findViewById(R.id.na_description);
    clickableViews = new ArrayList<>();
    clickableViews.add(appnextInstallButton);
    clickableViews.add(appnextIcon);
    clickableViews.add(appnextTitle);
    clickableViews.add(appnextRating);
    clickableViews.add(appnextDescription);
    appnextAdView.setVisibility(View.INVISIBLE);
  }

  /**
   * Example: if adType is 1 and nothing is loaded, both views are hidden. If adType is 2, Facebook
   * is not loaded and the Appnext list has ads, the Appnext branch runs. If isLoaded() is true,
   * the Facebook branch runs whatever adType is.
   */
  public void bindAd(int position) {

    if (adManager.adType == 1 && !adManager.isLoaded()) {
      fbAdContainer.setVisibility(View.INVISIBLE);
      appnextAdView.setVisibility(View.INVISIBLE);
      return;
    }
    if (adManager.isLoaded()) {
      // First we check if an ad already exists in FBSparseArray.
      // If not, we get a new one from the ad loader and save it in this array.
      // We use two arrays to make Facebook and Appnext Ad coexist.
      NativeAd ad;
      // A null stored earlier by put below counts as a miss, so a position that got no ad asks the
      // loader again on its next bind.
      if (fbAds.size() > 0 && fbAds.get(position, null) != null)
        ad = fbAds.get(position);
      else {
        ad = adManager.nextNativeAd();
        // Stored even when null; the lookup above then treats the position as empty.
        fbAds.put(position, ad);
      }

      if (ad != null) {
        // Setting the Text.
        adChoicesContainer.removeAllViews();
        fbAdTitle.setText(ad.getAdvertiserName());
        fbAdSocialContext.setText(ad.getAdSocialContext());
        fbAdCallToAction.setText(ad.getAdCallToAction());
        fbSponsoredLabel.setText(ad.getSponsoredTranslation());

          // Add adChoices icon
        AdOptionsView adChoicesView = new AdOptionsView(context, ad, fbAdContainer);
        adChoicesContainer.addView(adChoicesView);

          // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(fbAdTitle);
        clickableViews.add(fbAdCallToAction);
        // fbAdMedia and fbAdIcon are given to the SDK as the media and icon views; only the title
        // and call-to-action button are listed as clickable.
        ad.registerViewForInteraction(
                fbAdContainer,
                fbAdMedia,
                fbAdIcon,
                clickableViews);
        fbAdContainer.setVisibility(View.VISIBLE);
      }
    } else if (adManager.adType == 2 && !MyApplication.getInstance().appnextNativeAds.isEmpty()) {
      com.appnext.nativeads.NativeAd ad;
      if (appnextAds.size() > 0 && appnextAds.get(position, null) != null)
        ad = appnextAds.get(position);
      else {
        ad = MyApplication.getInstance().nextAppnextNativeAd();
        appnextAds.put(position, ad);
      }

      // Setting the Text.
      appnextMedia.setClickEnabled(false);
      appnextMedia.setClickable(false);
      appnextMedia.setMute(true);
      ad.downloadAndDisplayImage(appnextIcon, ad.getIconURL());
      appnextTitle.setText(ad.getAdTitle());
      ad.setMediaView(appnextMedia);
      appnextRating.setText(ad.getStoreRating());
      appnextDescription.setText(ad.getAdDescription());
      appnextInstallButton.setText(ad.getCTAText());
      ad.registerClickableViews(clickableViews);
      ad.setNativeAdView(appnextAdView);
      // Shown only after the ad is bound to appnextAdView, so the row never appears empty.
      appnextAdView.setVisibility(View.VISIBLE);
    }
  }
}
