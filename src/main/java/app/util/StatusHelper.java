/*
 * Builds both folders under the external storage root, copies a status file byte for byte into the
 * saved folder under its own file name, and builds send intents for a status file. isSaved and
 * saveStatus both go through getSavedFile, so the copy and the check for it agree on the target
 * name. Sharing either aims the intent at one named package or wraps it in a system chooser.
 */
package app.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.quadalin.MyApplication;
import com.quadalin.models.ModelWhatsAppStatus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * WhatsApp statuses: where they are, saving a copy into the app's own folder, and sharing.
 */
public class StatusHelper {

    // Both folders are relative to the external storage root.
    public final static String whatsAppStatusDirPath = "WhatsApp" + File.separator + "Media" + File.separator + ".Statuses";
    public final static String savedStatusDirPath = "Indonesia Status" + File.separator + "Saved Status";

    public static File getWhatsAppStatusDirectory()
    {
        return new File(Environment.getExternalStorageDirectory() + File.separator + whatsAppStatusDirPath);
    }

    // null when the folder did not exist and could not be created
    public static File getSavedStatusDirectory()
    {
        File dir = new File(Environment.getExternalStorageDirectory() + File.separator + savedStatusDirPath);
        // An existing folder is returned without calling mkdirs; when it is missing and mkdirs
        // fails, callers get null and saving stops there.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }

    // The copy keeps the file name, so a status counts as saved once that name is in the saved folder.
    public static File getSavedFile(ModelWhatsAppStatus status)
    {
        File directory = getSavedStatusDirectory();
        if (directory == null)
            return null;
        // For example a status at .Statuses/abc.jpg maps to Saved Status/abc.jpg; two statuses
        // with the same file name map to the same copy.
        return new File(directory, new File(status.path).getName());
    }

    public static boolean isSaved(ModelWhatsAppStatus status)
    {
        File file = getSavedFile(status);
        return file != null && file.exists();
    }

    // Returns the copy, or null when the copy failed.
    public static File saveStatus(ModelWhatsAppStatus status)
    {
        File target = getSavedFile(status);
        if (target == null)
            return null;

        try {
            InputStream in = new FileInputStream(status.path);
            OutputStream out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            // read may fill less than the buffer, so only n bytes are written on each pass, and -1
            // marks the end of the source.
            while ((n = in.read(buffer)) != -1)
                out.write(buffer, 0, n);
            in.close();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            // The partly written copy is removed so isSaved does not report it as saved.
            target.delete();
            return null;
        }
        Logger.log("StatusHelper", "Saved " + target);
        return target;
    }

    public static void shareOnWhatsApp(Context context, ModelWhatsAppStatus status)
    {
        Intent whatsAppIntent = buildShareIntent(status);
        // Setting the package limits the send to that one app; when it is absent, startActivity
        // throws ActivityNotFoundException, which is caught below.
        whatsAppIntent.setPackage("com.whatsapp");
        // FLAG_ACTIVITY_NEW_TASK lets the caller pass a context that is not an activity, which
        // Android requires when starting an activity from outside one.
        whatsAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try
        {
            context.startActivity(whatsAppIntent);
        }
        catch (ActivityNotFoundException ex)
        {
            AppUtils.showToast(context, "WhatsApp not installed in your device");
        }
    }

    public static void shareStatus(Context context, ModelWhatsAppStatus status)
    {
        Intent chooser = Intent.createChooser(buildShareIntent(status), "Choose one...");
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    public static Intent buildShareIntent(ModelWhatsAppStatus status)
    {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // type 102 is a video status
        shareIntent.setType(status.type == 102 ? "video/*" : "image/*");
        shareIntent.putExtra(Intent.EXTRA_TEXT, MyApplication.videoShareText);
        // The stream extra is a file URI for the status path, and the read grant flag goes with it
        // to the receiving app.
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(status.path)));
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return shareIntent;
    }
}
