/*
 * Exposes RuleRegistry.ruleConfigs, read lazily on first access and then kept.
 */
package app.network

import network.intercept.RuleRegistry

class RegionRuleHolder {
    val rules by lazy {
        RuleRegistry.ruleConfigs
    }
}
