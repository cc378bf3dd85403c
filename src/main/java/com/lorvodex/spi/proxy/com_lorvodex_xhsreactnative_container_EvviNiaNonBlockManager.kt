package com.lorvodex.spi.proxy

import com.lorvodex.spi.service.data.ServiceProxy

/**
 * Makes EvviNiaNonBlockManager for the service locator (registered by ServiceMetaLoader).
 */
class com_lorvodex_xhsreactnative_container_EvviNiaNonBlockManager : ServiceProxy {
    override fun newInstance(): Any = com.lorvodex.xhsreactnative.container.EvviNiaNonBlockManager
}
