/*
 * Describes one settings page; every field is optional and defaults to null.
 */
package app.settings.oem

data class SettingPageEntry(
    val action: String? = null,
    val component: String? = null,
    val packageName: String? = null,
    val packageExtraKey: String? = null,
)
