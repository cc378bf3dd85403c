/*
 * Holds Gson-mapped rules for suppressing a network's score: a list of rules, each with a sample
 * threshold, a deviation threshold and several timings in seconds. The class only stores these
 * values, with defaults, and applies none of them.
 */
package app.netconfig

import com.google.gson.annotations.SerializedName

/**
 * 用于设置一些关于网域退化的规则
 *
 */
class DecayRuleConfig {

    /**
     * Keeps the empty list when the "data" key is absent, because Gson builds this class through
     * its no-arg constructor.
     */
    @SerializedName("data")
    var data: ArrayList<DecayRule> = arrayListOf()

    /**
     * Every parameter has a default, so a no-arg constructor exists; size defaults to
     * Int.MAX_VALUE - 1, a sample threshold near the Int limit unless configured.
     */
    data class DecayRule(
        /**
         * 规则id，唯一标识
         */
        @SerializedName("ruleID")
        var ruleID: String = "",

        /**
         * 规则生效持续时间（秒）
         */
        @SerializedName("timeSeconds")
        var timeSeconds: Int = 0,

        /**
         * 异常样本数需要不低于该阈值
         */
        @SerializedName("size")
        var size: Int = Int.MAX_VALUE - 1,

        /**
         * 当外部网络评分与本地获取评分的偏差不低于该阈值时进行退化
         */
        @SerializedName("localWeight")
        var localWeight: Double = 0.0,

        /**
         * 规则验证间隔（秒）
         */
        @SerializedName("interval")
        var interval: Long = 5,

        /**
         * 规则压制默认时间（秒）
         */
        @SerializedName("decayTime")
        var decayTime: Long = 5,

        /**
         * ID规则触发后，评分的压制功能是否开启
         */
        @SerializedName("decay")
        var decay: Boolean = true
    ) {
        // Labels the output "Item", not the class name.
        override fun toString(): String =
            "Item(ruleID=$ruleID, timeSeconds=$timeSeconds, size=$size, localWeight=$localWeight, " +
                "interval=$interval, decayTime=$decayTime, decay=$decay)"
    }
}
