package app.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadalin.VideoDetailsActivity;
import com.quadalin.models.ModelVideos;
import com.quadalin.utility.ErrorLayout;
import com.status.video.indonesia.R;

import app.fragments.ScrollFabFragment;
import app.network.VideoApi;
import app.util.AdsLoader;
import app.util.AppUtils;
import app.util.BaseRecyclerAdapter;
import app.util.ItemClickListener;
import app.util.Logger;
import app.util.VideoJsonParser;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;

/**
 * A page of videos from the server: the promo row on top, a native ad row after every few videos,
 * and for the latest videos further pages with a loading row when the list is scrolled to its end.
 * Types: 1 latest, 2 popular, 6 a user's videos (the logged-in user's own without a model),
 * 7 the videos at a given URL. The subclasses choose the catalogue, its URLs and the rows' adapter.
 * The list is a field, so it outlives the view.
 */
public abstract class BaseFragment extends ScrollFabFragment {

    public static final int TYPE_LATEST = 1;
    public static final int TYPE_POPULAR = 2;
    public static final int TYPE_USER_VIDEOS = 6;
    public static final int TYPE_URL = 7;

    // A native ad row follows every this many videos; even, so portrait grid rows stay whole
    public static final int AD_INTERVAL = 4;

    public int type;
    // Whose videos (type 6); null for the logged-in user's own
    public ModelVideos model;
    // The list's URL (type 7)
    public String url;
    // 0 asks for videos of every language
    public int language = 0;

    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public TextView emptyText;
    public ErrorLayout errorLayout;
    public BaseRecyclerAdapter adapter;
    public AdsLoader adsLoader;

    public ArrayList<ModelVideos> videos = new ArrayList<>();
    public int videoCount = 0;
    public int page = 0;
    public boolean isLoading = false;
    public boolean hasMore = true;

    public static Bundle arguments(int type, ModelVideos model, String url) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putSerializable("model", model);
        args.putString("url", url);
        return args;
    }

    // 1 portrait, 2 landscape: the catalogue the videos come from
    public abstract int getSource();

    // The URL of the given page (0 first) of this list's type
    public abstract String getUrl(int page);

    public abstract BaseRecyclerAdapter createAdapter();

    public abstract RecyclerView.LayoutManager createLayoutManager();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_video_list, container, false);

        type = getArguments().getInt("type");
        model = (ModelVideos) getArguments().getSerializable("model");
        url = getArguments().getString("url");

        recyclerView = root.findViewById(R.id.recyclerViewVideoList);
        progressBar = root.findViewById(R.id.progressBarVideoList);
        emptyText = root.findViewById(R.id.txtEmptyVideoList);
        errorLayout = root.findViewById(R.id.errorLayoutVideoList);
        errorLayout.setOnRetryButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadVideos(0);
            }
        });

        if (adsLoader == null) {
            adsLoader = new AdsLoader(getActivity());
            adsLoader.loadAds();
        }

        adapter = createAdapter();
        adsLoader.adapter = adapter;
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setAdapter(adapter);

        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ModelVideos video = videos.get(position);
                if (video.viewType != 1)
                    return;
                Intent intent = new Intent(getActivity(), VideoDetailsActivity.class);
                intent.putExtra("model", (Serializable) video);
                startActivity(intent);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // The go-to-top button belongs to the home holding this page.
                Fragment home = getParentFragment();
                if (home instanceof ScrollFabFragment) {
                    if (rv.computeVerticalScrollOffset() > rv.getHeight())
                        ((ScrollFabFragment) home).showGoToTop();
                    else
                        ((ScrollFabFragment) home).hideGoToTop();
                }

                LinearLayoutManager manager = (LinearLayoutManager) rv.getLayoutManager();
                if (canLoadMore() && !isLoading && !videos.isEmpty()
                        && manager.findLastVisibleItemPosition() >= videos.size() - 1) {
                    // Not from inside the scroll callback: the list changes.
                    rv.post(new Runnable() {
                        @Override
                        public void run() {
                            loadNextPage();
                        }
                    });
                }
            }
        });

        // When the view is recreated and videos are already held, they are shown again instead
        // of fetched.
        if (videos.isEmpty() && !isLoading) {
            loadVideos(0);
        } else {
            progressBar.setVisibility(isLoading && videoCount == 0 ? View.VISIBLE : View.GONE);
            emptyText.setVisibility(View.GONE);
        }

        return root;
    }

    // Only the latest videos come in pages.
    public boolean canLoadMore() {
        return type == TYPE_LATEST && hasMore;
    }

    public void loadNextPage() {
        if (isLoading || !canLoadMore())
            return;
        videos.add(AppUtils.videoTypeTwo);
        adapter.refresh();
        loadVideos(page + 1);
    }

    public void loadVideos(final int pageToLoad) {
        isLoading = true;
        if (pageToLoad == 0) {
            progressBar.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        }

        VideoApi.getRequest(getUrl(pageToLoad), null, new TextHttpResponseHandler() {
            boolean failed = false;

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                try {
                    Logger.log("MyRes Videos" + type, response);
                    ArrayList<ModelVideos> loaded = new ArrayList<>();
                    VideoJsonParser.parseVideos(new JSONArray(response.trim()), loaded, getSource());
                    page = pageToLoad;
                    videos.remove(AppUtils.videoTypeTwo);
                    if (loaded.isEmpty())
                        hasMore = false;
                    addVideos(loaded);
                    AppUtils.updatePromoVideos(videos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable throwable) {
                Logger.log("MyRes Videos" + type, String.valueOf(throwable));
                failed = true;
                // Scrolling to the end would ask again at once; paging stops instead.
                if (pageToLoad > 0)
                    hasMore = false;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                isLoading = false;
                videos.remove(AppUtils.videoTypeTwo);
                if (getView() == null)
                    return;
                progressBar.setVisibility(View.GONE);
                // Retry for a list that could not be loaded; the message for one the server answered empty.
                if (videoCount == 0 && failed) {
                    errorLayout.setError();
                } else if (videoCount == 0) {
                    emptyText.setText(R.string.no_videos_found);
                    emptyText.setVisibility(View.VISIBLE);
                }
                adapter.refresh();
            }
        });
    }

    public void addVideos(ArrayList<ModelVideos> loaded) {
        for (ModelVideos video : loaded) {
            videos.add(video);
            videoCount++;
            if (videoCount % AD_INTERVAL == 0)
                videos.add(AppUtils.videoTypeThree);
        }
    }

    @Override
    public void onScrollToTop() {
        super.onScrollToTop();
        if (recyclerView != null)
            recyclerView.scrollToPosition(0);
        Fragment home = getParentFragment();
        if (home instanceof ScrollFabFragment)
            ((ScrollFabFragment) home).hideGoToTop();
    }
}
