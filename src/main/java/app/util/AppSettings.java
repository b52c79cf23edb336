/*
 * Wraps one private SharedPreferences file with typed getters and setters, each writing its own
 * key asynchronously with apply. It also caches the app config, which is read from a raw resource
 * on first use. The login state depends only on the user slot.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.status.video.indonesia.R;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The app's stored settings: the two user slots (user = landscape, backup user = portrait),
 * auto play, rater and WhatsApp prompt counters, asked permissions, and the app config.
 */
public class AppSettings {

    public SharedPreferences prefs;
    public Context context;
    /**
     * Stays null until a read succeeds, so after a failed read the next call tries the resource
     * again.
     */
    public String appConfig;

    public AppSettings(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    // App config (promo banner, artist strip, category banners, update dialog) shipped as a
    // resource; read once, as the lists ask for it on every load.
    public String getAppConfig() {
        if (appConfig != null)
            return appConfig;
        try {
            // Copies the whole resource into memory in 4096-byte chunks, then decodes it as UTF-8.
            InputStream in = context.getResources().openRawResource(R.raw.app_config);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1)
                out.write(buffer, 0, n);
            in.close();
            appConfig = out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return appConfig;
    }

    // USER
    public String getUserJson() {
        // Holds a JSONArray's text as written by setUser; it is null when no user is stored.
        return prefs.getString("user", null);
    }

    public String getBackupUserJson() {
        return prefs.getString("backup_user", null);
    }

    public void setUser(JSONArray user) {
        prefs.edit().putString("user", user.toString()).apply();
    }

    public void setBackupUser(JSONArray user) {
        prefs.edit().putString("backup_user", user.toString()).apply();
    }

    public boolean isLoggedIn() {
        // The backup slot plays no part here, so a stored backup user alone does not count as
        // logged in.
        return getUserJson() != null;
    }

    public void logout() {
        // Clears both user slots in one edit.
        prefs.edit().remove("user").remove("backup_user").apply();
    }

    // AUTO PLAY
    public boolean isAutoPlayEnabled() {
        // Auto play is on until it is turned off.
        return prefs.getBoolean("auto_play", true);
    }

    public void setAutoPlayEnabled(boolean enabled) {
        prefs.edit().putBoolean("auto_play", enabled).apply();
    }

    // RATER
    public boolean isRated() {
        return prefs.getBoolean("rated", false);
    }

    public void markRated() {
        prefs.edit().putBoolean("rated", true).apply();
    }

    public long getRaterStartDate() {
        // 0 means no start date has been stored yet.
        return prefs.getLong("rater_start_date", 0L);
    }

    public void setRaterStartDate(long date) {
        prefs.edit().putLong("rater_start_date", date).apply();
    }

    public int getRaterThreshold() {
        return prefs.getInt("rater_threshold", 0);
    }

    public void setRaterThreshold(int threshold) {
        prefs.edit().putInt("rater_threshold", threshold).apply();
    }

    public int getRaterCount() {
        return prefs.getInt("rater_count", 0);
    }

    public void setRaterCount(int count) {
        prefs.edit().putInt("rater_count", count).apply();
    }

    // WHATSAPP PROMPT
    public int getWhatsAppPromptCount() {
        return prefs.getInt("whatsapp_prompt_count", 0);
    }

    public void setWhatsAppPromptCount(int count) {
        prefs.edit().putInt("whatsapp_prompt_count", count).apply();
    }

    public long getWhatsAppPromptDate() {
        return prefs.getLong("whatsapp_prompt_date", 0L);
    }

    public void setWhatsAppPromptDate(long date) {
        prefs.edit().putLong("whatsapp_prompt_date", date).apply();
    }

    // PERMISSIONS
    public boolean isPermissionAsked(String permission) {
        // The key is "asked_" plus the permission name, so each permission has its own flag, which
        // defaults to false.
        return prefs.getBoolean("asked_" + permission, false);
    }

    public void setPermissionAsked(String permission, boolean asked) {
        prefs.edit().putBoolean("asked_" + permission, asked).apply();
    }
}
