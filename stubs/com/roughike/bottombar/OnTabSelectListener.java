// Stand-in for the roughike BottomBar tab-select listener (not served): called with the id of the newly selected tab.
package com.roughike.bottombar;

public interface OnTabSelectListener {
    void onTabSelected(int tabId);
}
