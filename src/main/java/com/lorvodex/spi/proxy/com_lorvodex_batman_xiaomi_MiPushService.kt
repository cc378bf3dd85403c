package com.lorvodex.spi.proxy

import com.lorvodex.spi.service.data.ServiceProxy

/**
 * Makes MiPushService for the service locator (registered by ServiceMetaLoader).
 */
class com_lorvodex_batman_xiaomi_MiPushService : ServiceProxy {
    override fun newInstance(): Any = com.lorvodex.batman.xiaomi.MiPushService()
}
