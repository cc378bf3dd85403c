/*
 * Builds a small marker view, 28 dp square: a ConstraintLayout that holds a background ImageView
 * showing the given drawable and an empty icon ImageView, with the whole view at 76% opacity.
 */
package com.lorvodex.redmap.basepoimap.marker.views.mini;

import android.content.res.Resources;

import android.util.TypedValue;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * 用于地图上展示的最小气泡View
 */
public final class MapSimpleMiniMarkerView extends ConstraintLayout {
    public static final int DEFAULT_ALPHA_FLAG = 0;
    public final Context context;
    public Drawable background;
    public final Lazy bgViewHolder;  // 气泡背景View
    public final Lazy iconViewHolder;  // 气泡logo的View

    public MapSimpleMiniMarkerView(Context context) {
        // Flag 14 has bit 2 set, so the constructor drops the drawable and this marker gets no
        // background image.
        this(context, null, 14);
    }

    public MapSimpleMiniMarkerView(Context context, Drawable bgDrawable, int defStyleAttr) {
        super(context, null, 0);
        // Bit 2 of the flag discards the drawable; e.g. 14 & 2 = 2 sets it to null, while a flag
        // of 0 keeps it.
        if ((defStyleAttr & 2) != 0) {
            bgDrawable = null;
        }
        this.context = context;
        this.background = bgDrawable;
        // The drawable is read when the view is first built, which happens during this constructor
        // at addView.
        this.bgViewHolder = LazyKt.lazy(() -> {
            // The bubble background shows the drawable kept in background (null draws nothing).
            ImageView bgView = new ImageView(this.context);
            bgView.setImageDrawable(this.background);
            return bgView;
        });
        this.iconViewHolder = LazyKt.lazy(() -> new ImageView(this.context));
        // 28 dp is converted to pixels with the system display metrics; e.g. at density 3.0 this
        // is 84 px on each side.
        setLayoutParams(new LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, Resources.getSystem().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, Resources.getSystem().getDisplayMetrics())));
        // Adding the background first places it under the icon; each getter also creates its view
        // through its Lazy.
        addView(getPoiMiniBgView());
        addView(getPoiMiniIconView());
        setAlpha(0.76f);  // 设置透明度，模拟轻透的效果
    }

    private ImageView getPoiMiniBgView() {
        return (ImageView) this.bgViewHolder.getValue();
    }

    private ImageView getPoiMiniIconView() {
        return (ImageView) this.iconViewHolder.getValue();
    }
}
