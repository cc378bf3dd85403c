/*
 * Builds a map marker with an optional one-line bold title box above a 50 dp icon, both centred
 * horizontally in a RelativeLayout. When a title is wanted, the text layout is measured during
 * construction. The icon is then pushed down by that height minus 13 dp, so the two overlap
 * slightly. Child views are created lazily, and the title views are created only if needTitle held
 * during construction. The icon falls back to a default resource when no drawable is given.
 */
package com.lorvodex.redmap.basepoimap.marker.views;

import android.content.res.Resources;

import android.graphics.Typeface;
import android.util.TypedValue;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorvodex.redmap.R;

import kotlin.Lazy;
import kotlin.LazyKt;

import logging.Logger;

public final class MapObjectMarkerView extends RelativeLayout {
    public final Context context;
    public Drawable drawable;
    public final Lazy iconViewLazy;
    /**
     * Read only by the constructor; calling setNeedTitle afterwards does not add or remove the
     * title.
     */
    public boolean needTitle;
    public final Lazy textLayoutLazy;
    public final Lazy titleViewLazy;

    private final ImageView getIconView() {
        return (ImageView) this.iconViewLazy.getValue();
    }

    private final LinearLayout getTextLayout() {
        return (LinearLayout) this.textLayoutLazy.getValue();
    }

    private final TextView getTitleView() {
        return (TextView) this.titleViewLazy.getValue();
    }

    public MapObjectMarkerView(Context context, Drawable drawable, boolean needTitle, int i) {
        super(context, null, 0);
        this.context = context;
        // Bit 4 of i discards the drawable, and bit 8 forces needTitle to true whatever was
        // passed.
        this.drawable = (i & 4) != 0 ? null : drawable;
        this.needTitle = (i & 8) != 0 ? true : needTitle;
        this.textLayoutLazy = LazyKt.lazy(() -> new LinearLayout(this.context));
        this.titleViewLazy = LazyKt.lazy(() -> new TextView(this.context));
        this.iconViewLazy = LazyKt.lazy(() -> new ImageView(this.context));
        setGravity(Gravity.CENTER_HORIZONTAL);
        if (this.needTitle) {
            RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getTitleView().setLayoutParams(titleLp);
            getTitleView().setGravity(Gravity.CENTER);
            getTitleView().setEllipsize(TextUtils.TruncateAt.END);
            // The title text is null, so the box measures as padding plus the height of one empty
            // line.
            getTitleView().setText(null);
            getTitleView().setMaxLines(1);
            // Longer titles are cut to one line with a trailing ellipsis at 98 dp width.
            getTitleView().setMaxWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 98.0f, Resources.getSystem().getDisplayMetrics()));
            getTitleView().setTextColor(ContextCompat.getColor(getTitleView().getContext(), R.color.reds_Label));
            getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getTitleView().getResources().getDimension(R.dimen.xhs_theme_text_12));
            getTitleView().setTypeface(null, Typeface.BOLD);
            getTitleView().setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f, Resources.getSystem().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0f, Resources.getSystem().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f, Resources.getSystem().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0f, Resources.getSystem().getDisplayMetrics()));
            getTextLayout().addView(getTitleView());
            addView(getTextLayout());
        }
        long start = System.currentTimeMillis();
        int titleHeight = 0;
        if (this.needTitle) {
            // Unspecified measure specs (mode 0) let the layout report its natural size, which is
            // needed because it has not been laid out yet.
            getTextLayout().measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
            // Example: a measured height of 40 dp gives a top margin of 27 dp, so the icon
            // overlaps the last 13 dp of the title box. Without a title, titleHeight stays 0 and
            // the icon sits at the top.
            titleHeight = getTextLayout().getMeasuredHeight() - ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13.0f, Resources.getSystem().getDisplayMetrics()));
        }
        // Only the measuring time is logged.
        Logger.d("MapObjectMarkerView", "measureTextLayout cost: " + (System.currentTimeMillis() - start));
        // The marker icon is a 50 dp square.
        int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50.0f, Resources.getSystem().getDisplayMetrics());
        RelativeLayout.LayoutParams iconLp = new RelativeLayout.LayoutParams(iconSize, iconSize);
        iconLp.setMargins(0, titleHeight, 0, 0);
        // Rule 14 is RelativeLayout.CENTER_HORIZONTAL, which centres the icon in the parent.
        iconLp.addRule(14);
        getIconView().setLayoutParams(iconLp);
        getIconView().setScaleType(ImageView.ScaleType.FIT_XY);
        Drawable drawable3 = this.drawable;
        // A null drawable, including the default constructor's case, shows a built-in placeholder
        // resource.
        if (drawable3 == null) {
            getIconView().setImageResource(R.drawable.red_map_default_pet_cat);
        } else {
            getIconView().setImageDrawable(drawable3);
        }
        addView(getIconView());
    }

    public MapObjectMarkerView(Context context) {
        // 62 has bits 4 and 8 set, so the drawable is null and needTitle is true: a titled marker
        // with the placeholder icon.
        this(context, (Drawable) null, false, 62);
    }

    public final boolean getNeedTitle() {
        return this.needTitle;
    }

    public final void setNeedTitle(boolean needTitle) {
        this.needTitle = needTitle;
    }
}
