// Stand-in for the alhazmy13 MediaPicker library (not served): build() opens VideoActivity, which lists the device's videos and returns the chosen path as the EXTRA_VIDEO_PATH list to request code 53213.
package net.alhazmy13.mediapicker.Video;

import android.app.Activity;
import android.content.Intent;

public class VideoPicker {

    public static final String EXTRA_VIDEO_PATH = "EXTRA_VIDEO_PATH";
    public static final int VIDEO_PICKER_REQUEST_CODE = 53213;

    public enum Mode {
        GALLERY
    }

    public enum Extension {
        MP4(".mp4");

        public final String value;

        Extension(String value) {
            this.value = value;
        }
    }

    public VideoPicker(Builder builder) {
        Intent intent = new Intent(builder.activity, VideoActivity.class);
        intent.putExtra(VideoActivity.EXTRA_EXTENSION, builder.extension.value);
        builder.activity.startActivityForResult(intent, VIDEO_PICKER_REQUEST_CODE);
    }

    public static class Builder {

        public Activity activity;
        public Extension extension = Extension.MP4;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        // Gallery is the only mode.
        public Builder mode(Mode mode) {
            return this;
        }

        public Builder extension(Extension extension) {
            this.extension = extension;
            return this;
        }

        // The stand-in logs nothing, debugging or not.
        public Builder enableDebuggingMode(boolean debug) {
            return this;
        }

        public VideoPicker build() {
            return new VideoPicker(this);
        }
    }
}
