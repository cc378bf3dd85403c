/*
 * Picks the web transport once, at construction, from the config's protocol name: X5, the red core
 * provider, or the plain WebView provider for any other name.
 */
package app.transport

import app.network.SpanMeasureBase
import app.webcore.CoreType
import redcore.RedCoreProvider
import webview.OriginWebViewProvider
import x5core.X5Transport

class ProtocolSelector(config: ProtocolConfig) {
    companion object {
        @Volatile
        var instance: ProtocolSelector? = null

    }
    var transport: SpanMeasureBase;
    init {
        transport = when(config.protocolName()){
            CoreType.X5.getType() -> X5Transport(null, config)
            CoreType.RED_CORE.getType() -> RedCoreProvider(config = config)
            else -> OriginWebViewProvider(config)
        }
    }
}
