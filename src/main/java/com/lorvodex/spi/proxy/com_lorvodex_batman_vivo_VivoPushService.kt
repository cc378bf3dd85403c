package com.lorvodex.spi.proxy

import com.lorvodex.spi.service.data.ServiceProxy

/**
 * Makes VivoPushService for the service locator (registered by ServiceMetaLoader).
 */
class com_lorvodex_batman_vivo_VivoPushService : ServiceProxy {
    override fun newInstance(): Any = com.lorvodex.batman.vivo.VivoPushService()
}
