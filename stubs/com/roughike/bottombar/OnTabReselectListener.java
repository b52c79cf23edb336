// Stand-in for the roughike BottomBar tab-reselect listener (not served): called when the selected tab is clicked again.
package com.roughike.bottombar;

public interface OnTabReselectListener {
    void onTabReSelected(int tabId);
}
