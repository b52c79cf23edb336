// Stand-in for the Appnext SDK (not served): the media area of a native ad, a plain FrameLayout that NativeAd fills.
package com.appnext.nativeads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public boolean clickEnabled = true;
    public boolean mute = false;

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClickEnabled(boolean clickEnabled) {
        this.clickEnabled = clickEnabled;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }
}
