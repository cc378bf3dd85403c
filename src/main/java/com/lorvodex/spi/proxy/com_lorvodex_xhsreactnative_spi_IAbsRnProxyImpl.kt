package com.lorvodex.spi.proxy

import com.lorvodex.spi.service.data.ServiceProxy

/**
 * Makes IAbsRnProxyImpl for the service locator (registered by ServiceMetaLoader).
 */
class com_lorvodex_xhsreactnative_spi_IAbsRnProxyImpl : ServiceProxy {
    override fun newInstance(): Any = com.lorvodex.xhsreactnative.spi.IAbsRnProxyImpl()
}
