/*
 * Registers a ConfigService under the alias "publish_album" with cache set to 2; getDependConfig
 * returns a new DefaultDependConfig on every call.
 */
package com.dorbevo.sigma.run.fragment.albumselect;

import br.DefaultDependConfig;

import cc.DependConfig;
import cc.ConfigService;

import com.lorvodex.spi.service.anno.Service;

@Service(
    alias = "publish_album",
    cache = 2
)
public final class PublishMaterialSelectProcessor implements ConfigService {

    /**
     * 依赖配置
     * @return DependConfig
     */
    @Override
    public DependConfig getDependConfig() {
        return new DefaultDependConfig();
    }

}
