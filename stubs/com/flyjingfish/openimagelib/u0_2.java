/*
 * Stand-in for OpenImage's page-removal callback (io.github.FlyJingFish:OpenImageLib, not served; minified u0):
 * registered on the preview's pager after it was moved off a page, it drops that page (l0_2.b(position)) once the
 * pager has settled, then unregisters itself.
 */
package com.flyjingfish.openimagelib;

import androidx.viewpager2.widget.ViewPager2;

public final class u0_2 extends ViewPager2.OnPageChangeCallback {
    private final l0_2 helper;
    private final int position;

    public u0_2(l0_2 helper, int position) {
        this.helper = helper;
        this.position = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager2.SCROLL_STATE_IDLE) {
            helper.b.unregisterOnPageChangeCallback(this);
            helper.b(position);
        }
    }
}
