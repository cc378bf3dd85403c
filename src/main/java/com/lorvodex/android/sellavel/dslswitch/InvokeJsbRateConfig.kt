/*
 * Holds sampling rules for JS bridge calls, keyed by template, module and method. It answers
 * whether an invocation event should be reported and whether a call took abnormally long. Both
 * questions go through getRateConfig, and when no rule matches, neither reports.
 */
package com.lorvodex.android.sellavel.dslswitch

import androidx.annotation.Keep

@Keep
data class InvokeJsbRateConfig(
    val configs: List<TemplateInvokeJsbRateConfig> = emptyList()
) {

    /**
     * Search order: an exact module/method rule in the first config for this template, then that
     * config's all/all rule, then the all/all rule of the template named "all"; null if none
     * exists.
     */
    fun getRateConfig(templateName: String, moduleName: String, methodName: String): JsbRateItem? {
        val templateConfig = this.configs.firstOrNull { it.templateName == templateName }
        if (templateConfig != null) {
            val jsbConfig = templateConfig.jsbRateList.firstOrNull { it.moduleName == moduleName && it.methodName == methodName }
            val allJsbConfig = templateConfig.jsbRateList.firstOrNull { it.moduleName == "all" && it.methodName == "all" }
            if (jsbConfig != null) {
                return jsbConfig
            } else if (allJsbConfig != null) {
                return allJsbConfig
            }
        }

        return this.configs.firstOrNull { it.templateName == "all" }?.jsbRateList?.firstOrNull { it.moduleName == "all" && it.methodName == "all" }
    }

    fun invokeEventShouldReport(templateName: String, moduleName: String, methodName: String): Boolean {
        val rate = this.getRateConfig(templateName, moduleName, methodName) ?: return false
        // A rate of 0.2 returns true about 20% of the time; a rate of 1 or more always returns
        // true, and 0 or less never does.
        return Math.random() < rate.invokeEventRate
    }

    fun invokeTimeAbnormal(costDuration: Long, templateName: String, moduleName: String, methodName: String): Boolean {
        val rate = this.getRateConfig(templateName, moduleName, methodName)
        // No rule or no threshold gives false; a cost of 500 with a threshold of 500 counts as
        // abnormal.
        val threshold = rate?.costThreshold ?: return false
        return costDuration >= threshold
    }

}
