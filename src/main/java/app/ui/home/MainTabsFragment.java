package app.ui.home;

import androidx.fragment.app.Fragment;

import app.fragment.HomeFragment;
import app.fragments.CategoryFragment;
import app.fragments.MoreFragment;
import app.fragments.ScrollFabFragment;
import app.main.altfeed.VideoListFragment;

/**
 * Portrait home (source 10): HomeFragment's tabs and bottom bar over the portrait catalogue's
 * categories, latest, popular and more pages.
 */
public class MainTabsFragment extends HomeFragment {

    @Override
    protected Fragment getPage(int i) {
        if (i == 0) {
            return CategoryFragment.newInstance(10);
        } else if (i == 1) {
            return VideoListFragment.newInstance(VideoListFragment.TYPE_LATEST);
        } else if (i == 2) {
            return VideoListFragment.newInstance(VideoListFragment.TYPE_POPULAR);
        } else if (i == 3) {
            return MoreFragment.newInstance(10);
        }
        return new ScrollFabFragment();
    }
}
