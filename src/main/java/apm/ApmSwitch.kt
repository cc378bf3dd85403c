package apm

import config.ConfigCenter

/**
 * The remote switch that turns APM tracking off. Off by default: tracking runs unless the config
 * center says it is disabled.
 */
object ApmSwitch {
    @JvmStatic
    fun isDisabled(): Boolean =
        ConfigCenter.getValue(false, "apm_disable", Boolean::class.javaObjectType) as? Boolean ?: false
}
