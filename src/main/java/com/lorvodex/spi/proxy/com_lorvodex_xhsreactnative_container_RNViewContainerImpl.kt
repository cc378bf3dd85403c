package com.lorvodex.spi.proxy

import com.lorvodex.spi.service.data.ServiceProxy

/**
 * Makes RNViewContainerImpl for the service locator (registered by ServiceMetaLoader).
 */
class com_lorvodex_xhsreactnative_container_RNViewContainerImpl : ServiceProxy {
    override fun newInstance(): Any = com.lorvodex.xhsreactnative.container.RNViewContainerImpl
}
