package broadcast.rule

/**
 * 播报规则数据类
 */
data class BroadcastRule(
    val ruleId: String,            // 规则ID
    val type: RuleType,            // 规则类型
    val priority: Int,             // 优先级
    val config: RuleConfig         // 规则配置
) {

    /**
     * 规则类型枚举
     */
    enum class RuleType {
        START,             // 开始时播报
        DISTANCE_INTERVAL, // 按距离间隔播报
        DISTANCE_MILESTONE,// 按距离里程碑播报
        DURATION_INTERVAL, // 按时长间隔播报
        DURATION_MILESTONE,// 按时长里程碑播报
        CALORIE_MILESTONE, // 按热量里程碑播报
        PACE_REACHED,      // 配速达成播报
        END,               // 结束时播报
        /**
         * Holds a type that matches none of the triggers listed above.
         */
        UNKNOWN            // 未知类型
    }

    /**
     * 规则配置数据类
     */
    data class RuleConfig(
        val interval: Int = 0,           // 播报间隔
        val minTrigger: Int = 0,         // 最小触发阈值
        val thresholds: List<Int> = emptyList(), // 里程碑阈值列表
        val windowKm: Double = 0.0,      // 配速计算窗口（公里）
        val paceThreshold: Int = 0       // 配速阈值
    )

    /**
     * TTS 模型信息（发音人与模型）
     */
    data class TTSModelInfo(
        val speaker: String? = "fangfang",
        val ttsModel: String? = "fireredtts-1.0"
    )

    /**
     * Empty companion object, so extension members can be declared and called as
     * BroadcastRule.name.
     */
    companion object
}
