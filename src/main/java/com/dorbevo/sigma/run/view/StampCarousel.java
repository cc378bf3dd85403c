/*
 * Sets up an Epoxy carousel as a four-column grid. Nested scrolling and overscroll effects are
 * turned off. The carousel is given no snap helper factory, so no snapping is attached.
 */
package com.dorbevo.sigma.run.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

import com.airbnb.epoxy.Carousel;

public final class StampCarousel extends Carousel {
    public StampCarousel(Context context) {
        this(context, null, 0);
    }

    public StampCarousel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StampCarousel(Context context, AttributeSet attrs, int styleAttr) {
        super(context, attrs, styleAttr);
        setNestedScrollingEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        // Four spans per row, so models fill rows of four before they wrap.
        setLayoutManager(new GridLayoutManager(context, 4));
    }

    @Override
    public Carousel.SnapHelperFactory getSnapHelperFactory() {
        return null;
    }
}
