package app.tracking

import android.app.Application
import android.util.Log
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import tracker.TrackExecutor
import tracker.TrackerSettings
import java.util.ArrayDeque

/**
 * Records tracker events: each tracked event is stamped with the time, logged, and kept in a bounded
 * queue (the oldest dropped past MAX_PENDING) until drainPending hands them on for upload; once started with
 * its settings, it sends them, in order, to the settings' host and path.
 */
open class Tracker : EventTracker2 {
    private val pending = ArrayDeque<TrackEvent>()
    var application: Application? = null
        private set
    var settings: TrackerSettings.Builder? = null
        private set

    /** Keeps the application and the settings (host, app and device values) uploads read. */
    fun init(app: Application, settings: TrackerSettings.Builder) {
        this.application = app
        this.settings = settings
    }

    override fun track(event: TrackEvent?) {
        if (event == null) return
        event.timestamp = System.currentTimeMillis()
        Log.d(TAG, event.toString())
        synchronized(pending) {
            if (pending.size >= MAX_PENDING) pending.pollFirst()
            pending.addLast(event)
        }
        if (settings != null) TrackExecutor.execute { upload() }
    }

    /** Sends the queued events as one JSON batch to the settings' host and path; a batch that fails to go is dropped. */
    private fun upload() {
        val settings = settings ?: return
        val events = drainPending().takeIf { it.isNotEmpty() } ?: return
        val batch = JSONArray()
        for (event in events) {
            batch.put(JSONObject().put("id", event.id()).put("type", event.type()?.toString()).put("page", event.pageName())
                .put("pageId", event.pageId?.toString()).put("name", event.name()).put("timestamp", event.timestamp)
                .put("params", JSONObject(event.allParams().mapValues { it.value?.toString() })))
        }
        val body = JSONObject().put("appId", settings.appId).put("deviceId", settings.deviceId)
            .put("versionName", settings.versionName).put("events", batch).toString()
        try {
            val url = settings.host.toHttpUrl().resolve(settings.path)!!
            client.newCall(Request.Builder().url(url).post(body.toRequestBody("application/json".toMediaType())).build()).execute().close()
        } catch (e: Exception) {
            Log.w(TAG, "upload of ${events.size} events failed", e)
        }
    }

    /** Takes every event tracked so far, oldest first, and empties the queue. */
    fun drainPending(): List<TrackEvent> = synchronized(pending) {
        ArrayList(pending).also { pending.clear() }
    }

    companion object {
        const val TAG = "Tracker"
        const val MAX_PENDING = 500
        private val client by lazy { OkHttpClient() }

        @JvmStatic fun get(): Tracker = TrackerFactory.getTracker()

        @JvmStatic fun getInstance(): Tracker = TrackerFactory.getTracker()
    }
}
