package com.lorvodex.spi.proxy

import com.lorvodex.spi.service.data.ServiceProxy

/**
 * Makes XhsRNInstanceDebugManager for the service locator (registered by ServiceMetaLoader).
 */
class com_lorvodex_xhsreactnative_engine_debug_XhsRNInstanceDebugManager : ServiceProxy {
    override fun newInstance(): Any = com.lorvodex.xhsreactnative.engine.debug.XhsRNInstanceDebugManager
}
