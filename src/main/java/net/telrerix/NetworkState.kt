/*
 * Holds a mutable snapshot of network status whose fields all start null, and
 * everyPropertyHasValue is true only when all six are set.
 */
package net.telrerix

import app.net.NetworkType2
import app.net.NetworkType3
import com.google.gson.Gson

class NetworkState {
    var netId: String? = null
    var isConnected: Boolean? = null
    var isWithVPN: Boolean? = null
    var netType: String? = null
    var netSubType: String? = null
    var ipStack: Int? = null

    fun everyPropertyHasValue(): Boolean = (
            netId != null &&
                    isConnected != null &&
                    isWithVPN != null &&
                    netType != null &&
                    netSubType != null &&
                    ipStack != null
            )

    override fun toString(): String {
        return "netId: $netId, isConnected: $isConnected, isWithVPN: $isWithVPN, netType: $netType, netSubType: $netSubType, ipStack: $ipStack"
    }

    /**
     * Copies by serializing to JSON with Gson and parsing back, so the result is a separate
     * object. Null fields are omitted by Gson's default settings and come back null.
     */
    fun deepCopy(): NetworkState {
        return Gson().fromJson(Gson().toJson(this), NetworkState::class.java)
    }

    companion object {
        /**
         * netId and ipStack stay null, so OFFLINE.everyPropertyHasValue() is false. Its fields are
         * vars and changes to this shared instance are seen by every reader, so use deepCopy for a
         * private copy.
         */
        val OFFLINE = NetworkState().apply {
            this.isWithVPN = false
            this.isConnected = false
            this.netType = NetworkType3.TYPE_UNKNOWN.alias
            this.netSubType = NetworkType2._UNKNOWN.alias
        }
    }
}
