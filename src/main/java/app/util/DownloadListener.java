package app.util;

import com.quadalin.models.ModelVideos;

import java.io.File;

/**
 * Callbacks of one download of DownloadQueue, all on the main thread. onComplete comes first when
 * the download ends in any way (also on cancel); onSuccess or onFailed follows it.
 */
public interface DownloadListener {

    void onStart();

    void onProgress(int progress);

    void onComplete();

    void onSuccess(ModelVideos video, int type, File file);

    void onFailed();
}
