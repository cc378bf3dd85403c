/*
 * Display state of one progress stage, with zero or empty defaults.
 */
package progress2

data class StageProgressVo(
    val stageIndex: Int = 0,
    val label: String = "",
    val status: String = "",
    val fillPercent: Int = 0
)
