// Stand-in for the roughike BottomBar library (not served): a LinearLayout whose tabs are its child views (declared in the layout); a tab's view id is the tab id the listeners receive.
package com.roughike.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import e.i.a.g_2;
import e.i.a.h_2;

public class BottomBar extends LinearLayout {

    public int currentTabPosition = 0;
    public h_2 onTabSelectListener;
    public g_2 onTabReselectListener;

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
                            onTabReselectListener.a(v.getId());
                    } else {
                        a(position, true);
                    }
                }
            });
        }
    }

    // Like the library, the listener hears the current tab at once.
    public void setOnTabSelectListener(h_2 listener) {
        onTabSelectListener = listener;
        if (listener != null && getChildCount() > 0)
            listener.a(getCurrentTab().getId());
    }

    public void setOnTabReselectListener(g_2 listener) {
        onTabReselectListener = listener;
    }

    public int getTabCount() {
        return getChildCount();
    }

    public View getCurrentTab() {
        return getChildAt(currentTabPosition);
    }

    // Selects the tab with this id.
    public void h(int tabId) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getId() == tabId) {
                a(i, false);
                return;
            }
        }
    }

    // Selects the tab at this position; the select listener hears it only when the tab changes.
    public void a(int position, boolean animate) {
        getCurrentTab().setSelected(false);
        getChildAt(position).setSelected(true);
        int oldPosition = currentTabPosition;
        currentTabPosition = position;
        if (position != oldPosition && onTabSelectListener != null)
            onTabSelectListener.a(getChildAt(position).getId());
    }
}
