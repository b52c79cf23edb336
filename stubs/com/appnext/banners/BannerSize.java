// Stand-in for the Appnext SDK (not served): banner sizes in dp.
package com.appnext.banners;

public enum BannerSize {
    LARGE_BANNER(320, 100);

    public final int width;
    public final int height;

    BannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
