package app.bridge.util

import app.discover.BuildType

/**
 * Whether the React Native side runs as a debug build: debug builds log their tracking instead of
 * reporting it.
 */
object DebugFlags {

    /** The app's build type string ([BuildType.type]), set when React Native is set up. */
    @JvmStatic
    var buildType: String = BuildType.RELEASE.type

    /** The host app's facts for bundles' launch params; null until the host sets it. */
    @JvmStatic
    var appInfo: RnAppInfo? = null

    @JvmStatic
    fun isDebug(): Boolean = buildType == BuildType.DEBUG.type

    @JvmStatic
    fun isEnabled(): Boolean = isDebug()
}
