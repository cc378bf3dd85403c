/*
 * Forwards a boolean event value to React Native JS as a DATA_FREE device event and drops repeated
 * values. `subscribe` stores the React context and, when it resolves a non-empty event name,
 * registers this listener in the CoreHolder store's subscriber map under that name. `onEvent`
 * reads the boolean stored under the event's own name and skips it when it equals the previous
 * value. Otherwise it emits the value as a one-key map, but only while a React instance is active.
 * `lastValue` is shared state between calls and is updated whether or not anything was emitted.
 */
package app.diagnostics

import android.text.TextUtils
import app.bridge.util.JsonConverter
import app.core.CoreHolder
import app.event.EventListener
import app.log.AppLog
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.lorvodex.android.xhscomm.event.Event
import org.json.JSONObject
import app.discover.AppContainer

class DataFreeEventListener : EventListener {

    @JvmField
    var reactContext: ReactContext? = null
    @JvmField
    var lastValue: Boolean? = null

    override fun onEvent(event: Event?) {
        if (event == null || event.name == null) return
        val name = event.name
        // A missing key reads as false. Because `lastValue` starts as null, the first event is
        // always forwarded.
        val value = event.data.getBoolean(name!!, false)
        // Example: values false, false, true: the second false is dropped and the true goes
        // through.
        if (value == lastValue) return

        val key = event.name
        val deviceData = reactContext
        if (deviceData != null) {
            val json = JSONObject()
            json.put(key, value)
            val eventType = BridgeEventType.DATA_FREE.type
            // With no active instance, nothing is emitted and the value is only recorded.
            if (deviceData.hasActiveCatalystInstance()) {
                // A failed conversion skips the emit but still records the value
                val writableMap = try {
                    JsonConverter.toWritableMap(json)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                if (writableMap != null) {
                    val eventModule = deviceData
                        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                    eventModule.emit(eventType, writableMap)
                }
            }
        }
        // This runs after a null context, an inactive instance or a failed conversion too, so the
        // same value is not sent again on the next event.
        lastValue = value
    }

    fun subscribe(reactContext: ReactApplicationContext?) {
        // Each call replaces the stored context, even when registration below returns early.
        this.reactContext = reactContext
        val promiseData = AppContainer.getInstance().hybridHost
        var eventName = ""
        val hostName: String? = if (promiseData != null) "" else null
        if (hostName != null) {
            eventName = hostName
        }
        if (TextUtils.isEmpty(eventName)) return

        val transfer = CoreHolder.getInstance()
        // Locking on the CoreHolder instance serialises this edit of the subscriber map with any
        // other code that locks the same object.
        synchronized(transfer) {
            val store = transfer.store
            AppLog.logDebug("EventTransfer", "Transfer-->subscribe,name:" + eventName + " listener = " + toString())
            if (!TextUtils.isEmpty(eventName)) {
                // Register this listener once under the event name
                @Suppress("UNCHECKED_CAST")
                val subscribers = store.subscribers as HashMap<String, MutableList<EventListener>>
                if (subscribers[eventName] == null) {
                    subscribers[eventName] = ArrayList()
                }
                // The duplicate check keeps one name's list from holding this listener twice, so
                // repeated subscribe calls do not double-deliver events.
                if (!subscribers[eventName]!!.contains(this)) {
                    subscribers[eventName]!!.add(this)
                } else {
                    AppLog.logDebug(
                        "EventTransfer", "EventTransfer-->subscribeEventLocked, event.name:" + eventName + ", listener = " + toString()
                                + " already subscribe"
                    )
                }
            }
        }
    }
}
