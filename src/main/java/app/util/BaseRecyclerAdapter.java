package app.util;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the app's list adapters: holds the row listener that the holders call.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ItemClickListener clickListener;
    public ItemClickListener superListener;

    public void setItemClickListener(ItemClickListener listener) {
        clickListener = listener;
        superListener = listener;
    }

    public void refresh() {
        notifyDataSetChanged();
    }
}
