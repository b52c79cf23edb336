/*
 * Reads downloads or favourites from DownloadStore into the videos list that the adapter shows,
 * and loadVideos refills that list and refreshes the adapter whenever the content may have
 * changed. The activity stays registered with FavoritesManager from onCreate until onDestroy, so a
 * favourite removed here or on another screen reloads this list. A row tap opens
 * VideoDetailsActivity with the tapped model, and the action icon removes the row's entry and
 * reloads.
 */
package com.quadalin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadalin.models.ModelVideos;
import com.status.video.indonesia.R;

import app.adapter.VideoLandscapeAdapter;
import app.adapter.VideoPortraitAdapter;
import app.util.AppUtils;
import app.util.BaseRecyclerAdapter;
import app.util.DownloadStore;
import app.util.FavoritesManager;
import app.util.ItemClickListener;

import java.io.File;
import java.util.ArrayList;

/**
 * The videos downloaded on this device ("is_downloads" true) or the favourite videos, from
 * DownloadStore. "from" 10 shows portrait rows, 11 landscape rows. The row's action icon deletes
 * the download (file and entry) or removes the favourite.
 */
public class DatabaseListActivity extends BaseActivity implements FavoritesManager.Listener {

    public int fromType;
    public boolean isDownloads;

    public RecyclerView recyclerView;
    public TextView emptyText;
    public BaseRecyclerAdapter adapter;
    public ArrayList<ModelVideos> videos = new ArrayList<>();
    public DownloadStore store;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_database_list);

        // Without the extra, 10 is used, so the portrait grid is shown.
        fromType = getIntent().getIntExtra("from", 10);
        isDownloads = getIntent().getBooleanExtra("is_downloads", false);
        store = new DownloadStore(getContext());

        initToolbar(isDownloads ? "Downloaded Videos" : "Favorite Videos");
        enableHomeAsUp();

        recyclerView = (RecyclerView) findView(R.id.recyclerViewDatabaseList);
        emptyText = (TextView) findView(R.id.txtEmptyDatabaseList);
        emptyText.setText(isDownloads ? "No downloaded videos" : "No favorite videos");

        // Mode 4 shows the delete icon, mode 5 the favourite heart. The ads loader is only used by
        // ad rows, which these lists do not have.
        if (fromType == 10) {
            // The adapter is given the same videos list object, so loadVideos changes what it
            // shows once refresh is called.
            VideoPortraitAdapter portraitAdapter = new VideoPortraitAdapter(getContext(), videos, null);
            portraitAdapter.setSelectedPosition(isDownloads ? 4 : 5);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            adapter = portraitAdapter;
        } else {
            VideoLandscapeAdapter landscapeAdapter = new VideoLandscapeAdapter(getContext(), videos, null);
            landscapeAdapter.setSelectedPosition(isDownloads ? 4 : 5);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = landscapeAdapter;
        }
        recyclerView.setAdapter(adapter);

        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getContext(), VideoDetailsActivity.class);
                // position indexes videos directly, which holds because the adapter shows that
                // very list.
                intent.putExtra("model", videos.get(position));
                startActivity(intent);
            }

            @Override
            public void onActionClick(View view, int position) {
                ModelVideos video = videos.get(position);
                if (isDownloads) {
                    // A null file is skipped and a failed delete is ignored; the store entry is
                    // removed in both cases.
                    File file = AppUtils.getVideoFile(video);
                    if (file != null)
                        file.delete();
                    store.removeDownload(video.id);
                    // Downloads are not announced through FavoritesManager, so this screen reloads
                    // itself.
                    loadVideos();
                } else {
                    store.removeFavorite(video.id);
                    // This screen is told as well and reloads.
                    FavoritesManager.notifyChanged();
                }
            }
        });

        FavoritesManager.register(this);
        loadVideos();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with register in onCreate, so the static listener list stops pointing at the
        // finished activity.
        FavoritesManager.unregister(this);
    }

    @Override
    public void onFavoritesChanged() {
        loadVideos();
    }

    /**
     * Downloads are listed only while their file is still on disk.
     */
    public void loadVideos() {
        // Clearing first keeps a reload from listing each video twice.
        videos.clear();
        if (isDownloads) {
            for (ModelVideos video : store.getDownloads()) {
                File file = AppUtils.getVideoFile(video);
                // An entry whose file is missing or empty stays in the store but is hidden; for
                // example, three stored downloads with one file deleted show two rows.
                if (file != null && file.exists() && file.length() > 0)
                    videos.add(video);
            }
        } else {
            videos.addAll(store.getFavorites());
        }
        adapter.refresh();
        emptyText.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
