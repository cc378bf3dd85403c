package com.dorbevo.sigma.run.fragment.albumselect

import com.lorvodex.spi.service.anno.Service
import br.DefaultDependConfig
import cc.ConfigService
import cc.DependConfig

/**
 * Registered under the alias publish_album. Each call returns a new default dependency config.
 */
@Service(alias = "publish_album", cache = 2)
class PublishMaterialSelectProcessor : ConfigService {

    override fun getDependConfig(): DependConfig {
        return DefaultDependConfig()
    }
}
