/*
 * Drives MainActivity through its side menu and two homes: the portrait home at start and the
 * landscape one from the menu, each read as four pager pages named by class and argument. It also
 * checks a rotation, the go-to-top button, back handling, how the auto play switch decides whether
 * the details screen starts playing, and the rater and update dialogs once a changed config makes
 * them due.
 */
package com.quadalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.status.video.indonesia.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import app.fragment.HomeFragment;
import app.fragments.ScrollFabFragment;
import app.main.fragment.BaseFragment;
import app.ui.home.MainTabsFragment;
import app.util.AppSettings;
import cn.jzvd.JZVideoPlayer;

public class HomeScreenTest extends AppTestBase {

    static View menuRow(MainActivity main, int position) {
        return main.menuList.findViewHolderForAdapterPosition(position).itemView;
    }

    // The drawer slides as frames are drawn; here none are, so its scroll is stepped.
    static DrawerLayout stepDrawer(MainActivity main) {
        // Each call advances the drawer's slide one step; waitFor calls it repeatedly until the
        // drawer reaches the state asked for.
        main.drawerLayout.computeScroll();
        return main.drawerLayout;
    }

    // Class, type/from argument of each page of the shown home
    static String pages(ViewPager pager) {
        ArrayList<String> pages = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            pager.setCurrentItem(i);
            idle();
            ScrollFabFragment page = (ScrollFabFragment) pager.getAdapter().instantiateItem(pager, i);
            // Pages extending BaseFragment carry their argument as "type", the others as "from";
            // the category page reads 10 on the portrait home and 11 on the landscape one.
            pages.add(page.getClass().getName() + ":" + page.getArguments().getInt(page instanceof BaseFragment ? "type" : "from"));
        }
        // Ends back on page 1, the latest videos, so later steps start from the page the back
        // check expects.
        pager.setCurrentItem(1);
        idle();
        return pages.toString();
    }

    @Test
    public void menuHomesGoToTopAndBack() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertEquals("Portrait Status", main.getSupportActionBar().getTitle().toString());
        // The shipped config's store version is not above 2 and the rater is not due yet.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        MainTabsFragment portrait = (MainTabsFragment) main.shownHome;
        assertEquals("[app.fragments.CategoryFragment:10, app.main.altfeed.VideoListFragment:1, "
                + "app.main.altfeed.VideoListFragment:2, app.fragments.MoreFragment:10]", pages(portrait.viewPager));

        // The toolbar's menu button opens the side menu.
        for (int i = 0; i < main.toolbar.getChildCount(); i++)
            if (main.toolbar.getChildAt(i) instanceof ImageButton)
                main.toolbar.getChildAt(i).performClick();
        waitFor(() -> stepDrawer(main).isDrawerOpen(GravityCompat.START));
        ArrayList<String> rows = new ArrayList<>();
        for (int i = 0; i < main.menuAdapter.getItemCount(); i++) {
            // Row 4 holds its title under the header id; a row with no title view, as at position
            // 3, is written as "-".
            TextView title = menuRow(main, i).findViewById(i == 4 ? R.id.txtTitleHeaderMore : R.id.txtTitleMore);
            rows.add(title == null ? "-" : title.getText().toString());
        }
        assertEquals("[Portrait Status, Landscape Status, WhatsApp Status Saver, -, Settings, Auto Play Videos, "
                + "Rate 5 Star, Share App, Privacy Policy]", rows.toString());

        // Row 1 switches to the landscape home and is expected to close the drawer too.
        menuRow(main, 1).performClick();
        waitFor(() -> !stepDrawer(main).isDrawerOpen(GravityCompat.START));
        assertEquals("Landscape Status", main.getSupportActionBar().getTitle().toString());
        HomeFragment landscape = (HomeFragment) main.shownHome;
        assertEquals("[app.fragments.CategoryFragment:11, app.main.feed.VideoListFragment:1, "
                + "app.main.feed.VideoListFragment:2, app.fragments.MoreFragment:11]", pages(landscape.viewPager));

        // A rotation keeps the screen and the chosen home.
        Configuration turned = new Configuration(main.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // assertSame below holds only if the activity was not recreated by this change.
        controller.configurationChange(turned);
        assertSame(main, controller.get());
        assertSame(landscape, main.shownHome);
        // A view made again for the kept home builds its tabs again when the home is selected.
        main.getSupportFragmentManager().beginTransaction().detach(landscape).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(landscape).commitNow();
        // onPageSelected must set up the pager again on the new view; four pages show it did.
        landscape.onPageSelected();
        assertEquals(4, landscape.viewPager.getAdapter().getCount());

        // Scrolling down shows the go-to-top button; it brings the list back up and hides.
        BaseFragment latest = (BaseFragment) landscape.viewPager.getAdapter().instantiateItem(landscape.viewPager, 1);
        // Waits for videos so the list has rows to scroll.
        waitFor(() -> latest.videoCount > 0);
        latest.recyclerView.scrollBy(0, 2000);
        idle();
        assertTrue(landscape.fabShown);
        // The button scrolls the shown list back to offset 0 and hides itself again.
        landscape.fabGoToTop.performClick();
        idle();
        assertEquals(0, latest.recyclerView.computeVerticalScrollOffset());
        assertFalse(landscape.fabShown);

        // Back from another page returns to the latest videos, from there it leaves.
        landscape.getView().findViewById(R.id.tab_category).performClick();
        // The category tab is page 0; the first back goes to page 1 instead of leaving, and only
        // the second back finishes the activity.
        assertEquals(0, landscape.viewPager.getCurrentItem());
        main.onBackPressed();
        assertEquals(1, landscape.viewPager.getCurrentItem());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void autoPlaySwitchDecidesWhetherDetailsPlays() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppSettings settings = MyApplication.getInstance().getAppSettings();
        MainTabsFragment home = (MainTabsFragment) main.shownHome;
        BaseFragment latest = (BaseFragment) home.viewPager.getAdapter().instantiateItem(home.viewPager, 1);
        waitFor(() -> latest.videoCount > 0);

        // Expects auto play on at start: the first tap must turn it off, the second back on.
        for (boolean on : new boolean[]{false, true}) {
            // A tap on the switch itself is the row's tap.
            View row = menuRow(main, 5);
            View switchView = row.findViewById(R.id.switchAutoPlay);
            // The switch's centre, from its position in its parent, is the touch point for a down
            // and up sent through the row.
            float x = switchView.getX() + switchView.getWidth() / 2f, y = switchView.getY() + switchView.getHeight() / 2f;
            row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
            idle();
            assertEquals(on, settings.isAutoPlayEnabled());
            // Reads the switch again from the current row, so the check sees the state shown after
            // the tap.
            assertEquals(on, ((SwitchCompat) menuRow(main, 5).findViewById(R.id.switchAutoPlay)).isChecked());

            // Opens the second row of the latest list; Robolectric only records the intent, so the
            // details screen is built from it.
            latest.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            VideoDetailsActivity details = Robolectric.buildActivity(VideoDetailsActivity.class, intent).setup().get();
            // Started on its own, or left waiting for a tap.
            assertEquals(on, details.videoPlayer.currentState != JZVideoPlayer.CURRENT_STATE_NORMAL);
        }
    }

    @Test
    public void raterAndUpdateDialogsShowWhenDue() {
        MyApplication app = MyApplication.getInstance();
        // The config now reports store version 3 instead of 2, above the shipped one, which makes
        // the update dialog due.
        app.appSettings = new AppSettings(app) {
            @Override
            public String getAppConfig() {
                return super.getAppConfig().replace("\"store_version_code\": 2", "\"store_version_code\": 3");
            }
        };
        // Three days back: 3 × 86,400,000 ms = 259,200,000 ms; with this start date the rater is
        // due.
        app.appSettings.setRaterStartDate(System.currentTimeMillis() - 3 * 86_400_000L);
        Robolectric.buildActivity(MainActivity.class).setup();
        // Both dialogs show on launch, the rater first: it is the one holding the rate button.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowDialog.getShownDialogs().get(0).findViewById(R.id.txtBntRate) != null);
        // After showing, the rater's threshold is expected to read 1.
        assertEquals(1, app.appSettings.getRaterThreshold());
        // The update dialog is the last one shown and stays open, its message beginning "New
        // version".
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertTrue(((TextView) update.findViewById(android.R.id.message)).getText().toString().startsWith("New version"));
    }
}
