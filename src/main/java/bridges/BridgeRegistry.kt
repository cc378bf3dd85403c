package bridges

import app.bridge5.MarathonBridge
import app.bridge5.NativeTakeSnapBridge
import app.bridge5.ShareNewAppBridge
import app.horizon.result.BridgeBase

/**
 * The app's own bridges, which each React Native bridge module attaches beside the basic ones it
 * builds itself; every call gives fresh instances, as the module rebuilds its bridges per context.
 */
object BridgeRegistry {
    @JvmStatic
    fun getBridges(): List<BridgeBase> = listOf(ShareNewAppBridge(), NativeTakeSnapBridge(), MarathonBridge())
}
