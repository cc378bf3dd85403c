/*
 * Looks up a network type's score by scanning RuleRegistry.hitCounts entries; unmatched types
 * score 0.
 */
package app.network

import app.net.NetworkType2
import network.intercept.RuleRegistry

class ScoreTypeLookup {
    private val scoreTable by lazy {
        RuleRegistry.hitCounts
    }

    fun getScoreForType(type: NetworkType2): Int? {
        for ((key, value) in scoreTable.entries) {
            if (type == key) return value
        }
        return 0
    }
}
