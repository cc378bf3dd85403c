package com.lorvodex.spi.proxy

import com.lorvodex.spi.service.data.ServiceProxy

/**
 * Makes DependencyProxyImpl for the service locator (registered by ServiceMetaLoader).
 */
class com_dorbevo_sigma_map_DependencyProxyImpl : ServiceProxy {
    override fun newInstance(): Any = com.dorbevo.sigma.map.DependencyProxyImpl()
}
