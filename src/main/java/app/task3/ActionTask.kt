/*
 * Runs one of several unrelated actions chosen by ownerType, casting the two untyped constructor
 * values to the types that branch expects. Branches cover reading a content uri's size, forwarding
 * a block click and a calendar selection, reporting and forwarding a FAQ click, opening a school
 * race link with a click event, ending a run and showing the settle dialog, building a sealed
 * cadence sample entity, and, for any other ownerType, applying an accepted GPS point to the live
 * run session. A value of the wrong type for the chosen branch fails with a ClassCastException.
 * Branch 0 returns a Long, branch 6 the entity, the rest Unit.
 */
package app.task3

import android.content.Context
import android.net.Uri
import android.os.ParcelFileDescriptor
import androidx.compose.runtime.State
import app.calendar.ui.MonthCell
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import app.zalnoren.proto.EventType
import app.home.SchoolLuckRaceDelegate
import app.resources.LanguageManager
import app.router2.FlooRouter
import app.runhealth.RunCollectionAnomaly
import app.runhealth.RunAcceptedGpsPoint
import app.runhealth.SyncController
import app.school3.SchoolMatchCard
import app.trainingplan.TrainingPlanEvents
import com.dorbevo.sigma.chat.trainingplan.state.TrainingPlanState
import com.dorbevo.sigma.chat.view.RichContentBlockView
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.dialog.RunSettleDialogFragment
import com.dorbevo.sigma.run.fragment.HistoryTrailEndAction
import com.dorbevo.sigma.run.fragment.HistoryTrailFragment
import com.dorbevo.sigma.trail.model.SportInitData
import dialog.SettleChoice
import invite.GlobalMatchInfo
import run.recovery.store.RoomRunRecoveryStore
import run.recovery.store.RunCadenceSample
import run.recovery.store.RunCadenceSampleEntity
import run.recovery.store.RunRecoveryCodec
import app.tracking.TrackEvent2
import app.tracking.TrackerFactory

/**
 * Implements () -> Any? so an instance can be run wherever a no-argument function is expected; the
 * constructor only stores its values.
 */
