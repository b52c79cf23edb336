/*
 * Starts each video download on a new thread and tracks it in a static map keyed by video id. The
 * thread streams into a temp file, renames it to the video's final file, and then posts to the
 * main thread. That posted step clears the map entry, records a success in the store, reports the
 * download, and calls the listener. Cancelling on the main thread sets a volatile flag that the
 * read loop checks. It also deletes the temp file and signals onComplete itself. Progress and
 * start reports are posted through the task's main-looper Handler, and each one goes to whatever
 * listener is set when it runs.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

import com.quadalin.models.ModelVideos;

import app.network.VideoApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The running video downloads, by video id. Each one runs on its own thread and reports to its
 * task's current listener on the main thread. The callers refuse a third download while two run.
 * The map is only touched on the main thread.
 */
public class DownloadQueue {

    /**
     * An entry is added by enqueue and removed either by cancel or by the end step on the main
     * thread.
     */
    public static HashMap<Integer, DownloadTask> tasks = new HashMap<>();

    public static boolean isDownloading(int id) {
        return tasks.containsKey(id);
    }

    public static DownloadTask getTask(int id) {
        return tasks.get(id);
    }

    public static ArrayList<DownloadTask> getActiveTasks() {
        // A copy, so callers can loop over it while cancel removes entries.
        return new ArrayList<>(tasks.values());
    }

    public static void cancel(int id) {
        // Removed before cancel() runs, because the end step returns early once cancelled and
        // would not remove it.
        DownloadTask task = tasks.remove(id);
        if (task != null)
            task.cancel();
    }

    /**
     * @param type the share type the download was asked for (1 download only, 2 WhatsApp,
     *             3 Facebook, 4 Instagram, 5 chooser); it is handed back in onSuccess
     */
    public static DownloadTask enqueue(ModelVideos video, int type, DownloadStore store) {
        DownloadTask task = new DownloadTask(video, type, store);
        // Stored before the thread starts, so isDownloading is already true when enqueue returns.
        tasks.put(video.id, task);
        new Thread(task, "download-" + video.id).start();
        return task;
    }

    public static class DownloadTask implements Runnable {
        public ModelVideos video;
        public int type;
        public DownloadStore store;
        public volatile DownloadListener listener;
        /**
         * Written on the download thread and read on the main thread, hence volatile; the same
         * goes for cancelled, which moves the other way.
         */
        public volatile int progress = 0;
        public volatile boolean cancelled = false;
        /**
         * Bound to the main looper, so posted reports run on the main thread whatever thread built
         * the task.
         */
        public Handler handler = new Handler(Looper.getMainLooper());

        public DownloadTask(ModelVideos video, int type, DownloadStore store) {
            this.video = video;
            this.type = type;
            this.store = store;
        }

        public int getProgress() {
            return progress;
        }

        // The listener may be swapped or set to null at any time; each report goes to the one set then.
        public void setListener(DownloadListener listener) {
            this.listener = listener;
        }

        /**
         * Main thread. The download thread stops at its next read; the partial file is removed
         * here and the listener is told the download is over.
         */
        public void cancel() {
            cancelled = true;
            File tempFile = AppUtils.getTempVideoFile(video);
            if (tempFile != null)
                tempFile.delete();
            // A cancelled task gets no onSuccess or onFailed, since both the end step and any
            // pending posts check cancelled first.
            if (listener != null)
                listener.onComplete();
        }

        @Override
        public void run() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Skipped if the task was cancelled before this post ran.
                    if (!cancelled && listener != null)
                        listener.onStart();
                }
            });

            // The data goes to the temp file first and appears at the final path only through the
            // rename, so the final path is not left holding a half-written file by this code.
            File tempFile = AppUtils.getTempVideoFile(video);
            File file = AppUtils.getVideoFile(video);
            boolean success = false;
            try {
                if (tempFile == null || file == null)
                    throw new IOException("No storage folder");

                download(tempFile);
                // A cancel ends the read loop without an exception; returning here skips the
                // rename and the end step, and cancel() has already told the listener.
                if (cancelled)
                    return;

                // Any older file at the final path is deleted first, so the rename is not blocked
                // by an existing target.
                file.delete();
                if (!tempFile.renameTo(file))
                    throw new IOException("Cannot move " + tempFile + " to " + file);
                success = true;
            } catch (Exception e) {
                Logger.log("DownloadQueue", "Download failed: " + e);
                // After a cancel the temp file is left for cancel() to delete.
                if (tempFile != null && !cancelled)
                    tempFile.delete();
            }

            final boolean downloaded = success;
            final File downloadedFile = file;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (cancelled)
                        return;
                    // Removed before the listener runs, so a listener that checks isDownloading
                    // already sees false.
                    tasks.remove(video.id);
                    if (downloaded) {
                        // Only a download that was fully moved into place is added to the store
                        // and reported.
                        store.addDownload(video);
                        VideoApi.reportDownload(video);
                    }
                    if (listener != null) {
                        listener.onComplete();
                        if (downloaded)
                            listener.onSuccess(video, type, downloadedFile);
                        else
                            listener.onFailed();
                    }
                }
            });
        }

        public void download(File tempFile) throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(video.url).openConnection();
            // A connect or read that stalls past 15 seconds throws an IOException, which run turns
            // into onFailed.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try {
                // Any status other than 200 counts as a failure.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                    throw new IOException("HTTP " + connection.getResponseCode() + " for " + video.url);

                // getContentLength returns -1 when the size is unknown; then no progress is posted
                // and it stays at 0.
                long total = connection.getContentLength();
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(tempFile);
                try {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int count;
                    // cancelled is checked before each read, so a cancel stops the loop once the
                    // current read of up to 8192 bytes returns.
                    while (!cancelled && (count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                        done += count;
                        if (total > 0) {
                            // The multiply is done in long to avoid overflow; 3 MB done of 12 MB
                            // gives 25.
                            int percent = (int) (done * 100 / total);
                            // A report is posted only when the whole percent changes, so a
                            // download with a known size makes at most 100 progress posts.
                            if (percent != progress) {
                                progress = percent;
                                postProgress(percent);
                            }
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }
            } finally {
                connection.disconnect();
            }
        }

        public void postProgress(final int percent) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!cancelled && listener != null)
                        listener.onProgress(percent);
                }
            });
        }
    }
}
