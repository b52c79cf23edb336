/*
 * Drives the profile flows end to end under Robolectric. Each test builds MainActivity, clicks
 * through its screens, and builds every activity the app starts from the intent captured by the
 * shadow, because Robolectric records started activities rather than launching them. The first
 * test goes from the More page's profile row through a gate screen to login, then checks the own
 * profile, renames the user and logs out. The second follows, unfollows and moves through another
 * user's follower lists. Both rely on the shared backend fixture, and on idle and waitFor to let
 * queued work and network replies finish before asserting.
 */
package com.quadalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.status.video.indonesia.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import app.fragments.MoreFragment;
import app.main.fragment.BaseFragment;
import app.ui.home.MainTabsFragment;
import app.util.AppUtils;

public class LoginProfileTest extends AppTestBase {

    /**
     * Reads the TextView with the given id inside the row bound at that adapter position;
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so callers
     * scroll or idle first.
     */
    static String text(RecyclerView list, int position, int id) {
        return text(list.findViewHolderForAdapterPosition(position).itemView.findViewById(id));
    }

    // The More page of the portrait home
    static MoreFragment more(MainActivity main) {
        // The click on the library tab plus idle lets the pager settle; instantiateItem at index 3
        // is then used to reach that page's fragment, and the cast assumes index 3 is the More
        // page.
        MainTabsFragment home = (MainTabsFragment) main.shownHome;
        home.getView().findViewById(R.id.tab_library).performClick();
        idle();
        return (MoreFragment) home.viewPager.getAdapter().instantiateItem(home.viewPager, 3);
    }

    @Test
    public void myProfileLogsInShowsVideosEditsNameAndLogsOut() {
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MoreFragment more = more(mainController.get());
        // Row 0 of the More list is the profile row; the next step builds UserProfileActivity from
        // the intent this click recorded.
        more.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();

        UserProfileActivity gate = Robolectric.buildActivity(UserProfileActivity.class,
                shadowOf(mainController.get()).getNextStartedActivity()).setup().get();
        // With no user logged in the profile screen finishes at once and starts the login screen
        // instead, which is the intent read next from the gate's shadow.
        assertTrue(gate.isFinishing());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(gate).getNextStartedActivity()).setup().get();
        // An email without a name is refused with a Required error on the name field; the second
        // click, with a name, completes and finishes the activity.
        login.emailInput.setText("rina@example.com");
        login.loginButton.performClick();
        assertEquals("Required", login.nameInput.getError());
        login.nameInput.setText("Rina");
        login.loginButton.performClick();
        waitFor(login::isFinishing);

