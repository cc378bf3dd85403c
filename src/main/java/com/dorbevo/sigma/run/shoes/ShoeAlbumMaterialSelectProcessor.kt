/*
 * Registers a config service under the alias used by the album picker's page config, returning a
 * default dependency config.
 */
package com.dorbevo.sigma.run.shoes

import br.DefaultDependConfig
import com.lorvodex.spi.service.anno.Service
import cc.DependConfig
import cc.ConfigService

/**
 * 相册选图页（alias "shoe_album"）的素材选择处理器，提供依赖配置。
 */
@Service(alias = "shoe_album", cache = 2)
class ShoeAlbumMaterialSelectProcessor : ConfigService {

    override fun getDependConfig(): DependConfig = DefaultDependConfig()
}
