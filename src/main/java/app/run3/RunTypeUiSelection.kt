/*
 * Immutable state of the run type sheet. The mode decides which target field the clamped step
 * methods change, and the training plan fields decide whether a plan query is shown. Each change
 * returns a copy.
 */
package app.run3

import app.plan.TrainingDay
import com.dorbevo.sigma.R

data class RunTypeUiSelection(
    val mode: RunType = RunType.FREE,
    val targetDistanceMeters: Long = 5000L,
    val targetDurationSeconds: Long = 1800L,
    val trainingTitle: String? = null,
    val trainingDay: TrainingDay? = null,
    val trainingPlanHint: String? = null,
    val hasActiveTrainingPlan: Boolean? = null,
    val trainingPlanQueryContent: String? = null,
    val isTrainingPlanLoading: Boolean = false,
    val trainingPlanLoadFailed: Boolean = false,
) {
    /**
     * True while a decrease still has room: distance above 500 m or duration above 300 s; false
     * for other modes.
     */
    fun isBelowMinimum(): Boolean = when (mode) {
        RunType.DISTANCE -> targetDistanceMeters > 500L
        RunType.DURATION -> targetDurationSeconds > 300L
        else -> false
    }

    /**
     * True while an increase still has room: under 300000 m or 86400 s.
     */
    fun isBelowMaximum(): Boolean = when (mode) {
        RunType.DISTANCE -> targetDistanceMeters < 300000L
        RunType.DURATION -> targetDurationSeconds < 86400L
        else -> false
    }

    /** Lowers the target by steps of 100 m or 300 s, down to 500 m or 300 s; other modes stay. */
    fun decrementTarget(step: Int): RunTypeUiSelection = when (mode) {
        // E.g. 700 m minus 3 steps gives 400, clamped to 500.
        RunType.DISTANCE -> copy(targetDistanceMeters = maxOf(targetDistanceMeters - step * 100L, 500L))
        RunType.DURATION -> copy(targetDurationSeconds = maxOf(targetDurationSeconds - step * 300L, 300L))
        else -> this
    }

    /** Raises the target by steps of 100 m or 300 s, up to 300000 m or 86400 s; other modes stay. */
    fun incrementTarget(step: Int): RunTypeUiSelection = when (mode) {
        RunType.DISTANCE -> copy(targetDistanceMeters = minOf(targetDistanceMeters + step * 100L, 300000L))
        // E.g. 86000 s plus 2 steps gives 86600, clamped to 86400.
        RunType.DURATION -> copy(targetDurationSeconds = minOf(targetDurationSeconds + step * 300L, 86400L))
        else -> this
    }

    fun getVisibleTrainingPlanQuery(): String? {
        // Shown only after loading ended without failure and the plan flag is explicitly false;
        // null hides it, as does blank content.
        if (isTrainingPlanLoading || trainingPlanLoadFailed || hasActiveTrainingPlan != false) return null
        return trainingPlanQueryContent
            ?.trim()
            ?.takeIf { value -> value.isNotEmpty() }
    }

    companion object {
        fun formatMinutes(minutes: Long, labelOf: (Int) -> String): String {
            val suffix = labelOf(R.string.run_minutesUnit)
            // A suffix containing {minute} is filled in; otherwise the suffix is appended, e.g. 30
            // and "min" give "30min".
            return if (suffix.contains("{minute}")) {
                suffix.replace("{minute}", minutes.toString())
            } else {
                minutes.toString() + suffix
            }
        }
    }
}
