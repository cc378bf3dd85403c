/*
 * Serves the "track" module method. It turns the params' trackData into a map, reads
 * event.point_id from it, and forwards the whole map with that id to the card renderer's
 * layoutHelper.onTrack. When the id comes back as -1, the map is logged at error level instead of
 * tracked. Any other method name throws a DslModuleError.
 */
package app.dsl3

import app.canvas.support.DslLogger
import app.canvas.support.DslLogger.DslErrorTask
import app.canvas.support.MainThreadDispatcher
import dsl.runtime.ModuleRequest
import com.lorvodex.android.sellavel.internal.DslRendererImpl
import com.lorvodex.android.sellavel.kitt.js.module.DslModuleError
import com.lorvodex.android.sellavel.kitt.js.module.DslModuleResultData
import dsl.DslKittUtils
import dsl.runtime.JsCard
import dsl.runtime.ModuleBridge
import dsl.runtime.ModuleCallback
import org.json.JSONObject
import render.SafeNumberParser

class TrackModuleHandler : DslModuleHandler {

  /**
   * Carries the bridge, card and full track map into TrackDataErrorLog; data is its only readable
   * property.
   */
  class TrackEventContext(
    bridge: ModuleBridge,
    card: JsCard,
    pointId: Int,
    val data: Map<String, Any?>,
  ) : ModuleRequest(card, bridge)

  override fun bind(card: JsCard) {
    // No-op
  }

  override fun invoke(
    context: ModuleBridge,
    dslCard: JsCard,
    methodName: String,
    params: JSONObject,
    callback: ModuleCallback?,
  ): DslModuleResultData? {
    if (methodName != "track") {
      throw DslModuleError(
        -10003,
        "DSL Module Failed, Method Not Found:module=TrackModule,method=$methodName"
      )
    }
    val trackData = params.optJSONObject("trackData")
    // Without trackData the map is empty, so the event lookup below yields null.
    val map = if (trackData != null) DslKittUtils.toMap(trackData) else emptyMap()
    val eventDataMap = map["event"] as? Map<String, Any?>
    // -1 is passed as the fallback value, and it is exactly the case the branch below treats as
    // bad data.
    val sid = SafeNumberParser.safeToInt(-1, eventDataMap?.get("point_id"))
    val trackEventContext = TrackEventContext(context, dslCard, sid, map)
    when (sid) {
      -1 -> {
        val task = DslErrorTask("DslTrackModule", null, TrackDataErrorLog(trackEventContext))
        if (DslLogger.enabled) {
          MainThreadDispatcher.runInBackground(task)
        } else {
          task.invoke()
        }
      }
      else -> {
        val dslRenderer = dslCard.renderer
        // Renderers of any other type get no track call and no log entry.
        if (dslRenderer is DslRendererImpl) {
          @Suppress("UNCHECKED_CAST")
          dslRenderer.layoutHelper.onTrack(sid, map as Map<Any?, Any?>, null, null)
        }
      }
    }

    // Results are never returned or sent through the callback; the call either tracks, logs or
    // throws.
    return null
  }
}
