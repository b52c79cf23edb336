/*
 * Central helper for the video backend. It holds one static AsyncHttpClient, request methods that
 * add the API key, and builders for every endpoint URL. Each URL is MyApplication.baseUrl or
 * altBaseUrl, then a path, then MyApplication.urlSuffix. Some URLs also end with "/". These values
 * are read on every call, so changes to them take effect at once. Callers build a URL here and
 * pass it to getRequest or postRequest. Both methods add the key parameter and send the request
 * through getClient(), whose settings are applied again on every call.
 */
package app.network;

import com.quadalin.MyApplication;
import com.quadalin.models.ModelVideos;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import app.util.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public final class VideoApi {
	/**
	 * Shared by every request; getClient() reconfigures it on each use.
	 */
	public static AsyncHttpClient client = new AsyncHttpClient();
	
	/**
	 * A null params becomes a fresh RequestParams. A non-null one is changed in place, because the
	 * key is added to the caller's object.
	 */
	public static RequestHandle getRequest(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		if(params == null)
			params = new RequestParams();
		params.put("oklol", MyApplication.getApiKey());
		Logger.log("myUrl", url);
		// Asynchronous: it returns the RequestHandle at once, and results come through
		// responseHandler.
		return getClient().get(url, params, responseHandler);
	}

	public static String categoryVideosUrl() {
		return MyApplication.baseUrl + "category/video/all" + MyApplication.urlSuffix;
	}
	
	public static String followersUrl(int userId) {
		// Example: followersUrl(7) gives baseUrl + "user/followers/7" + urlSuffix + "/".
		return MyApplication.baseUrl + "user/followers/" + userId + MyApplication.urlSuffix + "/";
	}
	
	public static String videosByCategoryUrl(int language, int category) {
		// The category comes before the language. videosByCategoryUrl(2, 5) gives
		// "video/by/category/5/created/0/2" after baseUrl.
		return MyApplication.baseUrl + "video/by/category/" + category + "/created/0/" + language + MyApplication.urlSuffix;
	}
	
	public static String followUrl(int myUserId, int userId, String type) {
		// The type string becomes its own path segment between userId and urlSuffix.
		return MyApplication.baseUrl + "user/follow/" + myUserId + "/" + userId + "/" + type + MyApplication.urlSuffix + "/";
	}
	
	public static String searchVideosUrl(int language, String query) {
		// The query is concatenated into the path as given.
		return MyApplication.baseUrl + "video/by/query/created/languageid/" + language + "/" + query + MyApplication.urlSuffix + "/";
	}
	
	/**
	 * A null video is ignored. source 1 posts to the alt host, and any other value posts to
	 * the base host. The result is only logged.
	 */
	public static void reportDownload(ModelVideos video) {
		if(video == null) {
			return;
		} else {
			// String.valueOf calls the video's toString for the log.
			Logger.log("myDownloadCount", String.valueOf(video));
		}
		RequestParams p = new RequestParams();
		p.put("id", video.id);
		// Example: a source of 1 uses copiedVideoAddAltUrl(); 0 or 2 use copiedVideoAddUrl().
		String url = video.source == 1 ? copiedVideoAddAltUrl():copiedVideoAddUrl();
		Logger.log("myDownloadCount", url);
		Logger.log("myDownloadCount params", p.toString());
		// Goes through postRequest, so the API key is added to p before sending.
		VideoApi.postRequest(url, p, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String response) {
				Logger.log("myDownloadCount", response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable throwable) {
				// Only logged; no retry happens here beyond the client's own.
				throwable.printStackTrace();
				Logger.log("myDownloadCount", String.valueOf(throwable));
			}
		});
	}
	
	/**
	 * Same as getRequest for null and non-null params, but sends a POST.
	 */
	public static RequestHandle postRequest(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		if(params == null)
			params = new RequestParams();
		params.put("oklol", MyApplication.getApiKey());
		Logger.log("myUrl", url);
		return getClient().post(url, params, responseHandler);
	}

	public static String categoryVideosAltUrl() {
		return MyApplication.altBaseUrl + "category/video/all" + MyApplication.urlSuffix;
	}
	
	public static String followersAltUrl(int userId) {
		return MyApplication.altBaseUrl + "user/followers/" + userId + MyApplication.urlSuffix + "/";
	}
	
	public static String videosByCategoryAltUrl(int language, int category) {
		return MyApplication.altBaseUrl + "video/by/category/" + category + "/created/0/" + language + MyApplication.urlSuffix;
	}
	
	public static String followAltUrl(int myUserId, int userId, String type) {
		return MyApplication.altBaseUrl + "user/follow/" + myUserId + "/" + userId + "/" + type + MyApplication.urlSuffix + "/";
	}
	
	public static String searchVideosAltUrl(int language, String query) {
		return MyApplication.altBaseUrl + "video/by/query/created/languageid/" + language + "/" + query + MyApplication.urlSuffix + "/";
	}

	public static AsyncHttpClient getClient() {
		// One retry with a 5000 ms timeout. The arguments to setEnableRedirects turn on redirects,
		// relative redirects and circular redirects.
		client.setMaxRetriesAndTimeout(1, 5000);
		client.setEnableRedirects(true, true, true);
		return client;
	}
	
	public static String followingsUrl(int userId) {
		return MyApplication.baseUrl + "user/followings/" + userId + MyApplication.urlSuffix + "/";
	}
	
	public static String followingVideosUrl(int userId, int language) {
		return MyApplication.baseUrl + "video/by/follow/" +  userId + "/0/" + language + MyApplication.urlSuffix + "/";
	}
	
	public static String copiedVideoAddUrl() {
		return MyApplication.baseUrl + "video/add/copied" + MyApplication.urlSuffix + "/";
	}
	
	public static String followingsAltUrl(int userId) {
		return MyApplication.altBaseUrl + "user/followings/" + userId + MyApplication.urlSuffix + "/";
	}
	
	public static String followingVideosAltUrl(int userId, int language) {
		return MyApplication.altBaseUrl + "video/by/follow/" +  userId + "/0/" + language + MyApplication.urlSuffix + "/";
	}
	
	public static String copiedVideoAddAltUrl() {
		return MyApplication.altBaseUrl + "video/add/copied" + MyApplication.urlSuffix + "/";
	}
	
	public static String allVideosUrl(int language) {
		return MyApplication.baseUrl + "video/all/" + language + "/created/0" + MyApplication.urlSuffix;
	}
	
	public static String allVideosPagedUrl(int language, int page) {
		// The page takes the slot that allVideosUrl uses for the language, and the language takes
		// the trailing slot. allVideosPagedUrl(3, 2) gives "video/all/2/created/3", while
		// allVideosUrl(3) gives "video/all/3/created/0".
		return MyApplication.baseUrl + "video/all/" + page + "/created/" + language + MyApplication.urlSuffix;
	}
	
	public static String editUserUrl() {
		return MyApplication.baseUrl + "user/edit" + MyApplication.urlSuffix + "/";
	}
	
	public static String allVideosAltUrl(int language) {
		return MyApplication.altBaseUrl + "video/all/" + language + "/created/0" + MyApplication.urlSuffix;
	}
	
	public static String allVideosPagedAltUrl(int language, int page) {
		return MyApplication.altBaseUrl + "video/all/" + page + "/created/" + language + MyApplication.urlSuffix;
	}
	
	public static String editUserAltUrl() {
		return MyApplication.altBaseUrl + "user/edit" + MyApplication.urlSuffix + "/";
	}
	
	public static String allVideosDownloadsUrl(int language) {
		return MyApplication.baseUrl + "video/all/" + language + "/downloads/0" + MyApplication.urlSuffix;
	}
	
	public static String myVideosUrl(int userId, int language) {
		return MyApplication.baseUrl + "video/by/me/" + userId + "/" + language + MyApplication.urlSuffix + "/";
	}
	
	public static String registerUrl() {
		// Built on altBaseUrl, not baseUrl, and there is no Alt variant.
		return MyApplication.altBaseUrl + "user/register" + MyApplication.urlSuffix + "/";
	}
	
	public static String allVideosDownloadsAltUrl(int language) {
		return MyApplication.altBaseUrl + "video/all/" + language + "/downloads/0" + MyApplication.urlSuffix;
	}
	
	public static String myVideosAltUrl(int userId, int language) {
		return MyApplication.altBaseUrl + "video/by/me/" + userId + "/" + language + MyApplication.urlSuffix + "/";
	}
	
	public static String supportUrl() {
		return MyApplication.baseUrl + "support/add" + MyApplication.urlSuffix + "/";
	}
	
	public static String userVideosUrl(int userId, int language) {
		// The user id comes before the language. userVideosUrl(4, 1) gives
		// "video/by/user/4/created/0/1/" after baseUrl.
		return MyApplication.baseUrl + "video/by/user/" +  userId + "/created/0/" + language + MyApplication.urlSuffix + "/";
	}

	public static String supportAltUrl() {
		return MyApplication.altBaseUrl + "support/add" + MyApplication.urlSuffix + "/";
	}

	public static String userVideosAltUrl(int userId, int language) {
		return MyApplication.altBaseUrl + "video/by/user/" +  userId + "/created/0/" + language + MyApplication.urlSuffix + "/";
	}

	public static String uploadUrl() {
		// Built on altBaseUrl, while uploadAltUrl below is built on baseUrl.
		return MyApplication.altBaseUrl + "video/upload" + MyApplication.urlSuffix + "/";
	}

	public static String getUserUrl(int userId, int language) {
		return MyApplication.baseUrl + "user/get/" + userId + "/" + language + MyApplication.urlSuffix + "/";
	}


	public static String uploadAltUrl() {
		// Built on baseUrl, while uploadUrl above is built on altBaseUrl.
		return MyApplication.baseUrl + "video/upload" + MyApplication.urlSuffix + "/";
	}

	public static String getUserAltUrl(int userId, int language) {
		// Same path as getUserUrl, on altBaseUrl.
		return MyApplication.altBaseUrl + "user/get/" + userId + "/" + language + MyApplication.urlSuffix + "/";
	}

}
