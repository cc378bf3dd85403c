/*
 * Provides a single shared instance of this SpanMeasureBase subclass, which adds no members.
 */
package dispatch;

import app.network.SpanMeasureBase;

public final class XYWebViewHelper extends SpanMeasureBase {

    public static final XYWebViewHelper INSTANCE = new XYWebViewHelper();
}
