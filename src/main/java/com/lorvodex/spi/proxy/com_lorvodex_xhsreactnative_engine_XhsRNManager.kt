package com.lorvodex.spi.proxy

import com.lorvodex.spi.service.data.ServiceProxy

/**
 * Makes XhsRNManager for the service locator (registered by ServiceMetaLoader).
 */
class com_lorvodex_xhsreactnative_engine_XhsRNManager : ServiceProxy {
    override fun newInstance(): Any = com.lorvodex.xhsreactnative.engine.XhsRNManager
}
