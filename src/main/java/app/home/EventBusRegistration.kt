/*
 * Each call to run registers a new ShoesDataEventListener for the activity with the shared
 * CrossPlatformEventBridge instance.
 */
package app.home

import app.download7.CrossPlatformEventBridge
import com.dorbevo.sigma.home.HomeActivity

/**
 * HomeActivity initObserver 中注册跨端事件监听
 */
class EventBusRegistration(private val activity: HomeActivity) {
    fun run() {
        CrossPlatformEventBridge.instance.registerListener(ShoesDataEventListener(activity))
    }
}
