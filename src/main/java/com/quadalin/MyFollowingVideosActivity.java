package com.quadalin;

import android.content.Intent;
import android.os.Bundle;

import com.status.video.indonesia.R;

import app.main.fragment.BaseFragment;
import app.network.VideoApi;
import app.util.AppUtils;

/**
 * The videos of the users the logged-in user follows. "from" 10 lists the portrait catalogue, any
 * other value the landscape one. Logged out, it opens the login screen instead.
 */
public class MyFollowingVideosActivity extends BaseActivity {

    public int fromType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!MyApplication.getInstance().getAppSettings().isLoggedIn()) {
            startActivity(new Intent(getContext(), LoginActivity.class));
            finish();
            return;
        }

        fromType = getIntent().getIntExtra("from", -1);

        setContentView(R.layout.activity_video_list);
        initToolbar("My Followings Videos");
        enableHomeAsUp();

        // Same source-to-slot mapping as the profile: 10 reads the backup user (1), else the user (2).
        int userId = AppUtils.loadUserSettings(fromType == 10 ? 1 : 2).id;

        // Language 0: videos of every language
        if (savedInstanceState == null) {
            BaseFragment videoListFragment;
            if (fromType == 10)
                videoListFragment = app.main.altfeed.VideoListFragment.newInstance(BaseFragment.TYPE_URL, VideoApi.followingVideosAltUrl(userId, 0));
            else
                videoListFragment = app.main.feed.VideoListFragment.newInstance(BaseFragment.TYPE_URL, VideoApi.followingVideosUrl(userId, 0));
            getSupportFragmentManager().beginTransaction().add(R.id.containerVideoList, videoListFragment).commit();
        }
    }
}
