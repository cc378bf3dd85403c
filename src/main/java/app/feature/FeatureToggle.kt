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

    /** Whether bundle files are read and moved under the per-bundle locks of KeyedLocks (on by default). */
    @JvmStatic
    fun isBundleLockEnabled(): Boolean =
        ConfigHolder.instance.getValueNotNullByType(true, "andr_rn_bundle_lock_enable", Boolean::class.javaObjectType) as Boolean

    /** Whether a view-less engine skips starting its application when its business bundle failed to load (off by default). */
    @JvmStatic
    fun isSkipStartOnBundleFailure(): Boolean =
        ConfigHolder.instance.getValueNotNullByType(false, "andr_rn_skip_start_on_bundle_fail", Boolean::class.javaObjectType) as Boolean
}
