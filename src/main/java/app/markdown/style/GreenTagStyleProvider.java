/*
 * Colours strong-emphasis text with one ColorSpan of the fixed colour #CAFCE5. The props are not
 * read, so every node gets the same span.
 */
package app.markdown.style;

import android.graphics.Color;

import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.RenderProps;
import io.noties.markwon.SpanFactory;

import heading.ColorSpan;


public final class GreenTagStyleProvider implements SpanFactory {

    @Override
    public Object getSpans(MarkwonConfiguration reader, RenderProps tag) {
        return new ColorSpan[]{new ColorSpan(Color.parseColor("#CAFCE5"))};
    }
}
