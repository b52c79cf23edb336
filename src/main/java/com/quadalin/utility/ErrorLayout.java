package com.quadalin.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shown in place of a list that could not be loaded: a message and a retry button. Hidden until
 * setError(); a tap on retry hides it again and runs the listener.
 */
public class ErrorLayout extends LinearLayout {

    public TextView message;
    public Button retryButton;

    public ErrorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        message = new TextView(context);
        message.setText("Something went wrong. Check your connection.");
        retryButton = new Button(context);
        retryButton.setText("Retry");
        addView(message);
        addView(retryButton);
        setVisibility(GONE);
    }

    public void setError() {
        setVisibility(VISIBLE);
    }

    public void setOnRetryButtonClickListener(final View.OnClickListener listener) {
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                listener.onClick(v);
            }
        });
    }
}
