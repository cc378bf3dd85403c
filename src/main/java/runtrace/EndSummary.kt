package runtrace

/** What StartRunActivity hands to TrailFragment when a run ends: the end attempt, how and why it ended, and its totals. */
data class EndSummary(
    val endAttemptId: String,
    val endMode: String,
    val trigger: String,
    val duration: Long,
    val distance: Double,
)
