/*
 * Scores a signal reading against RuleRegistry.listenersByKey; invalid readings or readings with
 * no match score 0.
 */
package app.network

import app.net.NetworkType3
import net.telrerix.NetSignalStrength
import network.intercept.RuleRegistry

class WifiScoreCalculator {
    private val levelTable by lazy {
        RuleRegistry.listenersByKey
    }

    /**
     * For Wi-Fi, configs match regardless of total level; entries whose signal strength equals the
     * reading's level supply the scores.
     */
    fun calculateScore(signalData: NetSignalStrength): Int? {
        if (!signalData.isValid()) return 0

        // The last matching entry wins
        return levelTable[signalData.netType]
            ?.filter { it.totalLevel == signalData.totalLevel || signalData.netType == NetworkType3.TYPE_WIFI }
            ?.flatMap { config -> config.kvPair.filter { it.signalStrength == signalData.level }.map { it.score } }
            ?.lastOrNull() ?: 0
    }
}
