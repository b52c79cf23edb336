/*
 * Tests the video details screen against the backend fixture: playback, downloading with progress,
 * sharing to the com.whatsapp package, favouriting, reopening with auto-play off, cancelled and
 * failed downloads, the comments sheet, the popup menu, and the report form's validation and
 * submission. Each test fetches a real feed entry through VideoApi and VideoJsonParser, so the
 * screen gets the same model a list would pass, then builds the activity around it with open.
 * Before each test storage permissions are granted and a bare com.whatsapp package is installed,
 * so the package manager reports it present.
 */
package com.quadalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.sun.net.httpserver.HttpServer;

import com.loopj.android.http.TextHttpResponseHandler;
import com.quadalin.models.ModelVideos;
import com.status.video.indonesia.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.ArrayList;

import app.fragments.CommentBottomSheetFragment;
import app.network.VideoApi;
import app.util.AppUtils;
import app.util.DownloadQueue;
import app.util.DownloadStore;
import app.util.VideoJsonParser;
import cn.jzvd.JZVideoPlayer;
import cz.msebera.android.httpclient.Header;

public class VideoDetailsTest extends AppTestBase {

    /**
     * Set in grant and used for the package manager and for DownloadStore.
     */
    Application app;

    @Before
    public void grant() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsApp);
    }

    // The landscape feed's answer for the "Friendship" category, parsed as the lists parse it.
    static ModelVideos feedVideo() throws Exception {
        // One-slot array so the anonymous handler can hand the body back to this method; null
        // means no reply yet.
        final String[] answer = new String[1];
        VideoApi.getRequest(VideoApi.videosByCategoryUrl(0, 3), null, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int status, Header[] headers, String res) {
                answer[0] = res;
            }

            @Override
            public void onFailure(int status, Header[] headers, String res, Throwable t) {
                // A failure becomes an empty array, so the wait ends and videos.get(0) below
                // throws instead of the test hanging.
                answer[0] = "[]";
            }
        });
        waitFor(() -> answer[0] != null);
        ArrayList<ModelVideos> videos = new ArrayList<>();
        // The first parsed entry is the video under test, video 104 of the landscape catalogue
        // according to the download-count and report checks below.
        VideoJsonParser.parseVideos(new JSONArray(answer[0]), videos, 2);
        return videos.get(0);
    }

    static ActivityController<VideoDetailsActivity> open(ModelVideos video) {
        // The model goes in the model extra the screen reads; setup takes the activity through
        // create, start and resume.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailsActivity.class);
        intent.putExtra("model", video);
        return Robolectric.buildActivity(VideoDetailsActivity.class, intent).setup();
    }

    static int drawableId(View view) {
        // Reads which drawable resource an ImageView currently shows from the shadow's record of
        // its resource id; the cast throws for views that are not ImageViews.
        return shadowOf(((android.widget.ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playDownloadShareFavouriteAndRestart() throws Exception {
        ModelVideos video = feedVideo();
        ActivityController<VideoDetailsActivity> controller = open(video);
        VideoDetailsActivity activity = controller.get();
        assertEquals("Best friends", activity.titleText.getText().toString());
        assertEquals("Budi", activity.userNameText.getText().toString());
        assertEquals(View.VISIBLE, activity.userHolder.getVisibility());

        // The thumbnail loads asynchronously and is awaited before the playback checks.
        waitFor(() -> activity.videoPlayer.thumbImageView.getDrawable() != null);

        // Auto-play: the player streams the server's file.
        waitFor(() -> activity.videoPlayer.currentState == JZVideoPlayer.CURRENT_STATE_PLAYING);
        assertEquals(video.url, activity.videoPlayer.url);

        // The player's WhatsApp button: Facebook has no fill, so Appnext's interstitial shows;
        // the video downloads with progress, is stored and counted, then shared to WhatsApp.
        activity.videoPlayer.shareWhatsAppButton.performClick();
        // The progress row shows as soon as the download starts.
        assertEquals(View.VISIBLE, activity.progressHolder.getVisibility());
        // The interstitial is a dialog whose content view's first child is a TextView; its text
        // confirms which ad is on screen.
        TextView ad = (TextView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Sponsored app", ad.getText().toString());
        File file = AppUtils.getVideoFile(video);
        // Once the queue drops the video, the stored file has the length of the fixture's l4.mp4
        // and the temporary download file is gone.
        waitFor(() -> !DownloadQueue.isDownloading(video.id));
        assertEquals(new File(backend.mediaDir, "l4.mp4").length(), file.length());
        assertFalse(AppUtils.getTempVideoFile(video).exists());
        assertEquals(100, activity.progressBar.getProgress());
        assertEquals(View.GONE, activity.progressHolder.getVisibility());
        // The download button swaps to the completed icon, and the next started intent is a send
        // to com.whatsapp carrying the stored file's path as its stream.
        assertEquals(R.drawable.ic_download_complete, drawableId(activity.downloadButton));
        Intent shared = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("com.whatsapp", shared.getPackage());
        assertEquals(file.getPath(), ((android.net.Uri) shared.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // One entry lands in DownloadStore, and the backend's download count for video 104 reaches
        // 3 once the count request arrives.
        assertEquals(1, new DownloadStore(app).getDownloads().size());
        waitFor(() -> backend.video(backend.catalogues.get("landscape"), 104).optInt("downloads") == 3);

        // A second tap is refused because the video is already downloaded.
        activity.downloadButton.performClick();
        assertEquals("Already downloaded", ShadowToast.getTextOfLatestToast());

        activity.favoriteButton.performClick();
        // The favourite icon changes at once; destroying the activity then shows the favourite
        // survives through storage, not screen state.
        assertEquals(R.drawable.ic_liked_video, drawableId(activity.favoriteButton));
        controller.pause().stop().destroy();

        // A new start: the favourite stays, and with auto-play off the player waits for a tap,
        // then plays the downloaded file from disk.
        MyApplication.getInstance().getAppSettings().setAutoPlayEnabled(false);
        VideoDetailsActivity again = open(video).get();
        assertEquals(R.drawable.ic_liked_video, drawableId(again.favoriteButton));
        assertEquals(file.getPath(), again.videoPlayer.url);
        idle();
        // After idling the player stays in CURRENT_STATE_NORMAL, and the start button is what
        // moves it to playing.
        assertEquals(JZVideoPlayer.CURRENT_STATE_NORMAL, again.videoPlayer.currentState);
        again.videoPlayer.startButton.performClick();
        waitFor(() -> again.videoPlayer.currentState == JZVideoPlayer.CURRENT_STATE_PLAYING);
    }

    @Test
    public void cancelAndFailedDownloads() throws Exception {
        // A server that sends half of the file, then waits (the player reads it too).
        CountDownLatch release = new CountDownLatch(1);
        // Port 0 lets the system pick a free port. The handler declares 20000 bytes, writes 10000
        // and blocks on the latch, so a download stalls at 50 percent (10000 of 20000) until
        // release.
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.createContext("/", ex -> {
            ex.sendResponseHeaders(200, 20000);
            ex.getResponseBody().write(new byte[10000]);
            ex.getResponseBody().flush();
            try {
                release.await();
            } catch (InterruptedException ignored) {
            }
            ex.close();
        });
        // A cached pool gives the player's and the download's requests each a handler thread, so
        // one blocked request does not stall the other.
        slow.setExecutor(Executors.newCachedThreadPool());
        slow.start();
        ModelVideos video = feedVideo();
        // Only this parsed model points at the slow server; the backend's entry is unchanged.
        video.url = "http://127.0.0.1:" + slow.getAddress().getPort() + "/slow.mp4";
        VideoDetailsActivity activity = open(video).get();
        try {
            activity.downloadButton.performClick();
            // At half progress the temp file exists, and a second tap is refused while the first
            // download runs.
            waitFor(() -> activity.progressBar.getProgress() == 50);
            assertTrue(AppUtils.getTempVideoFile(video).exists());
            activity.downloadButton.performClick();
            assertEquals("Wait until download complete", ShadowToast.getTextOfLatestToast());
            // Cancel removes the video from the queue, deletes the temp file and hides the
            // progress row before returning, as these asserts run with no wait.
            activity.cancelDownloadButton.performClick();
            assertFalse(DownloadQueue.isDownloading(video.id));
            assertFalse(AppUtils.getTempVideoFile(video).exists());
            assertEquals(View.GONE, activity.progressHolder.getVisibility());
        } finally {
            // Released in finally so the handler threads end and stop(0) can close the server even
            // when an assert fails.
            release.countDown();
            slow.stop(0);
        }
        // The sleep and idle let the cancelled request wind down; no final file appears and the
        // button returns to the plain download icon.
        Thread.sleep(200);
        idle();
        assertFalse(AppUtils.getVideoFile(video).exists());
        assertEquals(R.drawable.ic_download, drawableId(activity.downloadButton));

        // A file the server does not have: the download fails and leaves nothing behind.
        video.url = "http://127.0.0.1:" + backend.getPort() + "/landscape/media/none.mp4";
        VideoDetailsActivity other = open(video).get();
        other.downloadButton.performClick();
        waitFor(() -> "Downloading failed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AppUtils.getVideoFile(video).exists());
        assertFalse(AppUtils.getTempVideoFile(video).exists());
        assertEquals(0, new DownloadStore(app).getDownloads().size());
    }

    @Test
    public void commentsPrivacyAndReport() throws Exception {
        ModelVideos video = feedVideo();
        VideoDetailsActivity activity = open(video).get();

        activity.commentButton.performClick();
        idle();
        boolean sheet = false;
        // A CommentBottomSheetFragment with a view means the sheet was added and laid out, not
        // just created.
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            sheet |= f instanceof CommentBottomSheetFragment && f.getView() != null;
        assertTrue(sheet);

        // Popup item 1 opens PrivacyPolicy; item 0 opens the report dialog.
        chooseMenuItem(activity, 1);
        assertEquals(PrivacyPolicy.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        chooseMenuItem(activity, 0);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        View form = dialog.getCustomView();
        RadioGroup types = form.findViewById(R.id.radioGroupReport);
        EditText name = form.findViewById(R.id.edtNameReport);
        EditText email = form.findViewById(R.id.edtEmailReport);
        EditText message = form.findViewById(R.id.edtMessageReport);
        View submit = dialog.getActionButton(DialogAction.POSITIVE);

        // Checked in order: type, name, email, email form, message; the dialog stays open.
        submit.performClick();
        assertEquals("Please select any report type", ShadowToast.getTextOfLatestToast());
        // Radio id 3 is the type the stored report later labels Other.
        types.check(3);
        submit.performClick();
        assertEquals("Required", String.valueOf(name.getError()));
        name.setText("Ayu");
        submit.performClick();
        assertEquals("Required", String.valueOf(email.getError()));
        email.setText("ayu@");
        submit.performClick();
        assertEquals("Enter valid email", String.valueOf(email.getError()));
        email.setText("ayu@example.com");
        submit.performClick();
        assertEquals("Required", String.valueOf(message.getError()));
        // While any field fails, the dialog stays open and nothing reaches the backend's reports
        // list.
        assertTrue(dialog.isShowing());
        assertEquals(0, backend.reports.size());

        message.setText("wrong video");
        // A valid form closes the dialog and posts once; the stored message is the typed text
        // followed by VIDEO_ID 104 and the type label, with landscape as catalogue since the video
        // came from that feed.
        submit.performClick();
        assertFalse(dialog.isShowing());
        waitFor(() -> "Report submitted successfully".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject report = backend.reports.get(0);
        assertEquals("Ayu", report.getString("name"));
        assertEquals("ayu@example.com", report.getString("email"));
        assertEquals("landscape", report.getString("catalogue"));
        assertTrue(report.getString("message").startsWith("wrong video ==== VIDEO_ID: 104 ==== (REPORT_TYPE: Other)"));
    }

    // Opens the screen's popup menu and taps its item at the given position.
    static void chooseMenuItem(VideoDetailsActivity activity, int position) {
        // The menu button shows a PopupWindow whose content is a ListView; performItemClick with
        // the adapter's view for that position fires the item listener as a tap would, and idle
        // runs the work it queues.
        activity.menuButton.performClick();
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }
}
