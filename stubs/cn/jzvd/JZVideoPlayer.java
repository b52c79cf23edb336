// Stand-in for the modified JZVideoPlayer fork's player view (cn.jzvd.JZVideoPlayer): a FrameLayout with a video surface, start button and progress bar that drives the media engine held by d.a.c_2 and follows its callbacks.
package cn.jzvd;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

import d.a.b_2;
import d.a.c_2;
import d.a.g_2;

public class JZVideoPlayer extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, TextureView.SurfaceTextureListener {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPARING = 1;
    public static final int CURRENT_STATE_PLAYING = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    /**
     * Orientation the activity takes while a player is fullscreen (FULLSCREEN_ORIENTATION, an
     * ActivityInfo.SCREEN_ORIENTATION_* value): 1 portrait, 0 landscape.
     */
    public static int P = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    /** Whether a video given up while playing starts again where it stopped (SAVE_PROGRESS). */
    public static boolean SAVE_PROGRESS = true;

    private static JZVideoPlayer fullscreenPlayer;

    public int currentState = -1;
    public String url;
    public Object[] dataSourceObjects;

    public FrameLayout textureViewContainer;
    public ImageView startButton;
    public LinearLayout bottomContainer;
    public TextView currentTimeTextView;
    public SeekBar progressBar;
    public TextView totalTimeTextView;
    public ImageView fullscreenButton;

    /** Whether the controls show while playing; a tap on the player toggles them. */
    protected boolean controlsShown = true;
    /** Set while the engine buffers again during playback. */
    protected boolean buffering;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextureView textureView;
    private Surface surface;
    private boolean trackingTouch;

    private ViewGroup normalParent;
    private int normalIndex;
    private ViewGroup.LayoutParams normalLayoutParams;
    private View placeholder;
    private int normalOrientation;

