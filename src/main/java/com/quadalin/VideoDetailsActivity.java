/*
 * Shows one video passed in as a serializable "model" extra: it plays the video in the embedded
 * player, shows the uploader, and offers download, share, favorite, comment, report and privacy
 * actions. onCreate restores or reads the model, binds the views and starts loading interstitial
 * ads. populateViews then loads banner ads, plays a local file instead of the remote URL when one
 * exists, and wires the buttons. Download and share buttons all go through downloadVideo with a
 * type code, which paces interstitials and either shares an existing file or enqueues a download
 * in DownloadQueue. observeDownloadProgress attaches a listener to this video's running task, and
 * onDestroy detaches it again.
 */
package com.quadalin;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.appnext.ads.interstitial.Interstitial;
import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerSize;
import com.appnext.banners.BannerView;
import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.quadalin.models.ModelVideos;
import com.loopj.android.http.RequestParams;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.status.video.indonesia.R;

import app.fragments.CommentBottomSheetFragment;
import app.network.VideoApi;
import app.util.AppUtils;
import app.util.DownloadListener;
import app.util.DownloadQueue;
import app.util.DownloadStore;
import app.util.FavoritesManager;
import app.util.Logger;

import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.RequestCreator;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * All state lives on this instance and is rebuilt when the activity is recreated, except the video
 * model, which is saved to the bundle.
 */
public class VideoDetailsActivity extends BaseActivity {

    /**
     * Set in onCreate from the saved state or the intent, and saved back in onSaveInstanceState.
     * Later methods read it without null checks, because onCreate finishes the activity before any
     * of them run when it is missing.
     */
    public ModelVideos video;

    public TextView titleText;
    public TextView userNameText;
    public ImageView backButton;
    public ImageView menuButton;
    public RoundedImageView userImage;
    public JZVideoPlayerStandard videoPlayer;
    public ImageView downloadButton;
    public NumberProgressBar progressBar;
    public ImageView cancelDownloadButton;
    /**
     * Row holding the progress bar and the cancel button. It is hidden in onCreate and shown by
     * observeDownloadProgress while DownloadQueue has a running task for this video.
     */
    public View progressHolder;
    public View userHolder;

    public View shareWhatsAppButton;
    public View shareFacebookButton;
    public View shareInstaButton;
    public View shareButton;

    public ImageView favoriteButton;
    public ImageView commentButton;

    /**
     * Used for the favorite toggle and also passed to DownloadQueue.enqueue with each download
     * this screen starts.
     */
    public DownloadStore favoriteStore;

    /**
     * Chosen once in onCreate. Videos with source 1 use the alternate thumbnail URL, and any other
     * source uses the regular one.
     */
    public String thumbnailUrl;

    // Banner ad container
    public FrameLayout adContainer;

    /**
     * Native banner ad and the views of its inflated layout. loadNativeBannerAd fills these, and
     * its onAdLoaded callback binds the ad text and click areas to them.
     */
    public NativeBannerAd nativeBannerAd;
    public ViewGroup nativeAdContainer;
    public AdIconView nativeAdIcon;
    public TextView nativeAdTitle;
    public TextView nativeAdSocialContext;
    public TextView nativeAdSponsoredLabel;
    public RelativeLayout adChoicesContainer;
    public Button nativeAdCallToAction;

    // FACEBOOK INTERSTITIAL
    public InterstitialAd facebookInterstitial;
    /**
     * Destroyed in onDestroy whenever it is non-null.
     */
    public AdView facebookBannerView;

    // Appnext Interstitial
    public Interstitial appnextInterstitial;
    /**
     * Created and loaded by loadAppnextBanner. It goes on screen only through showBannerAd, when
     * the native banner reports an error.
     */
    public BannerView appnextBannerView;

    /**
     * Number of permitted download or share actions in this activity instance, used by
     * countDownloadAd to decide when an interstitial shows. It starts again from 0 whenever the
     * activity is recreated.
     */
    public int adCounter = 0;

