/*
 * Describes one parameter by key, pbPath and a necessary flag, with value equality so that sets
 * merge identical items.
 */
package com.lorvodex.smarttracking.pass.urt.bean.config

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class UrtPointParamKeyItem(
        @SerializedName("key")
        var key: String = "",

        @SerializedName("pbPath")
        var pbPath: String = "",

        @SerializedName("necessary")
        var necessary: Boolean = false
) {
    /**
     * Equal only when all three fields match, so two items with the same key but different
     * necessary flags both stay in a set.
     */
    override fun equals(other: Any?): Boolean {
        return other is UrtPointParamKeyItem
                && key == other.key
                && pbPath == other.pbPath
                && necessary == other.necessary
    }

    /**
     * Hashes the same three fields with the usual 31 multiplier, so equal items always share a
     * hash code.
     */
    override fun hashCode(): Int {
        var result = key.hashCode()
        result = 31 * result + pbPath.hashCode()
        result = 31 * result + necessary.hashCode()
        return result
    }
}
