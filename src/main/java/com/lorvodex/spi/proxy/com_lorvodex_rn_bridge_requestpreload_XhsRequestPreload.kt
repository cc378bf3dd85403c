package com.lorvodex.spi.proxy

import com.lorvodex.spi.service.data.ServiceProxy

/**
 * Makes XhsRequestPreload for the service locator (registered by ServiceMetaLoader).
 */
class com_lorvodex_rn_bridge_requestpreload_XhsRequestPreload : ServiceProxy {
    override fun newInstance(): Any = com.lorvodex.rn.bridge.requestpreload.XhsRequestPreload
}
