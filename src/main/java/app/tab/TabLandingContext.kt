/*
 * Immutable holder of a launch type, an optional deeplink tab string and an optional saved tab.
 */
package app.tab

data class TabLandingContext(
    val launchType: StartType,
    val deeplinkTabbar: String?,
    val savedTabType: Tab?,
)
