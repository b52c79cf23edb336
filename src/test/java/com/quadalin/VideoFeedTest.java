/*
 * Robolectric tests of the video feed inside MainActivity's home tabs, run against the backend
 * that MyApplication's base URLs point at. The first test walks the Latest tab through its first
 * page, its thumbnail load, a second page with an ad row, an empty closing page and a tap that
 * opens the details screen, then checks that Popular does not page. The second test breaks the
 * portrait URL to reach the error layout, then restores it and retries. Both read the feed
 * fragment's public fields directly and poll them with waitFor.
 */
package com.quadalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedDrawable;
import com.quadalin.models.ModelVideos;
import com.status.video.indonesia.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import app.ads.holder.NativeAdViewHolder;
import app.main.fragment.BaseFragment;
import app.ui.home.MainTabsFragment;

public class VideoFeedTest extends AppTestBase {

    /**
     * Video rows give their title and every other row gives "row" plus its viewType, so one string
     * shows both content and row layout; in the assertions below the promo row comes out as row4
     * and the ad row as row3.
     */
    static ArrayList<String> titles(BaseFragment list) {
        ArrayList<String> titles = new ArrayList<>();
        for (ModelVideos video : list.videos)
            titles.add(video.viewType == 1 ? video.title : "row" + video.viewType);
        return titles;
    }

    static View row(BaseFragment list, int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so the
        // row is scrolled into view and the queue idled before its holder is read.
        list.recyclerView.scrollToPosition(position);
        idle();
        return list.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void portraitLatestShowsPromoVideosPagesAdsAndOpensTappedVideo() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainTabsFragment home = (MainTabsFragment) main.shownHome;
        // instantiateItem returns the pager's fragment for tab index 1, the Latest tab.
        BaseFragment latest = (BaseFragment) home.viewPager.getAdapter().instantiateItem(home.viewPager, 1);
        // A count of three means the first page has arrived.
        waitFor(() -> latest.videoCount == 3);

        // Newest first under the promo row; the server's pages hold three videos.
        assertEquals("[row4, Dance break, Morning smile, Cat on the keyboard]", titles(latest).toString());
        assertEquals("Status Saver", text(row(latest, 0).findViewById(R.id.txtTitleBanner)));
        View first = row(latest, 1);
        assertEquals("Dance break", text(first.findViewById(R.id.txtTitle)));
        assertEquals("Budi", text(first.findViewById(R.id.txtNameUser)));
        // The thumbnail is the server's picture fitted to the view (the placeholder is 2x2).
        ImageView thumb = first.findViewById(R.id.imgThumbList);
        // The 2x2 placeholder never matches the view's width, so this only passes once the
        // server's bitmap has been fitted to the view.
        waitFor(() -> ((RoundedDrawable) thumb.getDrawable()).getSourceBitmap().getWidth() == thumb.getWidth());

        // Scrolled to the end, the next page loads, with an ad row after every fourth video.
        latest.recyclerView.scrollBy(0, 10000);
        // The second page adds two videos, five in all, and the ad row goes in after the fourth,
        // at adapter position 5.
        waitFor(() -> latest.videoCount == 5 && !latest.isLoading);
        assertEquals("[row4, Dance break, Morning smile, Cat on the keyboard, Together forever, row3, Rainy evening]",
                titles(latest).toString());
        // Facebook has no fill, so the ad row shows Appnext's placeholder.
        waitFor(() -> !MyApplication.getInstance().appnextNativeAds.isEmpty());
        // Only scrolls position 5 into view, so that its holder exists on the next line.
        row(latest, 5);
        NativeAdViewHolder ad = (NativeAdViewHolder) latest.recyclerView.findViewHolderForAdapterPosition(5);
        assertEquals(View.VISIBLE, ad.appnextAdView.getVisibility());
        assertEquals(View.INVISIBLE, ad.fbAdContainer.getVisibility());
        assertEquals("Sponsored app", ad.appnextTitle.getText().toString());
        // An empty page ends the paging.
        latest.recyclerView.scrollBy(0, 10000);
        waitFor(() -> !latest.hasMore && !latest.isLoading);
        // The empty page adds no rows, so the seven rows from the two full pages remain.
        assertEquals(7, latest.videos.size());

        // A tap opens the details of the tapped video.
        row(latest, 2).performClick();
        // Robolectric records the Intent that startActivity received, so the tap is checked
        // without launching the details screen.
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoDetailsActivity.class.getName(), details.getComponent().getClassName());
        ModelVideos model = (ModelVideos) details.getSerializableExtra("model");
        assertEquals("Morning smile", model.title);
        assertEquals(1, model.source);

        // Popular comes in one answer: scrolled to its end, it asks for no further page.
        home.getView().findViewById(R.id.tab_opular).performClick();
        idle();
        BaseFragment popular = (BaseFragment) home.viewPager.getAdapter().instantiateItem(home.viewPager, 2);
        waitFor(() -> popular.videoCount > 0 && !popular.isLoading);
        // The row count is taken before scrolling, so an extra page load would show up as a larger
        // size.
        int rows = popular.videos.size();
        popular.recyclerView.scrollBy(0, 10000);
        idle();
        assertEquals(rows, popular.videos.size());
        assertFalse(popular.isLoading);
    }

    @Test
    public void feedThatFailedToLoadOffersRetry() {
        String portrait = MyApplication.altBaseUrl;
        // The URL is static and is read when the feed loads, so it has to be changed before the
        // activity is built.
        MyApplication.altBaseUrl = portrait.replace("/portrait/", "/gone/");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainTabsFragment home = (MainTabsFragment) main.shownHome;
        BaseFragment latest = (BaseFragment) home.viewPager.getAdapter().instantiateItem(home.viewPager, 1);
        waitFor(() -> latest.errorLayout.getVisibility() == View.VISIBLE);
        // Empty text stays hidden, so a failed load is shown as an error and not as an empty list.
        assertEquals(View.GONE, latest.emptyText.getVisibility());

        // Once the backend answers again, Retry loads the list.
        MyApplication.altBaseUrl = portrait;
        latest.errorLayout.retryButton.performClick();
        waitFor(() -> latest.videoCount == 3);
        assertEquals(View.GONE, latest.errorLayout.getVisibility());
    }
}
