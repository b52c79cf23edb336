/*
 * Base class for pager pages that can show a go-to-top button. setupGoToTop finds the button and
 * parks it 55dp below its resting place. A click asks the current page of the hosting pager to
 * scroll through onScrollToTop. showGoToTop and hideGoToTop slide the button in 300 ms, and
 * fabShown keeps a repeated call from restarting the animation. onPageSelected, onScrollToTop and
 * onBackPressed are empty hooks that subclasses override.
 */
package app.fragments;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.status.video.indonesia.R;

import app.ui.home.MainTabsFragment;
import app.fragment.HomeFragment;
import app.util.AppUtils;

public class ScrollFabFragment extends Fragment {

    public ImageView fabGoToTop;

    /**
     * Pixel distance the hidden button sits below its resting position; translationY of 0 is the
     * shown state.
     */
    public int goToTopOffset;

    public boolean isActivePage=false;

    public boolean fabShown=false;

    public ScrollFabFragment() {

    }

    /**
     * Must run before showGoToTop or hideGoToTop have any effect, since both do nothing while
     * fabGoToTop is null.
     */
    public void setupGoToTop(View root){
        goToTopOffset = AppUtils.dpToPx(55, getActivity());

        fabGoToTop = root.findViewById(R.id.fabGoToTop);
        fabGoToTop.setTranslationY(goToTopOffset);

        fabGoToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollCurrentPageToTop();
            }
        });
    }

    public void onPageSelected(){

    }

    public void onScrollToTop() {

    }

    public void hideGoToTop(){
        if(fabGoToTop!=null){
            if (fabShown) {
                fabGoToTop.animate().translationY(goToTopOffset).setDuration(300).start();
                fabShown = false;
            }
        }
    }

    public void showGoToTop(){
        if(fabGoToTop!=null){
            if(!fabShown){
                fabGoToTop.animate().translationY(0).setDuration(300).start();
                fabShown=true;
            }
        }
    }

    public void onBackPressed() {

    }

    /**
     * Only MainTabsFragment and HomeFragment supply a pager here; on any other subclass the click
     * does nothing.
     */
    public void scrollCurrentPageToTop(){

        ViewPager pager = null;

        if(this instanceof MainTabsFragment){
            pager = ((MainTabsFragment) this).viewPager;
        }
        else if(this instanceof HomeFragment){
            pager = ((HomeFragment) this).viewPager;
        }

        if(pager!=null){
            if(pager.getAdapter()!=null) {
                // instantiateItem(...) returns the fragment shown at the current page
                Fragment item = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
                // The current page gets the scroll request only if it also extends this class.
                if (item != null && item instanceof ScrollFabFragment) {
                    ((ScrollFabFragment) item).onScrollToTop();
                }
            }
        }
    }


}
