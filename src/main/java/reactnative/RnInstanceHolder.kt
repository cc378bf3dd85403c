package reactnative

import app.horizon.host.RnInstanceManager

/**
 * The React Native instance manager that the RN service registers at start-up, for callers outside
 * the RN module (such as the ad tasks that drop invalid cached instances); null until registered.
 */
object RnInstanceHolder {
    @JvmField
    var manager: RnInstanceManager? = null
}
