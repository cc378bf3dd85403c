/*
 * Immutable record of one day's labels, status, lucky number and feature flag.
 */
package app.luck

data class TimeLuckBean(val weekDay: String, val dateText: String, val status: TrainingStatusIcon, val luckyNumber: Int, val isFeature: Boolean)
