package webview;

import android.content.Context;

import app.network.SpanMeasureBase;
import app.transport.TransportConfig;

import com.lorvodex.xywebview.IXYWebView;
import com.lorvodex.xywebview.origin.XYOriginWebView;

/**
 * Supplies the XYOriginWebView implementation and makes a new view on every createView call.
 */
public final class OriginWebViewProvider extends SpanMeasureBase {
    public OriginWebViewProvider(TransportConfig config) {
        super(config);
    }

    @Override
    public IXYWebView createView(Context context) {
        return new XYOriginWebView(context);
    }
}
