package com.lorvodex.spi.proxy

import com.lorvodex.spi.service.data.ServiceProxy

/**
 * Makes XhsRNInstanceManager for the service locator (registered by ServiceMetaLoader).
 */
class com_lorvodex_xhsreactnative_engine_XhsRNInstanceManager : ServiceProxy {
    override fun newInstance(): Any = com.lorvodex.xhsreactnative.engine.XhsRNInstanceManager
}
