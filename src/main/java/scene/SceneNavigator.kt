package scene

import app.dispatch3.NotificationPermTracker
import app.dispatch3.TriggerScene
import app.log.AppLog
import app.router2.FlooRouter

/**
 * Opens a route for a permission-guide scene through the app's router.
 */
object SceneNavigator {

    @JvmStatic
    fun navigate(scene: TriggerScene, route: String) {
        AppLog.logDebug("SceneNavigator", "navigate scene=${NotificationPermTracker.sceneName(scene)} route=$route")
        FlooRouter.build(route).navigate()
    }
}
