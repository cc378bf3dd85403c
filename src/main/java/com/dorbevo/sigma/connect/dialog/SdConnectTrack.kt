package com.dorbevo.sigma.connect.dialog

import app.tracking.TrackEvent2
import app.tracking.TrackerFactory
import app.zalnoren.proto.EventType

/** Tracking of the sport-data connect pages. */
object SdConnectTrack {

    /** A click on an entry of the duplicate data page: the note chosen and the page's scene. */
    @JvmStatic
    fun clickDuplicateDataPage(noteId: String, sceneType: Int) {
        TrackerFactory.getTracker().track(TrackEvent2.Builder().apply {
            pageName = "duplicate_data_page"
            eventName = "click_duplicate_data_page"
            eventType = EventType.CLICK
            setExtra("note_id", noteId)
            setExtra("scene_type", sceneType)
        })
    }
}
