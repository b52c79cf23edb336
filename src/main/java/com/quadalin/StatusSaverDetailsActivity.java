/*
 * Shows saved statuses as a swipeable pager with one detail fragment per entry, read from a static
 * list that callers fill through setStatuses before starting the activity with a "from" extra;
 * without those, onCreate finishes at once. The "position" extra picks the first page. Each page
 * change releases all videos and tells the newly shown ScrollFabFragment it is selected. A native
 * banner ad loads into the ad container at the same time, and on error the prepared banner view is
 * attached there instead. Videos are released on pause, and saved playback progress is cleared on
 * destroy.
 */
package com.quadalin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentPagerAdapter;

import cn.jzvd.JZVideoPlayer;

import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerSize;
import com.appnext.banners.BannerView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.quadalin.models.ModelWhatsAppStatus;
import com.status.video.indonesia.R;

import app.fragments.ScrollFabFragment;
import app.statussaver.StatusDetailFragment;
import app.core.transformers.PageTransformerEffect;
import app.util.Logger;

import java.util.ArrayList;
import java.util.ListIterator;

public class StatusSaverDetailsActivity extends BaseActivity {
    public int from;
    public StatusPagerAdapter adapter;
    public int position;
    public FrameLayout adContainer;
    /**
     * Static, so it is shared by every instance of this activity and outlives each one; the
     * adapter reads it live for both its count and its items.
     */
    public static ArrayList<ModelWhatsAppStatus> statusList = new ArrayList<>();
    public BannerView bannerView;

    public ViewGroup nativeAdContainer;
    public NativeBannerAd nativeBannerAd;
    public AdIconView adIcon;
    public TextView adTitleView;
    public TextView socialContextView;
    public Button ctaButton;
    public RelativeLayout adChoicesContainer;
    public TextView sponsoredLabel;

    public ViewPager pager;

    /**
     * Static accessors like this one let the anonymous listeners and inner classes reach instance
     * fields through an explicit activity reference.
     */
    public static ViewPager getPager(StatusSaverDetailsActivity statusSaverDetailsActivity) {
        return statusSaverDetailsActivity.pager;
    }

