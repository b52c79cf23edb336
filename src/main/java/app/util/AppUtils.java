/*
 * Collects static helpers for a status-video app: pixel and count formatting, theme attribute
 * lookup, building external-storage paths for saved and temporary videos, and reading a JSON app
 * config and stored user JSON from the application settings. It also builds share and store
 * intents, shows dialogs gated by persisted dates and counters, runs a storage permission flow,
 * and shows interstitial ads triggered by in-memory click counters. Config-driven list helpers
 * change shared static model objects and insert them at index 0 of the caller's list. Prompt
 * schedulers keep their state in the settings object between calls, while the toast and ad
 * counters live only in static fields for the life of the process.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;
import com.quadalin.MyApplication;
import com.quadalin.models.ModelCategoryOrLanguage;
import com.quadalin.models.ModelPromoBanner;
import com.quadalin.models.ModelVideos;
import com.status.video.indonesia.R;

import app.model.FollowerModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field and method is static, so callers use the class directly and all state below is
 * shared process-wide.
 */
public class AppUtils {

    /**
     * Holds the last toast shown; showToast cancels it before showing a new one, so messages
     * replace each other instead of queuing.
     */
    public static Toast toast;
    /**
     * Shared placeholder items built with view types 2, 4 and 3; each is a single static instance,
     * so the same object appears in every list that holds it.
     */
    public static final ModelVideos videoTypeTwo = new ModelVideos(2);
    public static final ModelVideos promoVideos = new ModelVideos(4);// Promo banner TYPE
    public static final ModelVideos videoTypeThree = new ModelVideos(3);
    /**
     * Shared objects that updateCategoryBanner and updateArtistCategory overwrite and reinsert on
     * each call, so every list holding one sees its latest fields.
     */
    public static final ModelCategoryOrLanguage categoryBannerPortrait = new ModelCategoryOrLanguage(false);// portrait banner type
    public static final ModelCategoryOrLanguage categoryBannerLandscape = new ModelCategoryOrLanguage(false);// landscape banner type
    public static final ModelCategoryOrLanguage artistListCategory = new ModelCategoryOrLanguage(false);// artist type
    public static int defaultVisibleItems = 6;
    public static int defaultColumnCount = 5;

    /**
     * Maps each power of 1000 to its suffix; formatCount calls floorEntry to pick the largest key
     * not above the value, and the keys stop at 10^18 because Long.MAX_VALUE is about 9.2 x 10^18.
     */
    public static final NavigableMap<Long, String> sizeSuffixes = new TreeMap<>();
    static {
        sizeSuffixes.put(1_000L, "k");
        sizeSuffixes.put(1_000_000L, "M");
        sizeSuffixes.put(1_000_000_000L, "G");
        sizeSuffixes.put(1_000_000_000_000L, "T");
        sizeSuffixes.put(1_000_000_000_000_000L, "P");
        sizeSuffixes.put(1_000_000_000_000_000_000L, "E");
    }

    /**
     * Paths are relative to the external storage root; each temp path is a dot-prefixed subfolder
     * inside its status folder, which is hidden by file-name convention.
     */
    public final static String portraitDirPath = "Indonesia Status" + File.separator + "Portrait Status";
    public final static String portraitTempDirPath = portraitDirPath + File.separator + ".temp";
    public final static String landscapeDirPath = "Indonesia Status" + File.separator + "Landscape Status";
    public final static String landscapeTempDirPath = landscapeDirPath + File.separator + ".temp";

    /**
     * Click counters kept only in memory, so they restart at zero in each new process; each must
     * reach 5 before its ad is requested, and then it is reset.
     */
    public  static int adClickCount = 0;
    public  static int statusSaverAdClickCount = 0;


    // CONVERTS DP TO PX
    public static int dpToPx(int dp,Context context) {
        // densityDpi divided by DENSITY_DEFAULT (160) gives the scale; 10 dp at 480 dpi is 10 * 3
        // = 30 px, and the int cast truncates, so 1 dp at 240 dpi (1.5) gives 1.
        float density = context.getResources().getDisplayMetrics().densityDpi;
        float pixels = dp * (density/ DisplayMetrics.DENSITY_DEFAULT);
        return (int) pixels;
    }

    // RETURNS RIPPLE EFFECT RESOURCE
    public static int getSelectableItemBackground(Context context) {
        int[] attrs = new int[] { R.attr.selectableItemBackground };
        // Resolves the attribute against the context's theme; getResourceId returns the fallback 0
        // when the theme does not define it, and recycle comes only after the read because it
        // releases the array.
        TypedArray ta = context.obtainStyledAttributes(attrs);
        int drawableFromTheme = ta.getResourceId(0, 0);
        ta.recycle();
        return drawableFromTheme;
    }