    private final Runnable progressUpdate = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            handler.postDelayed(this, 300);
        }
    };

    private final Runnable hideControls = new Runnable() {
        @Override
        public void run() {
            controlsShown = false;
            updateUi();
        }
    };

    public JZVideoPlayer(Context context) {
        super(context);
        init(context);
        onStateNormal();
    }

    public JZVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        onStateNormal();
    }

    /** Builds the children; subclasses add theirs after calling this. */
    protected void init(Context context) {
        setBackgroundColor(Color.BLACK);

        textureViewContainer = new FrameLayout(context);
        addView(textureViewContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        bottomContainer = new LinearLayout(context);
        bottomContainer.setOrientation(LinearLayout.HORIZONTAL);
        bottomContainer.setGravity(Gravity.CENTER_VERTICAL);
        bottomContainer.setBackgroundColor(0x99000000);
        bottomContainer.setPadding(dp(8), 0, 0, 0);
        currentTimeTextView = timeText(context);
        bottomContainer.addView(currentTimeTextView);
        progressBar = new SeekBar(context);
        progressBar.setMax(100);
        progressBar.setOnSeekBarChangeListener(this);
        bottomContainer.addView(progressBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        totalTimeTextView = timeText(context);
        bottomContainer.addView(totalTimeTextView);
        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        fullscreenButton.setOnClickListener(this);
        bottomContainer.addView(fullscreenButton, new LinearLayout.LayoutParams(dp(40), dp(40)));
        addView(bottomContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        startButton = new ImageView(context);
        startButton.setOnClickListener(this);
        addView(startButton, new LayoutParams(dp(56), dp(56), Gravity.CENTER));

        setOnClickListener(this);
    }

    /** setMediaInterface: the engine every player drives. */
    public static void setMediaInterface(b_2 mediaInterface) {
        c_2.f().jzMediaInterface = mediaInterface;
    }

    /** backPress: leaves fullscreen; true when the back press was used for that. */
    public static boolean F() {
        if (fullscreenPlayer != null) {
            fullscreenPlayer.quitFullscreen();
            return true;
        }
        return false;
    }

    /** goOnPlayOnPause: pauses the current video, or releases it when it is not playing. */
    public static void G() {
        JZVideoPlayer current = g_2.b();
        if (current == null) {
            return;
        }
        if (current.currentState == CURRENT_STATE_PREPARING || current.currentState == CURRENT_STATE_PLAYING
                || current.currentState == CURRENT_STATE_PAUSE) {
            c_2.f().jzMediaInterface.e();
            current.onStatePause();
        } else {
            I();
        }
    }

    /** releaseAllVideos: the current player returns to its normal state and the engine is released. */
    public static void I() {
        if (fullscreenPlayer != null) {
            fullscreenPlayer.quitFullscreen();
        }
        completeCurrent();
        c_2.f().release();
    }

    /** clearSavedProgress: forgets the saved position of url, or of every video when url is null. */
    public static void a(Context context, String url) {
        SharedPreferences preferences = context.getSharedPreferences("JZVD_PROGRESS", Context.MODE_PRIVATE);
        if (url == null) {
            preferences.edit().clear().apply();
        } else {
            preferences.edit().remove("newVersion:" + url).apply();
        }
    }

    private static void completeCurrent() {
        JZVideoPlayer current = g_2.b();
        if (current != null) {
            current.onCompletion();
            g_2.setCurrentJzvd(null);
        }
    }

    /**
     * setUp: the URL or path to play; objects[0], when given, is the title. screen 0 is the
     * player's place in its layout, the only one used. The same URL again changes nothing.
     */
    public void setUp(String url, int screen, Object... objects) {
        if (TextUtils.equals(url, this.url)) {
            return;
        }
        if (g_2.b() == this) {
            I();
        }
        this.url = url;
        this.dataSourceObjects = new Object[]{url};
        onStateNormal();
    }

    /** startVideo: takes the engine from any other player and starts this one's video. */
    public void C() {
        completeCurrent();
        b_2 mediaInterface = c_2.f().jzMediaInterface;
        mediaInterface.b = url;
        mediaInterface.c = dataSourceObjects;
        g_2.setCurrentJzvd(this);
        onStatePreparing();
        addTextureView();
        c_2.f().prepare();
    }

    /** onCompletion: this player gives up the engine, keeping its position (SAVE_PROGRESS). */
    public void onCompletion() {
        if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE) {
            saveProgress(getContext(), url, c_2.f().jzMediaInterface.c());
        }
        onStateNormal();
    }

    /** onAutoCompletion: the video played to its end. */
    public void k() {
        if (currentState != CURRENT_STATE_PLAYING && currentState != CURRENT_STATE_PAUSE) {
            return;
        }
        onStateAutoComplete();
        if (fullscreenPlayer == this) {
            quitFullscreen();
        }
        c_2.f().release();
        saveProgress(getContext(), url, 0);
    }

    /** The engine buffers again during playback. */
    public void l() {
        if (currentState == CURRENT_STATE_PLAYING) {
            buffering = true;
            updateUi();
        }
    }

    /** onPrepared: the engine is ready and playing; a first start resumes at the saved position. */
    public void n() {
        if (currentState == CURRENT_STATE_PREPARING) {
            long position = getSavedProgress(getContext(), url);
            if (position != 0) {
                c_2.f().jzMediaInterface.a(position);
            }
            onStatePlaying();
        } else if (currentState == CURRENT_STATE_PLAYING) {
            buffering = false;
            updateUi();
        }
    }

    /** onSeekComplete */
    public void o() {
        if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE) {
            updateProgress();
        }
    }

    /** onVideoSizeChanged: the surface takes the size c_2 now holds. */
    public void w() {
        if (textureView != null) {
            textureView.requestLayout();
        }
    }

    /** onError */
    public void a(int what, int extra) {
        if (currentState == CURRENT_STATE_NORMAL) {
            return;
        }
        onStateError();
        c_2.f().release();
    }

    public void setBufferProgress(int bufferProgress) {
        if (bufferProgress != 0) {
            progressBar.setSecondaryProgress(bufferProgress);
        }
    }

    public void onStateNormal() {
        currentState = CURRENT_STATE_NORMAL;
        cancelProgressTimer();
        buffering = false;
        removeTextureView();
        resetProgress();
        setKeepScreenOn(false);
        updateUi();
    }

    public void onStatePreparing() {
        currentState = CURRENT_STATE_PREPARING;
        buffering = false;
        resetProgress();
        setKeepScreenOn(true);
        updateUi();
    }

    public void onStatePlaying() {
        currentState = CURRENT_STATE_PLAYING;
        buffering = false;
        controlsShown = true;
        startProgressTimer();
        setKeepScreenOn(true);
        updateUi();
    }

    public void onStatePause() {
        currentState = CURRENT_STATE_PAUSE;
        cancelProgressTimer();
        controlsShown = true;
        setKeepScreenOn(false);
        updateUi();
    }

    public void onStateError() {
        currentState = CURRENT_STATE_ERROR;
        cancelProgressTimer();
        buffering = false;
        setKeepScreenOn(false);
        updateUi();
    }

    public void onStateAutoComplete() {
        currentState = CURRENT_STATE_AUTO_COMPLETE;
        cancelProgressTimer();
        progressBar.setProgress(100);
        currentTimeTextView.setText(totalTimeTextView.getText());
        setKeepScreenOn(false);
        updateUi();
    }

    /** Shows the children that fit the current state. */
    protected void updateUi() {
        boolean active = currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE;
        bottomContainer.setVisibility(active && controlsShown ? VISIBLE : INVISIBLE);
        if (currentState == CURRENT_STATE_PLAYING) {
            startButton.setImageResource(android.R.drawable.ic_media_pause);
        } else if (currentState == CURRENT_STATE_AUTO_COMPLETE || currentState == CURRENT_STATE_ERROR) {
            startButton.setImageResource(android.R.drawable.ic_menu_rotate);
        } else {
            startButton.setImageResource(android.R.drawable.ic_media_play);
        }
        boolean hideStart = currentState == CURRENT_STATE_PREPARING || buffering || (active && !controlsShown);
        startButton.setVisibility(hideStart ? INVISIBLE : VISIBLE);
        handler.removeCallbacks(hideControls);
        if (currentState == CURRENT_STATE_PLAYING && controlsShown && !trackingTouch) {
            handler.postDelayed(hideControls, 2500);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Fields the screen set after setUp (such as the share switch) show from the first frame.
        updateUi();
    }

    @Override
    public void onClick(View v) {
        if (v == startButton) {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            if (currentState == CURRENT_STATE_PLAYING) {
                c_2.f().jzMediaInterface.e();
                onStatePause();
            } else if (currentState == CURRENT_STATE_PAUSE) {
                c_2.f().jzMediaInterface.h();
                onStatePlaying();
            } else if (currentState != CURRENT_STATE_PREPARING) {
                C();
            }
        } else if (v == fullscreenButton) {
            if (fullscreenPlayer == this) {
                quitFullscreen();
            } else {
                startWindowFullscreen();
            }
        } else if (v == this) {
            if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE) {
                controlsShown = !controlsShown;
                updateUi();
            }
        }
    }

    /** startWindowFullscreen: moves this player over the activity's content and turns the screen to P. */
    public void startWindowFullscreen() {
        Activity activity = scanForActivity(getContext());
        ViewGroup parent = (ViewGroup) getParent();
        if (activity == null || parent == null || fullscreenPlayer != null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        normalParent = parent;
        normalIndex = parent.indexOfChild(this);
        normalLayoutParams = getLayoutParams();
        // A stand-in with the same id and size keeps the layout around the player in place.
        placeholder = new View(getContext());
        placeholder.setId(getId());
        parent.removeView(this);
        parent.addView(placeholder, normalIndex, normalLayoutParams);
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        normalOrientation = activity.getRequestedOrientation();
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.setRequestedOrientation(P);
        fullscreenPlayer = this;
        updateUi();
    }

    /** Puts the player back where its layout had it. */
    public void quitFullscreen() {
        if (fullscreenPlayer != this) {
            return;
        }
        fullscreenPlayer = null;
        ((ViewGroup) getParent()).removeView(this);
        normalParent.removeView(placeholder);
        normalParent.addView(this, normalIndex, normalLayoutParams);
        normalParent = null;
        placeholder = null;
        Activity activity = scanForActivity(getContext());
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.setRequestedOrientation(normalOrientation);
        }
        updateUi();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            currentTimeTextView.setText(stringForTime(progress * c_2.f().jzMediaInterface.d() / 100));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        trackingTouch = true;
        handler.removeCallbacks(hideControls);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        trackingTouch = false;
        if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE) {
            c_2.f().jzMediaInterface.a(seekBar.getProgress() * c_2.f().jzMediaInterface.d() / 100);
        }
        updateUi();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        if (g_2.b() == this && currentState != CURRENT_STATE_NORMAL) {
            c_2.f().jzMediaInterface.a(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (g_2.b() == this && currentState != CURRENT_STATE_NORMAL) {
            c_2.f().jzMediaInterface.a((Surface) null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    private void addTextureView() {
        removeTextureView();
        // Measures to the video's aspect ratio inside the container once c_2 knows the size.
        textureView = new TextureView(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int videoWidth = c_2.f().d_4;
                int videoHeight = c_2.f().e;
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
        // Not opaque, so the player's black background shows where no frame has been drawn.
        textureView.setOpaque(false);
        textureView.setSurfaceTextureListener(this);
        textureViewContainer.addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    private void removeTextureView() {
        textureViewContainer.removeAllViews();
        textureView = null;
    }

    private void startProgressTimer() {
        handler.removeCallbacks(progressUpdate);
        handler.post(progressUpdate);
    }

    private void cancelProgressTimer() {
        handler.removeCallbacks(progressUpdate);
    }

    private void updateProgress() {
        long position = c_2.f().jzMediaInterface.c();
        long duration = c_2.f().jzMediaInterface.d();
        if (!trackingTouch) {
            progressBar.setProgress(duration > 0 ? (int) (position * 100 / duration) : 0);
        }
        currentTimeTextView.setText(stringForTime(position));
        totalTimeTextView.setText(stringForTime(duration));
    }

    private void resetProgress() {
        progressBar.setProgress(0);
        progressBar.setSecondaryProgress(0);
        currentTimeTextView.setText(stringForTime(0));
        totalTimeTextView.setText(stringForTime(0));
    }

    private TextView timeText(Context context) {
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setTextSize(12);
        return text;
    }

    protected int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private static String stringForTime(long timeMs) {
        long totalSeconds = timeMs / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    private static void saveProgress(Context context, String url, long progress) {
        if (!SAVE_PROGRESS || url == null) {
            return;
        }
        if (progress < 5000) {
            progress = 0;
        }
        context.getSharedPreferences("JZVD_PROGRESS", Context.MODE_PRIVATE).edit().putLong("newVersion:" + url, progress).apply();
    }

    private static long getSavedProgress(Context context, String url) {
        if (!SAVE_PROGRESS || url == null) {
            return 0;
        }
        return context.getSharedPreferences("JZVD_PROGRESS", Context.MODE_PRIVATE).getLong("newVersion:" + url, 0);
    }

    private static Activity scanForActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
