package com.dorbevo.sigma.chat.view.trainingplan

/**
 * Only NO_DATA and FULL come from fromName; READY is never returned by it.
 */
enum class TrainingPlanStatus {
    READY,
    NO_DATA,
    FULL;

    companion object {
        /**
         * Exact, case-sensitive match; null or any other string returns null.
         */
        fun fromName(value: String?): TrainingPlanStatus? =
            if (value == "NO_DATA") NO_DATA else if (value == "FULL") FULL else null
    }
}
