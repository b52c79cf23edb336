/*
 * Lists the image and mp4 files of one folder, newest first, as a three-column grid, and rebuilds
 * it on every resume. The folder depends on the from argument, and a full-width ad row is inserted
 * after every sixth file. The statuses list is shared by reference with the adapter, and
 * loadStatuses clears and refills it in place. A tap passes that same list statically to
 * StatusSaverDetailsActivity, along with the tapped item's index counted without the ad rows.
 */
package app.statussaver;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadalin.StatusSaverDetailsActivity;
import com.quadalin.models.ModelWhatsAppStatus;
import com.status.video.indonesia.R;

import app.adapter.StatusSaverAdapter;
import app.fragments.ScrollFabFragment;
import app.util.ItemClickListener;
import app.util.Logger;
import app.util.StatusHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Grid of statuses: 1012 the ones in WhatsApp's status folder, 1013 the ones saved by this app.
 * An ad row follows every few cells.
 */
public class StatusListFragment extends ScrollFabFragment {

    /**
     * Six cells fill exactly two rows of the three-column grid before each ad row, so no row is
     * left part-filled.
     */
    public static final int AD_INTERVAL = 6;

    /**
     * 1013 reads the saved-status folder, and any other value reads the WhatsApp status folder.
     */
    public int from;
    public RecyclerView recyclerView;
    public TextView emptyText;
    public StatusSaverAdapter adapter;

    public ArrayList<ModelWhatsAppStatus> statuses = new ArrayList<>();

    public StatusListFragment() {
        // Required empty public constructor
    }

    public static StatusListFragment newInstance(int from) {
        StatusListFragment fragment = new StatusListFragment();
        Bundle args = new Bundle();
        args.putInt("from", from);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_status_list, container, false);

        from = getArguments().getInt("from");

        recyclerView = root.findViewById(R.id.recyclerViewStatusList);
        emptyText = root.findViewById(R.id.txtEmptyStatusList);

        // The adapter gets this very list, so loadStatuses only has to refill it and call
        // notifyDataSetChanged.
        adapter = new StatusSaverAdapter(getActivity(), statuses, from);
        recyclerView.setAdapter(adapter);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);

        // status cells take one column, ad rows the full row
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View type 1 takes one of the three columns, and every other view type spans the
                // whole row.
                return adapter.getItemViewType(position) != 1 ? 3 : 1;
            }
        });

        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                openStatus(position);
            }
        });

        // the select toggle, shown in mode 1013 only
        adapter.setItemClickListener(new StatusSaverAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Flips the selected flag in place and redraws only that row.
                statuses.get(position).selected = !statuses.get(position).selected;
                adapter.notifyItemChanged(position);
            }
        });

        if (from == 1013) {
            emptyText.setText("No saved statuses yet");
        } else {
            emptyText.setText("No statuses found. View some statuses in WhatsApp, then come back here.");
        }

        return root;
    }

    // Reloaded on every resume, so a status saved in the details screen shows on return.
    @Override
    public void onResume() {
        super.onResume();
        loadStatuses();
    }

    public final void loadStatuses() {
        // Cleared first, so a missing or unreadable folder leaves an empty list, and the empty
        // text shows.
        statuses.clear();

        File directory = from == 1013 ? StatusHelper.getSavedStatusDirectory() : StatusHelper.getWhatsAppStatusDirectory();
        File[] files = directory == null ? null : directory.listFiles();

        if (files != null) {
            // newest first
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    // Comparing b before a puts the largest lastModified first.
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });

            int count = 0;
            for (File file : files) {
                // Lower-cased so that upper-case extensions such as .MP4 also match; files of any
                // other kind are skipped and do not count towards the ad spacing.
                String name = file.getName().toLowerCase();
                int type;
                if (name.endsWith(".mp4")) {
                    type = 102;
                } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                    type = 101;
                } else {
                    continue;
                }

                // The third argument is the row's viewType: 1 for a status cell, and openStatus
                // counts on it. Ad rows use 3 and a null path.
                statuses.add(new ModelWhatsAppStatus(file.getAbsolutePath(), type, 1));
                count++;
                // count covers statuses only, so 13 files give 6 cells, an ad, 6 cells, an ad and
                // 1 cell, which is 15 rows.
                if (count % AD_INTERVAL == 0) {
                    statuses.add(new ModelWhatsAppStatus(null, 0, 3));
                }
            }
        }

        Logger.log("StatusList" + from, "Found " + statuses.size());

        emptyText.setVisibility(statuses.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    public final void openStatus(int position) {
        // setStatuses drops the ad rows, so the pager position leaves out the ad rows before this one.
        int pagerPosition = 0;
        // For example, a tap at position 8 with an ad row at 6 counts positions 0–5 and 7, giving
        // pager position 7.
        for (int i = 0; i < position; i++) {
            if (statuses.get(i).viewType == 1) {
                pagerPosition++;
            }
        }

        // The list goes over by a static setter rather than in the intent, so only the index and
        // mode are put in the extras.
        StatusSaverDetailsActivity.setStatuses(statuses);

        Intent intent = new Intent(getActivity(), StatusSaverDetailsActivity.class);
        intent.putExtra("position", pagerPosition);
        intent.putExtra("from", from);
        startActivity(intent);
    }
}
