/*
 * Sets every line the span covers to a fixed pixel height by rewriting the font metrics that
 * layout passes in.
 */
package app.typography;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

public final class FixedLineHeightSpan implements LineHeightSpan {
    public final int height;

    @Override
    public final void chooseHeight(CharSequence text, int start, int end, int spanStartV, int lineHeight, Paint.FontMetricsInt fontMetricsInt) {
        // Null metrics are left alone and the line keeps its height.
        if (fontMetricsInt != null) {
            // Spread the difference to the target height evenly above and below the text; the odd pixel goes below
            int height = this.height;
            int descent = fontMetricsInt.descent;
            int ascent = fontMetricsInt.ascent;
            // For example, height 40 with ascent -24 and descent 8 gives text height 32, shift 4
            // and remainder 0, so ascent becomes -28 and descent 12. Height 41 gives shift 4 and
            // remainder 1, so descent becomes 13. A height smaller than the text gives a negative
            // shift, which shrinks the line.
            int shift = (height - (descent - ascent)) / 2;
            int remainder = (height - (descent - ascent)) % 2;
            fontMetricsInt.top -= shift;
            fontMetricsInt.bottom += remainder + shift;
            fontMetricsInt.ascent = ascent - shift;
            fontMetricsInt.descent += remainder + shift;
        }
    }

    public FixedLineHeightSpan(int height) {
        this.height = height;
    }
}
