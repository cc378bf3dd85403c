package com.lorvodex.devkit.config

import com.lorvodex.devkit.action.DevkitAction

/**
 * Base for providers of DevkitAction lists; name() returns the subclass's KClass.
 */
abstract class XYDevConfigAbs {
    /**
     * 配置虫子接口
     */
    abstract fun config(): List<DevkitAction>

    fun name() = this::class
}
