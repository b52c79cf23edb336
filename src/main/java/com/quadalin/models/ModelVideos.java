package com.quadalin.models;

import com.quadalin.MyApplication;

import java.io.Serializable;

/**
 * One row of a video list: a video from one of the two catalogues, or a placeholder row whose
 * viewType marks it as an ad or the promo banner (see AppUtils).
 */
public class ModelVideos implements Serializable {

    public int viewType;

    public int id;
    public String title;
    public String url;
    // Path relative to the catalogue root, as the server gives it
    public String thumbnail;
    public int userId;
    public String userName;
    public String userImage;
    public int downloads;
    public boolean inReview;
    // 1 portrait, otherwise landscape
    public int orientation;
    // Catalogue the video came from: 1 portrait (altBaseUrl), 2 landscape (baseUrl)
    public int source;

    public ModelVideos(int viewType) {
        this.viewType = viewType;
    }

    public String getThumbnailUrl() {
        return MyApplication.baseUrl + thumbnail;
    }

    public String getAltThumbnailUrl() {
        return MyApplication.altBaseUrl + thumbnail;
    }
}
