package com.lorvodex.spi.proxy

import com.lorvodex.spi.service.data.ServiceProxy

/**
 * Makes HuaweiPushService for the service locator (registered by ServiceMetaLoader).
 */
class com_lorvodex_batman_huawei_HuaweiPushService : ServiceProxy {
    override fun newInstance(): Any = com.lorvodex.batman.huawei.HuaweiPushService()
}
