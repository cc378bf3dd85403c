package com.lorvodex.spi.proxy

import com.lorvodex.spi.service.data.ServiceProxy

/**
 * Makes ShoeAlbumMaterialSelectProcessor for the service locator (registered by ServiceMetaLoader).
 */
class com_dorbevo_sigma_run_shoes_ShoeAlbumMaterialSelectProcessor : ServiceProxy {
    override fun newInstance(): Any = com.dorbevo.sigma.run.shoes.ShoeAlbumMaterialSelectProcessor()
}
