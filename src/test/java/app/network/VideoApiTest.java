package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.quadalin.AppTestBase;
import com.quadalin.models.ModelVideos;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.Function;

import app.util.VideoJsonParser;
import cz.msebera.android.httpclient.Header;

/**
 * The backend stand-in answering the requests VideoApi sends.
 */
public class VideoApiTest extends AppTestBase {

    static class Reply extends TextHttpResponseHandler {
        int status = -1;
        String body;

        @Override
        public void onSuccess(int statusCode, Header[] headers, String response) {
            status = statusCode;
            body = response;
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
            status = statusCode;
            body = response;
        }
    }

    // Sends one request and runs the main looper (where loopj answers) until the reply is in.
    static Reply send(Function<Reply, RequestHandle> request) {
        Reply reply = new Reply();
        request.apply(reply);
        waitFor(() -> reply.status != -1);
        return reply;
    }

    static ArrayList<String> titles(String url, int source) throws Exception {
        ArrayList<ModelVideos> videos = new ArrayList<>();
        VideoJsonParser.parseVideos(new JSONArray(send(r -> VideoApi.getRequest(url, null, r)).body), videos, source);
        ArrayList<String> titles = new ArrayList<>();
        for (ModelVideos video : videos)
            titles.add(video.title);
        return titles;
    }

    static String token(int user) throws Exception {
        return backend.users.get(user).getString("token");
    }

    @Test
    public void listFollowAndUpload() throws Exception {
        // Popular portrait videos: most downloaded first, none in review
        assertEquals("[Together forever, Rainy evening, Cat on the keyboard]",
                titles(VideoApi.allVideosDownloadsAltUrl(0), 1).toString());

        // Sari (3) follows Budi (2), then stops; Budi's profile as Sari sees it follows along.
        String follow = VideoApi.followUrl(2, 3, token(3));
        assertEquals(200, new JSONObject(send(r -> VideoApi.getRequest(follow, null, r)).body).getInt("code"));
        JSONArray values = new JSONObject(send(r -> VideoApi.getRequest(VideoApi.getUserUrl(2, 3), null, r)).body)
                .getJSONArray("values");
        assertTrue(values.getJSONObject(0).getBoolean("value"));
        assertEquals(2, values.getJSONObject(1).getInt("value"));
        assertEquals(202, new JSONObject(send(r -> VideoApi.getRequest(follow, null, r)).body).getInt("code"));
        values = new JSONObject(send(r -> VideoApi.getRequest(VideoApi.getUserUrl(2, 3), null, r)).body)
                .getJSONArray("values");
        assertFalse(values.getJSONObject(0).getBoolean("value"));
        assertEquals(1, values.getJSONObject(1).getInt("value"));

        // Upload as the upload screen posts it: the video file, a thumbnail stream, title, id, key
        File video = File.createTempFile("clip", ".mp4");
        Files.write(video.toPath(), Files.readAllBytes(new File("stubs/backend/media/p1.mp4").toPath()));
        RequestParams params = new RequestParams();
        params.put("uploaded_file", video);
        params.put("uploaded_file_thum", new ByteArrayInputStream(new byte[]{1, 2, 3}), "image.jpg");
        params.put("title", "My new clip");
        params.put("id", 1);
        params.put("key", token(1));
        Reply upload = send(r -> VideoApi.client.post(VideoApi.uploadUrl(), params, r));
        assertEquals(200, new JSONObject(upload.body).getInt("code"));
        // In review: among the uploader's own videos, not yet in the public list
        assertEquals("[My new clip, Miss you, Rainy evening]", titles(VideoApi.myVideosAltUrl(1, 0), 1).toString());
        assertFalse(titles(VideoApi.allVideosAltUrl(0), 1).contains("My new clip"));
        int id = new JSONObject(upload.body).getInt("id");
        assertEquals(video.length(), new File(backend.uploadDir, "upload_" + id + ".mp4").length());
    }

    @Test
    public void errorsAnswerWithCodes() throws Exception {
        // Unknown user, unknown video
        assertEquals(404, send(r -> VideoApi.getRequest(VideoApi.getUserUrl(99, 1), null, r)).status);
        RequestParams copied = new RequestParams("id", 9999);
        assertEquals(404, send(r -> VideoApi.postRequest(VideoApi.copiedVideoAddUrl(), copied, r)).status);
        // Missing parameter: an edit without a name changes nothing
        RequestParams edit = new RequestParams("user", 1, "key", token(1));
        Reply reply = send(r -> VideoApi.postRequest(VideoApi.editUserUrl(), edit, r));
        assertEquals(400, reply.status);
        assertEquals(400, new JSONObject(reply.body).getInt("code"));
        assertEquals("Rina", backend.users.get(1).getString("name"));
        // Following with someone else's key
        String follow = VideoApi.followUrl(2, 3, token(1));
        assertEquals(403, send(r -> VideoApi.getRequest(follow, null, r)).status);
    }
}
