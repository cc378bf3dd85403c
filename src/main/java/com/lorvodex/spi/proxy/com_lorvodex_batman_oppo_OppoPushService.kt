package com.lorvodex.spi.proxy

import com.lorvodex.spi.service.data.ServiceProxy

/**
 * Makes OppoPushService for the service locator (registered by ServiceMetaLoader).
 */
class com_lorvodex_batman_oppo_OppoPushService : ServiceProxy {
    override fun newInstance(): Any = com.lorvodex.batman.oppo.OppoPushService()
}
