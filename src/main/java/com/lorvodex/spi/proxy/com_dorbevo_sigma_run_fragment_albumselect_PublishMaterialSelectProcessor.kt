package com.lorvodex.spi.proxy

import com.lorvodex.spi.service.data.ServiceProxy

/**
 * Makes PublishMaterialSelectProcessor for the service locator (registered by ServiceMetaLoader).
 */
class com_dorbevo_sigma_run_fragment_albumselect_PublishMaterialSelectProcessor : ServiceProxy {
    override fun newInstance(): Any = com.dorbevo.sigma.run.fragment.albumselect.PublishMaterialSelectProcessor()
}
