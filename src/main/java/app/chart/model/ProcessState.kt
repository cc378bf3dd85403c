/*
 * Lists processing states, each paired with the string used for it outside the code.
 */
package app.chart.model

enum class ProcessState(
    val value: String,
) {
    GENERATING("generating"),            // 生成中
    GENERATED("generated"),              // 已生成
    DEPRECATED("deprecated"),            // 已废弃
    SELECTED("selected"),
    PENDING_START("pending_start"),
    IN_PROGRESS("in_progress"),
    ENDED_INCOMPLETED("ended_incomplete"),
    COMPLETED("completed");              // 已完成

    companion object {
        /**
         * Matches on value, not on name, so "ended_incomplete" gives ENDED_INCOMPLETED, while null
         * or any unknown string gives GENERATED.
         */
        fun fromValue(value: String?): ProcessState = entries.firstOrNull { it.value == value } ?: GENERATED
    }
}
