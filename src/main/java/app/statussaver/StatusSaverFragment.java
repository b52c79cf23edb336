/*
 * Hosts two status list pages in a ViewPager and keeps it in step with a BottomBar. setupTabs
 * selects the first tab and moves the pager when a different tab is tapped. On each page change it
 * syncs the bar, records selectedTabId, hides the go-to-top button, asks MainActivity to update
 * its title and calls onPageSelected on the new page. isActivePage is true only while page 0
 * shows. Back returns to page 0 first and finishes the activity only from there.
 */
package app.statussaver;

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

import app.fragments.ScrollFabFragment;

import com.roughike.bottombar.OnTabSelectListener;

public class StatusSaverFragment extends ScrollFabFragment {


    /**
     * Holds a tab resource id, not a position; it lets the tab listener ignore the tab that is
     * already current.
     */
    public int selectedTabId=0;

    public ViewPager viewPager;
    public BottomBar bottomBar;

    public StatusPagerAdapter pagerAdapter =null;

    public StatusSaverFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_status_saver, container, false);

        bottomBar = root.findViewById(R.id.bottomBarStatusDownloader);
        viewPager = root.findViewById(R.id.pagerStatusDownloader);

        // True at creation because page 0 is the first page shown.
        isActivePage=true;
        setupTabs();
        return root;
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // From any other page, back scrolls to page 0 instead of leaving.
        if(viewPager.getCurrentItem()!=0){
            viewPager.setCurrentItem(0, true);
        }
        else{
            if(getActivity()!=null) {
                getActivity().finish();
            }
        }
    }

    public final void setupTabs() {

        pagerAdapter = new StatusPagerAdapter();
        viewPager.setAdapter(pagerAdapter);

        bottomBar.selectTabWithId(R.id.tab_whatsapp_status);
        selectedTabId = R.id.tab_whatsapp_status;

        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(int tabId) {

                // onPageSelected stores the new id before moving the bar, so if the bar reports
                // that selection back, the id matches and the call returns instead of driving the
                // pager again.
                if (selectedTabId == tabId) return;

                // The whatsapp tab maps to page 0 and the saved tab to page 1; any other tab id is
                // ignored.
                if (tabId == R.id.tab_whatsapp_status) {
                    viewPager.setCurrentItem(0);
                } else if (tabId == R.id.tab_status_saved) {
                    viewPager.setCurrentItem(1);
                }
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

                if(getActivity() instanceof MainActivity){
                    ((MainActivity) getActivity()).updateTitle();
                }

                // The go-to-top button is hidden on every page change, whichever page is shown.
                hideGoToTop();

                // Reset first, so that only page 0 sets it back to true.
                isActivePage=false;

                if(position==0){
                    selectedTabId=R.id.tab_whatsapp_status;
                    bottomBar.selectTabAtPosition(0, true);
                    isActivePage=true;
                }
                else if(position==1){
                    selectedTabId=R.id.tab_status_saved;
                    bottomBar.selectTabAtPosition(1, true);
                }

                // Returns the fragment already added for this position, which getItem makes a
                // ScrollFabFragment subclass, so the cast holds.
                ScrollFabFragment item = (ScrollFabFragment) pagerAdapter.instantiateItem(viewPager, position);
                if (item != null) {
                    item.onPageSelected();
                }

            }
        });

    }


    public class StatusPagerAdapter extends FragmentPagerAdapter {

        public StatusPagerAdapter( ) {
            // Uses the child fragment manager, so the pages are nested inside this fragment and
            // not the activity.
            super(StatusSaverFragment.this.getChildFragmentManager());
        }

        @Override
        public int getCount() {
            // Two pages, so getItem is only asked for positions 0 and 1.
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            // 1012: shared WhatsApp statuses, 1013: saved statuses
            if(position==0){
                return StatusListFragment.newInstance(1012);
            }
            else if(position==1){
                return StatusListFragment.newInstance(1013);
            }
            else{
                return new ScrollFabFragment();
            }
        }

    }


}
