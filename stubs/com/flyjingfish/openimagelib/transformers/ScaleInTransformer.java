/*
 * Stand-in for OpenImage's page transformer (io.github.FlyJingFish:OpenImageLib, not served): pages off centre shrink
 * towards 85% of their size as they slide out, and grow back to full size as they come to the centre.
 */
package com.flyjingfish.openimagelib.transformers;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

public class ScaleInTransformer implements ViewPager2.PageTransformer {
    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(@NonNull View page, float position) {
        float scale = MIN_SCALE + (1f - MIN_SCALE) * (1f - Math.min(1f, Math.abs(position)));
        page.setPivotX(position < 0 ? page.getWidth() : 0f);
        page.setPivotY(page.getHeight() / 2f);
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
