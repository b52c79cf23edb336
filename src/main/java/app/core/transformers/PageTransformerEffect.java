/*
 * Scales each page by one minus its distance from the centre, never below MIN_SCALE, and maps that
 * scale linearly to an alpha between 0.5 and 1; a page more than one width away is hidden.
 */
package app.core.transformers;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Zoom-out paging: pages leaving the centre shrink and fade.
 */
public class PageTransformerEffect implements ViewPager.PageTransformer {

    public static final float MIN_SCALE = 0.85f;

    public PageTransformerEffect() {
    }

    @Override
    public void transformPage(View page, float position) {
        // At position 0.1 the scale is 0.9 and the alpha is 0.5 + (0.05 / 0.15) * 0.5, about 0.67.
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(Math.abs(position) > 1 ? 0f : 0.5f + (scale - MIN_SCALE) / (1 - MIN_SCALE) * 0.5f);
    }
}
