package com.zalbevik.rafiq.starting.app_intro;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Fades and shrinks a page as it slides out, so the next page seems to come forward.
 */
public class ViewPagerTransformer implements ViewPager2.PageTransformer {

    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(@NonNull View page, float position) {
        // Position 0 is centred and ±1 is one page away. Clamping keeps farther pages at alpha 0
        // and scale 0.85. For example, 0.5 gives alpha 0.5 and scale 0.925.
        float offset = Math.min(Math.abs(position), 1f);
        float scale = 1f - (1f - MIN_SCALE) * offset;
        page.setAlpha(1f - offset);
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
