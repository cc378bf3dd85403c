package com.dorbevo.sigma.home.runentry

/**
 * The fragment result that the run type sheet hands back to the screen that opened it: the
 * request key, and the bundle keys of the chosen run type, the same keys the sheet's
 * StateBundleCodec writes, so either side can read the other's bundle.
 */
object RunTypeSelectorLauncher {
    const val RESULT_KEY = "run_type_selector_result"
    const val RESULT_MODE = "mode"
    const val RESULT_TARGET_DISTANCE = "distance"
    const val RESULT_TARGET_DURATION = "duration"
    const val RESULT_TRAINING_TITLE = "training_title"
    const val RESULT_TRAINING_DAY_JSON = "training_day"
}
