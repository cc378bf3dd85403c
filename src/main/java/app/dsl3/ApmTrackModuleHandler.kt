/*
 * Serves a single module method, "apmTrack". It reads an event name, a rate (1.0 when absent) and
 * a data object from the params, and passes them to the SellaVel jsBridge track call. Any other
 * method name, an empty name or empty data throws a DslModuleError.
 */
package app.dsl3

import com.lorvodex.android.sellavel.SellaVel
import com.lorvodex.android.sellavel.kitt.js.module.DslModuleError
import com.lorvodex.android.sellavel.kitt.js.module.DslModuleResultData
import dsl.DslKittUtils
import dsl.runtime.JsCard
import dsl.runtime.ModuleBridge
import dsl.runtime.ModuleCallback
import org.json.JSONObject

class ApmTrackModuleHandler : DslModuleHandler {
  override fun bind(card: JsCard) {}

  override fun invoke(
    context: ModuleBridge,
    dslCard: JsCard,
    methodName: String,
    params: JSONObject,
    callback: ModuleCallback?,
  ): DslModuleResultData? {
    when (methodName) {
      "apmTrack" -> {
        val eventName = params.optString("eventName")
        val rate = params.optDouble("rate", 1.0)
        // A missing data object becomes empty, which fails the check below with error -2.
        val dataJson = params.optJSONObject("data") ?: JSONObject()
        val dataMap = DslKittUtils.toMap(dataJson)

        if (eventName.isNotEmpty() && dataMap.isNotEmpty()) {
          SellaVel.getInstance().jsBridge.track(rate, eventName, dataMap)
        } else {
          throw DslModuleError(
            -2,
            "DSL Module Failed, 参数错误:eventName:$eventName, data:$dataMap"
          )
        }
      }
      else -> throw DslModuleError(
        -10003,
        "DSL Module Failed, Method Not Found:module=ApmTrackerModule,method=$methodName"
      )
    }
    return null
  }
}
