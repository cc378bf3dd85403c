package app.bridge.util

/** The host app's facts that React Native bundles get in their launch params. */
interface RnAppInfo {
    fun getUserAgent(): String
}