    // PROMOTIONAL BANNER
    public static ModelPromoBanner getPromoBanner()
    {
        try
        {
            // A missing key or an unparsable config throws into the catch, so callers get null
            // rather than a partly filled banner.
            JSONObject jsonRootObject = new JSONObject(MyApplication.getInstance().getAppSettings().getAppConfig());
            JSONObject jsonObject = jsonRootObject.getJSONObject("promo_banner");
            ModelPromoBanner promoBanner = new ModelPromoBanner();
            promoBanner.imageUrl = jsonObject.getString("appIcon");
            promoBanner.title = jsonObject.getString("title");
            promoBanner.description = jsonObject.getString("desc");
            promoBanner.link = jsonObject.getString("storeLink");
            promoBanner.colorHex = jsonObject.getString("colorRight");
            return promoBanner;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }

    // STORAGE ---> Getting storage directory: 1 for portrait, otherwise landscape
    public static File getStatusDirectory(int op)
    {
        File dir;
        // Only 1 selects the portrait folder; every other value, such as 0 or 2, selects
        // landscape.
        if(op == 1)
            dir = new File(Environment.getExternalStorageDirectory() + File.separator + portraitDirPath);
        else
            dir = new File(Environment.getExternalStorageDirectory() + File.separator + landscapeDirPath);
        // Creates the folder tree on first use; when mkdirs fails, the method returns null, and
        // getVideoFile passes that null on to its callers.
        if (!dir.exists() && !dir.isDirectory()) {
            if (dir.mkdirs()) {
            } else {
                dir = null;
            }
        }
        return dir;
    }

    // Get saved file
    public static File getVideoFile(ModelVideos modelVideos)
    {
        String imageUrl = modelVideos.url;
        String mediaName = guessFileName(imageUrl);
        // Prefixing the id keeps videos whose URLs end in the same name apart; for id 42 and a
        // guessed name clip.mp4, this gives 42_clip.mp4. Only a path is built: nothing is written
        // or checked for existence.
        String fileName = modelVideos.id + "_" + mediaName;
        File directory = getStatusDirectory(modelVideos.orientation);
        if(directory != null)
        {
            File file = new File(directory, fileName);
            return file;
        }
        else
            return null;
    }

    // CONVERTS COUNT TO READABLE FORM
    public static String formatCount(long value) {
        // Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
        if (value == Long.MIN_VALUE) return formatCount(Long.MIN_VALUE + 1);
        // Negative values recurse on the magnitude and prepend a minus sign, so -1500 becomes
        // -1.5k.
        if (value < 0) return "-" + formatCount(-value);
        if (value < 1000) return Long.toString(value); //deal with easy case

        // The value is at least 1000 here, so floorEntry always finds a key and e is never null.
        Map.Entry<Long, String> e = sizeSuffixes.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        // Truncate 0 after decimal (if any)
        long truncated = value / (divideBy / 10); //the number part of the output times 10
        // truncated is the value divided by a tenth of the unit. For 1234, 1234 / 100 = 12, and
        // 1.2 differs from 1, so the result is 1.2k. For 1000 it is 10, a whole 1.0, so the result
        // is 1k. For 15600 it is 156, which is not below 100, so the decimal is dropped and the
        // result is 15k.
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }

    // FIRST CHARACTER UPPER CASE
    public static String capitalizeFirst(String s) {
        // Null or empty input gives an empty string; only the first character is ever changed.
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    // USER NAME AND JSON.
    public static void updateUserField(int op,String userName)
    {
        // op : 1 backup user
        String jsonBody = null;
        // op 1 works on the backup user JSON, and every other value works on the primary one; the
        // result is saved back to the same slot.
        if(op == 1)
            jsonBody = MyApplication.getInstance().getAppSettings().getBackupUserJson();
        else
            jsonBody = MyApplication.getInstance().getAppSettings().getUserJson();

        try
        {
            // The stored user is an array of objects with name and value keys; only an entry whose
            // name field is literally "name" gets the new value, and every other entry is kept as
            // is.
            JSONArray jsonArray = new JSONArray(jsonBody);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObjectInner = jsonArray.getJSONObject(i);
                if(jsonObjectInner.getString("name").equals("name"))
                {
                    jsonObjectInner.put("value",userName);
                }
            }
            Logger.log("MyUpdatedUser","User updated");
            // The whole array is written back; a JSONException anywhere before this point skips
            // the save and leaves the stored JSON unchanged.
            if(op == 1)
                MyApplication.getInstance().getAppSettings().setBackupUser(jsonArray);
            else
                MyApplication.getInstance().getAppSettings().setUser(jsonArray);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

    }

    // RATER DIALOG
    public static void showRaterIfDue(Activity activity) {
        AppSettings appSettings = MyApplication.getInstance().getAppSettings();
        if (appSettings.isRated()) {
            // user already rated, no need of this
            return;
        }

        Long appInstallTimeMilli;
        // A saved start date of 0 means none exists yet, so the first call stores the current time
        // and the wait counts from then.
        appInstallTimeMilli = appSettings.getRaterStartDate();

        if (appInstallTimeMilli == 0) {
            appInstallTimeMilli = System.currentTimeMillis();
            appSettings.setRaterStartDate(appInstallTimeMilli);
        }

        // rater will come into action only 2 days after the first check
        if (System.currentTimeMillis() >= appInstallTimeMilli + 172_800_000) {
            // The threshold counts how many times the dialog has been shown; once it reaches 3,
            // neither the count nor the dialog changes again.
            if (appSettings.getRaterThreshold() < 3) {
                // Each eligible call bumps the persisted count, and the dialog appears on the 1st,
                // 5th and 10th eligible call. For example, calls 2 to 4 only increment the count.
                // After the 10th call the threshold is 3, so later calls do nothing.
                appSettings.setRaterCount(appSettings.getRaterCount() + 1);
                // actual work is here
                if (appSettings.getRaterCount() == 1 || appSettings.getRaterCount() == 5 || appSettings.getRaterCount() == 10) {
                    // The threshold rises before the dialog shows, so a showing counts even if the
                    // user just dismisses it.
                    appSettings.setRaterThreshold(appSettings.getRaterThreshold() + 1);
                    showRateDialog(activity);
                }
            }
        }

        Logger.log("myRaterCount", "Date long : " + appSettings.getRaterStartDate());
        Logger.log("myRaterCount", "Threshold : " + appSettings.getRaterThreshold() + "  Count : " + appSettings.getRaterCount());

    }

    // SHARE VIDEO
    public static void shareVideo(Activity activity, ModelVideos modelVideos, int op)
    {
        // op : 1 none, 2 WhatsApp, 3 Facebook, 4 Instagram, 5 chooser

        File file = getVideoFile(modelVideos);
        // A null file means the status directory could not be created, so no scan or share is
        // attempted.
        if(file == null)
            return;

        // Scanning happens for every op, including 1, and before any intent starts; it runs
        // asynchronously and is not awaited.
        scanMediaFile(activity,file);

        // Built straight from the path; every branch below attaches this same Uri as the stream
        // extra.
        Uri fileUri = Uri.fromFile(file);

        if(op == 1)
        {
            // Nothing
        }
        else if(op == 5 )
        {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("video/*");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Indonesia Status");
            shareIntent.putExtra(Intent.EXTRA_TEXT, MyApplication.videoShareText);
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(Intent.createChooser(shareIntent, "Choose one..."));
        }
        else if(op == 2)
        {

            // Ops 2, 3 and 4 build the same send intent but pin a fixed target package; if no
            // activity in that package matches, ActivityNotFoundException becomes a toast instead
            // of a crash. Any op outside 1 to 5 does nothing.
            Intent whatsAppIntent = new Intent();
            whatsAppIntent.setAction(Intent.ACTION_SEND);
            whatsAppIntent.setPackage("com.whatsapp");
            whatsAppIntent.setType("video/*");
            whatsAppIntent.putExtra(Intent.EXTRA_SUBJECT, "Indonesia Status");
            whatsAppIntent.putExtra(Intent.EXTRA_TEXT, MyApplication.videoShareText);
            whatsAppIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
            whatsAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            whatsAppIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            try
            {
                activity.startActivity(whatsAppIntent);
            }
            catch (ActivityNotFoundException ex)
            {
                showToast(activity,"WhtasApp not installed in your device");
            }


        }
        else if(op == 3)
        {
            Intent whatsAppIntent = new Intent();
            whatsAppIntent.setAction(Intent.ACTION_SEND);
            whatsAppIntent.setPackage("com.facebook.katana");
            whatsAppIntent.setType("video/*");
            whatsAppIntent.putExtra(Intent.EXTRA_SUBJECT, "Indonesia Status");
            whatsAppIntent.putExtra(Intent.EXTRA_TEXT, MyApplication.videoShareText);
            whatsAppIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
            whatsAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            whatsAppIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            try
            {
                activity.startActivity(whatsAppIntent);
            }
            catch (ActivityNotFoundException ex)
            {
                showToast(activity,"Facebook not installed in your device");
            }

        }
        else if(op == 4)
        {
            Intent whatsAppIntent = new Intent();
            whatsAppIntent.setAction(Intent.ACTION_SEND);
            whatsAppIntent.setPackage("com.instagram.android");
            whatsAppIntent.setType("video/*");
            whatsAppIntent.putExtra(Intent.EXTRA_SUBJECT, "Indonesia Status");
            whatsAppIntent.putExtra(Intent.EXTRA_TEXT, MyApplication.videoShareText);
            whatsAppIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
            whatsAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            whatsAppIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            try
            {
                activity.startActivity(whatsAppIntent);
            }
            catch (ActivityNotFoundException ex)
            {
                showToast(activity,"Instagram not installed in your device");
            }

        }


    }

    // App Update dialog
    public static void showUpdateDialog(final Activity activity,String appData) throws JSONException
    {
        // Reads the update_dialog object; any missing key throws JSONException to the caller
        // before a dialog is built.
        JSONObject jsonObjectApp = new JSONObject(appData);
        int versionCode = jsonObjectApp.getJSONObject("update_dialog").getInt("store_version_code");
        String type = jsonObjectApp.getJSONObject("update_dialog").getString("type");
        String appPakage = jsonObjectApp.getJSONObject("update_dialog").getString("package");
        String title = jsonObjectApp.getJSONObject("update_dialog").getString("message");

        // An empty package field falls back to this app's own package name for the store page.
        if(TextUtils.isEmpty(appPakage))
            appPakage = activity.getPackageName();

        // 2 is the installed version code
        if(versionCode > 2)
        {
            Logger.log("myDialog","in condition");

            // Type none ends here, and force and normal build a dialog; any other type also shows
            // nothing.
            if(type.equalsIgnoreCase("none"))
                return;
            else if(type.equalsIgnoreCase("force") || type.equalsIgnoreCase("normal"))
            {
                // force makes the dialog non-cancelable and leaves out Cancel, so only Update
                // closes it; normal allows back and Cancel.
                boolean toHide = false;
                if(type.equalsIgnoreCase("force"))
                    toHide = true;

                Logger.log("myDialog","create dialog");

                String body;
                if(TextUtils.isEmpty(title))
                    body = "New version of app available on play store please update for more interesting features.!";
                else
                    body = title;

                androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(activity);
                dialog.setCancelable(!toHide);
                dialog.setTitle("Update");
                dialog.setMessage(body);
                final String finalAppPakage = appPakage;
                dialog.setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dial, int arg1) {
                        // The store opens for the chosen package, then finishAffinity finishes
                        // this activity and those below it in the task that share its affinity.
                        openPlayStore(activity, finalAppPakage);
                        // Does not run in back
                        activity.finishAffinity();
                    }
                });

                if(!toHide)
                {
                    dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                }

                dialog.show();
            }
        }
    }

    // SCANNING FILE SO IT WILL SHOW IN GALLERY
    public static void scanMediaFile(Context context,File file)
    {
        try
        {
            // A null context or file returns without scanning; any exception from the scanner call
            // is printed and swallowed.
            if(context == null || file == null)
                return;
            // Passing null MIME types lets the scanner infer the type from the file; the
            // completion callback arrives later and does no further work.
            MediaScannerConnection.scanFile(context,new String[] { file.toString() }, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri)
                {
                    String m1 = "Scanned " + path + ":";
                    String m2 = "-> uri=" + uri;
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void updateArtistCategory(ArrayList<ModelCategoryOrLanguage> arrayList)
    {
        try
        {
            // The shared object is removed first, so a hidden setting or a parse failure leaves
            // the list without it, and a visible setting puts it back at index 0 rather than
            // beside an old copy.
            arrayList.remove(artistListCategory);
            JSONObject jsonObjectRoot = new JSONObject(MyApplication.getInstance().getAppSettings().getAppConfig());
            boolean isArtistVisible = jsonObjectRoot.getJSONObject("artist_list_category").getBoolean("visible");

            if(isArtistVisible)
            {
                // These fields are overwritten on the shared object each time, so every list
                // already holding it sees the new values.
                artistListCategory.viewType = 5;// Artist type
                artistListCategory.id = -2;// Id for category list fragment
                artistListCategory.artists = VideoJsonParser.getArtistList();
                arrayList.add(0,artistListCategory);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void updateCategoryBanner(ArrayList<ModelCategoryOrLanguage> arrayList, int op)
    {
        try
        {
            // op 10 handles the portrait banner and op 11 the landscape one; any other op leaves
            // the list untouched.
            if(op == 10)
            {
                arrayList.remove(categoryBannerPortrait);
                JSONObject jsonObjectRoot = new JSONObject(MyApplication.getInstance().getAppSettings().getAppConfig());
                JSONObject jsonObjectBanner = jsonObjectRoot.getJSONObject("category_banner_port");
                // Returning here keeps the earlier removal, so setting visible to false in the
                // config takes the banner out of the list.
                if(!jsonObjectBanner.getBoolean("visible"))
                    return;

                // Banners use view type 4 and id -1; a missing thumb, title or search_tag key
                // jumps to the catch after the removal, so the banner is not reinserted.
                categoryBannerPortrait.viewType = 4;
                categoryBannerPortrait.id = -1;
                String thumb = jsonObjectBanner.getString("thumb");
                categoryBannerPortrait.image = thumb;
                String title = jsonObjectBanner.getString("title");
                categoryBannerPortrait.name = title;
                String searchTag = jsonObjectBanner.getString("search_tag");
                categoryBannerPortrait.searchTag = searchTag;
                arrayList.add(0,categoryBannerPortrait);
            }
            else if(op == 11)
            {
                arrayList.remove(categoryBannerLandscape);
                JSONObject jsonObjectRoot = new JSONObject(MyApplication.getInstance().getAppSettings().getAppConfig());
                JSONObject jsonObjectBanner = jsonObjectRoot.getJSONObject("category_banner_land");
                if(!jsonObjectBanner.getBoolean("visible"))
                    return;
                // Mirrors the portrait branch field for field, reading category_banner_land into
                // the landscape object.
                categoryBannerLandscape.viewType = 4;
                categoryBannerLandscape.id = -1;
                String thumb = jsonObjectBanner.getString("thumb");
                categoryBannerLandscape.image = thumb;
                String title = jsonObjectBanner.getString("title");
                categoryBannerLandscape.name = title;
                String searchTag = jsonObjectBanner.getString("search_tag");
                categoryBannerLandscape.searchTag = searchTag;
                arrayList.add(0,categoryBannerLandscape);
            }
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // CHECKING THE TARGET APP IS INSTALLED OR NOT
    public static boolean canShareToApp(Activity activity,int op)
    {
        try
        {
            // Ops 2, 3 and 4 map to the same packages shareVideo targets. Any other op, and any
            // exception, yields true, so only a package found missing or disabled blocks sharing.
            if(op == 2)
            {
                if(!isPackageEnabled(activity,"com.whatsapp"))
                {
                    showToast(activity,"Install WhatsApp first");
                    return false;
                }
            }
            else if(op == 4)
            {
                if(!isPackageEnabled(activity,"com.instagram.android"))
                {
                    showToast(activity,"Install Instagram first");
                    return false;
                }
            }
            else if(op == 3)
            {
                if(!isPackageEnabled(activity,"com.facebook.katana"))
                {
                    showToast(activity,"Install Facebook first");
                    return false;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return  true;


    }

    public static boolean isPackageEnabled(Context context, String packageName) {
        try {
            // getApplicationInfo throws NameNotFoundException for a package that is not installed,
            // which maps to false; an installed but disabled app also gives false through the
            // enabled flag.
            return context.getPackageManager().getApplicationInfo(packageName, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static int getRippleBackground(Context ctx) {
        int[] attrs = null;
        // Uses the borderless ripple attribute on API 21 and up and the bounded one below;
        // resolution and the fallback to 0 work as in getSelectableItemBackground.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            attrs = new int[] {R.attr.selectableItemBackgroundBorderless};
        else
            attrs = new int[] {R.attr.selectableItemBackground};
        TypedArray ta = ctx.obtainStyledAttributes(attrs);
        int drawableFromTheme = ta.getResourceId(0, 0);
        ta.recycle();
        return drawableFromTheme;
    }

    /**
     * Same create-on-demand and null-on-failure rules as getStatusDirectory, but for the hidden
     * .temp subfolder of the portrait or landscape folder.
     */
    public static File getTempStatusDirectory(int op)
    {
        File dir;
        if(op == 1)
            dir = new File(Environment.getExternalStorageDirectory() + File.separator + portraitTempDirPath);
        else
            dir = new File(Environment.getExternalStorageDirectory() + File.separator + landscapeTempDirPath);
        if (!dir.exists() && !dir.isDirectory()) {
            if (dir.mkdirs()) {
            } else {
                dir = null;
            }
        }
        return dir;
    }

    public static File getTempVideoFile(ModelVideos modelVideos)
    {
        String imageUrl = modelVideos.url;
        String mediaName = guessFileName(imageUrl);
        // Uses the same id_name scheme as getVideoFile, so a temp file and its saved file share a
        // name and differ only in folder.
        String fileName = modelVideos.id + "_" + mediaName;
        File directory = getTempStatusDirectory(modelVideos.orientation);
        if(directory != null)
        {
            File file = new File(directory, fileName);
            return file;
        }
        else
            return null;
    }

    public static String getDeviceName()
    {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // When the model already starts with the maker name, ignoring case, only the model is
        // used. For example, maker acme with model Acme X1 gives Acme X1, while maker acme with
        // model X1 gives Acme X1 by joining the two.
        if(model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalizeFirst(model);
        } else {
            return capitalizeFirst(manufacturer) + " " + model;
        }
    }

    public static String guessFileName(String urlName)
    {
        // Derives the name from the URL alone; the null content disposition and MIME type mean no
        // header or type hint feeds into the guess.
        String fileName = URLUtil.guessFileName(urlName, null, null);
        return fileName;
    }

    public static void showRateDialog(Activity activity)
    {
        AppSettings appSettings = MyApplication.getInstance().getAppSettings();
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity, R.style.CustomDialog);
        LayoutInflater inflater = LayoutInflater.from(activity);
        final View dialogLayout = inflater.inflate(R.layout.rate_app_dialog, null);
        dialogBuilder.setView(dialogLayout);
        final AlertDialog dialog = dialogBuilder.create();
        // A background color of 0 is fully transparent, so the inflated layout's own shape shows
        // instead of the default window background.
        dialog.getWindow().getDecorView().setBackgroundColor(0);

        View yesBtn = dialogLayout.findViewById(R.id.txtBntRate);
        View noBtn = dialogLayout.findViewById(R.id.txtBtnExit);

        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((dialog != null) && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // markRated makes showRaterIfDue return at once on every later call; the dialog is
                // dismissed before the store opens.
                appSettings.markRated();
                //open app link in the play store
                rateApp(activity);
            }
        });

        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((dialog != null) && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if ((dialog != null) && dialog.isShowing()) {

                        dialog.dismiss();
                    }
                }
                // Returning false leaves the key unconsumed, so the dialog's own back handling
                // still runs after the dismiss.
                return false;
            }
        });

            dialog.show();

    }

    public static void openUrl(Context context,String appUrl)
    {
        try
        {
            // Failures such as a null URL string or no app handling the view intent end in the
            // catch with a toast instead of a crash.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            showToast(context,"Not any app found to handle this operation");
        }
    }

    // Adding promo banner
    public static void updatePromoVideos(ArrayList<ModelVideos> arrayListVideos)
    {
        // Removing first and then re-adding at index 0 keeps the promo item at the head; if the
        // config hides the banner or cannot be read, the item stays removed.
        arrayListVideos.remove(promoVideos);
        if(isPromoBannerVisible() && !arrayListVideos.contains(promoVideos))
            arrayListVideos.add(0,promoVideos);
    }

    /**
     * Checks the storage permission of the program is given or not.
     */
    public static boolean checkStoragePermission(final Activity activity, final int PERM_CODE) {

        // Runtime permissions start at API 23; below that the install-time grant applies, so true
        // is returned without prompting.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // When the platform asks for a rationale, the dialog explains the need and Grant
            // triggers the system request; Cancel just closes it.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(activity);
                alertDialog.setTitle("Need Storage Permission");

                alertDialog.setMessage("This app needs storage permission.");

                alertDialog.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions(activity,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                PERM_CODE);
                    }
                });
                alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                alertDialog.show();
            } else {
                // No rationale but asked before: the platform usually reports this after a denial
                // with don't-ask-again, so Grant opens this app's details settings page instead of
                // requesting again.
                if(MyApplication.getInstance().getAppSettings().isPermissionAsked(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                {
                    androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(activity);
                    alertDialog.setTitle("Need Storage Permission");

                    alertDialog.setMessage("This app needs storage permission.");

                    alertDialog.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                            intent.setData(uri);
                            activity.startActivity(intent);
                            showToast(activity, "Go to Permissions to Grant Storage");
                        }
                    });
                    alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    alertDialog.show();

                }
                else
                {
                    // First request: ask the system directly, without an explaining dialog.
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            PERM_CODE);
                }
            }

            // Every not-granted path records the request and returns false. On the request paths,
            // the result arrives later through the activity's permission callback with PERM_CODE;
            // the settings path does not produce that callback.
            MyApplication.getInstance().getAppSettings().setPermissionAsked(Manifest.permission.WRITE_EXTERNAL_STORAGE,true);
            return false;
        } else {
            return true;
        }
    }

    public static FollowerModel loadUserSettings(int op)
    {
        String jsonBody;
        // op 1 reads the backup user JSON, and every other value reads the primary one.
        if(op == 1)
            jsonBody = MyApplication.getInstance().getAppSettings().getBackupUserJson();
        else
            jsonBody = MyApplication.getInstance().getAppSettings().getUserJson();
        // Fields keep the model's defaults unless a matching entry is found; a parse error midway
        // returns the model with whatever was read before it.
        FollowerModel userModel = new FollowerModel();
        try {

            JSONArray jsonArray = new JSONArray(jsonBody);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObjectInner = jsonArray.getJSONObject(i);
                if(jsonObjectInner.getString("name").equals("id"))
                {
                    // getInt throws when the value is not numeric, which ends the loop at this
                    // entry through the catch.
                    userModel.id = jsonObjectInner.getInt("value");
                }
                else if(jsonObjectInner.getString("name").equals("name"))
                {
                    userModel.name = jsonObjectInner.getString("value");
                }
                else if(jsonObjectInner.getString("name").equals("type"))
                {
                    String type = jsonObjectInner.getString("value");
                }
                else if(jsonObjectInner.getString("name").equals("token"))
                {
                    userModel.key = jsonObjectInner.getString("value");
                }
                else if(jsonObjectInner.getString("name").equals("url"))
                {
                    userModel.image = jsonObjectInner.getString("value");
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return  userModel;
    }

    public static void showShareDialog(Activity activity)
    {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity, R.style.CustomDialog);
        LayoutInflater inflater = LayoutInflater.from(activity);
        final View dialogLayout = inflater.inflate(R.layout.share_app_dialog, null);
        dialogBuilder.setView(dialogLayout);
        final AlertDialog dialog = dialogBuilder.create();
        // Transparent decor background, as in showRateDialog, so the custom layout defines the
        // visible shape.
        dialog.getWindow().getDecorView().setBackgroundColor(0);

        View yesBtn = dialogLayout.findViewById(R.id.txtBntShare);

        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((dialog != null) && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The dialog is dismissed before the text share starts, so it is gone when the
                // chooser opens.
                shareViaWhatsApp(activity);
            }
        });

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if ((dialog != null) && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                return false;
            }
        });

        dialog.show();

    }

    // open in PlayStore
    public static void openPlayStore(Context context,String appPackageName) {
        // Tries the store app's market scheme first; if nothing handles it, the catch retries with
        // the web store URL.
        Uri uri = Uri.parse("market://details?id=" + appPackageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        int flags;
        // Flags keep the store screen off this app's history: on API 21 and up, NEW_DOCUMENT with
        // MULTIPLE_TASK gives it a separate task, while older versions use NEW_TASK and
        // CLEAR_TASK.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        else
            flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        goToMarket.addFlags(flags);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }


    public static boolean isPromoBannerVisible()
    {
       try
       {
            // Any error, such as an unparsable config or a missing promo_banner key, gives false,
            // so updatePromoVideos leaves the promo item out.
            String config = MyApplication.getInstance().getAppSettings().getAppConfig();
            JSONObject jsonObject = new JSONObject(config);
            return jsonObject.getJSONObject("promo_banner").getBoolean("visible");
       }
       catch (Exception e)
       {
            e.printStackTrace();
       }
       return false;
    }

    /******************************* Network Method *************************************/
    //================================= Checks if network is available ======================================//

    public static boolean isNetworkConnected(Context context) {
        // A null context or any exception from the connectivity service gives false; true needs an
        // active network that reports itself connected.
        if (context == null) {
            return false;
        }
        boolean connected = false;
        try {
            ConnectivityManager connectivityManager;
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            connected = connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
        } catch (Exception e) {
        }
        return connected;
    }

    public static void showWhatsAppPrompt(Activity activity)
    {
        // The prompt appears only where the target package is installed and enabled, and at most
        // twice in total, tracked by a persisted count.
        if(!isPackageEnabled(activity,"com.whatsapp"))
            return;

        AppSettings appSettings = MyApplication.getInstance().getAppSettings();
        if(appSettings.getWhatsAppPromptCount()>= 2)
            return;

        Long whatsAppShowPromptDate;
        whatsAppShowPromptDate = appSettings.getWhatsAppPromptDate();

        // A date of 0 marks the timer as unset, so the first call starts a 259_200_000 ms
        // (72-hour) wait.
        if (whatsAppShowPromptDate == 0) {
            whatsAppShowPromptDate = System.currentTimeMillis();
            appSettings.setWhatsAppPromptDate(whatsAppShowPromptDate);
        }

        // Once 72 hours have passed, the date resets to 0, so the next call starts a fresh 72-hour
        // wait, and the count rises before the dialog shows. The second prompt therefore comes at
        // least 72 hours after the first call that follows the first prompt.
        if (System.currentTimeMillis() >= whatsAppShowPromptDate + (259_200_000)) {
            appSettings.setWhatsAppPromptDate(0L);
            appSettings.setWhatsAppPromptCount(appSettings.getWhatsAppPromptCount() + 1);

            showShareDialog(activity);
        }

        String m1 = "Date long : " + appSettings.getWhatsAppPromptDate();
        String m2 = "  Count : " + appSettings.getWhatsAppPromptCount();

    }

    public static void openWhatsApp(Context context)
    {
        PackageManager pm = context.getPackageManager();
        // getLaunchIntentForPackage gives null when the package has no launchable activity; the
        // catch turns the resulting start failure into a toast.
        Intent waIntent = pm.getLaunchIntentForPackage("com.whatsapp");
        try
        {
            context.startActivity(waIntent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            showToast(context,"Install WhatsApp first");
        }
    }

    public static void showToast(Context context, String text)
    {
        Logger.log("myToast","in toast");
        if(context == null)
        {
            Logger.log("myToast","Context is null");
            return;
        }

        try
        {
            // Cancelling the previous toast first makes rapid calls replace the message rather
            // than stack up; exceptions, such as building a toast on a thread without a Looper,
            // are printed and swallowed.
            if(toast != null)
                toast.cancel();
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            toast.show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void rateApp(Context context)
    {
        // Same store-then-web fallback and flags as openPlayStore, always for this app's own
        // package.
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // Keeps the store out of the app's back stack
        int flags;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        else
            flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        goToMarket.addFlags(flags);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    public static void shareApp(Context context)
    {
        // Every failure here is swallowed with no feedback to the user.
        try
        {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Indonesia Status");
            sendIntent.putExtra(Intent.EXTRA_TEXT, MyApplication.appShareText);
            context.startActivity(Intent.createChooser(sendIntent, "choose one"));
        }
        catch (Exception e)
        {

        }

    }

    public static void shareViaWhatsApp(Context context)
    {
        try
        {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            // The intent is pinned to one package yet still wrapped in a chooser; any exception
            // from starting it shows the install toast.
            sendIntent.setPackage("com.whatsapp");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Indonesia Status");
            sendIntent.putExtra(Intent.EXTRA_TEXT, MyApplication.appShareText);
            context.startActivity(Intent.createChooser(sendIntent, "choose one"));
        }
        catch (Exception e)
        {
            showToast(context,"Install WhatsApp first");
        }
    }

    // Interstitial
    public static void showInterstitialAd(final Context context)
    {
        // Each call creates a new interstitial and starts loading it; the loaded callback shows it
        // at once, so the ad appears as soon as it is ready, and a load error is only logged.
        final Interstitial interstitial = new Interstitial(context, context.getString(R.string.appnext_placement_id));
        interstitial.loadAd();
        interstitial.setOnAdLoadedCallback(new OnAdLoaded() {
            @Override
            public void adLoaded(String s, AppnextAdCreativeType appnextAdCreativeType) {
                Logger.log("MyInterstitial","Loaded");
                interstitial.showAd();
            }
        });

        interstitial.setOnAdOpenedCallback(new OnAdOpened() {
            @Override
            public void adOpened() {
                Logger.log("MyInterstitial","Open");

            }
        });

        interstitial.setOnAdClickedCallback(new OnAdClicked() {
            @Override
            public void adClicked() {
                Logger.log("MyInterstitial","clicked");
            }
        });

        interstitial.setOnAdClosedCallback(new OnAdClosed() {
            @Override
            public void onAdClosed() {
                Logger.log("MyInterstitial","close");

            }
        });

        interstitial.setOnAdErrorCallback(new OnAdError() {
            @Override
            public void adError(String s) {
                Logger.log("MyInterstitial","Error : " + s);
            }
        });

    }

    // Status saver ad
    public static void showStatusSaverInterstitialAd(final Context context)
    {
        // Same flow and same placement id as showInterstitialAd; only the calling counter differs.
        final Interstitial interstitial = new Interstitial(context, context.getString(R.string.appnext_placement_id));
        interstitial.loadAd();
        interstitial.setOnAdLoadedCallback(new OnAdLoaded() {
            @Override
            public void adLoaded(String s, AppnextAdCreativeType appnextAdCreativeType) {
                Logger.log("MyInterstitial","Loaded");
                interstitial.showAd();
            }
        });

        interstitial.setOnAdOpenedCallback(new OnAdOpened() {
            @Override
            public void adOpened() {
                Logger.log("MyInterstitial","Open");

            }
        });

        interstitial.setOnAdClickedCallback(new OnAdClicked() {
            @Override
            public void adClicked() {
                Logger.log("MyInterstitial","clicked");
            }
        });

        interstitial.setOnAdClosedCallback(new OnAdClosed() {
            @Override
            public void onAdClosed() {
                Logger.log("MyInterstitial","close");

            }
        });

        interstitial.setOnAdErrorCallback(new OnAdError() {
            @Override
            public void adError(String s) {
                Logger.log("MyInterstitial","Error : " + s);
            }
        });

    }

    public static void countAdClick(Context context)
    {
        // Every fifth call resets the counter and requests an ad: calls 1 to 4 only count, call 5
        // shows an ad, and call 10 shows another.
        adClickCount++;
        Logger.log("myAds","ADS_COUNTER_CLICK : "+ adClickCount);
        if(adClickCount>=5)
        {
            adClickCount = 0;
            showInterstitialAd(context);
        }
    }

    public static void countStatusSaverAdClick(Context context)
    {
        // A separate counter with the same every-fifth-call rule, so clicks in one flow do not
        // advance the other.
        statusSaverAdClickCount++;
        Logger.log("myAds","ADS_COUNTER_CLICK STATUS SAVER : "+ statusSaverAdClickCount);
        if(statusSaverAdClickCount>=5)
        {
            statusSaverAdClickCount = 0;
            showStatusSaverInterstitialAd(context);
        }
    }

}
