package app.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quadalin.MainActivity;
import com.roughike.bottombar.BottomBar;
import com.status.video.indonesia.R;

import app.fragments.CategoryFragment;
import app.fragments.MoreFragment;
import app.fragments.ScrollFabFragment;
import app.main.altfeed.VideoListFragment;
import e.i.a.g_2;
import e.i.a.h_2;

/**
 * Portrait home (source 10): categories, latest, popular and more, kept in step with the bottom
 * bar. The landscape counterpart is HomeFragment.
 */
public class MainTabsFragment extends ScrollFabFragment {

    public ViewPager viewPager;
    public BottomBar bottomBar;
    public FragmentPagerAdapter pagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_portrait_landscape, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.pagerPortrait);
        bottomBar = (BottomBar) view.findViewById(R.id.bottomBarPortrait);
        setupGoToTop(view);
        return view;
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();
        if (viewPager.getAdapter() == null)
            setupTabs();
    }

    // Back from any page other than 1 returns to page 1; from page 1 it finishes the activity.
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (viewPager.getCurrentItem() != 1) {
            viewPager.setCurrentItem(1, true);
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private void setupTabs() {
        pagerAdapter = new HomePagerAdapter(bottomBar.getTabCount());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(1);
        bottomBar.h(R.id.tab_latest);

        bottomBar.setOnTabSelectListener(new h_2() {
            @Override
            public void a(int tabId) {
                // The pager ignores a move to the page it shows.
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

        bottomBar.setOnTabReselectListener(new g_2() {
            @Override
            public void a(int tabId) {
                scrollCurrentPageToTop();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageSelected(int position) {
                ((MainActivity) getActivity()).onHomePageChanging();
                hideGoToTop();
                // Only the category and more pages count as active, as in HomeFragment.
                isActivePage = position == 0 || position == 3;
                bottomBar.a(position, true);
                ((MainActivity) getActivity()).onHomePageChanged();
                ScrollFabFragment fragment = (ScrollFabFragment) pagerAdapter.instantiateItem(viewPager, position);
                if (fragment != null)
                    fragment.onPageSelected();
            }
        });
    }

    class HomePagerAdapter extends FragmentPagerAdapter {

        private int tabCount;

        HomePagerAdapter(int tabCount) {
            super(getChildFragmentManager());
            this.tabCount = tabCount;
        }

        @Override
        public int getCount() {
            return tabCount;
        }

        @Override
        public Fragment getItem(int i) {
            if (i == 0) {
                return CategoryFragment.newInstance(10);
            } else if (i == 1) {
                return VideoListFragment.newInstance(1);
            } else if (i == 2) {
                return VideoListFragment.newInstance(2);
            } else if (i == 3) {
                return MoreFragment.newInstance(10);
            }
            return new ScrollFabFragment();
        }
    }
}
