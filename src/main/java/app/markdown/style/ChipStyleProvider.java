/*
 * Builds the spans for thematic breaks registered by MarkdownChipPlugin: a single BackgroundSpan
 * with a translucent white fill, 1 dp and 16 dp as its vertical and horizontal arguments, a 16 dp
 * corner radius, and a CollectionAction made from the owning plugin and the number 9.
 */
package app.markdown.style;

import android.content.res.Resources;

import android.graphics.Color;
import android.util.TypedValue;


import com.sellafen.slytherin.biz_common.fragment.collection.CollectionAction;

import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.RenderProps;
import io.noties.markwon.SpanFactory;

import heading.BackgroundSpan;


public final class ChipStyleProvider implements SpanFactory {
    public final MarkdownChipPlugin host;

    public ChipStyleProvider(MarkdownChipPlugin host) {
        this.host = host;
    }

    @Override
    public Object getSpans(MarkwonConfiguration reader, RenderProps tag) {

        // Converts dp with the system display metrics on every call, and the int cast truncates:
        // at density 2.625, 16 dp is 42 px and 1 dp is 2 px.
        int horizontal = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().getDisplayMetrics());
        int vertical = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, Resources.getSystem().getDisplayMetrics());

        int chipCornerRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().getDisplayMetrics());
        // ARGB hex: alpha 0x1A over white, about 10% opacity.
        int chipBackgroundColor = Color.parseColor("#1AFFFFFF");
        return new BackgroundSpan[]{new BackgroundSpan(chipBackgroundColor,
                vertical, horizontal, chipCornerRadius,
                new CollectionAction(host, 9))};
    }
}
