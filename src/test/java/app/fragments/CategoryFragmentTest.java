/*
 * Checks the categories tab of both homes against the local backend: which rows each home's page
 * shows, and which video list each kind of row opens. The helpers open the tab and wait until its
 * load ends, then tap a row and build the started list screen from its intent to read its title
 * and texts. Two further cases bind one artist strip holder to two rows in turn, and break the
 * portrait root to see the error layout and its retry.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quadalin.AppTestBase;
import com.quadalin.CategoryAndLanguageAndArtistWiseList;
import com.quadalin.MainActivity;
import com.quadalin.MyApplication;
import com.quadalin.models.ModelArtists;
import com.quadalin.models.ModelCategoryOrLanguage;
import com.status.video.indonesia.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import app.adapter.CategoryAdapter;
import app.main.fragment.BaseFragment;

/**
 * The categories tab of both homes: server categories, the artist strip and the banner from the
 * app config, and the video lists their rows open.
 */
@Config(qualifiers = "w360dp-h1600dp")
public class CategoryFragmentTest extends AppTestBase {

    // The categories page the shown home holds, once its load has ended.
    static CategoryFragment openCategoryTab(MainActivity activity) {
        activity.findViewById(R.id.tab_category).performClick();
        idle();
        CategoryFragment page = null;
        // Keeps the last CategoryFragment among the home's child fragments; if there is none, page
        // stays null and the wait below throws.
        for (Fragment f : activity.shownHome.getChildFragmentManager().getFragments())
            if (f instanceof CategoryFragment) page = (CategoryFragment) f;
        // The loop reassigns page, so the lambda below needs this effectively final copy.
        CategoryFragment categories = page;
        // A gone progress bar means the load has ended either way, with rows or with the error
        // layout, which the retry test relies on.
        waitFor(() -> categories.progressBar.getVisibility() == View.GONE);
        return categories;
    }

    // Taps the row and returns the texts of the video list it opens, with its title first.
    static ArrayList<String> tapAndList(MainActivity activity, View row) {
        row.performClick();
        // Robolectric only records the intent the row started, so the list screen is built here
        // from that intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        CategoryAndLanguageAndArtistWiseList list = Robolectric.buildActivity(CategoryAndLanguageAndArtistWiseList.class, intent).setup().get();
        BaseFragment videos = (BaseFragment) list.getSupportFragmentManager().findFragmentById(R.id.containerVideoList);
        waitFor(() -> !videos.isLoading);
        ArrayList<String> out = new ArrayList<>();
        out.add(list.getSupportActionBar().getTitle().toString());
        out.addAll(texts(videos.recyclerView));
        return out;
    }

    static View row(CategoryFragment categories, int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, which
        // would throw here.
        return categories.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void bothHomesListCategoriesArtistsAndBanner() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CategoryFragment portrait = openCategoryTab(activity);
        // Banner, artist strip, then the portrait catalogue's categories
        assertEquals(4, portrait.adapter.getItemViewType(0));
        assertEquals(5, portrait.adapter.getItemViewType(1));
        // The banner row adds no text, so the list starts with the strip's artist names, followed
        // by the category names.
        assertEquals("[Rina, Budi, Sari, Love, Sad, Funny]", texts(portrait.recyclerView).toString());

        // Position 2 is the first category, after the banner and the strip; its list carries the
        // category name as title and only that category's videos.
        ArrayList<String> love = tapAndList(activity, row(portrait, 2));
        assertEquals("Love", love.get(0));
        assertTrue(love.contains("Together forever"));
        assertFalse(love.contains("Rainy evening"));
        // The banner searches its tag ("love"); Miss you is still in review
        ArrayList<String> banner = tapAndList(activity, row(portrait, 0));
        assertEquals("Love Status", banner.get(0));
        assertTrue(banner.contains("Together forever"));
        assertFalse(banner.contains("Miss you"));
        // The strip nests its own RecyclerView; position 2 there is the third artist name listed
        // above.
        RecyclerView artists = row(portrait, 1).findViewById(R.id.recyclerViewArtist);
        ArrayList<String> sari = tapAndList(activity, artists.findViewHolderForAdapterPosition(2).itemView);
        assertEquals("Sari", sari.get(0));
        assertTrue(sari.contains("Cat on the keyboard"));
        assertFalse(sari.contains("Together forever"));

        // Landscape home from the side menu: its own categories and banner
        activity.menuList.findViewHolderForAdapterPosition(1).itemView.performClick();
        CategoryFragment landscape = openCategoryTab(activity);
        assertEquals("[Rina, Budi, Sari, Love, Religious, Friendship]", texts(landscape.recyclerView).toString());
        // On this home too, position 0 is the banner, titled by the landscape config.
        ArrayList<String> friends = tapAndList(activity, row(landscape, 0));
        assertEquals("Friendship Status", friends.get(0));
        assertTrue(friends.contains("Sunset drive") && friends.contains("Best friends"));
        assertFalse(friends.contains("First date"));
        // An artist's list holds all their videos, more than the server's page of three.
        artists = row(landscape, 1).findViewById(R.id.recyclerViewArtist);
        ArrayList<String> budi = tapAndList(activity, artists.findViewHolderForAdapterPosition(1).itemView);
        // The first of the five strings is the list's title, the other four are the artist's
        // videos.
        assertTrue(budi.containsAll(Arrays.asList("Budi", "Sunset drive", "Best friends", "Beach walk", "Hill ride")));
    }

    @Test
    public void recycledArtistStripShowsOnlyItsNewRowsArtists() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ArrayList<ModelCategoryOrLanguage> rows = new ArrayList<>();
        for (String name : new String[]{"Rina", "Budi"}) {
            ModelCategoryOrLanguage row = new ModelCategoryOrLanguage(false);
            row.viewType = 5;
            ModelArtists artist = new ModelArtists();
            artist.name = name;
            row.artists.add(artist);
            rows.add(row);
        }
        CategoryAdapter adapter = new CategoryAdapter(activity, rows, 10);
        // Builds the strip holder directly for view type 5, with a bare FrameLayout as parent, so
        // no RecyclerView recycles it.
        CategoryAdapter.ArtistListViewHolder strip = (CategoryAdapter.ArtistListViewHolder) adapter.createViewHolder(new FrameLayout(activity), 5);
        adapter.bindViewHolder(strip, 0);
        // Binding the same holder to the second row, as a recycled view would be, must replace the
        // first row's artists rather than add to them.
        adapter.bindViewHolder(strip, 1);
        assertEquals(1, strip.artists.size());
        assertEquals("Budi", strip.artists.get(0).name);
    }

    @Test
    public void retryReloadsAfterFailedLoad() {
        String altBaseUrl = MyApplication.altBaseUrl;
        // Changes only the portrait root, so the portrait home shown at start loads its categories
        // from a path the assertions below expect to fail.
        MyApplication.altBaseUrl = altBaseUrl.replace("/portrait/", "/gone/");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CategoryFragment categories = openCategoryTab(activity);
        assertEquals(View.VISIBLE, categories.errorLayout.getVisibility());
        assertEquals(0, categories.adapter.getItemCount());

        // Restored before the tap, so the retry's request goes to the working root.
        MyApplication.altBaseUrl = altBaseUrl;
        categories.errorLayout.retryButton.performClick();
        // Funny is a portrait category, so its text shows that the reload has put rows back.
        waitFor(() -> texts(categories.recyclerView).contains("Funny"));
        assertEquals(View.GONE, categories.errorLayout.getVisibility());
    }
}
