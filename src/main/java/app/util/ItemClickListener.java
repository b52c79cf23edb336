package app.util;

import android.view.View;

/**
 * Row taps of the app's lists; the action icon of a row goes to onActionClick.
 */
public interface ItemClickListener {

    void onItemClick(View view, int position);

    default void onItemLongClick(View view, int position) {
    }

    default void onActionClick(View view, int position) {
    }
}