class ActionTask(
  ownerType: Int,
  someText: Any,
  callback: Any,
) : () -> Any? {
  val ownerType = ownerType

  val someText = someText

  val callback = callback

  override fun `invoke`(): Any? {
    // Branch 0 yields the size in bytes from the descriptor's statSize.
    return when (ownerType) {
      0 -> {
        val context = this.someText as Context
        val uri = this.callback as Uri

        // Size of the content behind the uri, or -1 when it cannot be opened
        var descriptor: ParcelFileDescriptor? = null
        try {
          descriptor = context.contentResolver.openFileDescriptor(uri, "r")
          if (descriptor == null) {
            // A null descriptor is turned into an exception so it shares the -1 path of a failed
            // open.
            throw Exception("Content provider recently crashed")
          }
          // statSize is the branch's value; finally closes the descriptor on both the success and
          // the error path.
          descriptor.statSize
        } catch (e : Exception) {
          e.printStackTrace()
          -1L
        } finally {
          descriptor?.close()
        }
      }
      1 -> {
        val view = this.someText as RichContentBlockView
        val event = this.callback as RichContentBlockView.BlockEvent

        // Hands the event straight to the view's block click handler.
        view.onBlockClick(event)
        Unit
      }
      2 -> {
        var func = this.someText as Function1<Any?, Any?>
        var data = this.callback as MonthCell

        // The callback receives the cell's date, not the cell itself.
        func.invoke(data.date)
        Unit
      }
      3 -> {
        val onClick = this.someText as Function0<*>
        val state = this.callback as State<TrainingPlanState>

        // The FAQ click is reported before onClick runs, with plan id, goal group id and page
        // source read from the current state value.
        TrainingPlanEvents.reportFAQClick(state.value.planId, state.value.goalGroupId, state.value.pageFrom)
        onClick.invoke()
        Unit
      }
      4 -> {
        var card = this.someText as SchoolMatchCard
        var delegate = this.callback as SchoolLuckRaceDelegate

        // Routing happens only when the card has a link and the delegate's context provider
        // returns a context; the click event below is tracked either way.
        card.buttonLinkUrl?.let { url ->
          delegate.contextProvider.invoke()?.let { context ->
            FlooRouter.routeUrl(
            context,
            FlooRouter.build(url).mRequest,
            null)

          }
        }

        val tracker = TrackerFactory.getTracker()
        val builder = TrackEvent2.EventBuilder().apply {
          eventId = 86093
          pageName = "tab_page_map"
          eventName = "appframe_running_school_entrance"
          // putValue takes the value first and the key second.
          putValue(GlobalMatchInfo.gameActivityState, "event_status")
          putValue(GlobalMatchInfo.getSchoolMatchStatus(), "application_status")
          putValue(GlobalMatchInfo.getGameActivityState(null), "entry_state")
          putValue(1, "clickable_area")
          eventType = EventType.CLICK
        }
        tracker.track(builder)
        Unit
      }
      5 -> {
        var fragment = this.someText as HistoryTrailFragment
        var data = this.callback as SportInitData

        // The run is settled through the view model before the dialog is shown.
        fragment.viewModel.sportEnded(data.noteId, data.noteTitle, null)
        // The localized message is shown in a dialog preset to CONFIRM, whose end action wraps the
        // fragment, the run data and 1.
        var str = LanguageManager.getLocalizedString(R.string.run_autoSavedLongInterval)
        var dialog = RunSettleDialogFragment(str, SettleChoice.CONFIRM,
          HistoryTrailEndAction(fragment , data, 1))

        // Uses the activity's fragment manager, so the fragment must be attached when this runs or
        // requireActivity throws.
        dialog.show(fragment.requireActivity().getSupportFragmentManager(), "RunSettleDialogFragment")
        Unit
      }
      6 -> {
        val store = this.someText as RoomRunRecoveryStore
        val sample = this.callback as RunCadenceSample

        // Sealed as RoomRunRecoveryStore.replacePoint seals a sample: generation, sequence and
        // session id are the associated data, and the entity keeps them unencrypted next to the
        // key version, iv and ciphertext.
        val aad = RunRecoveryCodec.cadenceAad(sample.sourceGeneration, sample.sequence, sample.clientSessionId)
        // The payload is passed through the clock's encode before sealing, and the result supplies
        // the key version, iv and ciphertext.
        val encrypted = store.mapper.sessionStore.open(store.mapper.clock.encode(sample.payload), aad)
        // Fields in order: session id, generation, sequence, section id, the payload's time, null,
        // then the three sealed fields.
        RunCadenceSampleEntity(sample.clientSessionId, sample.sourceGeneration, sample.sequence, sample.sectionId,
          sample.payload.time, null, encrypted.keyVersion, encrypted.iv, encrypted.ciphertext)
      }
      else -> {
        val service = this.someText as SyncController
        val location = this.callback as RunAcceptedGpsPoint

        // Only a tracker whose record is "running" accepts the point. Otherwise only the
        // gap-check cleanup below runs.
        val controller = service.session
        if (controller != null) {
          val state = controller.episodeState
          if (state != null && state.state == "running") {
            val clock = controller.clock
            val elapsedTime = clock.monotonicMillis()
            val wallTime = clock.epochMillis()
            // The new point's accepted sequence is one past the stored value; the raw callback
            // count and rawHitCount are carried into the resume fields unchanged.
            val acceptedCount = state.previousProcessInstanceId + 1L
            val rawCallbackCount = state.eventCount
            val businessAcceptedCount = state.rawHitCount
            var updated = state.copy(
              lastBusinessPointTime = wallTime,
              lastBusinessPointElapsedMs = elapsedTime,
              previousProcessInstanceId = acceptedCount,
              previousRawTimeMs = rawCallbackCount,
              rawHitCountAtResume = businessAcceptedCount,
              lastAcceptedLocation = location,
              // This point's sequence numbers: accepted points (A) and raw callbacks (B).
              pointSeqA = acceptedCount,
              pointSeqB = rawCallbackCount,
              totalPointSeqA = acceptedCount,
              totalPointSeqB = rawCallbackCount,
            )

            // An anomaly is reported only when the anchor has a location and the distance from it
            // exceeds the tracker's threshold. The anchor is cleared in every case.
            val gapAnchor = state.recheckCheckpoint
            if (gapAnchor != null) {
              val anchorLocation = gapAnchor.pointBefore
              val distance: Double? = if (anchorLocation != null) {
                val startLat = anchorLocation.latitude
                val startLatRad = Math.toRadians(startLat)
                val endLat = location.latitude
                val endLatRad = Math.toRadians(endLat)
                val deltaLat = Math.toRadians(endLat - startLat)
                val deltaLon = Math.toRadians(location.longitude - anchorLocation.longitude)
                val sinHalfLat = Math.sin(deltaLat / 2)
                val sinHalfLon = Math.sin(deltaLon / 2)
                // Worked example: two points 0.001 degrees of latitude apart on one meridian give
                // deltaLat of about 1.745e-5 rad, h of about 7.6e-11 and a distance of about 111
                // m.
                val h = sinHalfLat * sinHalfLat +
                  Math.cos(startLatRad) * Math.cos(endLatRad) * sinHalfLon * sinHalfLon
                // Haversine distance in metres; 1.2742E7 is the Earth's diameter
                Math.atan2(Math.sqrt(h), Math.sqrt(1 - h)) * 1.2742E7
              } else {
                null
              }

              if (distance != null) {
                // The tracker's ratioThreshold is the distance limit compared against metres and
                // is reported as distanceConfirmationThresholdM.
                val threshold = controller.ratioThreshold
                if (distance > threshold) {
                  // Raw callbacks after the anchor's start, excluding this one: a count of 10 with
                  // a start of 7 gives 10 - 7 - 1 = 2; a negative result is clamped to 0.
                  var rawCallbacksSince = rawCallbackCount - gapAnchor.rawCallbackSequenceAtStart - 1L
                  if (rawCallbacksSince < 0L) {
                    rawCallbacksSince = 0L
                  }
                  val gapElapsed = elapsedTime - gapAnchor.startElapsedMs
                  // Durations use monotonic time and are clamped at 0; the gap type is
                  // no_raw_callback when no raw callbacks fell between anchor and this point,
                  // otherwise no_business_accepted_point.
                  val anomaly = RunCollectionAnomaly(
                    anomalyEpisodeId = gapAnchor.episodeId,
                    reportPhase = "retrospective",
                    primaryChannel = "gps",
                    affectedChannels = "gps",
                    causeCode = "unknown",
                    causeConfidence = "unknown",
                    confirmationRule = "gps_gap_with_distance_evidence",
                    segmentNo = state.segmentNo,
                    episodeStartTimeMs = gapAnchor.startWallTimeMs,
                    episodeEndTimeMs = wallTime,
                    durationMs = if (gapElapsed < 0L) 0L else gapElapsed,
                    durationSource = "monotonic",
                    durationPrecision = "exact",
                    crossProcess = false,
                    recoveryStatus = "recovered",
                    dataRecovered = "true",
                    recoveryDistanceM = distance,
                    gpsGapType = if (rawCallbacksSince == 0L) "no_raw_callback" else "no_business_accepted_point",
                    locationSource = location.locationSource,
                    lastBusinessPointTimeMs = state.lastBusinessPointTime,
                    gpsGapDurationMs = if (gapElapsed < 0L) 0L else gapElapsed,
                    rawCallbackCountDuringGap = rawCallbacksSince,
                    pointBeforeSequenceNo = gapAnchor.pointBeforeSequenceNo,
                    pointAfterSequenceNo = acceptedCount,
                    gpsGapThresholdMs = controller.gapThresholdMs,
                    distanceConfirmationThresholdM = threshold,
                  )
                  val sink = controller.runtimeInput
                  if (sink != null) {
                    // Without a runtime input the anomaly is built but not reported. A throwing
                    // sink does not stop the state update below.
                    try {
                      controller.eventSink.dispatch(anomaly, sink)
                    } catch (e: Throwable) {
                      // Reporting failures are ignored
                    }
                  }
                }
              }
              // Clearing the anchor is what later lets the pending gap check below be cancelled.
              updated = updated.copy(recheckCheckpoint = null)
            }

            val openGap = state.checkpoint
            if (openGap != null && openGap.primaryChannel == "gps") {
              // An open gps episode is closed through closeEpisode with the updated state instead
              // of a direct assignment. persistState runs only when an anchor was cleared.
              controller.closeEpisode(updated, openGap, "recovered", "true", updated.status, true)
            } else {
              controller.episodeState = updated
              if (gapAnchor != null) {
                controller.persistState()
              }
            }
          }
        }

        // Stop the pending gap check once no gap anchor is left
        val pendingAnchor = service.session?.episodeState?.recheckCheckpoint
        // The session and state are read again rather than reused, so this also covers a missing
        // session or a state that was never running; the future is cancelled without interrupting
        // it.
        if (pendingAnchor == null) {
          service.retryFuture?.cancel(false)
          service.retryFuture = null
        }
        Unit
      }
    }
  }
}
