// Stand-in for the Appnext SDK (not served): a banner load request (no options are used).
package com.appnext.banners;

public class BannerAdRequest {
}
