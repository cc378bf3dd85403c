/*
 * Gson-mapped traffic limits. max and byteLimit default to Long.MAX_VALUE, so absent keys leave
 * them unbounded, and data pairs score ranges with minT/maxT ranges.
 */
package app.netconfig

import com.google.gson.annotations.SerializedName

class TrafficLimitConfig {
    @SerializedName("max")
    var max = Long.MAX_VALUE

    @SerializedName("byteLimit")
    var byteLimit = Long.MAX_VALUE

    @SerializedName("data")
    var data: ArrayList<ScoreTimeRange> = arrayListOf()

    /**
     * maxT has no default, so constructing a range in Kotlin always requires it.
     */
    data class ScoreTimeRange(
        @SerializedName("minScore")
        var minScore: Long = 0L,
        @SerializedName("maxScore")
        var maxScore: Long = 0L,
        @SerializedName("minT")
        var minT: Long = 0L,
        @SerializedName("maxT")
        var maxT: Long
    ) {
        override fun toString(): String =
            "Item(minScore=$minScore, maxScore=$maxScore, minT=$minT, maxT=$maxT)"
    }
}
