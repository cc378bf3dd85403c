/*
 * Declares a ConstraintLayout with lazily created avatar, logo and two stroke-text views, reached
 * through private getters. The only constructor passes a null context to the superclass and
 * assigns none of the fields. Each getter calls getValue on its Lazy field, so that field must be
 * assigned before the getter runs.
 */
package com.lorvodex.redmap.basepoimap.marker.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.Lazy;

import com.lorvodex.redmap.basepoimap.marker.views.customview.StrokeTextView;

public final class MapSimpleMarkerView extends ConstraintLayout {
    public Context context;
    public Drawable drawable;
    public Lazy avatarImageViewLazy;
    public Lazy liveLogoTextLazy;
    public Lazy liveNickNameViewLazy;
    public Lazy liveSubDescViewLazy;

    /**
     * Each getter unwraps its Lazy and casts the value to the expected view type.
     */
    private final ImageView getAvatarImageView() {
        return (ImageView) this.avatarImageViewLazy.getValue();
    }

    private final TextView getLiveLogoText() {
        return (TextView) this.liveLogoTextLazy.getValue();
    }

    private final StrokeTextView getLiveNickNameView() {
        return (StrokeTextView) this.liveNickNameViewLazy.getValue();
    }

    private final StrokeTextView getLiveSubDescView() {
        return (StrokeTextView) this.liveSubDescViewLazy.getValue();
    }

    protected MapSimpleMarkerView() {
        super(null);
    }
}
