/*
 * Handles the add-media tile click on the note publish page. It copies the view model's current
 * media list onto the fragment, then reports the same album click twice: once to the app tracker
 * and once to the APM tracker, with matching page, note, source and session fields.
 */
package com.dorbevo.sigma.run.fragment

import android.view.View
import app.tracking.TrackEvent
import app.tracking.Tracker
import app.zalnoren.proto.EventType
import com.airbnb.mvrx.withState
import com.dorbevo.sigma.run.view.AddNoteMediaView
import com.lorvodex.android.apm_core.TrackerEventDetail
import epoxy2.AddNoteMediaViewModel
import logging.Logger

/**
 * Clicks of the note publish page's media list (its epoxy controller's models).
 */
object RunningNotePublishEpoxyController {

    /** The add tile: keeps the current media list on the fragment and records the album click. */
    @JvmStatic
    fun onAddMediaClick(
        fragment: RunningNotePublishFragment,
        model: AddNoteMediaViewModel?,
        view: AddNoteMediaView?,
        clickedView: View?,
        position: Int
    ) {
        // withState reads the state synchronously, so mediaList is set before either report is
        // sent.
        withState(fragment.viewModel) { state ->
            fragment.mediaList = state.noteMedias
        }
        Logger.d("run_core", "running_photo 选择照片 点击相册")

        // First report: a click event for the app tracker, identified by its event id and name.
        val trackClient = Tracker.getInstance()
        val trackEvent = TrackEvent.Builder()
        trackEvent.eventId = 84537
        trackEvent.pageName = "running_note_editing"
        trackEvent.eventName = "running_photo"
        // The static fields are read at click time, so each report records whatever they hold when
        // the tile is tapped.
        trackEvent.addParam("run_session_id", com.bellanor.google.protobuf.u_2.d)
        trackEvent.addParam("note_id", com.bellanor.google.protobuf.u_2.b)
        trackEvent.addParam("source", fragment.getSourceFlag())
        trackEvent.eventType = EventType.CLICK
        trackClient.track(trackEvent)

        val noteId = com.bellanor.google.protobuf.u_2.b
        val source = fragment.getSourceFlag()
        // Second report: the same click sent to the APM tracker with sample rate 1.0.
        val eventDetail = TrackerEventDetail.Builder()
        eventDetail.eventName = "running_photo"
        eventDetail.setSampleRate(1.0)
        eventDetail.putString("page_name", "running_note_editing")
        eventDetail.putString("note_id", noteId)
        eventDetail.putString("source", source)
        eventDetail.putString("run_session_id", com.bellanor.google.protobuf.u_2.d)
        com.lorvodex.android.apm_core.TrackerManager.track(eventDetail)
    }
}
