/*
 * Holds Gson-mapped ping settings: a timeout, an interval, a packet count and a packet size, plus
 * ranges that pair score bounds with RTT bounds. Gson uses the no-arg constructor, so JSON keys
 * that are absent keep these defaults.
 */
package app.netconfig

import com.google.gson.annotations.SerializedName

class PingConfig {
    /**
     * ping 最大等待时延
     */
    @SerializedName("pingTimeOut")
    var pingTimeOut : Int = 3

    /**
     * Ping间隔
     */
    @SerializedName("pingInterval")
    var pingInterval : Double = 1.0

    /**
     * ping 发包次数
     */
    @SerializedName("packetCount")
    var packetCount : Int = 5

    /**
     * Ping 包大小
     */
    @SerializedName("packetSize")
    var packetSize: Int? = 56


    /**
     * ping 分数区间
     */
    @SerializedName("data")
    var data: ArrayList<ScoreRange> = arrayListOf()

    /**
     * maxT has no default, so no no-arg constructor exists and Gson allocates instances without
     * running one; absent Long keys read as 0, the same as the declared defaults.
     */
    data class ScoreRange(

        /**
         * 分数最小值
         */
        @SerializedName("minScore")
        var minScore: Long = 0,

        /**
         * 分数最大值
         */
        @SerializedName("maxScore")
        var maxScore: Long = 0,

        /**
         * RTT 最小值
         */
        @SerializedName("minT")
        var minT: Long = 0,

        /**
         * RTT 最大值
         */
        @SerializedName("maxT")
        var maxT: Long
    ) {
        // Prints as "Item", the same label ScoreRangeConfig uses.
        override fun toString(): String =
            "Item(minScore=$minScore, maxScore=$maxScore, minT=$minT, maxT=$maxT)"
    }
}
