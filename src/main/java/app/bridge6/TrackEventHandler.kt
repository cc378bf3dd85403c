/*
 * Converts a web page's tracking request into a TrackEvent2.EventBuilder and hands that builder to
 * the tracker from TrackerFactory. If a callback name is given, it then replies with an empty
 * CallBackValue posted to the WebView in a TaskRunnable. Each argument is optional and read with a
 * safe cast, so a value of the wrong type counts as absent and leaves that builder field unset.
 * The reply is sent after tracking, whatever was tracked.
 */
package app.bridge6

import bridge.BaseRequestHandler
import app.zalnoren.proto.EventType
import app.log.AppLog
import app.tasks2.TaskRunnable
import app.threads.GsonProvider
import app.webbridge.BaseBridgeParam
import com.sellafen.slytherin.biz_common.bean.CallBackParameter
import com.sellafen.slytherin.biz_common.bean.CallBackValue
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import com.tencent.smtt.sdk.WebView
import app.tracking.TrackEvent2
import app.tracking.TrackerFactory

class TrackEventHandler(@JvmField val webView: WebView) : BaseRequestHandler() {

    internal enum class TrackAction(val value: Int) {
        CLICK(0),
        IMPRESSION(1),
        PAGE_VIEW(2),
        PAGE_END(3);

        companion object {
            /**
             * Maps the page's integer action to an enum constant. Any unknown value, such as 7 or
             * -1, falls back to CLICK.
             */
            fun fromValue(value: Int): TrackAction {
                for (action in TrackAction.values()) {
                    if (action.value == value) {
                        return action
                    }
                }
                return CLICK
            }
        }
    }

    override fun handleRequest(param: BaseBridgeParam) {
        val params: Map<String, Any?> = param.args
        val page = params["page"] as? String
        val module = params["module"] as? String
        // The safe cast to Int yields null for any other numeric type, such as a Double 12.0, and
        // the event id is then not set.
        val pointId = params["pointId"] as? Int
        val action = params["action"] as? Int
        // Extra parameters are only read from a Gson LinkedTreeMap; any other map type is ignored
        // as a whole.
        val extra = params["params"] as? LinkedTreeMap<*, *>
        val builder: TrackEvent2.EventBuilder = TrackEvent2.EventBuilder()
        if (action != null) {
            when (TrackAction.fromValue(action)) {
                TrackAction.CLICK -> builder.eventType = EventType.CLICK
                TrackAction.IMPRESSION -> builder.eventType = EventType.IMPRESSION
                TrackAction.PAGE_VIEW -> builder.eventType = EventType.PAGE_VIEW
                TrackAction.PAGE_END -> builder.eventType = EventType.PAGE_END
            }
        }
        if (page != null && !page.isBlank()) {
            builder.page = page
        }
        pointId?.also {
            builder.eventId = it
        }
        if (module != null && !module.isBlank()) {
            builder.module = module
        }
        extra?.also { params ->
            params.forEach {
                // Only String, Int, Long, Float, Double and Boolean values are copied; nulls,
                // lists and nested maps are skipped. The Int, Long and Float setters take the
                // value before the key.
                when (val value = it.value) {
                    is String -> {
                        builder.putString(it.key as String?, value)
                    }

                    is Int -> {
                        builder.putInt(value, it.key as String?)
                    }

                    is Long -> {
                        builder.putLong(value, it.key as String?)
                    }

                    is Float -> {
                        builder.putFloat(value, it.key as String?)
                    }

                    is Double -> {
                        builder.putDouble(it.key as String?, value)
                    }

                    is Boolean -> {
                        builder.putBoolean(it.key as String?, value)
                    }
                }
            }
        }
        // The built event is used only for the log; the tracker receives the builder itself.
        AppLog.logDebug("jsMethod", "track=" + builder.build())
        TrackerFactory.getTracker().track(builder)
        if (!param.callback.isBlank()) {
            val value = CallBackValue()
            val parameter = CallBackParameter(value = value)
            val jsonStr = GsonProvider.plainGson
                .toJson(parameter, object : TypeToken<CallBackParameter>() {}.type)
            val callbackJson = "${param.callback}($jsonStr)"
            AppLog.logDebug("jsMethod", "callbackJson=$callbackJson")
            webView.post(
                TaskRunnable(
                    6,
                    this@TrackEventHandler,
                    callbackJson
                )
            )
        }
    }
}
