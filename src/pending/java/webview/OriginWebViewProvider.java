package webview;

import android.content.Context;

import app.network.SpanMeasureBase;
import app.transport.TransportConfig;

import com.lorvodex.xywebview.IXYWebView;
import com.lorvodex.xywebview.origin.XYOriginWebView;

// Stays out: app.transport.TransportConfig (ProtocolSelector.kt passes it as ProtocolConfig) exists nowhere, and SpanMeasureBase (app.network) is a different class (span ranges, bindA/bindB), not the web view provider base.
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
