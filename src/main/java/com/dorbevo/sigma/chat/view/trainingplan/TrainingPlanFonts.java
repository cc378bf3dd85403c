/*
 * Caches two typefaces in static fields and measures text to place a baseline. Each loader fills
 * its field on first use and returns the cached value afterwards. centerTextBaseline shares one
 * static Rect for measuring, so overlapping calls overwrite each other's bounds.
 */
package com.dorbevo.sigma.chat.view.trainingplan;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.util.TypedValue;

import androidx.core.content.res.ResourcesCompat;

import com.dorbevo.sigma.chat.R;

public final class TrainingPlanFonts {
    public static Typeface mediumTypeface;
    public static Typeface futuraTypeface;

    public static final Rect tempBounds = new Rect();

    /**
     * The context is used only on the first load; later calls return the cached font whatever
     * context they pass.
     */
    public static Typeface loadFutura(Context context) {
        if (futuraTypeface != null) {
            return futuraTypeface;
        }
        // The font may be null; then the field stays null and the next call tries the lookup
        // again.
        Typeface font = ResourcesCompat.getFont(context, R.font.futura);
        futuraTypeface = font;
        return font;
    }

    public static Typeface loadMediumTypeface() {
        if (mediumTypeface != null) {
            return mediumTypeface;
        }
        // On API 28 and later a weight of 500 is requested directly; older versions fall back to
        // the sans-serif-medium family in normal style.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            mediumTypeface = Typeface.create(null, 500, false);
        } else {
            mediumTypeface = Typeface.create("sans-serif-medium", 0);
        }
        return mediumTypeface;
    }

    /**
     * Returns the baseline y that centres a glyph vertically in a 10dp band starting at
     * containerHeight. With density 3 (10dp = 30px), a glyph height of 20 and rect.top of -18, it
     * gives 100 + (30 - 20) / 2 + 18 = 123 for containerHeight 100.
     */
    public static float centerTextBaseline(Paint paint, float containerHeight) {
        Rect rect = tempBounds;
        // One CJK glyph gives a full-height box for measuring, whatever the real text is.
        paint.getTextBounds("当", 0, 1, rect);
        return (containerHeight + ((TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f, Resources.getSystem().getDisplayMetrics()) - rect.height()) / 2.0f)) - rect.top;
    }
}
