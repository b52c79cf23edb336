/*
 * Shows a paged home screen whose ViewPager and BottomBar are kept in step, with pager positions 0
 * to 3 matching the category, latest, popular and library tabs. onCreateView() only finds the
 * views. The adapter and all listeners are attached the first time onPageSelected() runs, and
 * position 1 is shown first. selectedTab is shared by the two listeners so that a selection made
 * by one is not sent back by the other. Each page change notifies the hosting MainActivity and
 * then calls onPageSelected() on the newly shown child page.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentPagerAdapter;

import com.quadalin.MainActivity;
import com.roughike.bottombar.BottomBar;
import com.status.video.indonesia.R;

import app.fragments.CategoryFragment;
import app.main.feed.VideoListFragment;
import app.fragments.MoreFragment;
import app.fragments.ScrollFabFragment;
import com.roughike.bottombar.OnTabReselectListener;
import com.roughike.bottombar.OnTabSelectListener;

public class HomeFragment extends ScrollFabFragment {

    /**
     * Null until onCreateView() runs; onPageSelected() and onBackPressed() dereference it, so they
     * need the view to exist.
     */
    public ViewPager viewPager;
    /**
     * Holds a tab resource id, not a position; it stays 0 until setupTabs() assigns the latest
     * tab.
     */
    private int selectedTab = 0;
    private BottomBar bottomBar;
    /**
     * Created in setupTabs(); the page-change listener uses it to reach the live child fragment
     * for a position.
     */
    private HomePagerAdapter pagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_portrait_landscape, container, false);

        viewPager = (ViewPager) view.findViewById(R.id.pagerPortrait);
        bottomBar = (BottomBar) view.findViewById(R.id.bottomBarPortrait);
        setupGoToTop(view);

        return view;
    }

    /**
     * Tabs are built lazily the first time this page is selected with its current view. Later
     * selections skip this because the view's pager already has its adapter.
     */
    @Override
    public void onPageSelected() {
        super.onPageSelected();
        if (viewPager.getAdapter() == null)
            setupTabs();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Back from any other page first returns to latest (position 1) with a smooth scroll, and
        // only from page 1 does it close the activity. Example: on library (3), one back goes to 1
        // and a second back finishes.
        if (viewPager.getCurrentItem() != 1) {
            viewPager.setCurrentItem(1, true);
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public int getCurrentPage() {
        // Reads the bar's selected tab rather than the pager, and answers only for latest (1) and
        // popular (2); category, library or any other tab gives -1.
        if (bottomBar.getCurrentTab().getId() == R.id.tab_latest) {
            return 1;
        } else if (bottomBar.getCurrentTab().getId() == R.id.tab_opular) {
            return 2;
        }
        return -1;
    }

    private void setupTabs() {
        // One page per bar tab; any position past 3 gets a plain ScrollFabFragment from getPage().
        pagerAdapter = new HomePagerAdapter(bottomBar.getTabCount());
        viewPager.setAdapter(pagerAdapter);

        // Page 1 is chosen before the page-change listener is added, so this first selection runs
        // none of that listener's work.
        viewPager.setCurrentItem(1);
        bottomBar.selectTabWithId(R.id.tab_latest);
        // selectedTab matches the chosen tab before the select listener is attached, so if the bar
        // reports its current tab to the new listener, the guard ignores it.
        selectedTab = R.id.tab_latest;
        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(int tabId) {
                // The page-change listener sets selectedTab before it selects the bar tab, so if
                // the bar reports that selection back here, it returns without moving the pager
                // again.
                if (selectedTab == tabId)
                    return;
                if (tabId == R.id.tab_category) {
                    viewPager.setCurrentItem(0);
                } else if (tabId == R.id.tab_latest) {
                    viewPager.setCurrentItem(1);
                } else if (tabId == R.id.tab_opular) {
                    viewPager.setCurrentItem(2);
                } else if (tabId == R.id.tab_library) {
                    viewPager.setCurrentItem(3);
                }
            }
        });

        bottomBar.setOnTabReselectListener(new OnTabReselectListener() {
            @Override
            public void onTabReSelected(int tabId) {
                scrollCurrentPageToTop();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).onHomePageChanging();
                }

                hideGoToTop();
                // After this chain isActivePage is true only on positions 0 and 3, and false on 1
                // and 2.
                isActivePage = false;
                if (position == 0) {
                    isActivePage = true;
                    selectedTab = R.id.tab_category;
                    bottomBar.selectTabAtPosition(0, true);
                } else if (position == 1) {
                    selectedTab = R.id.tab_latest;
                    bottomBar.selectTabAtPosition(1, true);
                } else if (position == 2) {
                    selectedTab = R.id.tab_opular;
                    bottomBar.selectTabAtPosition(2, true);
                } else if (position == 3) {
                    selectedTab = R.id.tab_library;
                    bottomBar.selectTabAtPosition(3, true);
                    isActivePage = true;
                }

                ((MainActivity) getActivity()).onHomePageChanged();
                // instantiateItem() returns the fragment the adapter already holds for the
                // position or creates one; the cast needs every page to be a ScrollFabFragment.
                ScrollFabFragment fragment = (ScrollFabFragment) pagerAdapter.instantiateItem(viewPager, position);
                if (fragment != null)
                    fragment.onPageSelected();
            }
        });
    }

    class HomePagerAdapter extends FragmentPagerAdapter {

        private int tabCount;

        HomePagerAdapter(int tabCount) {
            // Pages are child fragments of this fragment, so their lifecycle follows it.
            super(getChildFragmentManager());
            this.tabCount = tabCount;
        }

        @Override
        public int getCount() {
            return tabCount;
        }

        @Override
        public Fragment getItem(int i) {
            return getPage(i);
        }
    }

    /**
     * The landscape catalogue's pages (source 11); the portrait home, MainTabsFragment, gives its
     * own.
     */
    protected Fragment getPage(int i) {
        if (i == 0) {
            return CategoryFragment.newInstance(11);
        } else if (i == 1) {
            return VideoListFragment.newInstance(VideoListFragment.TYPE_LATEST);
        } else if (i == 2) {
            return VideoListFragment.newInstance(VideoListFragment.TYPE_POPULAR);
        } else if (i == 3) {
            return MoreFragment.newInstance(11);
        }

        return new ScrollFabFragment();
    }
}
