package com.quadalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadalin.models.ModelVideos;
import com.status.video.indonesia.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import app.fragments.MoreFragment;
import app.main.altfeed.VideoListFragment;
import app.ui.home.MainTabsFragment;
import app.util.AppUtils;
import app.util.DownloadQueue;
import app.util.DownloadStore;

public class MoreFragmentTest extends AppTestBase {

    @Test
    public void moreRowsOpenFollowingsDownloadsAndFavourites() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        MainTabsFragment home = (MainTabsFragment) main.shownHome;
        home.viewPager.setCurrentItem(3);
        idle();
        MoreFragment more = (MoreFragment) home.pagerAdapter.instantiateItem(home.viewPager, 3);

        // Logged out, the followings row leads to the login, which opens the followings again.
        MyFollowingVideosActivity gate = start(MyFollowingVideosActivity.class, click(main, more.getView(), "My Followings Videos"));
        assertTrue(gate.isFinishing());
        LoginActivity login = start(LoginActivity.class, shadowOf(gate).getNextStartedActivity());
        login.nameInput.setText("Budi");
        login.emailInput.setText("budi@example.com");
        login.loginButton.performClick();
        waitFor(login::isFinishing);
        // Back on the page, the profile row carries the user's name and opens the profile.
        controller.pause().resume();
        idle();
        assertEquals(UserProfileActivity.class.getName(), click(main, more.getView(), "Budi").getComponent().getClassName());
        MyFollowingVideosActivity followings = start(MyFollowingVideosActivity.class, shadowOf(login).getNextStartedActivity());
        VideoListFragment feed = (VideoListFragment) followings.getSupportFragmentManager().findFragmentById(R.id.containerVideoList);
        waitFor(() -> !feed.isLoading);

        // Budi follows Rina: her released video shows, the one in review does not.
        assertTrue(hasText(feed.getView(), "Rainy evening"));
        assertFalse(hasText(feed.getView(), "Miss you"));
        Intent details = click(followings, feed.getView(), "Rainy evening");
        ModelVideos video = (ModelVideos) details.getSerializableExtra("model");
        assertEquals(VideoDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Rainy evening", video.title);

        // What the user did before: a download and a favourite.
        DownloadStore store = new DownloadStore(main);
        DownloadQueue.enqueue(video, 1, store);
        waitFor(() -> !DownloadQueue.isDownloading(video.id));
        File file = AppUtils.getVideoFile(video);
        assertTrue(file.length() > 0);
        store.b(video);

        DatabaseListActivity downloads = start(DatabaseListActivity.class, click(main, more.getView(), "Downloaded Videos"));
        clickIcon(downloads.recyclerView, "Rainy evening");
        assertFalse(file.exists());
        assertTrue(store.getDownloads().isEmpty());
        assertEmpty(downloads, "No downloaded videos");

        DatabaseListActivity favourites = start(DatabaseListActivity.class, click(main, more.getView(), "Favorite Videos"));
        clickIcon(favourites.recyclerView, "Rainy evening");
        assertFalse(store.c(video.id));
        assertEmpty(favourites, "No favorite videos");
    }

    @Test
    public void policyShowsPrivacyTextOrTerms() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intent = click(main, main.menuList, "Privacy Policy");
        PrivacyPolicy policy = start(PrivacyPolicy.class, intent);
        assertEquals(main.getString(R.string.privacy_policy_text), policy.policyText.getText().toString());

        PrivacyPolicy terms = start(PrivacyPolicy.class, new Intent(intent).putExtra(PrivacyPolicy.EXTRA_SHOW_TERMS, true));
        assertEquals(main.getString(R.string.terms_of_use_text), terms.policyText.getText().toString());
        assertEquals("Terms of Use", terms.getSupportActionBar().getTitle().toString());
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    // Clicks the list row showing the text and returns the activity it started.
    static Intent click(Activity activity, View root, String text) {
        View view = find(root, text);
        while (!(view.getParent() instanceof RecyclerView))
            view = (View) view.getParent();
        view.performClick();
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    static void clickIcon(RecyclerView list, String title) {
        View row = find(list, title);
        while (row.getParent() != list)
            row = (View) row.getParent();
        row.findViewById(R.id.imgDeleteOrFavorites).performClick();
        idle();
        assertFalse(hasText(list, title));
    }

    static void assertEmpty(DatabaseListActivity activity, String text) {
        assertEquals(0, activity.recyclerView.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.emptyText.getVisibility());
        assertEquals(text, activity.emptyText.getText().toString());
    }

    static boolean hasText(View root, String text) {
        return find(root, text) != null;
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }
}
