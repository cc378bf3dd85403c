package com.lorvodex.rn.tracker

import com.google.gson.Gson
import com.lorvodex.android.apm_core.TrackerEventDetail
import com.lorvodex.android.apm_core.TrackerManager

/**
 * Sends front-end APM measurements as APM events named after the measurement. The shared page
 * context (contextParams) is added to every event, and the measurement's own context and data
 * (as JSON) go with it.
 */
object FeClientTracker {

    /** Context shared by every measurement, set by the pages' apm bridge. */
    @JvmStatic
    var contextParams: MutableMap<String, Any>? = null

    class FeClientTrackerConfig

    @JvmStatic
    fun report(fields: FeApmTracker.FeApmCommonFields) {
        val builder = TrackerEventDetail.Builder()
        builder.eventName = fields.measurementName
        contextParams?.forEach { (key, value) -> builder.eventData[key] = value }
        builder.putString("context_artifactName", fields.contextArtifactName)
        builder.putString("context_artifactVersion", fields.contextArtifactVersion)
        builder.putString("context_route", fields.contextRoute)
        builder.putString("context_matchedPath", fields.contextMatchedPath)
        builder.putString("context_sdkSessionId", fields.contextSdkSessionId)
        builder.putString("context_pageSessionId", fields.contextPageSessionId)
        builder.putString("context_nameTracker", fields.contextNameTracker)
        builder.putString("measurement_data", Gson().toJson(fields.measurementData))
        TrackerManager.tracker.trackEvent(builder)
    }

    @JvmStatic
    fun track(fields: FeApmTracker.FeApmCommonFields) {
        report(fields)
    }
}
