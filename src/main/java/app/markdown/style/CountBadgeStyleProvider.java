/*
 * Gives each heading one HeadingSpan carrying the heading level from the render props and a 16 dp
 * size. MarkdownChipPlugin registers it for Heading nodes.
 */
package app.markdown.style;

import android.content.res.Resources;

import android.util.TypedValue;


import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.RenderProps;
import io.noties.markwon.SpanFactory;

import io.noties.markwon.core.CoreProps;

import heading.HeadingSpan;


public final class CountBadgeStyleProvider implements SpanFactory {
    @Override
    public Object getSpans(MarkwonConfiguration reader, RenderProps tag) {
        int level = 1;
        // Level defaults to 1 when the props hold no heading level.
        Integer levelInt = CoreProps.HEADING_LEVEL.get(tag);
        if (levelInt != null) {
            level = levelInt;
        }
        // Uses system display metrics and truncates, so at density 1.5 this is 24 px.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().getDisplayMetrics());
        return new HeadingSpan[]{new HeadingSpan(level, size)};
    }
}
