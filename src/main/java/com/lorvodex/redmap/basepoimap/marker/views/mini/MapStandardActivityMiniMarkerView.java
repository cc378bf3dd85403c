/*
 * Holds the parts of a mini marker: a context, background and icon drawables, and two Lazy holders
 * whose values the getters cast to ImageView. Each getter needs its holder to be assigned and to
 * yield an ImageView.
 */
package com.lorvodex.redmap.basepoimap.marker.views.mini;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.Lazy;

public final class MapStandardActivityMiniMarkerView extends ConstraintLayout {
    public static final int DEFAULT_FLAG = 0;
    public Context context;
    public Drawable background;
    public Lazy bgViewHolder;
    public Lazy iconViewHolder;
    public Drawable iconDrawable;

    protected MapStandardActivityMiniMarkerView() {
        super(null);
    }

    private ImageView getPoiMiniBgView() {
        // getValue creates the view on the first call; a null holder throws NullPointerException,
        // and a non-ImageView value throws ClassCastException.
        return (ImageView) this.bgViewHolder.getValue();
    }

    private ImageView getPoiMiniIconView() {
        return (ImageView) this.iconViewHolder.getValue();
    }
}
