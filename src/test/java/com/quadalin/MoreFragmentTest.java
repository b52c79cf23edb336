/*
 * Checks the More page rows that open the followings feed, the downloads list and the favourites
 * list. Helpers find a row by its visible text, click it, and build the activity from the intent
 * it starts. The test seeds one download and one favourite through DownloadQueue and
 * DownloadStore, then removes each from its list screen and checks both storage and the
 * empty-state message.
 */
package com.quadalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadalin.models.ModelVideos;
import com.status.video.indonesia.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;

import app.fragments.MoreFragment;
import app.main.altfeed.VideoListFragment;
import app.ui.home.MainTabsFragment;
import app.util.AppUtils;
import app.util.DownloadQueue;
import app.util.DownloadStore;

public class MoreFragmentTest extends AppTestBase {

    @Test
    public void moreRowsOpenFollowingsDownloadsAndFavourites() {
        login("Budi", "budi@example.com");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainTabsFragment home = (MainTabsFragment) main.shownHome;
        // Selecting page 3 first makes the pager create and lay out the More fragment, so its view
        // exists for the text lookups.
        home.viewPager.setCurrentItem(3);
        idle();
        MoreFragment more = (MoreFragment) home.viewPager.getAdapter().instantiateItem(home.viewPager, 3);

        MyFollowingVideosActivity followings = start(MyFollowingVideosActivity.class, click(main, more.getView(), "My Followings Videos"));
        VideoListFragment feed = (VideoListFragment) followings.getSupportFragmentManager().findFragmentById(R.id.containerVideoList);
        // The feed loads from the backend; isLoading turning false marks the point where its rows
        // can be searched.
        waitFor(() -> !feed.isLoading);

        // Budi follows Rina: her released video shows, the one in review does not.
        assertTrue(hasText(feed.getView(), "Rainy evening"));
        assertFalse(hasText(feed.getView(), "Miss you"));
        // The returned intent targets the details screen, and its model extra carries the parsed
        // video reused below for the download and the favourite.
        Intent details = click(followings, feed.getView(), "Rainy evening");
        ModelVideos video = (ModelVideos) details.getSerializableExtra("model");
        assertEquals(VideoDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Rainy evening", video.title);

        // What the user did before: a download and a favourite.
        DownloadStore store = new DownloadStore(main);
        // The download runs in the background; isDownloading going false marks its end, and a
        // non-empty file at the path getVideoFile gives confirms data was written.
        DownloadQueue.enqueue(video, 1, store);
        waitFor(() -> !DownloadQueue.isDownloading(video.id));
        File file = AppUtils.getVideoFile(video);
        assertTrue(file.length() > 0);
        store.addFavorite(video);

        DatabaseListActivity downloads = start(DatabaseListActivity.class, click(main, more.getView(), "Downloaded Videos"));
        // Deleting from the downloads list removes the file on disk and the store entry, after
        // which the list shows its empty message.
        clickIcon(downloads.recyclerView, "Rainy evening");
        assertFalse(file.exists());
        assertTrue(store.getDownloads().isEmpty());
        assertEmpty(downloads, "No downloaded videos");

        DatabaseListActivity favourites = start(DatabaseListActivity.class, click(main, more.getView(), "Favorite Videos"));
        clickIcon(favourites.recyclerView, "Rainy evening");
        assertFalse(store.isFavorite(video.id));
        assertEmpty(favourites, "No favorite videos");
    }

    /**
     * Checks the intent targets the expected class before building it, so a wrong row fails here
     * with a clear mismatch instead of a later cast error; idle lets the screen's first work run.
     */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    // Clicks the list row showing the text and returns the activity it started.
    static Intent click(Activity activity, View root, String text) {
        View view = find(root, text);
        // Climbs from the matching TextView to the direct child of the nearest RecyclerView, the
        // row view that handles the click; if no TextView matched, view is null and this line
        // throws.
        while (!(view.getParent() instanceof RecyclerView))
            view = (View) view.getParent();
        view.performClick();
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Walks up to the row that is a direct child of this list, taps its delete-or-favourite icon,
     * then checks the title is gone once the adapter updates.
     */
    static void clickIcon(RecyclerView list, String title) {
        View row = find(list, title);
        while (row.getParent() != list)
            row = (View) row.getParent();
        row.findViewById(R.id.imgDeleteOrFavorites).performClick();
        idle();
        assertFalse(hasText(list, title));
    }

    /**
     * The empty state means zero adapter items and a visible emptyText holding the screen's own
     * message.
     */
    static void assertEmpty(DatabaseListActivity activity, String text) {
        assertEquals(0, activity.recyclerView.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.emptyText.getVisibility());
        assertEquals(text, activity.emptyText.getText().toString());
    }

    static boolean hasText(View root, String text) {
        return texts(root).contains(text);
    }

    /**
     * Returns the first TextView collected by textViews whose text equals the string exactly, or
     * null when none matches.
     */
    static View find(View root, String text) {
        for (TextView textView : textViews(root, new ArrayList<>()))
            if (text.equals(text(textView)))
                return textView;
        return null;
    }
}
