package com.quadalin;

import android.app.Application;

import com.appnext.nativeads.NativeAd;
import com.status.video.indonesia.R;

import app.player.ExoMediaPlayer;
import app.util.AppSettings;
import cn.jzvd.JZVideoPlayer;

import java.util.ArrayList;

/**
 * The application: settings, server addresses (from res/values/config.xml), share texts, the
 * Appnext native ads loaded so far, and the player's media engine.
 */
public class MyApplication extends Application {

    public static MyApplication instance;

    public static String baseUrl;
    public static String altBaseUrl;
    public static String urlSuffix;
    public static String apiKey;

    public static String appShareText;
    public static String videoShareText;

    public AppSettings appSettings;

    public ArrayList<NativeAd> appnextNativeAds = new ArrayList<>();
    public int appnextAdIndex = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appSettings = new AppSettings(this);

        baseUrl = getString(R.string.base_url);
        altBaseUrl = getString(R.string.alt_base_url);
        urlSuffix = getString(R.string.url_suffix);
        apiKey = getString(R.string.api_key);

        appShareText = "Download " + getString(R.string.app_name) + ": https://play.google.com/store/apps/details?id=" + getPackageName();
        videoShareText = "More status videos on " + getString(R.string.app_name) + ": https://play.google.com/store/apps/details?id=" + getPackageName();

        JZVideoPlayer.setMediaInterface(new ExoMediaPlayer());
    }

    public static MyApplication getInstance() {
        return instance;
    }

    // The key that VideoApi sends as "oklol" with every request.
    public static String getApiKey() {
        return apiKey;
    }

    public AppSettings getAppSettings() {
        return appSettings;
    }

    // Native ads are shown in turn, so rows after each other show different ads.
    public NativeAd nextAppnextNativeAd() {
        NativeAd ad = appnextNativeAds.get(appnextAdIndex % appnextNativeAds.size());
        appnextAdIndex++;
        return ad;
    }
}
