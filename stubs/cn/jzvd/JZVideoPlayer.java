// Stand-in for the modified JZVideoPlayer fork's player view (cn.jzvd.JZVideoPlayer): a FrameLayout with a video surface, start button and progress bar that drives the media engine held by JZMediaManager and follows its callbacks.
package cn.jzvd;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class JZVideoPlayer extends FrameLayout implements View.OnClickListener, TextureView.SurfaceTextureListener {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPARING = 1;
    public static final int CURRENT_STATE_PLAYING = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    /** Orientation a fullscreen player would take; the screens set it, and this player has no fullscreen mode. */
    public static int FULLSCREEN_ORIENTATION;

    public int currentState = -1;
    public String url;
    public Object[] dataSourceObjects;

    public ImageView startButton;
    protected LinearLayout bottomContainer;
    protected ProgressBar progressBar;
    /** Set while the engine buffers again during playback. */
    protected boolean buffering;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private FrameLayout textureViewContainer;
    private TextureView textureView;
    private Surface surface;

    private final Runnable progressUpdate = new Runnable() {
        @Override
        public void run() {
            long duration = JZMediaManager.instance().jzMediaInterface.getDuration();
            progressBar.setProgress(duration > 0 ? (int) (JZMediaManager.instance().jzMediaInterface.getCurrentPosition() * 100 / duration) : 0);
            handler.postDelayed(this, 300);
        }
    };

    public JZVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        setState(CURRENT_STATE_NORMAL);
    }

    /** Builds the children; subclasses add theirs after calling this. */
    protected void init(Context context) {
        setBackgroundColor(Color.BLACK);

        textureViewContainer = new FrameLayout(context);
        addView(textureViewContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        bottomContainer = new LinearLayout(context);
        bottomContainer.setGravity(Gravity.CENTER_VERTICAL);
        bottomContainer.setBackgroundColor(0x99000000);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bottomContainer.addView(progressBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(bottomContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        startButton = new ImageView(context);
        startButton.setOnClickListener(this);
        addView(startButton, new LayoutParams(dp(56), dp(56), Gravity.CENTER));
    }

    /** The engine every player drives. */
    public static void setMediaInterface(JZMediaInterface mediaInterface) {
        JZMediaManager.instance().jzMediaInterface = mediaInterface;
    }

    /** True when the back press left fullscreen, which this player never enters. */
    public static boolean backPress() {
        return false;
    }

    /** Pauses the current video, or releases it when it is not playing. */
    public static void goOnPlayOnPause() {
        JZVideoPlayer current = JZVideoPlayerManager.getCurrentJzvd();
        if (current != null && (current.currentState == CURRENT_STATE_PREPARING
                || current.currentState == CURRENT_STATE_PLAYING || current.currentState == CURRENT_STATE_PAUSE)) {
            JZMediaManager.instance().jzMediaInterface.pause();
            current.setState(CURRENT_STATE_PAUSE);
        } else if (current != null) {
            releaseAllVideos();
        }
    }

    /** The current player returns to its normal state and the engine is released. */
    public static void releaseAllVideos() {
        completeCurrent();
        JZMediaManager.instance().release();
    }

    /** Forgets the saved position of url, or of every video when url is null. */
    public static void clearSavedProgress(Context context, String url) {
        SharedPreferences preferences = context.getSharedPreferences("JZVD_PROGRESS", Context.MODE_PRIVATE);
        if (url == null) {
            preferences.edit().clear().apply();
        } else {
            preferences.edit().remove(url).apply();
        }
    }

    /** The current player gives up the engine, keeping its position when it was playing. */
    private static void completeCurrent() {
        JZVideoPlayer current = JZVideoPlayerManager.getCurrentJzvd();
        if (current != null) {
            if (current.currentState == CURRENT_STATE_PLAYING || current.currentState == CURRENT_STATE_PAUSE) {
                saveProgress(current.getContext(), current.url, JZMediaManager.instance().jzMediaInterface.getCurrentPosition());
            }
            current.setState(CURRENT_STATE_NORMAL);
            JZVideoPlayerManager.setCurrentJzvd(null);
        }
    }

    /**
     * The URL or path to play; objects[0], when given, is the title. screen 0 is the
     * player's place in its layout, the only one used. The same URL again changes nothing.
     */
    public void setUp(String url, int screen, Object... objects) {
        if (TextUtils.equals(url, this.url)) {
            return;
        }
        if (JZVideoPlayerManager.getCurrentJzvd() == this) {
            releaseAllVideos();
        }
        this.url = url;
        this.dataSourceObjects = new Object[]{url};
        setState(CURRENT_STATE_NORMAL);
    }

    /** Takes the engine from any other player and starts this one's video. */
    public void startVideo() {
        completeCurrent();
        JZMediaInterface mediaInterface = JZMediaManager.instance().jzMediaInterface;
        mediaInterface.currentDataSource = url;
        mediaInterface.dataSourceObjects = dataSourceObjects;
        JZVideoPlayerManager.setCurrentJzvd(this);
        setState(CURRENT_STATE_PREPARING);
        addTextureView();
        JZMediaManager.instance().prepare();
    }

    /** The video played to its end. */
    public void onAutoCompletion() {
        if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE) {
            setState(CURRENT_STATE_AUTO_COMPLETE);
            JZMediaManager.instance().release();
            saveProgress(getContext(), url, 0);
        }
    }

    /** The engine buffers again during playback. */
    public void onBuffering() {
        if (currentState == CURRENT_STATE_PLAYING) {
            buffering = true;
            updateUi();
        }
    }

    /** The engine is ready and playing; a first start resumes at the saved position. */
    public void onPrepared() {
        if (currentState == CURRENT_STATE_PREPARING) {
            long position = getContext().getSharedPreferences("JZVD_PROGRESS", Context.MODE_PRIVATE).getLong(url, 0);
            if (position != 0) {
                JZMediaManager.instance().jzMediaInterface.seekTo(position);
            }
            setState(CURRENT_STATE_PLAYING);
        } else if (currentState == CURRENT_STATE_PLAYING) {
            buffering = false;
            updateUi();
        }
    }

    public void onSeekComplete() {
        if (currentState == CURRENT_STATE_PLAYING) {
            handler.removeCallbacks(progressUpdate);
            handler.post(progressUpdate);
        }
    }

    /** The surface takes the size JZMediaManager now holds. */
    public void onVideoSizeChanged() {
        if (textureView != null) {
            textureView.requestLayout();
        }
    }

    public void onError(int what, int extra) {
        if (currentState != CURRENT_STATE_NORMAL) {
            setState(CURRENT_STATE_ERROR);
            JZMediaManager.instance().release();
        }
    }

    public void setBufferProgress(int bufferProgress) {
        if (bufferProgress != 0) {
            progressBar.setSecondaryProgress(bufferProgress);
        }
    }

    private void setState(int state) {
        currentState = state;
        buffering = false;
        handler.removeCallbacks(progressUpdate);
        if (state == CURRENT_STATE_PLAYING) {
            handler.post(progressUpdate);
        } else if (state == CURRENT_STATE_AUTO_COMPLETE) {
            progressBar.setProgress(100);
        } else if (state == CURRENT_STATE_NORMAL || state == CURRENT_STATE_PREPARING) {
            progressBar.setProgress(0);
            progressBar.setSecondaryProgress(0);
        }
        if (state == CURRENT_STATE_NORMAL) {
            textureViewContainer.removeAllViews();
            textureView = null;
        }
        setKeepScreenOn(state == CURRENT_STATE_PREPARING || state == CURRENT_STATE_PLAYING);
        updateUi();
    }

    /** Shows the children that fit the current state. */
    protected void updateUi() {
        boolean active = currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE;
        bottomContainer.setVisibility(active ? VISIBLE : INVISIBLE);
        if (currentState == CURRENT_STATE_PLAYING) {
            startButton.setImageResource(android.R.drawable.ic_media_pause);
        } else if (currentState == CURRENT_STATE_AUTO_COMPLETE || currentState == CURRENT_STATE_ERROR) {
            startButton.setImageResource(android.R.drawable.ic_menu_rotate);
        } else {
            startButton.setImageResource(android.R.drawable.ic_media_play);
        }
        startButton.setVisibility(currentState == CURRENT_STATE_PREPARING || buffering ? INVISIBLE : VISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Fields the screen set after setUp (such as the share switch) show from the first frame.
        updateUi();
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(url)) {
            return;
        } else if (currentState == CURRENT_STATE_PLAYING) {
            JZMediaManager.instance().jzMediaInterface.pause();
            setState(CURRENT_STATE_PAUSE);
        } else if (currentState == CURRENT_STATE_PAUSE) {
            JZMediaManager.instance().jzMediaInterface.start();
            setState(CURRENT_STATE_PLAYING);
        } else if (currentState != CURRENT_STATE_PREPARING) {
            startVideo();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        if (JZVideoPlayerManager.getCurrentJzvd() == this) {
            JZMediaManager.instance().jzMediaInterface.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (JZVideoPlayerManager.getCurrentJzvd() == this && currentState != CURRENT_STATE_NORMAL) {
            JZMediaManager.instance().jzMediaInterface.setSurface(null);
        }
        surface.release();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    private void addTextureView() {
        textureViewContainer.removeAllViews();
        // Measures to the video's aspect ratio inside the container once JZMediaManager knows the size.
        textureView = new TextureView(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int videoWidth = JZMediaManager.instance().currentVideoWidth;
                int videoHeight = JZMediaManager.instance().currentVideoHeight;
                int width = getDefaultSize(videoWidth, widthMeasureSpec);
                int height = getDefaultSize(videoHeight, heightMeasureSpec);
                if (videoWidth > 0 && videoHeight > 0) {
                    if (videoWidth * height > width * videoHeight) {
                        height = width * videoHeight / videoWidth;
                    } else {
                        width = height * videoWidth / videoHeight;
                    }
                }
                setMeasuredDimension(width, height);
            }
        };
        textureView.setSurfaceTextureListener(this);
        textureViewContainer.addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    protected int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Positions under 5 s are not worth resuming and are saved as 0. */
    private static void saveProgress(Context context, String url, long progress) {
        if (url != null) {
            context.getSharedPreferences("JZVD_PROGRESS", Context.MODE_PRIVATE).edit().putLong(url, progress < 5000 ? 0 : progress).apply();
        }
    }

}