        // Back on the page, the profile row carries the user's name and opens the profile.
        mainController.pause().resume();
        idle();
        assertEquals("Rina", text(more.recyclerView, 0, R.id.txtTitleMore));
        more.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class,
                shadowOf(mainController.get()).getNextStartedActivity()).setup().get();
        assertEquals("Rina", text(profile.nameView));
        assertEquals("Edit Profile", text(profile.followButton));
        // Counts and videos arrive from the backend asynchronously, hence waitFor before
        // asserting; the fixture gives this user two followers, one followed account and two
        // videos.
        waitFor(() -> text(profile.followersCountView).equals("2"));
        assertEquals("1", text(profile.followingCountView));
        BaseFragment videos = (BaseFragment) profile.getSupportFragmentManager().findFragmentById(R.id.containerUser);
        waitFor(() -> videos.videoCount == 2);
        // The index is videos.size() - 1, so with two videos this reads position 1, the last row.
        assertEquals("Rainy evening", text(videos.recyclerView, videos.videos.size() - 1, R.id.txtTitle));

        // On the own profile the follow button reads Edit Profile and opens a MaterialDialog with
        // a name field; its positive action sends the rename.
        profile.followButton.performClick();
        MaterialDialog edit = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((TextView) edit.getCustomView().findViewById(R.id.edtEditNameUser)).setText("Rina Putri");
        edit.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> "Rina Putri".equals(profile.getSupportActionBar().getTitle()));
        // The backend updates its user entry at index 1, and the action bar title follows once the
        // reply lands.
        assertEquals("Rina Putri", backend.users.get(1).optString("name"));
        // The landscape slot holds the new name too.
        assertEquals("Rina Putri", AppUtils.loadUserSettings(2).name);

        // Logout from the options menu finishes the profile; after the main activity resumes, row
        // 0 falls back to the My Profile label.
        profile.onOptionsItemSelected(new RoboMenuItem(R.id.menu_logout));
        assertTrue(profile.isFinishing());
        mainController.pause().resume();
        idle();
        assertEquals("My Profile", text(more.recyclerView, 0, R.id.txtTitleMore));
    }

    @Test
    public void otherUserFollowsUnfollowsAndListsMoveToTappedUser() {
        // Logging in before MainActivity is built makes the feed and the profile screens start in
        // the logged-in state.
        login("Rina", "rina@example.com");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainTabsFragment home = (MainTabsFragment) main.shownHome;
        // Page 1 is the latest-videos list; once its three fixture videos load, the test finds the
        // first video whose uploader name is Sari, scrolls there so its holder exists, and taps
        // the avatar.
        BaseFragment latest = (BaseFragment) home.viewPager.getAdapter().instantiateItem(home.viewPager, 1);
        waitFor(() -> latest.videoCount == 3);
        int sari = latest.videos.indexOf(latest.videos.stream().filter(v -> "Sari".equals(v.userName)).findFirst().get());
        latest.recyclerView.scrollToPosition(sari);
        idle();
        latest.recyclerView.findViewHolderForAdapterPosition(sari).itemView.findViewById(R.id.imgUser).performClick();

        // This one intent is reused to build two profile screens, one against an unreachable
        // backend and one against the real one.
        Intent sariProfile = shadowOf(main).getNextStartedActivity();
        // While the backend is away, the button still offers to follow once its request fails.
        String portrait = MyApplication.altBaseUrl;
        // Swapping the /portrait/ path segment for /gone/ makes the profile's requests fail; the
        // value is put back right after so later screens reach the backend.
        MyApplication.altBaseUrl = portrait.replace("/portrait/", "/gone/");
        UserProfileActivity offline = Robolectric.buildActivity(UserProfileActivity.class, sariProfile).setup().get();
        waitFor(offline.followButton::isEnabled);
        assertEquals("Follow", text(offline.followButton));
        MyApplication.altBaseUrl = portrait;

        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, sariProfile).setup().get();
        assertEquals("Sari", text(profile.nameView));
        waitFor(() -> text(profile.followButton).equals("Follow"));
        assertEquals("0", text(profile.followersCountView));
        // Each click toggles following and disables the button while the request runs. The first
        // turns it to Unfollow with one follower and a follow pair (1, 3) in the backend; the
        // second returns to Follow, zero followers and no such pair.
        for (String label : new String[]{"Unfollow", "Follow"}) {
            profile.followButton.performClick();
            waitFor(profile.followButton::isEnabled);
            assertEquals(label, text(profile.followButton));
            assertEquals(label.equals("Unfollow") ? "1" : "0", text(profile.followersCountView));
            assertEquals(label.equals("Unfollow"), backend.follows.stream().anyMatch(f -> f[0] == 1 && f[1] == 3));
        }

        // Sari follows only the logged-in user: a tap there shows the own profile.
        profile.followingLayout.performClick();
        // The following list loads into userList; tapping its one entry, the logged-in user,
        // switches this same activity to the own profile, shown by Edit Profile.
        waitFor(() -> profile.userList.size() == 1);
        profile.followListView.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("Edit Profile", text(profile.followButton));

        // The followers list has two entries with Budi first; tapping him moves the screen to his
        // profile, where the logged-in user already follows him and he has one follower.
        profile.followersLayout.performClick();
        waitFor(() -> profile.userList.size() == 2);
        assertEquals("Budi", text(profile.followListView, 0, R.id.txtNameUserFollowersFollowing));
        profile.followListView.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("Budi", text(profile.nameView));
        waitFor(() -> text(profile.followButton).equals("Unfollow"));
        assertEquals("1", text(profile.followersCountView));
    }
}
