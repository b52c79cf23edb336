/*
 * Walks the status saver from the main side menu. Status files are written into the folder the
 * saver lists, then the live and saved tabs are checked, one status is opened in the detail pager,
 * saved, shared, and selected in the saved tab, and the activity is recreated. Each started
 * activity is built from the intent the previous one recorded, and the list and detail fragments
 * are reached through their pager adapters' instantiateItem.
 */
package com.quadalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.status.video.indonesia.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;

import app.statussaver.StatusDetailFragment;
import app.statussaver.StatusListFragment;
import app.statussaver.StatusSaverFragment;
import cn.jzvd.JZVideoPlayer;

public class StatusSaverTest extends AppTestBase {

    @Test
    public void statusesOpenSaveIntoSavedTabAndShare() throws Exception {
        // Seven statuses, s1 the newest; an ad row follows the sixth. The videos are a 3 s MP4
        // holding just its ftyp and moov/mvhd boxes.
        ByteBuffer mp4 = ByteBuffer.allocate(140).putInt(24).put("ftypisom".getBytes()).putInt(512)
                .put("isomiso2".getBytes()).putInt(116).put("moov".getBytes()).putInt(108).put("mvhd".getBytes())
                .putInt(0).putInt(0).putInt(0).putInt(1000).putInt(3000);
        byte[] clip = mp4.array();
        File folder = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        folder.mkdirs();
        // Odd indexes get the MP4 bytes and an .mp4 name, even ones a short text under .jpg, so
        // s1, s3, s5 and s7 are videos; times fall one minute per index (s1 at 1e12 - 60000 ms, s7
        // at 1e12 - 420000 ms), which fixes the list order.
        for (int i = 1; i <= 7; i++) {
            File file = new File(folder, "s" + i + (i % 2 == 1 ? ".mp4" : ".jpg"));
            Files.write(file.toPath(), i % 2 == 1 ? clip : ("status " + i).getBytes());
            file.setLastModified(1_000_000_000_000L - i * 60_000L);
        }
        File seventh = new File(folder, "s7.mp4");

        // From the start screen's side menu.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Position 2 of the side menu list is the saver entry.
        main.menuList.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(WhatsAppStatusSaverActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<WhatsAppStatusSaverActivity> controller = Robolectric.buildActivity(WhatsAppStatusSaverActivity.class, open).setup();
        WhatsAppStatusSaverActivity activity = controller.get();
        idle();
        StatusSaverFragment host = (StatusSaverFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container_status_saver);
        StatusListFragment live = (StatusListFragment) host.pagerAdapter.instantiateItem(host.viewPager, 0);
        StatusListFragment saved = (StatusListFragment) host.pagerAdapter.instantiateItem(host.viewPager, 1);
        // Seven statuses plus the ad row give eight items; position 6, right after the sixth
        // status at position 5, reports view type 3, the type the adapter uses for that ad row.
        assertEquals(8, live.adapter.getItemCount());
        assertEquals(3, live.adapter.getItemViewType(6));
        assertEquals(View.VISIBLE, saved.emptyText.getVisibility());

        // The cell after the ad row opens the pager at the seventh status.
        live.recyclerView.scrollToPosition(7);
        idle();
        live.recyclerView.findViewHolderForAdapterPosition(7).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(StatusSaverDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1012, intent.getIntExtra("from", 0));
        StatusSaverDetailsActivity details = Robolectric.buildActivity(StatusSaverDetailsActivity.class, intent).setup().get();
        idle();
        // The pager holds the seven statuses without the ad, so list position 7 maps to page 6,
        // one less for the ad row before it.
        assertEquals(7, details.adapter.getCount());
        assertEquals(6, details.pager.getCurrentItem());
        StatusDetailFragment page = (StatusDetailFragment) details.adapter.instantiateItem(details.pager, 6);
        assertEquals(seventh.getAbsolutePath(), page.status.path);
        assertEquals(seventh.getAbsolutePath(), page.videoPlayer.url);
        // The page's player is set to the local path and starts by itself; waitFor covers its
        // asynchronous state change.
        waitFor(() -> page.videoPlayer.currentState == JZVideoPlayer.CURRENT_STATE_PLAYING);

        // The save copies the file into the saved folder; the toast and the Downloaded label mark
        // completion.
        page.downloadWhatsAppButton.performClick();
        waitFor(() -> "Status saved successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Downloaded", page.downloadLabel.getText().toString());

        page.shareButton.performClick();
        Intent chooser = shadowOf(details).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(seventh), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("video/*", share.getType());
        // This button targets the com.whatsapp package directly, without a chooser, with the same
        // file URI.
        page.shareWhatsAppButton.performClick();
        Intent whatsApp = shadowOf(details).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertEquals(Uri.fromFile(seventh), whatsApp.getParcelableExtra(Intent.EXTRA_STREAM));

        // Back in the saver, the saved tab lists the copy with its select toggle.
        controller.pause().resume();
        activity.findViewById(R.id.tab_status_saved).performClick();
        idle();
        assertEquals(1, host.viewPager.getCurrentItem());
        assertEquals(1, saved.adapter.getItemCount());
        File copy = new File(saved.statuses.get(0).path);
        assertEquals("s7.mp4", copy.getName());
        // The copy keeps the file name and matches the clip byte for byte.
        assertTrue(Arrays.equals(clip, Files.readAllBytes(copy.toPath())));
        idle();
        // The extra idle lets the rebound row show its select toggle; clicking it flags the status
        // as selected in the fragment's list.
        View toggle = saved.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgSelectStatusSaver);
        assertEquals(View.VISIBLE, toggle.getVisibility());
        toggle.performClick();
        assertTrue(saved.statuses.get(0).selected);

        // Made again, as after a restore, the saver holds one set of pages.
        controller.recreate();
        idle();
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof StatusSaverFragment).count());
    }
}
