/*
 * Run entry context: source defaults to "tab", every attachment flag false.
 */
package app.run3

data class RunEntryTrackingEnvironment(
    val source: String = "tab",
    val hasRoute: Boolean = false,
    val hasShoe: Boolean = false,
    val hasActivity: Boolean = false,
)
