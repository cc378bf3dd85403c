package com.lorvodex.spi.proxy

import com.lorvodex.spi.service.data.ServiceProxy

/**
 * Makes ReactBundleManager for the service locator (registered by ServiceMetaLoader).
 */
class com_lorvodex_xhsreactnative_resource_ReactBundleManager : ServiceProxy {
    override fun newInstance(): Any = com.lorvodex.xhsreactnative.resource.ReactBundleManager
}
