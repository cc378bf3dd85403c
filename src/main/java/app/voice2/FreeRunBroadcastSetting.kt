package app.voice2

import broadcast3.BroadcastCategoryConfig

data class FreeRunBroadcastSetting(
    val config: BroadcastCategoryConfig? = null,
    val userChoice: Boolean? = null,
) {
    /** Null without a config; otherwise true only when the category is enabled and the choice resolves to on. */
    val isBroadcastEnabled: Boolean?
        get() = config?.let {
            // Example: enabled = true, userChoice = null, defaultEnabled = null gives false.
            it.getEnabled() == true && (userChoice ?: (it.getDefaultEnabled() ?: false))
        }
}
