package app.rn

/**
 * Watches React Native bridge calls that throw: each one may be shown to the developer as an alert,
 * and shownAlertCount counts the alerts shown so far (the alert task stops at five).
 */
object RNBridgeExceptDetectManager {

    @JvmField
    var shownAlertCount = 0
}
