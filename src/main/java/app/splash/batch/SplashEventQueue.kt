/*
 * Persists splash events as one JSON list under a single key-value entry, and each change rewrites
 * the whole list. readAll returns an empty list when the value is missing, empty or unparseable.
 * enqueue appends an event and keeps only the newest 200.
 */
package app.splash.batch

import app.decision.SplashEvent
import app.log.AppLog
import app.run3.GsonProvider
import app.storage.KeyValueStore
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

object SplashEventQueue {
    /**
     * Gson needs this generic list type to rebuild SplashEvent elements.
     */
    private val listType: Type = object : TypeToken<MutableList<SplashEvent?>?>() {}.getType()

    fun readAll(): List<SplashEvent> {
        val raw = KeyValueStore.create("splash_runtime_event_kv")
            .getString("event_queue", null)
        if (raw.isNullOrEmpty()) {
            return emptyList()
        }
        return try {
            GsonProvider.gson.fromJson<List<SplashEvent>?>(raw, listType) ?: emptyList()
        } catch (e: Exception) {
            AppLog.logError("SplashEventQueue", "readAll parse failed: ${e.message}", e)
            // After a parse failure, the next enqueue overwrites the stored data with only the new
            // event.
            emptyList()
        }
    }

    @Synchronized
    fun enqueue(event: SplashEvent) {
        val list: MutableList<SplashEvent?> = ArrayList<SplashEvent?>(readAll())
        list.add(event)
        // The oldest events are dropped first: a 201st event removes index 0.
        while (list.size > 200) {
            list.removeAt(0)
        }
        KeyValueStore.create("splash_runtime_event_kv")
            .putString("event_queue", GsonProvider.gson.toJson(list))
        AppLog.logInfo("SplashEventQueue", "enqueue type=${event.type} eventId=${event.eventId} size=${list.size}")
    }
}
