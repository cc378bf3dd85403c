package app.apm

/**
 * What the APM settings answer for a value the app doesn't report.
 */
object ApmDefaults {
    const val DEFAULT_VALUE = ""
}
