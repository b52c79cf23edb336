/*
 * Fills in BaseFragment's abstract hooks for the portrait catalogue. It reports source 1, builds
 * each list type's alternate-base URLs, and binds the rows with the portrait adapter. The rows sit
 * in a two-column grid, where only view type 1 takes a single cell. BaseFragment drives loading,
 * paging and ads through these hooks.
 */
package app.main.altfeed;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadalin.models.ModelVideos;

import app.adapter.VideoPortraitAdapter;
import app.main.fragment.BaseFragment;
import app.network.VideoApi;
import app.util.AppUtils;
import app.util.BaseRecyclerAdapter;

/**
 * Videos of the portrait catalogue (source 1, altBaseUrl) in a two-column grid of portrait rows.
 */
public class VideoListFragment extends BaseFragment {

    public VideoListFragment() {
        // Required empty public constructor
    }

    public static VideoListFragment newInstance(int type) {
        return newInstance(type, null, null);
    }

    public static VideoListFragment newInstance(int type, ModelVideos model) {
        return newInstance(type, model, null);
    }

    public static VideoListFragment newInstance(int type, String url) {
        return newInstance(type, null, url);
    }

    /**
     * The arguments only travel in the Bundle, and BaseFragment.onCreateView copies type, model
     * and url into fields from it; until then those fields hold their defaults.
     */
    public static VideoListFragment newInstance(int type, ModelVideos model, String url) {
        VideoListFragment fragment = new VideoListFragment();
        fragment.setArguments(arguments(type, model, url));
        return fragment;
    }

    @Override
    public int getSource() {
        return 1;
    }

    @Override
    public String getUrl(int page) {
        // Only the latest list uses page: page 0 goes to the unpaged URL and later pages to the
        // paged one. Popular always asks for the same URL. Type 7 and any type not matched here
        // fall through to the url argument, which is null when none was given.
        if (type == TYPE_LATEST)
            return page == 0 ? VideoApi.allVideosAltUrl(language) : VideoApi.allVideosPagedAltUrl(language, page);
        else if (type == TYPE_POPULAR)
            return VideoApi.allVideosDownloadsAltUrl(language);
        else if (type == TYPE_USER_VIDEOS) {
            // The logged-in user's own list holds the videos still in review too.
            if (model == null)
                return VideoApi.myVideosAltUrl(AppUtils.loadUserSettings(1).id, language);
            // Another user's list is keyed by the userId carried in the model that was passed in.
            return VideoApi.userVideosAltUrl(model.userId, language);
        }
        return url;
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        VideoPortraitAdapter portraitAdapter = new VideoPortraitAdapter(getActivity(), videos, adsLoader);
        // The list type is passed as the adapter's selected position.
        portraitAdapter.setSelectedPosition(type);
        return portraitAdapter;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        // Videos take one column; the promo, loading and ad rows the full row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View type 1 takes one of the two columns, and every other view type spans both
                // (2 of 2).
                return adapter.getItemViewType(position) != 1 ? 2 : 1;
            }
        });
        return layoutManager;
    }
}
