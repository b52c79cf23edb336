// Stand-in for the roughike BottomBar library (not served): a LinearLayout whose tabs are its child views (declared in the layout); a tab's view id is the tab id the listeners receive.
package com.roughike.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class BottomBar extends LinearLayout {

    public int currentTabPosition = 0;
    public OnTabSelectListener onTabSelectListener;
    public OnTabReselectListener onTabReselectListener;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            View tab = getChildAt(i);
            tab.setSelected(i == currentTabPosition);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == currentTabPosition) {
                        if (onTabReselectListener != null)
                            onTabReselectListener.onTabReSelected(v.getId());
                    } else {
                        selectTabAtPosition(position, true);
                    }
                }
            });
        }
    }

    // Like the library, the listener hears the current tab at once.
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        onTabSelectListener = listener;
        if (listener != null && getChildCount() > 0)
            listener.onTabSelected(getCurrentTab().getId());
    }

    public void setOnTabReselectListener(OnTabReselectListener listener) {
        onTabReselectListener = listener;
    }

    public int getTabCount() {
        return getChildCount();
    }

    public View getCurrentTab() {
        return getChildAt(currentTabPosition);
    }

    public void selectTabWithId(int tabId) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getId() == tabId) {
                selectTabAtPosition(i, false);
                return;
            }
        }
    }

    // Selects the tab at this position; the select listener hears it only when the tab changes.
    public void selectTabAtPosition(int position, boolean animate) {
        getCurrentTab().setSelected(false);
        getChildAt(position).setSelected(true);
        int oldPosition = currentTabPosition;
        currentTabPosition = position;
        if (position != oldPosition && onTabSelectListener != null)
            onTabSelectListener.onTabSelected(getChildAt(position).getId());
    }
}
