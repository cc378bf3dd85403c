/*
 * Ends frame monitoring for a named scene on the current page; it needs a page-store context and a
 * non-empty scene name.
 */
package app.bridge9

import app.horizon.host.RnPageStore
import app.horizon.result.NativeResult
import app.horizon.result.ResultListener2

class EndFrameMonitorSceneFunction(private val receiver: XhsBasicHorizonBridge) : (HashMap<String, Any>, ResultListener2) -> Unit {
    override fun invoke(params: HashMap<String, Any>, listener: ResultListener2) {
        val context = receiver.context
        if (context is RnPageStore) {
            val scene = params["scene"] as? String ?: ""
            if (scene.isEmpty()) {
                listener.onResult(NativeResult.failure(-1, "scene is empty"))
                return
            }
            // The listener is passed on, so the page store is responsible for the final result.
            context.unbindPage(listener, scene)
        } else {
            listener.onResult(NativeResult.failure(-1, "no hybrid context alive"))
        }
    }
}