    @Override
    public void onBackPressed() {
        // The player returns true when it handled the back press itself, so the activity stays
        // open in that case.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A saved bundle is preferred over the launching intent, so a recreated activity gets back
        // the model stored in onSaveInstanceState.
        video = (ModelVideos) (savedInstanceState != null ?
                savedInstanceState.getSerializable("model") : getIntent().getSerializableExtra("model"));
        // Without a model there is nothing to show. Finishing before setContentView keeps the
        // model-dependent code below from running.
        if (video == null) {
            finish();
            return;
        }

        setContentView(R.layout.activity_video_details);

        favoriteStore = new DownloadStore(getContext());

        // Load facebook interstitial
        loadFacebookInterstitial();
        loadAppnextInterstitial();

        videoPlayer = (JZVideoPlayerStandard) findView(R.id.jzVideoPlayerDetailsPortrait);
        titleText = (TextView) findView(R.id.txtTitleDetailsPortrait);
        backButton = (ImageView) findView(R.id.imgBackDetailsPortrait);
        menuButton = (ImageView) findView(R.id.imgMenuDetailsPortrait);
        adContainer = (FrameLayout) findView(R.id.layoutAdContainer);

        downloadButton = (ImageView) findView(R.id.imgDownloadDetails);
        progressBar = (NumberProgressBar) findView(R.id.progressBarDownloadNumber);
        cancelDownloadButton = (ImageView) findView(R.id.imgCancelDownload);
        progressHolder = findView(R.id.layoutProgressHolder);

        shareWhatsAppButton = findView(R.id.imgShareWhatsAppDetails);
        shareFacebookButton = findView(R.id.imgShareFacebookDetails);
        shareInstaButton = findView(R.id.imgShareInstaDetails);
        shareButton = findView(R.id.imgShareDetails);

        favoriteButton = (ImageView) findView(R.id.imgFavoriteDetails);
        commentButton = (ImageView) findView(R.id.imgCommentDetails);

        userImage = (RoundedImageView) findView(R.id.imgUserDetails);
        userNameText = (TextView) findView(R.id.txtUserNameDetails);
        userHolder = findView(R.id.layoutUserHolderDetails);

        // Stays hidden until observeDownloadProgress, called from onResume or after an enqueue,
        // finds a running download for this video.
        progressHolder.setVisibility(View.GONE);
        backButton.setBackgroundResource(AppUtils.getRippleBackground(getContext()));
        menuButton.setBackgroundResource(AppUtils.getRippleBackground(getContext()));
        cancelDownloadButton.setBackgroundResource(AppUtils.getRippleBackground(getContext()));

        // Below Lollipop the holder gets a solid light background instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            progressHolder.setBackgroundColor(Color.parseColor("#FFF9F9F9"));
        }

        // 16 dp converted to pixels for the current screen density, so the touch padding scales
        // with the display.
        int padding16 = AppUtils.dpToPx(16, getContext());
        backButton.setPadding(padding16, padding16, padding16, padding16);
        menuButton.setPadding(padding16, padding16, padding16, padding16);

        // The thumbnail must be chosen before populateViews, which loads it into the player.
        thumbnailUrl = video.source == 1 ? video.getAltThumbnailUrl() : video.getThumbnailUrl();

