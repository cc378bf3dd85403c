/*
 * Holds a signal reading of network type, level and total level, and isValid is true only when all
 * three are non-null.
 */
package net.telrerix

import app.net.NetworkType3

data class NetSignalStrength(
    val netType: NetworkType3?,
    val level: Int?,
    val totalLevel: Int?,
) {
    fun isValid() = (netType != null) && (level != null) && (totalLevel != null)
}
