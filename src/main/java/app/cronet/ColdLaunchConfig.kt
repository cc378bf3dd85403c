/*
 * Holds one mutable launch-time flag, which stays off unless a caller sets it.
 */
package app.cronet

data class ColdLaunchConfig(
    var callerGsonAdapterLabEnable: Boolean = false,
)
