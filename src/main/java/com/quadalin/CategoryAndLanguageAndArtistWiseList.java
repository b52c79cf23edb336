package com.quadalin;

import android.os.Bundle;

import com.quadalin.models.ModelArtists;
import com.quadalin.models.ModelCategoryOrLanguage;
import com.status.video.indonesia.R;

import app.main.fragment.BaseFragment;
import app.network.VideoApi;

/**
 * The videos of a category, of the category banner's search tag ("model_category_language") or of
 * an artist ("model_artist"). "from" 10 lists the portrait catalogue, any other value the
 * landscape one.
 */
public class CategoryAndLanguageAndArtistWiseList extends BaseActivity {

    public int fromType;
    public ModelCategoryOrLanguage category;
    public ModelArtists artist;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fromType = getIntent().getIntExtra("from", -1);
        category = (ModelCategoryOrLanguage) getIntent().getSerializableExtra("model_category_language");
        artist = (ModelArtists) getIntent().getSerializableExtra("model_artist");

        setContentView(R.layout.activity_video_list);

        String title;
        // Artists and the banner (id -1) are searched by name or tag; categories by their id.
        String query = null;
        if (artist != null) {
            title = artist.name;
            query = artist.name;
        } else if (category.id == -1) {
            title = category.name;
            query = category.searchTag;
        } else {
            title = category.name;
        }

        initToolbar(title);
        enableHomeAsUp();

        // Language 0: videos of every language
        String url;
        if (fromType == 10)
            url = query != null ? VideoApi.searchVideosAltUrl(0, query) : VideoApi.videosByCategoryAltUrl(0, category.id);
        else
            url = query != null ? VideoApi.searchVideosUrl(0, query) : VideoApi.videosByCategoryUrl(0, category.id);

        // A recreated activity gets its list fragment back from the fragment manager.
        if (savedInstanceState == null) {
            BaseFragment videoListFragment;
            if (fromType == 10)
                videoListFragment = app.main.altfeed.VideoListFragment.newInstance(BaseFragment.TYPE_URL, url);
            else
                videoListFragment = app.main.feed.VideoListFragment.newInstance(BaseFragment.TYPE_URL, url);
            getSupportFragmentManager().beginTransaction().add(R.id.containerVideoList, videoListFragment).commit();
        }
    }
}
