/*
 * Turns JSON arrays from the server into model objects one element at a time, appending to the
 * caller's list rather than replacing it. Every field is read with org.json getters that throw
 * JSONException on a missing key or a wrong type, so one bad element ends the loop while the
 * elements before it stay appended. getArtistList works differently: it parses the stored app
 * config string itself and returns a new list.
 */
package app.util;

import com.quadalin.MyApplication;
import com.quadalin.models.ModelArtists;
import com.quadalin.models.ModelCategoryOrLanguage;
import com.quadalin.models.ModelVideos;

import app.model.FollowerModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the server's lists (categories, videos, users) and the artist strip of the app config.
 * Each parse method appends to the given list.
 */
public class VideoJsonParser {

    // Categories: [{"id":1,"name":"Love","image":"http://..."}]
    public static void parse(JSONArray array, ArrayList<ModelCategoryOrLanguage> categories) throws JSONException {
        // Calling parse twice on the same list keeps the first batch, since nothing is cleared
        // here.
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            ModelCategoryOrLanguage category = new ModelCategoryOrLanguage(false);
            category.viewType = 1;
            category.id = obj.getInt("id");
            category.name = obj.getString("name");
            category.image = obj.getString("image");
            categories.add(category);
        }
    }

    /**
     * Videos: [{"id":1,"title":"..","url":"http://..","thumbnail":"media/..","user_id":1,
     * "user_name":"..","user_image":"http://..","downloads":0,"in_review":false,"orientation":1}].
     * source is the catalogue asked: 1 portrait (altBaseUrl), 2 landscape (baseUrl).
     */
    public static void parseVideos(JSONArray array, ArrayList<ModelVideos> videos, int source) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            ModelVideos video = new ModelVideos(1);
            video.id = obj.getInt("id");
            video.title = obj.getString("title");
            video.url = obj.getString("url");
            video.thumbnail = obj.getString("thumbnail");
            video.userId = obj.getInt("user_id");
            video.userName = obj.getString("user_name");
            video.userImage = obj.getString("user_image");
            video.downloads = obj.getInt("downloads");
            // getBoolean accepts a JSON boolean or the strings "true" and "false"; anything else
            // throws.
            video.inReview = obj.getBoolean("in_review");
            video.orientation = obj.getInt("orientation");
            // source comes from the caller, not the JSON, so the same item parsed for the other
            // catalogue is stamped differently.
            video.source = source;
            videos.add(video);
        }
    }

    // Users: [{"id":1,"name":"..","image":"http://.."}]
    public static void parseUsers(JSONArray array, ArrayList<FollowerModel> users) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            FollowerModel user = new FollowerModel();
            // Only id, name and image are set here; the other fields of the new FollowerModel keep
            // whatever its constructor gives them.
            user.id = obj.getInt("id");
            user.name = obj.getString("name");
            user.image = obj.getString("image");
            users.add(user);
        }
    }

    // App config: "artist_list_category": {"visible":true,"artists":[{"name":"..","image":".."}]}
    public static ArrayList<ModelArtists> getArtistList() throws JSONException {
        // The whole config is parsed on every call; a missing artist_list_category object or
        // artists array throws JSONException, and the visible flag is not read here.
        JSONObject config = new JSONObject(MyApplication.getInstance().getAppSettings().getAppConfig());
        JSONArray array = config.getJSONObject("artist_list_category").getJSONArray("artists");
        ArrayList<ModelArtists> artists = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            ModelArtists artist = new ModelArtists();
            artist.name = obj.getString("name");
            artist.image = obj.getString("image");
            artists.add(artist);
        }
        return artists;
    }
}
