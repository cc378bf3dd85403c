/*
 * Forces every line the span covers to a fixed height by rewriting the font metrics Android passes
 * to chooseHeight. The constructor rounds the requested height up to whole pixels. chooseHeight
 * then clips metrics that are too tall, cutting at the first bound that exceeds the limit, or pads
 * short lines evenly above and below.
 */
package app.canvas.component;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

/**
 * 固定行高 Span
 */
public final class FixedLineHeightSpan implements LineHeightSpan {
    public final int maxHeight;

    public FixedLineHeightSpan(float height) {
        this.maxHeight = (int) Math.ceil(height);
    }

    @Override
    public final void chooseHeight(CharSequence text, int start, int end, int spanStartVertical, int lineHeight,
            Paint.FontMetricsInt fm) {
        if (fm.descent > maxHeight) {
            fm.descent = Math.min(maxHeight, fm.descent);
            fm.bottom = fm.descent;
            fm.top = 0;
            fm.ascent = 0;
        } else if (fm.descent - fm.ascent > maxHeight) {
            fm.ascent = fm.descent - maxHeight;
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        } else if (fm.bottom - fm.ascent > maxHeight) {
            fm.bottom = fm.ascent + maxHeight;
            fm.top = fm.ascent;
        } else if (fm.bottom - fm.top > maxHeight) {
            fm.top = fm.bottom - maxHeight;
        } else {
            // Example: maxHeight 40 with top -24 and bottom 6 gives an excess of 10, so top
            // becomes -29 and bottom becomes 11; an odd excess puts the extra pixel above.
            float excessSpace = maxHeight - (fm.bottom - fm.top);
            float halfExcessSpace = excessSpace / 2.0f;
            fm.top = (int) (fm.top - Math.ceil(halfExcessSpace));
            fm.bottom = (int) (fm.bottom + Math.floor(halfExcessSpace));
            fm.ascent = fm.top;
            fm.descent = fm.bottom;
        }
    }
}
