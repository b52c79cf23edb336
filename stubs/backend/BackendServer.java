// Stand-in for the app's two video backends (not served): the portrait catalogue that
// MyApplication.altBaseUrl points at (/portrait/) and the landscape one that MyApplication.baseUrl
// points at (/landscape/), with one shared user table, answering every URL app.network.VideoApi
// builds. Seeded from seed.json and media/ in its data folder; uploads go to a temp folder.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackendServer implements HttpHandler {

    public static File dataDir = new File("stubs/backend");
    public static final int PAGE_SIZE = 3;

    public HttpServer server;
    public File mediaDir;
    public File uploadDir;
    public Map<Integer, JSONObject> users = new LinkedHashMap<>();
    // {follower, followed}
    public List<int[]> follows = new ArrayList<>();
    public Map<String, Catalogue> catalogues = new HashMap<>();
    public List<JSONObject> reports = new ArrayList<>();
    public int nextUserId = 1;
    public int nextVideoId = 1;

    public static class Catalogue {
        public String prefix;
        public int orientation;
        public JSONArray categories;
        public List<JSONObject> videos = new ArrayList<>();
    }

    // Answered as {"code":code,"message":...} with the same HTTP status.
    public static class ApiError extends RuntimeException {
        public int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static void main(String[] args) throws Exception {
        BackendServer backend = start(Integer.parseInt(args[0]));
        System.out.println("Backend on http://127.0.0.1:" + backend.getPort() + "/ (portrait/, landscape/)");
    }

    // port 0 takes a free port; getPort() tells which.
    public static BackendServer start(int port) throws IOException, JSONException {
        BackendServer backend = new BackendServer();
        backend.load(new File(dataDir, "seed.json"));
        backend.mediaDir = new File(dataDir, "media");
        backend.uploadDir = Files.createTempDirectory("backend-uploads").toFile();
        backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        backend.server.createContext("/", backend);
        backend.server.start();
        return backend;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void load(File seedFile) throws IOException, JSONException {
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8));
        JSONArray userArray = seed.getJSONArray("users");
        for (int i = 0; i < userArray.length(); i++) {
            JSONObject user = userArray.getJSONObject(i);
            users.put(user.getInt("id"), user);
            nextUserId = Math.max(nextUserId, user.getInt("id") + 1);
        }
        JSONArray followArray = seed.getJSONArray("follows");
        for (int i = 0; i < followArray.length(); i++)
            follows.add(new int[]{followArray.getJSONArray(i).getInt(0), followArray.getJSONArray(i).getInt(1)});
        for (String prefix : new String[]{"portrait", "landscape"}) {
            JSONObject source = seed.getJSONObject(prefix);
            Catalogue catalogue = new Catalogue();
            catalogue.prefix = prefix;
            catalogue.orientation = source.getInt("orientation");
            catalogue.categories = source.getJSONArray("categories");
            JSONArray videoArray = source.getJSONArray("videos");
            for (int i = 0; i < videoArray.length(); i++) {
                JSONObject video = videoArray.getJSONObject(i);
                catalogue.videos.add(video);
                nextVideoId = Math.max(nextVideoId, video.getInt("id") + 1);
            }
            catalogues.put(prefix, catalogue);
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String[] segments = path.replaceAll("^/+|/+$", "").split("/");
            // /media/NAME and /PREFIX/media/NAME
            if (segments.length == 2 && segments[0].equals("media")) {
                serveFile(ex, segments[1]);
                return;
            }
            if (segments.length == 3 && segments[1].equals("media") && catalogues.containsKey(segments[0])) {
                serveFile(ex, segments[2]);
                return;
            }
            Catalogue catalogue = catalogues.get(segments[0]);
            if (catalogue == null || segments.length < 3)
                throw new ApiError(404, "Not found: " + path);

            Map<String, String> params = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            readParams(ex, params, files);
            String host = "http://" + ex.getRequestHeaders().getFirst("Host");

            Object result = (segments[1] + "/" + segments[2]).equals("video/upload") ? upload(catalogue, params, files)
                    : route(catalogue, segments, params, host);
            int status = result instanceof JSONObject ? ((JSONObject) result).optInt("code", 200) : 200;
            send(ex, status, result.toString());
        } catch (ApiError e) {
            send(ex, e.code, "{\"code\":" + e.code + ",\"message\":" + JSONObject.quote(e.getMessage()) + "}");
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "{\"code\":500,\"message\":" + JSONObject.quote(String.valueOf(e)) + "}");
        }
    }

    public Object route(Catalogue catalogue, String[] segments, Map<String, String> params, String host) throws JSONException {
        switch (segments[1] + "/" + segments[2]) {
            case "category/video": {
                // category/video/all
                if (segments.length != 4 || !segments[3].equals("all"))
                    break;
                JSONArray out = new JSONArray();
                for (int i = 0; i < catalogue.categories.length(); i++) {
                    JSONObject category = catalogue.categories.getJSONObject(i);
                    out.put(new JSONObject().put("id", category.getInt("id")).put("name", category.getString("name"))
                            .put("image", host + "/media/" + category.getString("image")));
                }
                return out;
            }
            case "user/followers":
            case "user/followings": {
                int userId = num(segments, 3);
                user(userId);
                boolean followers = segments[2].equals("followers");
                JSONArray out = new JSONArray();
                for (int[] f : follows) {
                    if (f[followers ? 1 : 0] == userId)
                        out.put(userJson(users.get(f[followers ? 0 : 1]), host));
                }
                return out;
            }
            case "user/follow": {
                // user/follow/{followed}/{follower}/{follower's key}
                int followed = num(segments, 3);
                int follower = num(segments, 4);
                auth(follower, segments.length > 5 ? segments[5] : null);
                user(followed);
                for (int[] f : follows) {
                    if (f[0] == follower && f[1] == followed) {
                        follows.remove(f);
                        return new JSONObject().put("code", 202).put("message", "Unfollowed");
                    }
                }
                follows.add(new int[]{follower, followed});
                return new JSONObject().put("code", 200).put("message", "Following");
            }
            case "user/get": {
                // user/get/{user}/{viewer}
                int userId = num(segments, 3);
                int viewer = num(segments, 4);
                user(userId);
                int followers = 0, followings = 0;
                boolean follow = false;
                for (int[] f : follows) {
                    if (f[1] == userId) followers++;
                    if (f[0] == userId) followings++;
                    if (f[0] == viewer && f[1] == userId) follow = true;
                }
                JSONArray values = new JSONArray()
                        .put(new JSONObject().put("name", "follow").put("value", follow))
                        .put(new JSONObject().put("name", "followers").put("value", followers))
                        .put(new JSONObject().put("name", "followings").put("value", followings));
                return new JSONObject().put("values", values);
            }
            case "user/edit": {
                JSONObject user = auth(intParam(params, "user"), required(params, "key"));
                user.put("name", required(params, "name"));
                if (params.containsKey("email") && !params.get("email").isEmpty())
                    user.put("email", params.get("email"));
                return new JSONObject().put("code", 200);
            }
            case "user/register": {
                String name = required(params, "name");
                String email = required(params, "email");
                JSONObject user = null;
                for (JSONObject u : users.values()) {
                    if (u.getString("email").equalsIgnoreCase(email)) user = u;
                }
                if (user == null) {
                    user = new JSONObject().put("id", nextUserId++).put("name", name).put("email", email)
                            .put("image", "avatar_default.png").put("token", UUID.randomUUID().toString().replace("-", ""));
                    users.put(user.getInt("id"), user);
                }
                return new JSONArray()
                        .put(new JSONObject().put("name", "id").put("value", user.getInt("id")))
                        .put(new JSONObject().put("name", "name").put("value", user.getString("name")))
                        .put(new JSONObject().put("name", "token").put("value", user.getString("token")))
                        .put(new JSONObject().put("name", "url").put("value", host + "/media/" + user.getString("image")));
            }
            case "video/all":
                // video/all/{page}/{created|downloads}/{language}: only the newest (Latest) come in pages
                return videos(catalogue, host, segments[4], segments[4].equals("created") ? num(segments, 3) : -1, num(segments, 5),
                        v -> !v.optBoolean("in_review"));
            case "video/by":
                return videosBy(catalogue, segments, host);
            case "video/add": {
                // video/add/copied
                if (segments.length != 4 || !segments[3].equals("copied"))
                    break;
                JSONObject video = video(catalogue, intParam(params, "id"));
                video.put("downloads", video.getInt("downloads") + 1);
                return new JSONObject().put("code", 200).put("downloads", video.getInt("downloads"));
            }
            case "support/add": {
                JSONObject report = new JSONObject().put("name", required(params, "name"))
                        .put("email", required(params, "email")).put("message", required(params, "message"))
                        .put("catalogue", catalogue.prefix);
                reports.add(report);
                System.out.println("Support report: " + report);
                return new JSONObject().put("code", "200");
            }
        }
        throw new ApiError(404, "Not found: " + String.join("/", segments));
    }

    public Object videosBy(Catalogue catalogue, String[] segments, String host) throws JSONException {
        String kind = segments.length > 3 ? segments[3] : "";
        switch (kind) {
            case "category": {
                // video/by/category/{category}/{order}/{page}/{language}
                int category = num(segments, 4);
                return videos(catalogue, host, segments[5], -1, num(segments, 7),
                        v -> !v.optBoolean("in_review") && v.optInt("category") == category);
            }
            case "query": {
                // video/by/query/{order}/languageid/{language}/{query}
                String query = segments[7].toLowerCase();
                // Matches the title, the tags or the uploader's name
                return videos(catalogue, host, segments[4], -1, num(segments, 6), v -> !v.optBoolean("in_review")
                        && (v.optString("title") + " " + v.optString("tags") + " "
                        + users.get(v.optInt("user")).optString("name")).toLowerCase().contains(query));
            }
            case "follow": {
                // video/by/follow/{user}/{page}/{language}
                int userId = num(segments, 4);
                user(userId);
                return videos(catalogue, host, "created", -1, num(segments, 6), v -> {
                    for (int[] f : follows) {
                        if (f[0] == userId && f[1] == v.optInt("user")) return !v.optBoolean("in_review");
                    }
                    return false;
                });
            }
            case "me": {
                // video/by/me/{user}/{language}: the user's own videos, those in review too
                int userId = num(segments, 4);
                user(userId);
                return videos(catalogue, host, "created", -1, num(segments, 5), v -> v.optInt("user") == userId);
            }
            case "user": {
                // video/by/user/{user}/{order}/{page}/{language}
                int userId = num(segments, 4);
                user(userId);
                return videos(catalogue, host, segments[5], -1, num(segments, 7),
                        v -> !v.optBoolean("in_review") && v.optInt("user") == userId);
            }
        }
        throw new ApiError(404, "Not found: " + String.join("/", segments));
    }

    // One page of the matching videos (page -1: all of them), newest first or most downloaded
    // first. Language 0 is any.
    public JSONArray videos(Catalogue catalogue, String host, String order, int page, int language,
                            Predicate<JSONObject> filter) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject v : catalogue.videos) {
            if (filter.test(v) && (language == 0 || v.optInt("language") == language))
                list.add(v);
        }
        Comparator<JSONObject> newest = Comparator.comparingInt(v -> -v.optInt("id"));
        if (order.equals("downloads"))
            list.sort(Comparator.<JSONObject>comparingInt(v -> -v.optInt("downloads")).thenComparing(newest));
        else
            list.sort(newest);
        JSONArray out = new JSONArray();
        int from = Math.max(page, 0) * PAGE_SIZE;
        int to = page < 0 ? list.size() : Math.min(list.size(), from + PAGE_SIZE);
        for (int i = from; i < to; i++) {
            JSONObject v = list.get(i);
            JSONObject user = users.get(v.getInt("user"));
            out.put(new JSONObject().put("id", v.getInt("id")).put("title", v.getString("title"))
                    .put("url", host + "/" + catalogue.prefix + "/media/" + v.getString("file"))
                    .put("thumbnail", "media/" + v.getString("thumb"))
                    .put("user_id", user.getInt("id")).put("user_name", user.getString("name"))
                    .put("user_image", host + "/media/" + user.getString("image"))
                    .put("downloads", v.getInt("downloads")).put("in_review", v.optBoolean("in_review"))
                    .put("orientation", catalogue.orientation));
        }
        return out;
    }

    public JSONObject upload(Catalogue catalogue, Map<String, String> params, Map<String, byte[]> files) throws Exception {
        JSONObject user = auth(intParam(params, "id"), required(params, "key"));
        String title = required(params, "title");
        if (!files.containsKey("uploaded_file") || !files.containsKey("uploaded_file_thum"))
            throw new ApiError(400, "Missing parameter: uploaded_file or uploaded_file_thum");
        int id = nextVideoId++;
        String file = "upload_" + id + ".mp4";
        String thumb = "upload_" + id + "_thumb.jpg";
        Files.write(new File(uploadDir, file).toPath(), files.get("uploaded_file"));
        Files.write(new File(uploadDir, thumb).toPath(), files.get("uploaded_file_thum"));
        catalogue.videos.add(new JSONObject().put("id", id).put("title", title).put("file", file).put("thumb", thumb)
                .put("user", user.getInt("id")).put("category", 0).put("language", 0).put("tags", "")
                .put("downloads", 0).put("in_review", true));
        return new JSONObject().put("code", 200).put("id", id);
    }

    public JSONObject userJson(JSONObject user, String host) throws JSONException {
        return new JSONObject().put("id", user.getInt("id")).put("name", user.getString("name"))
                .put("image", host + "/media/" + user.getString("image"));
    }

    public JSONObject user(int id) {
        JSONObject user = users.get(id);
        if (user == null)
            throw new ApiError(404, "Unknown user: " + id);
        return user;
    }

    public JSONObject auth(int id, String key) throws JSONException {
        JSONObject user = user(id);
        if (key == null || !key.equals(user.getString("token")))
            throw new ApiError(403, "Wrong key for user " + id);
        return user;
    }

    public JSONObject video(Catalogue catalogue, int id) {
        for (JSONObject v : catalogue.videos) {
            if (v.optInt("id") == id) return v;
        }
        throw new ApiError(404, "Unknown video: " + id);
    }

    public static String required(Map<String, String> params, String name) {
        String value = params.get(name);
        if (value == null || value.isEmpty())
            throw new ApiError(400, "Missing parameter: " + name);
        return value;
    }

    public static int intParam(Map<String, String> params, String name) {
        return Integer.parseInt(required(params, name));
    }

    // A path segment that is a number.
    public static int num(String[] segments, int i) {
        return Integer.parseInt(segments[i]);
    }

    public void readParams(HttpExchange ex, Map<String, String> params, Map<String, byte[]> files) throws IOException {
        parseForm(ex.getRequestURI().getRawQuery(), params);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || body.length == 0)
            return;
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.ISO_8859_1), params);
        } else if (type.startsWith("multipart/form-data")) {
            String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            parseMultipart(body, boundary, params, files);
        }
    }

    public static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty())
            return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    // Parts are "--boundary\r\nheaders\r\n\r\ncontent\r\n", ended by "--boundary--".
    public static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Pattern namePattern = Pattern.compile(";\\s*name=\"([^\"]*)\"");
        Pattern filePattern = Pattern.compile(";\\s*filename=\"([^\"]*)\"");
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-'))
                break;
            start += 2;
            int next = indexOf(body, delimiter, start);
            int contentStart = indexOf(body, headerEnd, start);
            if (next < 0 || contentStart < 0)
                break;
            String headers = new String(body, start, contentStart - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, contentStart + 4, next - 2);
            Matcher name = namePattern.matcher(headers);
            if (name.find()) {
                if (filePattern.matcher(headers).find())
                    files.put(name.group(1), content);
                else
                    params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    public static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    public void serveFile(HttpExchange ex, String name) throws IOException {
        File file = new File(mediaDir, name);
        if (!file.isFile())
            file = new File(uploadDir, name);
        if (!file.isFile()) {
            send(ex, 404, "{\"code\":404,\"message\":\"Unknown file\"}");
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg" : "video/mp4";
        ex.getResponseHeaders().set("Content-Type", type);
        byte[] data = Files.readAllBytes(file.toPath());
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    public static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] data = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