        // Runs only after every view field above is bound, because it dereferences all of them.
        populateViews();
    }


    @Override
    public void onPause() {
        super.onPause();
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onResume() {
        super.onResume();
        observeDownloadProgress();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("model", video);
    }

    /**
     * Fills the views from the model, sets the play source and icons, and attaches every click
     * listener. It is called once from onCreate.
     */
    public final void populateViews() {

        // Banner loading starts first, so the Appnext banner is already requested if the native
        // banner later fails.
        loadBannerAds();

        titleText.setText(video.title);
        // With no user name the uploader row is hidden, which also removes its click path to the
        // profile screen.
        if (TextUtils.isEmpty(video.userName)) {
            userHolder.setVisibility(View.GONE);
        } else {
            userHolder.setVisibility(View.VISIBLE);
            userNameText.setText(video.userName);
            RequestCreator creator = Picasso.get().load(video.userImage);
            creator.placeholder(R.color.placeholder_color);
            creator.centerCrop();
            creator.fit();
            creator.into(userImage);
        }

        RequestCreator creator = Picasso.get().load(thumbnailUrl);
        creator.fit();
        creator.centerInside();
        creator.into(videoPlayer.thumbImageView);

        // A downloaded copy is played instead of streaming only when read permission is granted
        // and the file exists with content; an empty file counts as not downloaded.
        String videoUrl = video.url;
        File file = AppUtils.getVideoFile(video);
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                file != null && file.exists() && file.length() > 0) {
            videoUrl = file.toString();
        }

        videoPlayer.setUp(videoUrl, 0, video.title);

        // Autoplay depends on the app-wide setting; otherwise the player waits for the user to
        // start it.
        if (MyApplication.getInstance().getAppSettings().isAutoPlayEnabled()) {
            videoPlayer.startVideo();
        }

        // Both icons are drawn from stored state, so a video downloaded or favorited elsewhere
        // shows correctly on open.
        updateDownloadStatusIcon();
        updateFavoriteIcon();

        // Back button
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        setupPopupMenu();

        // JZVideoPlayerStandard
        videoPlayer.showShareButtons = true;
        videoPlayer.shareWhatsAppButton.setImageResource(R.drawable.ic_whatsapp);
        videoPlayer.shareFacebookButton.setImageResource(R.drawable.ic_facebook);
        videoPlayer.shareInstagramButton.setImageResource(R.drawable.ic_instagram);

        userHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), UserProfileActivity.class);
                // The profile screen receives 10 for source 1 and 11 for any other source, along
                // with the model.
                intent.putExtra("from", video.source == 1 ? 10 : 11);
                intent.putExtra("model", video);
                startActivity(intent);
            }
        });

        videoPlayer.shareWhatsAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadVideo(2);
            }
        });

        videoPlayer.shareFacebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadVideo(3);
            }
        });

        videoPlayer.shareInstagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadVideo(4);
            }
        });

        // Each download or share button passes its type code to downloadVideo, which handles
        // permissions, ad pacing, reuse of an existing file and queueing.
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadVideo(1);
            }
        });

        shareWhatsAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadVideo(2);
            }
        });

        shareFacebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadVideo(3);
            }
        });

        shareInstaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadVideo(4);
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadVideo(5);
            }
        });

        cancelDownloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel is passed to the queue only when a task for this video is running;
                // otherwise the click does nothing.
                if (DownloadQueue.isDownloading(video.id)) {
                    DownloadQueue.cancel(video.id);
                }
            }
        });

        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the state: an existing favorite is removed, otherwise the whole model is
                // stored. notifyChanged lets other listeners refresh, and the icon is redrawn from
                // the store rather than from a local flag.
                if (favoriteStore.isFavorite(video.id)) {
                    favoriteStore.removeFavorite(video.id);
                } else {
                    favoriteStore.addFavorite(video);
                }
                FavoritesManager.notifyChanged();
                updateFavoriteIcon();
            }
        });

        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new sheet is created on each click and shown through the support fragment
                // manager.
                CommentBottomSheetFragment commFrag = new CommentBottomSheetFragment();
                commFrag.show(getSupportFragmentManager(), commFrag.getTag());
            }
        });
    }

    /**
     * The popup is built once and reused by each click on the menu button. Its items open the
     * report dialog or the privacy screen.
     */
    public final void setupPopupMenu() {
        final PopupMenu popup = new PopupMenu(this, menuButton, Gravity.END);
        popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());

        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.show();
            }
        });

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu_report) {
                    openReportDialog();
                } else if (item.getItemId() == R.id.menuPrivacy) {
                    startActivity(new Intent(VideoDetailsActivity.this, PrivacyPolicy.class));
                }
                // Returning false reports the click as unhandled to the popup; both actions have
                // already run by then.
                return false;
            }
        });
    }

    /**
     * Reads the store on each call, so it reflects changes made by the toggle or by other screens.
     */
    public final void updateFavoriteIcon() {
        if (favoriteStore.isFavorite(video.id)) {
            favoriteButton.setImageResource(R.drawable.ic_liked_video);
        } else {
            favoriteButton.setImageResource(R.drawable.ic_like_video);
        }
    }

    /**
     * Both banners are requested together; the native banner replaces the container contents on
     * success, and the Appnext banner is inserted on its error.
     */
    public final void loadBannerAds() {
        loadNativeBannerAd();
        loadAppnextBanner();
    }

    public final void loadAppnextBanner() {
        appnextBannerView = new BannerView(this);
        appnextBannerView.setPlacementId(getString(R.string.appnext_placement_id));
        appnextBannerView.setBannerSize(BannerSize.LARGE_BANNER);
        appnextBannerView.loadAd(new BannerAdRequest());
    }

    /**
     * Inflates the native banner layout without a parent and requests an ad. Only onAdLoaded moves
     * the layout into adContainer; onError shows the Appnext banner instead.
     */
    public final void loadNativeBannerAd() {
        nativeBannerAd = new NativeBannerAd(getContext(), getString(R.string.facebook_native_banner_portrait_details));
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.facebook_ad_details_native_banner, null);
        nativeAdContainer = (ViewGroup) view.findViewById(R.id.layoutFbNativeContainer);
        nativeAdIcon = (AdIconView) view.findViewById(R.id.native_ad_icon);
        nativeAdTitle = (TextView) view.findViewById(R.id.native_ad_title);
        nativeAdSocialContext = (TextView) view.findViewById(R.id.native_ad_social_context);
        nativeAdCallToAction = (Button) view.findViewById(R.id.native_ad_call_to_action);
        adChoicesContainer = (RelativeLayout) view.findViewById(R.id.ad_choices_container);
        nativeAdSponsoredLabel = (TextView) view.findViewById(R.id.native_ad_sponsored_label);

        // Kept invisible until onAdLoaded has bound the ad content, so an empty template never
        // shows.
        nativeAdContainer.setVisibility(View.INVISIBLE);

        // Set a listener to get notified on changes or when the native ad is clicked.
        nativeBannerAd.setAdListener(new NativeAdListener() {

            @Override
            public void onError(Ad ad, AdError error) {
                // Ad error callback: fall back to the Appnext banner
                showBannerAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
                Logger.log("FACEBOOK", "onAdLoaded");

                // Unregister last ad
                if (nativeBannerAd != null) {
                    // If the callback runs again, the earlier view registration is dropped before
                    // the same container is registered anew.
                    nativeBannerAd.unregisterView();
                }

                // Setting the Text
                nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
                nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
                nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
                nativeAdSponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

                // AdChoices
                AdChoicesView adChoicesView = new AdChoicesView(getContext(), nativeBannerAd, true);
                // The AdChoices view is added into its own container inside the inflated layout.
                adChoicesContainer.addView(adChoicesView);

                // You can use the following to specify the clickable areas.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                clickableViews.add(nativeAdContainer);

                // Only the title, the call-to-action and the container react to clicks; the icon
                // view is passed separately as the ad icon.
                nativeBannerAd.registerViewForInteraction(nativeAdContainer, nativeAdIcon, clickableViews);

                nativeAdContainer.setVisibility(View.VISIBLE);

                // Replace the contents of the ad container with the ad
                adContainer.removeAllViews();
                adContainer.addView(view);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }
        });

        // Initiate a request to load an ad.
        nativeBannerAd.loadAd();
    }

    /**
     * Creates a new interstitial object on each call and replaces the field. It is called from
     * onCreate, from the close callback and from showAppnextInterstitial when nothing is loaded,
     * so a fresh ad is requested each time.
     */
    public final void loadAppnextInterstitial() {
        appnextInterstitial = new Interstitial(this, getString(R.string.appnext_placement_id));
        appnextInterstitial.loadAd();
        appnextInterstitial.setOnAdLoadedCallback(new OnAdLoaded() {
            @Override
            public void adLoaded(String placementId, AppnextAdCreativeType adCreativeType) {
                Logger.log("MyInterstitial", "Loaded");
            }
        });

        appnextInterstitial.setOnAdOpenedCallback(new OnAdOpened() {
            @Override
            public void adOpened() {
                Logger.log("MyInterstitial", "Open");
            }
        });

        appnextInterstitial.setOnAdClickedCallback(new OnAdClicked() {
            @Override
            public void adClicked() {
                Logger.log("MyInterstitial", "clicked");
            }
        });

        appnextInterstitial.setOnAdClosedCallback(new OnAdClosed() {
            @Override
            public void onAdClosed() {
                Logger.log("MyInterstitial", "close");
                // Reloads after a close so the next showAppnextInterstitial may find a loaded ad.
                loadAppnextInterstitial();
            }
        });

        appnextInterstitial.setOnAdErrorCallback(new OnAdError() {
            @Override
            public void adError(String error) {
                Logger.log("MyInterstitial", "Error : " + error);
            }
        });
    }

    /**
     * Creates and loads a new interstitial on each call. Its listener only logs, except after
     * dismissal.
     */
    public final void loadFacebookInterstitial() {
        facebookInterstitial = new InterstitialAd(getContext(), getString(R.string.facebook_interstitial));
        facebookInterstitial.setAdListener(new AbstractAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                super.onError(ad, adError);
                Logger.log("MyAds", "Error : " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                super.onAdLoaded(ad);
                Logger.log("MyAds", "Ads Loaded Details");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                super.onInterstitialDismissed(ad);
                Logger.log("MyAds", "Ads Dismissed");
                // After dismissal a new interstitial object is created and loaded for the next
                // show.
                loadFacebookInterstitial();
            }
        });
        facebookInterstitial.loadAd();
    }

    /**
     * Prefers the Facebook interstitial when it is loaded and not invalidated. Otherwise it tries
     * Appnext and starts a new Facebook load for the next time; for example, a loaded but
     * invalidated ad leads to showAppnextInterstitial followed by a reload.
     */
    public final void showInterstitial() {

        if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
            if (facebookInterstitial.isAdInvalidated()) {
                showAppnextInterstitial();
                loadFacebookInterstitial();
            } else {
                facebookInterstitial.show();
            }
        } else {
            showAppnextInterstitial();
            loadFacebookInterstitial();
        }
    }

    public final void showAppnextInterstitial() {
        // If no Appnext ad is ready, nothing is shown for this action and a new load starts
        // instead.
        if (appnextInterstitial.isAdLoaded()) {
            appnextInterstitial.showAd();
        } else {
            loadAppnextInterstitial();
        }
    }

    public final void showBannerAd() {
        // Replaces whatever the container holds with the Appnext banner.
        adContainer.removeAllViews();
        adContainer.addView(appnextBannerView);
    }

    /**
     * Called on each permitted download or share action, before the check for an existing file.
     * Interstitials show on counts 1, 2, 4, 6 and 8 and never after the eighth action; for
     * example, five shares show ads on the first, second and fourth.
     */
    public void countDownloadAd() {
        adCounter++;
        Logger.log("myAds", "ADS_COUNTER_DOWNLOAD : " + adCounter);

        if (adCounter == 1 || adCounter == 2 || adCounter == 4 || adCounter == 6 || adCounter == 8) {
            showInterstitial();
        }
    }


    public final void updateDownloadStatusIcon() {
        // Uses the same permission, existence and non-empty check as populateViews, so the icon
        // matches what the player plays.
        File file = AppUtils.getVideoFile(video);
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                file != null && file.exists() && file.length() > 0) {
            downloadButton.setImageResource(R.drawable.ic_download_complete);
        } else {
            downloadButton.setImageResource(R.drawable.ic_download);
        }
    }

    /**
     * @param type 1 = download
     *             2 = whatsapp
     *             3 = facebook
     *             4 = instagram
     *             5 = share
     */
    public final void downloadVideo(int type) {
        // Both checks take the type code, and nothing happens here when either returns false.
        // onRequestPermissionsResult retries with the request code as the type, so a permission
        // request must use the type as its code.
        if (AppUtils.checkStoragePermission(getContext(), type)) {
            if (AppUtils.canShareToApp(getContext(), type)) {

                // Counting happens before the file check, so sharing an already downloaded video
                // also counts toward interstitials.
                countDownloadAd();

                File localFile = AppUtils.getVideoFile(video);
                // An existing non-empty file is reused: type 1 only reports it, and any other type
                // shares it right away without downloading again.
                if (localFile != null && localFile.exists() && localFile.length() > 0) {
                    // Resource already available to download
                    if (type == 1) {
                        AppUtils.showToast(getContext(), "Already downloaded");
                    } else {
                        AppUtils.shareVideo(getContext(), video, type);
                    }
                    return;
                }

                // Allows only one download per video at a time.
                if (DownloadQueue.isDownloading(video.id)) {
                    AppUtils.showToast(getContext(), "Wait until download complete");
                    return;
                }

                if (!AppUtils.isNetworkConnected(getContext())) {
                    AppUtils.showToast(getContext(), "No internet connectivity");
                    return;
                }

                // With two active tasks in the queue, a third download is refused rather than
                // queued.
                if (DownloadQueue.getActiveTasks().size() >= 2) {
                    AppUtils.showToast(getContext(), "Wait until previous downloads complete");
                    return;
                }

                // The listener is attached right after enqueueing so the progress row appears
                // without waiting for onResume.
                DownloadQueue.enqueue(video, type, favoriteStore);
                observeDownloadProgress();
            }
        }
    }

    /**
     * Detaches the listener from a running download of this video.
     */
    private void clearDownloadListener() {
        // Dropping the listener stops the task from calling back into views of this destroyed
        // activity.
        if (video != null && DownloadQueue.isDownloading(video.id)) {
            DownloadQueue.getTask(video.id).setListener(null);
        }
    }

    /**
     * Shows the progress of a running download of this video.
     */
    public final void observeDownloadProgress() {
        // Each call replaces the task's listener with one bound to this activity, so only the
        // latest screen gets callbacks. The bar first takes the task's current progress, so a
        // resumed screen does not start from 0.
        if (DownloadQueue.isDownloading(video.id)) {
            progressHolder.setVisibility(View.VISIBLE);

            DownloadQueue.DownloadTask task = DownloadQueue.getTask(video.id);
            progressBar.setProgress(task.getProgress());

            task.setListener(new DownloadListener() {
                @Override
                public void onStart() {
                    progressHolder.setVisibility(View.VISIBLE);
                }

                @Override
                public void onProgress(int progress) {
                    progressBar.setProgress(progress);
                }

                @Override
                public void onComplete() {
                    // Hides the row and redraws the download icon from the file on disk once the
                    // task ends.
                    progressHolder.setVisibility(View.GONE);
                    updateDownloadStatusIcon();
                }

                @Override
                public void onSuccess(ModelVideos model, int type, File file) {
                    AppUtils.showToast(getContext(), "Downloading complete");
                    // Shares using the type the task was enqueued with; for type 1 the behavior
                    // depends on AppUtils.shareVideo. The download count is raised on the model
                    // the task passes back.
                    AppUtils.shareVideo(getContext(), model, type);
                    model.downloads++;
                }

                @Override
                public void onFailed() {
                    AppUtils.showToast(getContext(), "Downloading failed");
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Ad views are destroyed when present; the download listener is detached last so a running
        // task cannot update this screen.
        if (facebookBannerView != null) {
            facebookBannerView.destroy();
        }

        if (appnextBannerView != null) {
            appnextBannerView.destroy();
        }

        JZVideoPlayer.clearSavedProgress(getContext(), null);
        clearDownloadListener();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The grant array is ignored and write permission is checked directly. When it is granted,
        // requestCode is reused as the download type, so a request made with code 2 resumes as a
        // type-2 share.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {

            downloadVideo(requestCode);
            updateDownloadStatusIcon();
        }
    }

    /**
     * Builds the report dialog from a custom layout. With autoDismiss off, the buttons do not
     * close it by themselves; the positive handler dismisses it only after the form passes
     * validation.
     */
    public final void openReportDialog() {
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title("Report");
        builder.customView(R.layout.dialog_report, true);
        builder.autoDismiss(false);
        builder.positiveText("submit");
        builder.negativeText("cancel");

        final MaterialDialog dialog = builder.build();
        View view = dialog.getCustomView();

        final RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.radioGroupReport);
        final EditText messageField = (EditText) view.findViewById(R.id.edtMessageReport);
        final EditText nameField = (EditText) view.findViewById(R.id.edtNameReport);
        final EditText emailField = (EditText) view.findViewById(R.id.edtEmailReport);

        String[] list = {
                "Copyrighted",
                "Sexual",
                "Other"
        };

        try {
            for (int i = 0; i < list.length; ++i) {
                RadioButton rb = new RadioButton(this);
                // IDs 1 to 3 keep the buttons apart from View.NO_ID, which getCheckedRadioButtonId
                // returns when nothing is selected.
                rb.setId(i + 1);
                rb.setText(list[i]);
                radioGroup.addView(rb);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        dialog.show();

        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog1, DialogAction which) {
                int selectedId = radioGroup.getCheckedRadioButtonId();
                RadioButton radioButton = (RadioButton) radioGroup.findViewById(selectedId);

                String message = messageField.getText().toString().trim();
                String name = nameField.getText().toString().trim();
                String email = emailField.getText().toString().trim();

                // Checks run in order: type, name, email present, email format, message. The first
                // failure focuses that field or shows a toast and leaves the dialog open.
                if (selectedId == View.NO_ID) {
                    AppUtils.showToast(getContext(), "Please select any report type");
                } else if (TextUtils.isEmpty(name)) {
                    nameField.requestFocus();
                    nameField.setError("Required");
                } else if (TextUtils.isEmpty(email)) {
                    emailField.requestFocus();
                    emailField.setError("Required");
                } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    emailField.requestFocus();
                    emailField.setError("Enter valid email");
                } else if (TextUtils.isEmpty(message)) {
                    messageField.requestFocus();
                    messageField.setError("Required");
                } else {
                    dialog1.dismiss();

                    String reportType = radioButton.getText().toString();
                    String androidVer = Build.VERSION.RELEASE;
                    String deviceName = AppUtils.getDeviceName();

                    // Report metadata is appended to the user's text. For example, "Bad audio" on
                    // video 42 of type Other becomes "Bad audio ==== VIDEO_ID: 42 ====
                    // (REPORT_TYPE: Other) ==== (APP_VER: 1.1 ::: OS: 10 ::: DEVICE: X)".
                    message += " ==== VIDEO_ID: " + video.id +
                            " ==== (REPORT_TYPE: " + reportType + ") ====" +
                            " (APP_VER: 1.1 ::: OS: " + androidVer + " ::: DEVICE: " + deviceName + ")";

                    Logger.log("MYREPORT", message);

                    sendReport(name, email, message);
                }
            }
        });

        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.cancel();
            }
        });

    }

    /**
     * Posts name, email and message as form parameters, and videos with source 1 go to the
     * alternate support URL. Success requires a JSON body whose code reads "200", and org.json
     * also turns a numeric 200 into that string. Any other code, a body that fails to parse, or an
     * HTTP failure shows the failure toast.
     */
    public final void sendReport(String name, String email, String message) {
        AppUtils.showToast(getContext(), "Submitting reports");

        RequestParams params = new RequestParams();
        params.put("email", email);
        params.put("name", name);
        params.put("message", message);

        Logger.log("myParams", params.toString());

        final String supportUrl = video.source == 1 ? VideoApi.supportAltUrl() : VideoApi.supportUrl();
        VideoApi.postRequest(supportUrl, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                try {
                    Logger.log("myRes", res);

                    JSONObject jsonObject = new JSONObject(res);
                    String code = jsonObject.getString("code");
                    if (code.equals("200")) {
                        AppUtils.showToast(getContext(), "Report submitted successfully");
                    } else {
                        AppUtils.showToast(getContext(), "Failed to submit report");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    AppUtils.showToast(getContext(), "Failed to submit report");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                t.printStackTrace();
                AppUtils.showToast(getContext(), "Failed to submit report");
            }
        });
    }
}
