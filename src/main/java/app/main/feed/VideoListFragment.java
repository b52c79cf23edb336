/*
 * Fills in BaseFragment's abstract hooks for the landscape catalogue. It reports source 2, builds
 * each list type's base URLs, and binds the rows with the landscape adapter in a plain vertical
 * list. Loading, paging and ad rows are left to BaseFragment.
 */
package app.main.feed;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadalin.models.ModelVideos;

import app.adapter.VideoLandscapeAdapter;
import app.main.fragment.BaseFragment;
import app.network.VideoApi;
import app.util.AppUtils;
import app.util.BaseRecyclerAdapter;

/**
 * Videos of the landscape catalogue (source 2, baseUrl) in landscape rows.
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

    public static VideoListFragment newInstance(int type, ModelVideos model, String url) {
        VideoListFragment fragment = new VideoListFragment();
        fragment.setArguments(arguments(type, model, url));
        return fragment;
    }

    @Override
    public int getSource() {
        return 2;
    }

    @Override
    public String getUrl(int page) {
        // Page 0 of the latest list uses the unpaged URL and later pages the paged one. Popular
        // ignores page. Type 7 and unmatched types return the url argument, which may be null.
        if (type == TYPE_LATEST)
            return page == 0 ? VideoApi.allVideosUrl(language) : VideoApi.allVideosPagedUrl(language, page);
        else if (type == TYPE_POPULAR)
            return VideoApi.allVideosDownloadsUrl(language);
        else if (type == TYPE_USER_VIDEOS) {
            // The logged-in user's own list holds the videos still in review too.
            if (model == null)
                return VideoApi.myVideosUrl(AppUtils.loadUserSettings(2).id, language);
            return VideoApi.userVideosUrl(model.userId, language);
        }
        return url;
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        VideoLandscapeAdapter landscapeAdapter = new VideoLandscapeAdapter(getActivity(), videos, adsLoader);
        landscapeAdapter.setSelectedPosition(type);
        return landscapeAdapter;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // Each row takes the full width here, so no span lookup is needed, unlike the portrait
        // grid.
        return new LinearLayoutManager(getActivity());
    }
}
