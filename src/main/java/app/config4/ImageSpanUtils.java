/*
 * Places images inline in text. loadScaledDrawable loads a resource drawable and sets its bounds.
 * appendImageSpan adds a one-space placeholder covered by a VerticalImageSpan. The span reserves
 * the image width plus margins and draws the image at a position worked out from the font metrics
 * and the chosen alignment. Bounds must be set before the span is laid out, because getSize and
 * draw both read them.
 */
package app.config4;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import androidx.core.content.ContextCompat;

import kotlin.NoWhenBranchMatchedException;

public final class ImageSpanUtils {

    public static final class VerticalImageSpan extends ImageSpan {
        /**
         * Compared by ordinal in draw, so reordering the VerticalAlign constants changes
         * placement.
         */
        public final VerticalAlign alignment;
        public final int marginEnd;
        public final int marginStart;
        /**
         * Added after alignment; a positive value moves the image down, because canvas y grows
         * downward.
         */
        public final int verticalOffset;

        public VerticalImageSpan(Drawable drawable, VerticalAlign verticalAlign, int marginStart, int marginEnd, int verticalOffset) {
            super(drawable);
            this.alignment = verticalAlign;
            this.marginStart = marginStart;
            this.marginEnd = marginEnd;
            this.verticalOffset = verticalOffset;
        }

        @Override
        public final void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable drawable = getDrawable();
            int drawableHeight = drawable.getBounds().height();
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            int ascent = fontMetricsInt.ascent;
            int drawTop;
            int descent = fontMetricsInt.descent;
            int alignOrdinal = this.alignment.ordinal();
            // top edge of the drawable relative to the baseline y
            if (alignOrdinal == 0) {
                // TOP: ascent is negative, so y + ascent is the top of the font above the
                // baseline.
                drawTop = y + ascent;
            } else if (alignOrdinal == 1) {
                // CENTER: with ascent -20, descent 5 and height 10, (-15 - 10) / 2 truncates to
                // -12, so the image spans y-12 to y-2 around the text's midline.
                drawTop = (((ascent + descent) - drawableHeight) / 2) + y;
            } else if (alignOrdinal == 2) {
                // BASELINE: the image's bottom edge rests on the baseline.
                drawTop = y - drawableHeight;
            } else {
                if (alignOrdinal != 3) {
                    // Reached only if a constant is added to VerticalAlign without a matching
                    // branch here.
                    throw new NoWhenBranchMatchedException();
                }
                // BOTTOM: the image's bottom edge lines up with the font's descent.
                drawTop = (y + descent) - drawableHeight;
            }
            int offsetTop = drawTop + this.verticalOffset;
            // save and restore keep the translation from shifting anything drawn later on this
            // canvas.
            canvas.save();
            // x is the span's start, and marginStart pushes the image right inside the width that
            // getSize reserved.
            canvas.translate(this.marginStart + x, offsetTop);
            drawable.draw(canvas);
            canvas.restore();
        }

        @Override
        public final int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
            // fontMetricsInt is left unchanged, so the image adds no line height; for a 24px wide
            // image with margins 4 and 2, the span takes 30px.
            return getDrawable().getBounds().width() + this.marginStart + this.marginEnd;
        }
    }

    public enum Side {
        START,
        END,
        BOTH;

        private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(Side.values());

        public static kotlin.enums.EnumEntries<Side> getEntries() {
            return $ENTRIES;
        }
    }

    public enum VerticalAlign {
        TOP,
        CENTER,
        BASELINE,
        BOTTOM;

        private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(VerticalAlign.values());

        public static kotlin.enums.EnumEntries<VerticalAlign> getEntries() {
            return $ENTRIES;
        }
    }

    public static void appendImageSpan(SpannableStringBuilder spannableStringBuilder, Drawable drawable, VerticalAlign verticalAlign, int marginStart, int marginEnd, int verticalOffset) {
        int length = spannableStringBuilder.length();
        // The single space is the character the span covers and draws over.
        spannableStringBuilder.append(" ");
        // 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge later stays outside the
        // image span.
        spannableStringBuilder.setSpan(new VerticalImageSpan(drawable, verticalAlign, marginStart, marginEnd, verticalOffset), length, spannableStringBuilder.length(), 33);
    }

    public static Drawable loadScaledDrawable(Context context, int resId, int width, int height) {
        // A resource id of 0 means no image, so the method returns null without a lookup.
        if (resId == 0) {
            return null;
        }
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable == null) {
            return null;
        }
        // A non-positive size falls back to the intrinsic one; for example, width 0 and height 24
        // on a 48x48 drawable gives bounds of 48x24.
        if (width <= 0) {
            width = drawable.getIntrinsicWidth();
        }
        if (height <= 0) {
            height = drawable.getIntrinsicHeight();
        }
        // Drawables with no intrinsic size report -1, so they return null here unless an explicit
        // size was given.
        if (width <= 0 || height <= 0) {
            return null;
        }
        drawable.setBounds(0, 0, width, height);
        return drawable;
    }
}
