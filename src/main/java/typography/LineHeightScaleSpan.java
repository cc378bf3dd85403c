/*
 * Makes each line the span covers exactly lineHeight pixels tall by rewriting only the ascent and
 * descent of the font metrics.
 */
package typography;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

public final class LineHeightScaleSpan implements LineHeightSpan {

    public final int lineHeight;  // 目标行高（px）

    public LineHeightScaleSpan(int lineHeight) {
        this.lineHeight = lineHeight;
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end,
                             int spanstartv, int lineHeight, Paint.FontMetricsInt fm) {
        int currentHeight = fm.descent - fm.ascent;
        // A zero or negative metric height leaves fm untouched, which also avoids dividing by
        // zero.
        if (currentHeight <= 0) return;

        // 计算缩放比例
        float ratio = (float) this.lineHeight / currentHeight;

        // 调整上下边距（保持基线位置不变）
        fm.descent = Math.round(fm.descent * ratio);
        // Deriving ascent from the rounded descent keeps the height exactly at the target. For
        // example, ascent -30, descent 10 and target 60 give ratio 1.5, descent 15 and ascent -45.
        fm.ascent = fm.descent - this.lineHeight;
    }
}
