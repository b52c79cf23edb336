// Stand-in for the modified JZVideoPlayer fork's standard player (cn.jzvd.JZVideoPlayerStandard): JZVideoPlayer plus thumbnail, title, loading spinner and the fork's three share buttons.
package cn.jzvd;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class JZVideoPlayerStandard extends JZVideoPlayer {
    /** Shown until the video plays and again once it stops. */
    public ImageView thumbImageView;
    /** Share buttons in the top bar; the screen sets their images and click listeners. */
    public ImageView shareWhatsAppButton;
    public ImageView shareFacebookButton;
    public ImageView shareInstagramButton;
    public boolean showShareButtons;

    private LinearLayout topContainer;
    private TextView titleTextView;
    private ProgressBar loadingProgressBar;

    public JZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);

        // Above the video surface, below the controls.
        thumbImageView = new ImageView(context);
        addView(thumbImageView, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        topContainer = new LinearLayout(context);
        topContainer.setGravity(Gravity.CENTER_VERTICAL);
        topContainer.setBackgroundColor(0x66000000);
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setSingleLine(true);
        topContainer.addView(titleTextView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        shareWhatsAppButton = shareButton(context);
        shareFacebookButton = shareButton(context);
        shareInstagramButton = shareButton(context);
        addView(topContainer, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44), Gravity.TOP));

        loadingProgressBar = new ProgressBar(context);
        addView(loadingProgressBar, new LayoutParams(dp(48), dp(48), Gravity.CENTER));
    }

    private ImageView shareButton(Context context) {
        ImageView button = new ImageView(context);
        button.setPadding(dp(6), dp(6), dp(6), dp(6));
        topContainer.addView(button, new LinearLayout.LayoutParams(dp(40), dp(40)));
        return button;
    }

    @Override
    public void setUp(String url, int screen, Object... objects) {
        super.setUp(url, screen, objects);
        titleTextView.setText(objects.length > 0 ? String.valueOf(objects[0]) : "");
    }

    @Override
    protected void updateUi() {
        super.updateUi();
        thumbImageView.setVisibility(currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE ? GONE : VISIBLE);
        int share = showShareButtons ? VISIBLE : GONE;
        shareWhatsAppButton.setVisibility(share);
        shareFacebookButton.setVisibility(share);
        shareInstagramButton.setVisibility(share);
        loadingProgressBar.setVisibility(currentState == CURRENT_STATE_PREPARING || buffering ? VISIBLE : INVISIBLE);
    }
}
