package app.flags

/**
 * One feature switch; null until it is set, which callers read as off.
 */
class FeatureFlags {
    @Volatile
    var enabled: Boolean? = null

    fun isEnabled(): Boolean? = enabled

    companion object {
        @JvmField
        val instance = FeatureFlags()
    }
}
