package app.reactnative

import app.horizon.host.ReactNativeManager
import com.lorvodex.spi.service.ServiceLoader

/**
 * The foreground resource check: the registered React Native service checks whether its local
 * bundles are due for an update. Nothing happens when no service is registered.
 */
object ResourceCheckTask : () -> Unit {
    override fun invoke() {
        ServiceLoader.with(ReactNativeManager::class.java).service?.checkResourceNeedUpdate()
    }
}
