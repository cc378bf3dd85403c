package com.lorvodex.spi.proxy

import com.lorvodex.spi.service.data.ServiceProxy

/**
 * Makes RNServiceImpl for the service locator (registered by ServiceMetaLoader).
 */
class com_dorbevo_sigma_reactnative_RNServiceImpl : ServiceProxy {
    override fun newInstance(): Any = com.dorbevo.sigma.reactnative.RNServiceImpl
}