    public static int getFrom(StatusSaverDetailsActivity statusSaverDetailsActivity) {
        return statusSaverDetailsActivity.from;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        this.position = getIntent().getIntExtra("position", 0);
        // A default of -1 marks a missing "from" extra, which the check below rejects.
        this.from = getIntent().getIntExtra("from", -1);

        // finish() does not stop onCreate, so each return is needed to skip setContentView and ad
        // setup; the ad fields then stay null, which onDestroy guards against.
        if (statusList.isEmpty()){
            finish();
            return;
        } else if(from == -1){
            finish();
            return;
        }

        setContentView(R.layout.activity_status_saver_details);

        this.pager = (ViewPager) findView(R.id.pagerStatusSaverDetails);
        this.adContainer = findViewById(R.id.layoutAdContainer);

        try {
            // Builds the transformer reflectively from its class; any failure is only logged and
            // the pager keeps its default page animation.
            pager.setPageTransformer(true, new TransformerHolder(PageTransformerEffect.class).transformerClass.newInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }

        setupNativeAd();
        setupBannerAd();
        setupViewPager();

    }

    public final void setupViewPager() {
        this.adapter = new StatusPagerAdapter();
        this.pager.setAdapter(this.adapter);
        // The change listener is added after this call, so the initial page is never reported
        // through it; the posted runnable sends onPageSelected to that first fragment after layout
        // instead.
        this.pager.setCurrentItem(this.position);
        this.pager.post(new Runnable() {
            @Override
            public void run() {
                // instantiateItem returns the fragment already held by the fragment manager for
                // this index, or creates it, so the page on screen is the one notified.
                ScrollFabFragment fragment = (ScrollFabFragment) StatusSaverDetailsActivity.this.adapter.instantiateItem(StatusSaverDetailsActivity.getPager(StatusSaverDetailsActivity.this), StatusSaverDetailsActivity.getPager(StatusSaverDetailsActivity.this).getCurrentItem());

                if (fragment != null) {
                    fragment.onPageSelected();
                }
            }
        });
        this.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Stops the previous page's player before the new page is told it is selected.
                JZVideoPlayer.releaseAllVideos();

                ScrollFabFragment fragment = (ScrollFabFragment) StatusSaverDetailsActivity.this.adapter.instantiateItem(StatusSaverDetailsActivity.getPager(StatusSaverDetailsActivity.this), position);

                if (fragment != null) {
                    fragment.onPageSelected();
                }
            }
        });
    }

    /**
     * Copies the entries before filtering, so the caller's list is left untouched. For example,
     * the input [status, ad, status] becomes two pages, and the second status is at index 1. The
     * "position" extra must therefore index this filtered list.
     */
    public static void setStatuses(ArrayList<ModelWhatsAppStatus> statuses) {
        statusList.clear();
        statusList.addAll(statuses);

        // Only status cells (viewType 1) are kept for the pager; ad rows are dropped.
        ListIterator<ModelWhatsAppStatus> it = statusList.listIterator();
        while (it.hasNext()) {
            if (it.next().viewType != 1) {
                it.remove();
            }
        }
    }

    /**
     * Raw type; getItem casts each element back to ModelWhatsAppStatus.
     */
    public static ArrayList getStatuses() {
        return statusList;
    }

    public final void setupBannerAd() {
        // Built and loaded here but not added to any layout; attachBannerView inserts it only when
        // the native ad reports an error.
        bannerView = new BannerView(this);
        bannerView.setPlacementId(getString(R.string.appnext_placement_id));
        bannerView.setBannerSize(BannerSize.LARGE_BANNER);
        bannerView.loadAd(new BannerAdRequest());
    }

    public final void setupNativeAd() {
        nativeBannerAd = new NativeBannerAd(getContext(), getString(R.string.facebook_native_banner_status_saver_details));

        // Inflated with no parent, so this view is placed in adContainer only once the ad has
        // loaded.
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.facebook_ad_details_native_banner, null);
        nativeAdContainer = view.findViewById(R.id.layoutFbNativeContainer);
        adIcon = view.findViewById(R.id.native_ad_icon);
        adTitleView = view.findViewById(R.id.native_ad_title);
        socialContextView = view.findViewById(R.id.native_ad_social_context);
        ctaButton = view.findViewById(R.id.native_ad_call_to_action);
        adChoicesContainer = view.findViewById(R.id.ad_choices_container);
        sponsoredLabel = view.findViewById(R.id.native_ad_sponsored_label);

        // Kept invisible until onAdLoaded has filled in the text fields.
        nativeAdContainer.setVisibility(View.INVISIBLE);

        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Fall back to the Appnext banner when the native ad fails.
                showBannerAd(StatusSaverDetailsActivity.this);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Logger.log("FACEBOOK", "onAdLoaded");

                if (nativeBannerAd != null) {
                    // Clears any earlier view registration, so registerViewForInteraction below
                    // can bind the views again.
                    nativeBannerAd.unregisterView();
                }

                adTitleView.setText(nativeBannerAd.getAdvertiserName());
                socialContextView.setText(nativeBannerAd.getAdSocialContext());
                ctaButton.setText(nativeBannerAd.getAdCallToAction());
                sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

                AdChoicesView adChoicesView = new AdChoicesView(getContext(), nativeBannerAd, true);
                adChoicesContainer.addView(adChoicesView);

                // The title, the call-to-action button and the whole container all count as
                // clickable ad areas.
                ArrayList<View> list = new ArrayList<>();
                list.add(adTitleView);
                list.add(ctaButton);
                list.add(nativeAdContainer);

                nativeBannerAd.registerViewForInteraction(nativeAdContainer, adIcon, list);

                nativeAdContainer.setVisibility(View.VISIBLE);

                // Replaces whatever the container holds, including a banner attached by the error
                // fallback.
                getAdContainer(StatusSaverDetailsActivity.this).removeAllViews();
                getAdContainer(StatusSaverDetailsActivity.this).addView(view);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        nativeBannerAd.loadAd();
    }

    public static void showBannerAd(StatusSaverDetailsActivity statusSaverDetailsActivity) {
        statusSaverDetailsActivity.attachBannerView();
    }

    public final void attachBannerView() {
        // Clears the container first, so it never shows the banner and another ad side by side.
        adContainer.removeAllViews();
        adContainer.addView(bannerView);
    }

    public static FrameLayout getAdContainer(StatusSaverDetailsActivity statusSaverDetailsActivity) {
        return statusSaverDetailsActivity.adContainer;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes null rather than a specific video URL when clearing saved progress.
        JZVideoPlayer.clearSavedProgress(getContext(), null);

        // Both ad objects can be null when onCreate finished early because the list was empty or
        // "from" was missing.
        if (bannerView != null) {
            bannerView.destroy();
        }
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        JZVideoPlayer.releaseAllVideos();
    }

    /**
     * Pairs a page transformer class with its simple name, which toString returns.
     */
    public static final class TransformerHolder {
        public final Class<? extends ViewPager.PageTransformer> transformerClass;
        public final String simpleName;

        public TransformerHolder(Class<? extends ViewPager.PageTransformer> transformerClass) {
            this.transformerClass = transformerClass;
            this.simpleName = transformerClass.getSimpleName();
        }

        @Override
        public String toString() {
            return this.simpleName;
        }
    }

    /**
     * FragmentPagerAdapter keeps its fragments in the activity's support fragment manager, keyed
     * by position.
     */
    public class StatusPagerAdapter extends FragmentPagerAdapter {
        public StatusPagerAdapter() {
            super(StatusSaverDetailsActivity.this.getSupportFragmentManager());
        }

        @Override
        public int getCount() {
            // Reads the static list on every call, so the page count follows any later setStatuses
            // call.
            return StatusSaverDetailsActivity.getStatuses().size();
        }

        @Override
        public Fragment getItem(int i) {
            // Each detail fragment receives its status along with the activity's "from" value.
            return StatusDetailFragment.newInstance((ModelWhatsAppStatus) StatusSaverDetailsActivity.getStatuses().get(i), StatusSaverDetailsActivity.getFrom(StatusSaverDetailsActivity.this));
        }
    }

    @Override
    public void onBackPressed() {
        // Lets the video player handle back first, for example to leave its own state, and closes
        // the activity only when the player does not handle it.
        if(JZVideoPlayer.backPress()){
            return;
        }
        super.onBackPressed();
    }
}
