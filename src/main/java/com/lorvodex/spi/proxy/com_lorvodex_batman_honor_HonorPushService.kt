package com.lorvodex.spi.proxy

import com.lorvodex.spi.service.data.ServiceProxy

/**
 * Makes HonorPushService for the service locator (registered by ServiceMetaLoader).
 */
class com_lorvodex_batman_honor_HonorPushService : ServiceProxy {
    override fun newInstance(): Any = com.lorvodex.batman.honor.HonorPushService()
}
