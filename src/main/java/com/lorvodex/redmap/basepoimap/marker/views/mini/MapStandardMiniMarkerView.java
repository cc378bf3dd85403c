/*
 * Holds the parts of a mini marker: a context, a background drawable, and two Lazy holders whose
 * values the getters cast to ImageView. Each getter needs its holder to be assigned first.
 */
package com.lorvodex.redmap.basepoimap.marker.views.mini;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.Lazy;

public final class MapStandardMiniMarkerView extends ConstraintLayout {
    public static final int DEFAULT_FLAG = 0;
    public Context context;
    public Drawable background;
    public Lazy bgViewHolder;
    public Lazy iconViewHolder;

    protected MapStandardMiniMarkerView() {
        super(null);
    }

    private ImageView getPoiMiniBgView() {
        // A null holder throws NullPointerException here; a value that is not an ImageView throws
        // ClassCastException.
        return (ImageView) this.bgViewHolder.getValue();
    }

    private ImageView getPoiMiniIconView() {
        return (ImageView) this.iconViewHolder.getValue();
    }
}
