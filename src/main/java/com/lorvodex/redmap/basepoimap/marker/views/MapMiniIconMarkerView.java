/*
 * A fixed 30×30 dp map marker that shows one drawable stretched to fill it. The ImageView is
 * created lazily on the first getIconView call, and the constructor makes that call, so the view
 * exists once construction finishes.
 */
package com.lorvodex.redmap.basepoimap.marker.views;

import android.content.res.Resources;

import android.util.TypedValue;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;


import kotlin.Lazy;
import kotlin.LazyKt;


public final class MapMiniIconMarkerView extends FrameLayout {
    public final Context context;
    public final Lazy iconViewLazy;

    public MapMiniIconMarkerView(Context context, Drawable drawable, int i) {
        super(context, null, 0);
        // Bit 2 of i discards the drawable argument.
        Drawable iconDrawable = (i & 2) != 0 ? null : drawable;
        this.context = context;
        // Must be assigned before getIconView is first called below; the lambda reads
        // this.context, which is already set.
        this.iconViewLazy = LazyKt.lazy(() -> new ImageView(this.context));
        setLayoutParams(new ViewGroup.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30.0f, Resources.getSystem().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30.0f, Resources.getSystem().getDisplayMetrics())));
        FrameLayout.LayoutParams iconLpm = new FrameLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30.0f, Resources.getSystem().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30.0f, Resources.getSystem().getDisplayMetrics()));
        getIconView().setLayoutParams(iconLpm);
        // FIT_XY stretches the drawable to the 30 dp square whatever its aspect ratio.
        getIconView().setScaleType(ImageView.ScaleType.FIT_XY);
        getIconView().setImageDrawable(iconDrawable);
        addView(getIconView());
    }

    public MapMiniIconMarkerView(Context context) {
        // 14 & 2 = 2, so the icon is left empty.
        this(context, (Drawable) null, 14);
    }

    private final ImageView getIconView() {
        return (ImageView) this.iconViewLazy.getValue();
    }
}
