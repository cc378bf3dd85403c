package app.defaults

/**
 * The value handed out where nothing is stored: an empty string, like the locator's other empty results.
 */
object DefaultValues {
    const val value: String = ""
}
