/*
 * Lets a logged-in user pick an MP4 from the gallery, check that it is at most 8 MB and has the
 * orientation the launch type needs, preview it, and post it with a JPEG thumbnail, a title and a
 * stored id and key. Tapping the add-video area checks storage permission and opens the picker;
 * onActivityResult validates the result and sets selectedVideoPath, then showSelectedVideo and
 * updateVideoLabel refresh the screen. Tapping upload validates again and calls uploadVideo, whose
 * response handler drives the progress bar and onUploadFinished. selectedVideoPath ("" means
 * nothing is selected), uploadRequest and fromType are the shared state the handlers read. A
 * native banner ad and a tappable terms line are set up alongside.
 */
package com.quadalin;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.loopj.android.http.RequestParams;
import com.status.video.indonesia.R;

import app.network.VideoApi;
import app.util.AppUtils;
import app.util.Logger;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import net.alhazmy13.mediapicker.Video.VideoPicker;

import org.apache.commons.text.WordUtils;
import org.json.JSONObject;

public class UploadVideoActivity extends BaseActivity {

    /**
     * fromType value that selects the portrait rule, VideoApi.uploadUrl() and settings slot 1; any
     * other accepted value gets the landscape rule, uploadAltUrl() and slot 2.
     */
    private static final int FOR_FACEBOOK = 10;
    public View addVideoLayout, uploadButtonLayout, selectBgLayout, progressLayout;
    public EditText titleInput;
    public TextView addVideoText, warningMsg, uploadingTitle;
    public ImageView cancelIcon;
    public JZVideoPlayerStandard videoPlayer;
    public NumberProgressBar progressBar;
    public LayerDrawable selectLayerDrawable;
    public GradientDrawable selectBackground;
    /**
     * Stays null until the first upload and keeps the finished handle afterwards, so each check
     * pairs the null test with isFinished().
     */
    public RequestHandle uploadRequest = null;
    /**
     * Set only in onCreateOptionsMenu, so each use null-checks it in case the menu has not been
     * created yet.
     */
    public MenuItem clearMenuItem;
    /**
     * Read from the "from" extra; -1, the default when the extra is absent, closes the screen in
     * onCreate.
     */
    public int fromType;

    //TOC
    public TextView tocText;
    /**
     * Character offsets of the two bracketed link texts inside tocSpannable, found with indexOf in
     * onCreate.
     */
    public int termsStart, privacyStart;
    /**
     * The sentence must keep termsText and privacyText as exact substrings; otherwise indexOf
     * returns -1 and setSpan throws for the negative start.
     */
    public Spannable tocSpannable = Spannable.Factory.getInstance().newSpannable("By uploading video, you agree to\n<Terms of use> and <Privacy policy>");
    public String termsText = "<Terms of use>";
    public String privacyText = "<Privacy policy>";
    /**
     * An empty string stands for no selection; every check compares with equals("").
     */
    public String selectedVideoPath = "";

    //Native ad
    public ViewGroup adContainer;
    public AdIconView adIcon;
    public TextView adTitle;
    public TextView adSocialContext;
    public TextView sponsoredLabel;
    public Button adCallToAction;
    public RelativeLayout adChoicesContainer;
    public NativeBannerAd nativeBannerAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Checked before setContentView, so a logged-out user is sent to login without inflating
        // the layout; the return skips the view setup below.
        if(!MyApplication.getInstance().getAppSettings().isLoggedIn()){
            startActivity(new Intent(getActivity(), LoginActivity.class));
            finish();
            return;
        }

        fromType = getIntent().getIntExtra("from", -1);

        // Without the extra, the orientation rule, upload URL and settings slot cannot be chosen,
        // so the screen closes.
        if(fromType == -1){
            finish();
            return;
        }

        setContentView(R.layout.activity_upload_video);


        setToolbarTitle("Upload Video");
        initToolbar();

