package com.lorvodex.spi.proxy

import com.lorvodex.spi.service.data.ServiceProxy

/**
 * Makes RnModelSimpleSpImpl for the service locator (registered by ServiceMetaLoader).
 */
class com_lorvodex_xhsreactnative_util_RnModelSimpleSpImpl : ServiceProxy {
    override fun newInstance(): Any = com.lorvodex.xhsreactnative.util.RnModelSimpleSpImpl()
}
