/*
 * Covers video upload from two entry points: the More page, which accepts portrait clips, and the
 * profile's upload menu, which accepts landscape clips up to 8 MB. Before each test the user is
 * logged in, storage write permission is granted, and sized files are created whose width, height,
 * duration and one frame are registered with Robolectric's media metadata shadow. pick drives the
 * media picker library's VideoActivity and feeds its result back into the upload screen. The tests
 * check orientation and size refusals, the title check, progress, the stored backend entry,
 * cancelling while the HTTP client's worker is blocked, and the terms and privacy links.
 */
package com.quadalin;

import static android.media.MediaMetadataRetriever.METADATA_KEY_DURATION;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import com.status.video.indonesia.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.network.VideoApi;
import net.alhazmy13.mediapicker.Video.VideoActivity;

public class UploadVideoTest extends AppTestBase {

    // A video in device storage (the picker lists it), with the size the retriever reports.
    static void video(String name, int width, int height, long length) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
        file.getParentFile().mkdirs();
        // setLength gives the file its byte size without writing content, which is all the size
        // check and the picker's listing need.
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(length);
        }
        for (String source : new String[]{file.getPath(), Uri.fromFile(file).toString()}) {
            ShadowMediaMetadataRetriever.addMetadata(source, METADATA_KEY_VIDEO_WIDTH, "" + width);
            ShadowMediaMetadataRetriever.addMetadata(source, METADATA_KEY_VIDEO_HEIGHT, "" + height);
            ShadowMediaMetadataRetriever.addMetadata(source, METADATA_KEY_DURATION, "1000");
        }
        // The frame is registered at 500000 µs, the middle of the 1000 ms clip, with the clip's
        // own width and height.
        ShadowMediaMetadataRetriever.addFrame(file.getPath(), 500000, Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
    }

    // Opens the picker from the upload screen and chooses the named file in its list.
    static void pick(UploadVideoActivity upload, String name) {
        // The upload screen starts the picker for a result; the picker lists files in an alert
        // dialog, clicking the item whose path ends with the name sets its result, and
        // receiveResult hands that back to the upload screen. A name matching no path clicks
        // nothing.
        upload.addVideoLayout.performClick();
        Intent pickerIntent = shadowOf(upload).getNextStartedActivityForResult().intent;
        VideoActivity picker = Robolectric.buildActivity(VideoActivity.class, pickerIntent).setup().get();
        for (int i = 0; i < picker.videoPaths.size(); i++)
            if (picker.videoPaths.get(i).endsWith("/" + name))
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
        shadowOf(upload).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    @Before
    public void loginWithVideos() throws Exception {
        login("Rina", "rina@example.com");
        // Granted before any screen is built, so permission checks pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // 300 by 380 is taller than wide (portrait) and 380 by 300 wider than tall (landscape);
        // both are 20000 bytes, well under the 8 MB limit.
        video("portrait.mp4", 300, 380, 20000);
        video("landscape.mp4", 380, 300, 20000);
    }

    @Test
    public void portraitUploadFromMoreShowsProgressAndLandsInReview() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Row 4 of the More list opens the upload screen in portrait mode.
        LoginProfileTest.more(main).recyclerView.findViewHolderForAdapterPosition(4).itemView.performClick();
        UploadVideoActivity upload = Robolectric.buildActivity(UploadVideoActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        // Portrait mode refuses the landscape clip with a toast; the portrait pick then fills the
        // name and shows the preview player.
        pick(upload, "landscape.mp4");
        assertEquals("Select only portrait video", ShadowToast.getTextOfLatestToast());
        pick(upload, "portrait.mp4");
        assertEquals("portrait.mp4", upload.addVideoText.getText().toString());
        assertEquals(View.VISIBLE, upload.videoPlayer.getVisibility());

        // Without a title the upload is refused with a Required error and no request is created,
        // so uploadRequest stays null.
        upload.uploadButtonLayout.performClick();
        assertEquals("Required", upload.titleInput.getError());
        assertNull(upload.uploadRequest);

        upload.titleInput.setText("my new status");
        upload.uploadButtonLayout.performClick();
        // The progress layout appears at once; the thank-you toast marks the reply, with the bar
        // at 100.
        assertEquals(View.VISIBLE, upload.progressLayout.getVisibility());
        waitFor(() -> "Thank you for uploading video".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(100, upload.progressBar.getProgress());
        // The backend stores the title in title case, so "my new status" becomes "My New Status",
        // under user 1 with its in_review flag set.
        JSONObject stored = backend.catalogues.get("portrait").videos.stream()
                .filter(v -> v.optString("title").equals("My New Status")).findFirst().get();
        assertEquals(1, stored.optInt("user"));
        assertTrue(stored.optBoolean("in_review"));
    }

    @Test
    public void landscapeUploadFromProfileRefusesCancelsAndLinks() throws Exception {
        // 8 * 1024 * 1024 + 1 = 8388609 bytes, one byte over the 8.0 MB limit the toast names;
        // being landscape, it passes the orientation check and is refused for size.
        video("big.mp4", 380, 300, 8 * 1024 * 1024 + 1);
        // The profile screen is built directly with a from extra of 11; its upload menu item
        // starts the upload screen in landscape mode.
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class,
                new Intent().putExtra("from", 11)).setup().get();
        profile.onOptionsItemSelected(new RoboMenuItem(R.id.menu_upload_video));
        UploadVideoActivity upload = Robolectric.buildActivity(UploadVideoActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();

        pick(upload, "portrait.mp4");
        assertEquals("Select only landscape video", ShadowToast.getTextOfLatestToast());
        pick(upload, "big.mp4");
        assertEquals("Max file size allowed 8.0MB", ShadowToast.getTextOfLatestToast());
        // A refused file also tints the selection background with the select_gb_error color.
        assertEquals(upload.getColor(R.color.select_gb_error), upload.selectBackground.getColor().getDefaultColor());
        pick(upload, "landscape.mp4");

        // Cancel while the request waits for the client's worker
        int before = backend.catalogues.get("landscape").videos.size();
        CountDownLatch gate = new CountDownLatch(1);
        ExecutorService pool = Executors.newSingleThreadExecutor(), clientPool = VideoApi.client.getThreadPool();
        pool.submit(() -> { gate.await(); return null; });
        VideoApi.client.setThreadPool(pool);
        try {
            upload.titleInput.setText("cancel me");
            upload.uploadButtonLayout.performClick();
            upload.cancelIcon.performClick();
            assertEquals("Upload canceled", upload.uploadingTitle.getText().toString());
            waitFor(upload.uploadRequest::isCancelled); // loopj cancels on a thread of its own
        } finally {
            // Releasing the latch frees the worker so the pool can shut down within the 5 second
            // wait, and the client gets its own pool back for later requests.
            gate.countDown();
            pool.shutdown();
            pool.awaitTermination(5, TimeUnit.SECONDS);
            VideoApi.client.setThreadPool(clientPool);
        }
        idle();
        // The landscape catalogue keeps its earlier size, so the cancelled request stored nothing.
        assertEquals(before, backend.catalogues.get("landscape").videos.size());

        for (boolean terms : new boolean[]{true, false}) {
            // termsStart and privacyStart are offsets into the text; the ClickableSpan covering
            // the character at each offset is invoked directly, as a tap on that link would be.
            int start = terms ? upload.termsStart : upload.privacyStart;
            ((Spanned) upload.tocText.getText()).getSpans(start, start + 1, ClickableSpan.class)[0].onClick(upload.tocText);
            // Each link opens PrivacyPolicy, which must show the terms or privacy string matching
            // the span that was tapped.
            PrivacyPolicy policy = Robolectric.buildActivity(PrivacyPolicy.class,
                    shadowOf(upload).getNextStartedActivity()).setup().get();
            assertEquals(upload.getString(terms ? R.string.terms_of_use_text : R.string.privacy_policy_text),
                    policy.policyText.getText().toString());
        }
    }
}
