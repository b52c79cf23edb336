// Stand-in for the alhazmy13 MediaPicker library (not served): lists the videos under external storage in a dialog and finishes with the chosen path as the EXTRA_VIDEO_PATH list.
package net.alhazmy13.mediapicker.Video;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class VideoActivity extends Activity {

    public static final String EXTRA_EXTENSION = "EXTRA_EXTENSION";

    public final ArrayList<String> videoPaths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String extension = getIntent().getStringExtra(EXTRA_EXTENSION);
        findVideos(Environment.getExternalStorageDirectory(), extension);
        Collections.sort(videoPaths);

        String[] names = new String[videoPaths.size()];
        for (int i = 0; i < names.length; i++)
            names[i] = new File(videoPaths.get(i)).getName();

        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("Select video");
        if (names.length == 0)
            builder.setMessage("No videos found");
        else
            builder.setItems(names, (dialog, which) -> {
                ArrayList<String> chosen = new ArrayList<>();
                chosen.add(videoPaths.get(which));
                Intent data = new Intent();
                data.putStringArrayListExtra(VideoPicker.EXTRA_VIDEO_PATH, chosen);
                setResult(RESULT_OK, data);
                finish();
            });
        // Leaving without a choice returns RESULT_CANCELED.
        builder.setOnCancelListener(dialog -> finish());
        builder.show();
    }

    // Hidden folders (such as ".temp" or ".Statuses") are skipped, as a gallery does.
    public void findVideos(File dir, String extension) {
        File[] files = dir.listFiles();
        if (files == null)
            return;
        for (File file : files) {
            if (file.getName().startsWith("."))
                continue;
            if (file.isDirectory())
                findVideos(file, extension);
            else if (file.getName().endsWith(extension))
                videoPaths.add(file.getAbsolutePath());
        }
    }
}