        addVideoLayout = findViewById(R.id.layoutBtnAddVideo);
        addVideoText = (TextView) findViewById(R.id.txtAddVideoUpload);
        warningMsg = (TextView) findViewById(R.id.txtWarningMsgUpload);
        uploadButtonLayout = findViewById(R.id.layoutBtnUpload);
        titleInput = (EditText) findViewById(R.id.edtVideoTitle);
        selectBgLayout = findViewById(R.id.layoutSelectBg);
        progressLayout = findViewById(R.id.layoutProgressUpload);
        progressBar = (NumberProgressBar) findViewById(R.id.progressBarDownload);
        cancelIcon = (ImageView) findViewById(R.id.imgCancelUpload);
        uploadingTitle = (TextView) findViewById(R.id.txtUploadingTitle);
        videoPlayer = (JZVideoPlayerStandard) findView(R.id.jzVideoPlayerUpload);
        tocText = (TextView) findView(R.id.txtLoginTOCAndUpload);

        // The bar's 0–100 range matches the whole-number percentage computed in onProgress.
        progressLayout.setVisibility(View.INVISIBLE);
        progressBar.setProgress(0);
        progressBar.setMax(100);

        videoPlayer.setVisibility(View.GONE);

        initNativeAd();

        // Example: "<Terms of use>" starts after the 32-character first line and its newline, so
        // termsStart is 33.
        termsStart = tocSpannable.toString().indexOf(termsText);
        privacyStart = tocSpannable.toString().indexOf(privacyText);
        // The terms link opens PrivacyPolicy with EXTRA_SHOW_TERMS set to true; the privacy link
        // opens the same screen without that extra.
        tocSpannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getActivity(), PrivacyPolicy.class);
                intent.putExtra(PrivacyPolicy.EXTRA_SHOW_TERMS, true);
                startActivity(intent);
            }
        }, termsStart, termsStart + termsText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tocSpannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getActivity(), PrivacyPolicy.class);
                startActivity(intent);
            }
        }, privacyStart, privacyStart + privacyText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Colour spans cover the same ranges as the click spans so the tappable text stands out.
        tocSpannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.selected_bottom_tab_color)), termsStart, termsStart + termsText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tocSpannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.selected_bottom_tab_color)), privacyStart, privacyStart + privacyText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tocText = (TextView) findView(R.id.txtLoginTOCAndUpload);
        tocText.setText(tocSpannable);
        // LinkMovementMethod is needed for the ClickableSpans to receive taps; without it, the
        // text only shows colour.
        tocText.setMovementMethod(LinkMovementMethod.getInstance());

        //Player orientation depends on fromType
        if (fromType == FOR_FACEBOOK) {
            // FULLSCREEN_ORIENTATION is a static field of the player class, so this value applies
            // to every player instance in the process until it is set again.
            JZVideoPlayer.FULLSCREEN_ORIENTATION = 1;
        } else {
            JZVideoPlayer.FULLSCREEN_ORIENTATION = 0;
        }

        cancelIcon.setBackgroundResource(AppUtils.getRippleBackground(this));
        uploadButtonLayout.setBackgroundResource(AppUtils.getSelectableItemBackground(getApplicationContext()));

        addVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 101; when permission is not yet held, the picker is opened later
                // from onRequestPermissionsResult.
                if (AppUtils.checkStoragePermission(getActivity(), 101)) {
                    openVideoPicker();
                }
            }
        });

        // The background must be a LayerDrawable with a GradientDrawable layer whose id is
        // selectFileBg, or a cast fails; isValidFileSize later recolours that layer.
        selectLayerDrawable = (LayerDrawable) selectBgLayout.getBackground();
        selectBackground = (GradientDrawable) selectLayerDrawable
                .findDrawableByLayerId(R.id.selectFileBg);

        selectBackground.setColor(ContextCompat.getColor(getActivity(), R.color.select_gb));
        // With an empty path, this shows the warning and the portrait or landscape prompt for this
        // fromType.
        updateVideoLabel();

        cancelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel acts only when a request exists and its isFinished() returns false. It calls
                // cancel(true), then shows the canceled state.
                if (UploadVideoActivity.this.uploadRequest != null) {
                    if (!UploadVideoActivity.this.uploadRequest.isFinished()) {
                        UploadVideoActivity.this.uploadRequest.cancel(true);
                        onUploadFinished(false);
                    }
                }
            }
        });

        uploadButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!AppUtils.isNetworkConnected(getActivity())) {
                    AppUtils.showToast(getActivity(), "Make sure your device connected to the internet");
                    return;
                }

                // While a request exists and its isFinished() returns false, another tap does nothing, so a
                // second upload is not started.
                if (UploadVideoActivity.this.uploadRequest != null) {
                    if (!UploadVideoActivity.this.uploadRequest.isFinished()) {
                        return;
                    }
                }
                String title = UploadVideoActivity.this.titleInput.getText().toString().trim();
                // Checks run in this order: selection, size, then title; isValidFileSize also
                // recolours the select area red or normal.
                if (UploadVideoActivity.this.selectedVideoPath.equals("")) {
                    AppUtils.showToast(getActivity(), "Please select video");
                } else if (!isValidFileSize(selectedVideoPath)) {
                    AppUtils.showToast(getActivity(), "Max length of video is 8.0MB");
                } else {
                    if (title.equals("")) {
                        UploadVideoActivity.this.titleInput.requestFocus();
                        UploadVideoActivity.this.titleInput.setError("Required");
                        return;
                    }
                    // capitalize uppercases the first letter of each space-separated word, e.g.
                    // "my holiday trip" becomes "My Holiday Trip"; writing it back shows the user
                    // the title that is sent.
                    title = WordUtils.capitalize(title);
                    UploadVideoActivity.this.titleInput.setText(title);
                    UploadVideoActivity.this.uploadVideo(title);
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the preview player when the screen leaves the foreground.
        JZVideoPlayer.releaseAllVideos();
    }

    /**
     * true clears the form and selection at once and resets the progress panel and bar after 2
     * seconds. false keeps the selection so it can be retried or cleared.
     */
    public final void onUploadFinished(boolean isDone) {
        if (isDone) {
            cancelIcon.setImageResource(R.drawable.ic_download_complete);
            uploadingTitle.setText("Uploading Complete");

            // The Handler is created on the main thread, so the delayed reset runs there; the
            // complete icon and text stay visible until it runs.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressLayout.setVisibility(View.INVISIBLE);
                    cancelIcon.setImageResource(R.drawable.ic_cancel_download);
                    uploadingTitle.setText("Uploading");
                    progressBar.setProgress(0);
                }
            }, 2000);

            // The form is cleared at once, not on the delay, so a new video can be picked while
            // the complete state is still shown.
            titleInput.setText("");
            selectedVideoPath = "";
            updateVideoLabel();

            if (clearMenuItem != null) {
                clearMenuItem.setVisible(false);
            }

            JZVideoPlayer.releaseAllVideos();
            videoPlayer.setVisibility(View.GONE);
        } else {

            if (clearMenuItem != null) {
                clearMenuItem.setVisible(true);
            }

            // Shown for cancel taps, non-200 replies, parse errors and network failures alike.
            uploadingTitle.setText("Upload canceled");

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressLayout.setVisibility(View.INVISIBLE);
                    cancelIcon.setImageResource(R.drawable.ic_cancel_download);
                    uploadingTitle.setText("Uploading");
                    progressBar.setProgress(0);
                }
            }, 2000);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_upload, menu);

        clearMenuItem = menu.findItem(R.id.menu_clear_upload);
        // Hidden until a video is picked; showSelectedVideo and the failure path of
        // onUploadFinished show it.
        clearMenuItem.setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.menu_clear_upload) {
            // After clearing, the call still falls through to super.onOptionsItemSelected.
            clearUpload();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Tests WRITE_EXTERNAL_STORAGE directly, whatever the request code, and opens the picker
        // once it is granted.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            openVideoPicker();
        }
    }

    public final void openVideoPicker() {
        // Only build() is called here; the chosen path comes back through onActivityResult under
        // VideoPicker.VIDEO_PICKER_REQUEST_CODE.
        new VideoPicker.Builder(getActivity())
                .mode(VideoPicker.Mode.GALLERY)
                .extension(VideoPicker.Extension.MP4)
                .enableDebuggingMode(true)
                .build();
    }

    public final void clearUpload() {
        // Resets the progress panel at once, without the 2-second delay used by onUploadFinished,
        // then hides the clear item, stops the preview and empties title and selection.
        UploadVideoActivity.this.cancelIcon.setImageResource(R.drawable.ic_download_complete);
        UploadVideoActivity.this.progressLayout.setVisibility(View.INVISIBLE);
        UploadVideoActivity.this.cancelIcon.setImageResource(R.drawable.ic_cancel_download);
        UploadVideoActivity.this.uploadingTitle.setText("Uploading");

        if (clearMenuItem != null) {
            clearMenuItem.setVisible(false);
        }

        JZVideoPlayer.releaseAllVideos();
        videoPlayer.setVisibility(View.GONE);

        titleInput.setText("");
        selectedVideoPath = "";
        updateVideoLabel();
    }

    /**
     * Expects selectedVideoPath to be set; the path serves as both the player URL and its title,
     * Glide loads a frame from the same path into the thumbnail, and startVideo begins playback at
     * once.
     */
    public final void showSelectedVideo() {
        if (clearMenuItem != null) {
            clearMenuItem.setVisible(true);
        }

        videoPlayer.setVisibility(View.VISIBLE);
        videoPlayer.setUp(selectedVideoPath, 0, selectedVideoPath);
        RequestBuilder<Drawable> dr = Glide.with(getActivity()).load(selectedVideoPath);
        RequestOptions options = new RequestOptions();
        options = options.centerCrop();
        dr.apply(options);
        dr.into(videoPlayer.thumbImageView);

        videoPlayer.startVideo();
    }

    public final void updateVideoLabel() {
        // A selected path shows its file name in place of the prompt and hides the warning.
        if (!selectedVideoPath.equals("")) {
            warningMsg.setVisibility(View.GONE);
            addVideoText.setText(getFileName(selectedVideoPath));
            Logger.log("myName", getFileName(selectedVideoPath));
        } else {

            if (fromType == FOR_FACEBOOK) {
                warningMsg.setVisibility(View.VISIBLE);
                addVideoText.setText("+ Select Portrait Video");
            } else {
                warningMsg.setVisibility(View.VISIBLE);
                addVideoText.setText("+ Select Landscape Video");
            }
        }
    }

    /**
     * Binds the ad views and starts an asynchronous load; the container stays invisible unless
     * onAdLoaded runs.
     */
    public final void initNativeAd() {
        adContainer = (ViewGroup) findViewById(R.id.layoutFbNativeContainer);
        adIcon = (AdIconView) findViewById(R.id.native_ad_icon);
        adTitle = (TextView) findViewById(R.id.native_ad_title);
        adSocialContext = (TextView) findViewById(R.id.native_ad_social_context);
        adCallToAction = (Button) findViewById(R.id.native_ad_call_to_action);
        adChoicesContainer = (RelativeLayout) findViewById(R.id.ad_choices_container);
        sponsoredLabel = (TextView) findViewById(R.id.native_ad_sponsored_label);

        adContainer.setVisibility(View.INVISIBLE);
        nativeBannerAd = new NativeBannerAd(getActivity(),getString(R.string.facebook_native_banner_upload_screen));
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                Logger.log("FACEBOOK", "onAdLoaded");

                // Drops any earlier view registration before registerViewForInteraction binds the
                // container again.
                if(nativeBannerAd != null) {
                    nativeBannerAd.unregisterView();
                }


                adTitle.setText(nativeBannerAd.getAdvertiserName());
                adSocialContext.setText(nativeBannerAd.getAdSocialContext());
                adCallToAction.setText(nativeBannerAd.getAdCallToAction());
                sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

                AdChoicesView adChoicesView = new AdChoicesView(getActivity(), nativeBannerAd,
                        true);
                // The ad-choices view is added on each onAdLoaded call.
                adChoicesContainer.addView(adChoicesView);

                // Register the Title and CTA button to listen for clicks.

                List<View> clickableViews = new ArrayList<>();
                // Title, call-to-action button and the whole container respond to taps; the icon
                // is passed separately to the registration call.
                clickableViews.add(adTitle);
                clickableViews.add(adCallToAction);
                clickableViews.add(adContainer);
                nativeBannerAd.registerViewForInteraction(adContainer, adIcon,
                        clickableViews);

                adContainer.setVisibility(View.VISIBLE);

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

    /**
     * Builds the multipart body (video file, thumbnail, title, id, key), shows the progress panel,
     * pauses the preview and posts; any failure while building returns before the panel appears.
     */
    public final void uploadVideo(String title) {
        RequestParams params = new RequestParams();
        try {
            // A missing file throws FileNotFoundException here, which aborts with a toast and
            // leaves the UI unchanged.
            params.put("uploaded_file", new File(selectedVideoPath));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            AppUtils.showToast(getActivity(), "Video file not exist");
            return;
        }

        try {
            // createVideoThumbnail returns null for a video it cannot decode, so compress throws
            // and the catch reports "Video file corrupted"; otherwise the frame is sent as an
            // in-memory JPEG at quality 85 named image.jpg.
            Bitmap videoThumnail = ThumbnailUtils.createVideoThumbnail(selectedVideoPath, MediaStore.Images.Thumbnails.MINI_KIND);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            videoThumnail.compress(Bitmap.CompressFormat.JPEG, 85, stream);
            byte[] imageInByte = stream.toByteArray();
            ByteArrayInputStream bs = new ByteArrayInputStream(imageInByte);
            params.put("uploaded_file_thum", bs, "image.jpg");

        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(getActivity(), "Video file corrupted");
            return;
        }

        progressLayout.setVisibility(View.VISIBLE);
        uploadingTitle.setText("Uploading");

        // Pauses the preview player during the upload.
        JZVideoPlayer.goOnPlayOnPause();

        String upUrl;

        if (fromType == FOR_FACEBOOK) {
            upUrl = VideoApi.uploadUrl();
        } else {
            upUrl = VideoApi.uploadAltUrl();
        }

        params.put("title", title);
        // Slot 1 for FOR_FACEBOOK, slot 2 otherwise; the same slot supplies both id and key.
        params.put("id", AppUtils.loadUserSettings(fromType == FOR_FACEBOOK ? 1 : 2).id);
        params.put("key", AppUtils.loadUserSettings(fromType == FOR_FACEBOOK ? 1 : 2).key);

        // The handle is kept so the cancel icon, the upload button and back navigation can test
        // and cancel this request.
        uploadRequest = VideoApi.client.post(upUrl, params, new AsyncHttpResponseHandler() {
            // Highest percentage shown so far, so the bar only moves forward.
            public int lastProgress = 0;

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    String myResponse = new String(response);
                    JSONObject obj = new JSONObject(myResponse);
                    if (obj.getInt("code") == 200) {
                        UploadVideoActivity.this.onUploadFinished(true);
                        AppUtils.showToast(UploadVideoActivity.this.getActivity(), "Thank you for uploading video");

                        // Shown after the form has been cleared and the thank-you toast has been
                        // queued.
                        AppUtils.showInterstitialAd(UploadVideoActivity.this.getActivity());

                    } else {
                        UploadVideoActivity.this.onUploadFinished(false);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    UploadVideoActivity.this.onUploadFinished(false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                UploadVideoActivity.this.onUploadFinished(false);
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);

                // Multiplying before dividing keeps the integer percentage from rounding down to
                // 0: 3,000,000 of 8,000,000 bytes gives 300,000,000 / 8,000,000 = 37.
                int progress = (int) ((bytesWritten * 100) / totalSize);
                if (this.lastProgress < progress) {
                    UploadVideoActivity.this.progressBar.setProgress(progress);
                    this.lastProgress = progress;
                }
            }

            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker result that carries data is handled; a cancelled pick leaves
        // the current selection as it was.
        if (requestCode == VideoPicker.VIDEO_PICKER_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            try {
                List<String> paths = data.getStringArrayListExtra(VideoPicker.EXTRA_VIDEO_PATH);
                // Only the first returned path is used; a missing list or an empty list throws and
                // reaches the outer catch, which shows "Please try again".
                String myVideoUrl = paths.get(0);

                // The extension test is case-sensitive, so "clip.MP4" is rejected.
                if (isMp4(myVideoUrl)) {
                    // Stored before the size check, so after the 8 MB toast the path stays set;
                    // the upload button's own size check then blocks it.
                    selectedVideoPath = myVideoUrl;
                    Logger.log("myVidPath", selectedVideoPath);
                    if (isValidFileSize(selectedVideoPath)) {

                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        retriever.setDataSource(UploadVideoActivity.this, Uri.fromFile(new File(selectedVideoPath)));
                        // parseInt throws when the width or height metadata is missing, which
                        // sends the flow to the outer catch.
                        int videoHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                        int videoWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                        retriever.release();

                        // 1 means portrait and 2 landscape: 1080×1920 gives 1, 1920×1080 gives 2,
                        // and a square 1080×1080 gives 1 because width must strictly exceed
                        // height.
                        int videoOrientation = videoWidth > videoHeight ? 2 : 1;

                        if (fromType == FOR_FACEBOOK) {
                            if (videoOrientation == 1) {
                                showSelectedVideo();
                                updateVideoLabel();
                            } else {
                                // A video with the wrong orientation is dropped by emptying the
                                // path.
                                selectedVideoPath = "";
                                AppUtils.showToast(getActivity(), "Select only portrait video");
                            }
                        } else {
                            if (videoOrientation == 2) {
                                showSelectedVideo();
                                updateVideoLabel();
                            } else {
                                selectedVideoPath = "";
                                AppUtils.showToast(getActivity(), "Select only landscape video");
                            }
                        }

                    } else {
                        AppUtils.showToast(getActivity(), "Max file size allowed 8.0MB");
                    }
                } else {
                    AppUtils.showToast(getActivity(), "Select only mp4 video file");
                }

            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.showToast(getActivity(), "Please try again");
            }
        }
    }

    public final String getFileName(String videoUrl) {
        // Returns the text after the last slash, e.g. "/sdcard/DCIM/clip.mp4" gives "clip.mp4"; a
        // path without a slash is returned whole because lastIndexOf gives -1.
        return videoUrl.substring(videoUrl.lastIndexOf("/") + 1);
    }

    public final boolean isMp4(String videoUrl) {
        return videoUrl.endsWith(".mp4");
    }

    /**
     * Converts bytes to MB by dividing by 1024 twice and allows up to 8.0 inclusive: 8,388,608
     * bytes is exactly 8.0 and passes, 8,500,000 bytes is about 8.11 and fails. A missing file has
     * length 0 and passes. As a side effect, the select area turns red or back to its normal
     * colour.
     */
    public final boolean isValidFileSize(String videoUrl) {
        File file = new File(videoUrl);
        double videoSize = file.length() / 1024.0;
        double videoSizeMB = videoSize / 1024.0;

        if (videoSizeMB > 8.0) {
            selectBackground.setColor(ContextCompat.getColor(getActivity(), R.color.select_gb_error));
            return false;
        } else {
            selectBackground.setColor(ContextCompat.getColor(getActivity(), R.color.select_gb));
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        // When JZVideoPlayer.backPress() returns true, the back press ends here and any request is left
        // running.
        if (JZVideoPlayer.backPress()) {
            return;
        }

        // Before the screen closes, a request whose isFinished() returns false is passed cancel(true).
        if (this.uploadRequest != null && !this.uploadRequest.isFinished()) {
            this.uploadRequest.cancel(true);
        }

        super.onBackPressed();
    }
}
