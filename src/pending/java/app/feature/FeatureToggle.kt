package app.feature

import app.config5.ConfigHolder

/**
 * Remote switches of the React Native engine, read from the config center (off until the server
 * turns them on).
 */
object FeatureToggle {
    /** Whether an engine also takes the infra messages of its own React context (by its hash). */
    @JvmStatic
    fun isCallbackEnabled(): Boolean =
        ConfigHolder.instance.getValueNotNullByType(false, "andr_rn_infra_message_callback", Boolean::class.javaObjectType) as Boolean
}
