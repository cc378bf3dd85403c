/*
 * Gives each paragraph one CornerSpan with an 8 dp radius, converted with system display metrics
 * and truncated, e.g. 21 px at density 2.625. The configuration and props are ignored.
 */
package app.markdown.style;

import android.content.res.Resources;

import android.util.TypedValue;


import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.RenderProps;
import io.noties.markwon.SpanFactory;

import heading.CornerSpan;


public final class RoundedCornerStyleProvider implements SpanFactory {
    @Override
    public Object getSpans(MarkwonConfiguration reader, RenderProps tag) {
        int chipCornerRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().getDisplayMetrics());
        return new CornerSpan[]{new CornerSpan(chipCornerRadius)};
    }
}
