/*
 * Holds a Gson-mapped list of ranges that link score bounds to RTT bounds; its fields match
 * PingConfig.ScoreRange, but it is a separate type.
 */
package app.netconfig

import com.google.gson.annotations.SerializedName

/**
 * 分数映射分数区间相关配置参数
 *
 */
class ScoreRangeConfig {

    @SerializedName("data")
    var data: ArrayList<ScoreRangeItem> = arrayListOf()

    /**
     * maxT must be passed when built in code; when Gson deserializes it, absent keys read as 0.
     */
    data class ScoreRangeItem(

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
        override fun toString(): String =
            "Item(minScore=$minScore, maxScore=$maxScore, minT=$minT, maxT=$maxT)"
    }
}
