/*
 * Builds the diary header data from a sport-list response and pushes it, with the records, to the
 * timeline child fragment held in R.id.fcv_diary_timeline. A null response or a null currentParams
 * returns early without touching the UI. Otherwise the record count picks one of three branches
 * (none, one, several). Each branch shows the timeline container, applies or defers the header
 * data and submits a payload. Only the one-record branch also swaps the fragment's
 * pendingDisposable for a cover-image load and sets lockUpEnabled to true. An impression event is
 * then tracked when runwayId is not blank.
 */
package com.dorbevo.sigma.run.fragment

import app.zalnoren.proto.EventType
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.fragment.diary.DiaryTrackListFragment
import com.dorbevo.sigma.run.notification.RunUiHooks
import com.dorbevo.sigma.run.view.diary.DiaryHeaderData
import com.dorbevo.sigma.run.view.diary.DiaryTrackHeaderView
import app.signing.ImageLoader
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import app.callaren.DiaryMarkerCategory
import app.callaren.CallaRenNewSportListResponse
import app.tracking.TrackEvent
import app.tracking.TrackerFactory
import unnamed.NumberFormatUtils

class CallaRenStateObserverCoroutine(private val fragment: CallaRenNewFragment) {
    suspend fun invokeSuspend(response: CallaRenNewSportListResponse?) {
        if (response == null) return
        val currentParams = fragment.currentParams ?: return
        val sports = response.sportNoteList ?: emptyList()
        val selectedItem = fragment.currentSelectedItem
        // A positive marathonDistance takes precedence over totalDistance, e.g. 42195 becomes
        // 42.195 and then "42.195KM".
        val formattedTotalDistance = if (response.marathonDistance > 0L) {
            val rawDistance = response.marathonDistance
            // Both half-marathon distances are shown as exactly 21.0975 km
            val meters = if ((rawDistance == 21098L || rawDistance == 21097L)) 21097.5 else rawDistance.toDouble()
            val km = meters.div(1000.0)
            // "#.####" keeps at most four decimals and drops trailing zeros, so 10000 m gives
            // "10KM". Locale.US symbols force '.' as the decimal separator on every device.
            DecimalFormat("#.####", DecimalFormatSymbols(Locale.US))
                .format(km)
                .toString() + "KM"
        } else {
            // With no marathon distance, totalDistance is formatted by NumberFormatUtils and the
            // pair's two parts are joined with no separator.
            val pair = NumberFormatUtils.formatDistance(response.totalDistance, 2, false, true, true, true)
            "" + pair.first.toString() + pair.second.toString()
        }
        val formattedTotalTime = RunUiHooks.formatDuration(response.totalDuration, true)
        val formattedAveragePace = RunUiHooks.formatPace(response.averagePace, true)
        val totalCalories = response.totalCalories.toString()
        // The fastest-pace text is only set when the selected marker is of the FASTEST_1KM type
        // and carries a pace. Otherwise it stays null, which steers the display mode below.
        val topMetricText = if (selectedItem?.type == DiaryMarkerCategory.FASTEST_1KM.type && selectedItem?.fastestPace != null) {
            RunUiHooks.formatPace(selectedItem.fastestPace ?: 0L, true)
        } else {
            null
        }
        // Same rule for the LONGEST_DISTANCE marker: any other selection leaves this null.
        val formattedLongestDistance = if (selectedItem?.type == DiaryMarkerCategory.LONGEST_DISTANCE.type && selectedItem?.longestDistance != null) {
            val pair = NumberFormatUtils.formatDistance(
                selectedItem.longestDistance,
                2,
                false,
                true,
                true,
                true
            )
            "" + pair.first.toString() + pair.second.toString()
        } else {
            null
        }
        // The order of the checks sets the priority. An empty list wins over any marker, and
        // fastest pace beats longest distance. For example, one record with a longest-distance
        // marker selected gives LONGEST_DISTANCE, not SINGLE_RECORD.
        val effectiveMode = when {
            sports.isEmpty() -> DiaryTrackHeaderView.DisplayMode.EMPTY
            topMetricText != null -> DiaryTrackHeaderView.DisplayMode.FASTEST_PACE
            formattedLongestDistance != null -> DiaryTrackHeaderView.DisplayMode.LONGEST_DISTANCE
            sports.size == 1 -> DiaryTrackHeaderView.DisplayMode.SINGLE_RECORD
            else -> DiaryTrackHeaderView.DisplayMode.MULTI_RECORD
        }
        val diaryData = DiaryHeaderData(
            displayMode = effectiveMode,
            descText = response.summaryText,
            dateStr = fragment.lastVisitDate,
            distanceText = formattedTotalDistance,
            durationText = formattedTotalTime,
            averagePaceText = formattedAveragePace,
            caloriesText = totalCalories,
            longestDistanceText = formattedLongestDistance,
            fastestPaceText = topMetricText,
            singleRecord = if (sports.size == 1) sports.first() else null
        )
        val timeline = fragment.childFragmentManager.findFragmentById(
            R.id.fcv_diary_timeline
        ) as? DiaryTrackListFragment
        val isEmptyList = sports.isEmpty()
        if (isEmptyList) {
            fragment.binding.timelineContainer.setVisibility(android.view.View.VISIBLE)
            // If the timeline's view does not exist yet, the data is parked in pendingFilter.
            // Otherwise it is applied as filter and a scroll action is posted.
            timeline?.let { trackList ->
                if (trackList.getView() == null) trackList.pendingFilter = diaryData
                else { trackList.filter = diaryData; trackList.postScrollAction() }
            }
            // An empty list is submitted with a null cursor and hasMore false, so there is nothing
            // to page.
            timeline?.submitPayload(emptyList(), null, false, currentParams)
            fragment.bottomSheetBehavior.lockUpEnabled = false
        } else if (sports.size == 1) {
            fragment.binding.timelineContainer.setVisibility(android.view.View.VISIBLE)
            timeline?.let { trackList ->
                if (trackList.getView() == null) trackList.pendingFilter = diaryData
                else { trackList.filter = diaryData; trackList.postScrollAction() }
            }
            timeline?.submitPayload(emptyList(), null, false, currentParams)
            val record = sports.first()
            // Any earlier cover load is disposed before a new one may start, so pendingDisposable
            // only ever holds the latest request.
            fragment.pendingDisposable?.dispose()
            fragment.pendingDisposable = null
            val coverUrl = record.coverPic?.picUrl
            val cardTimeline = fragment.childFragmentManager.findFragmentById(
                R.id.fcv_diary_timeline
            ) as? DiaryTrackListFragment
            // Tapping the card forwards this single record to fragment.onRecordClick.
            cardTimeline?.let { trackList ->
                trackList.clickListener = android.view.View.OnClickListener { fragment.onRecordClick(record) }
                trackList.postScrollAction()
            }
            // A null or empty cover URL clears the placeholder bitmap instead of loading anything.
            if (coverUrl.isNullOrEmpty()) {
                cardTimeline?.let { trackList ->
                    trackList.placeholderBitmap = null
                    trackList.postScrollAction()
                }
            } else {
                // 28 dp is converted to pixels with the system display metrics and truncated, e.g.
                // a density of 3.0 gives 84 px.
                val iconSize = android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 28f, android.content.res.Resources.getSystem().displayMetrics).toInt()
                // The returned handle is kept so the next response can dispose it.
                // RecordCoverCallback receives the loaded bitmap together with the fragment and
                // the card timeline.
                fragment.pendingDisposable = ImageLoader.loadBitmap(coverUrl, iconSize, iconSize, 0f, RecordCoverCallback(fragment, cardTimeline), 0)
            }
            // This is the only branch that enables lockUpEnabled; the other two branches set it to
            // false.
            fragment.bottomSheetBehavior.lockUpEnabled = true
        } else {
            fragment.binding.timelineContainer.setVisibility(android.view.View.VISIBLE)
            timeline?.let { trackList ->
                if (trackList.getView() == null) trackList.pendingFilter = diaryData
                else { trackList.filter = diaryData; trackList.postScrollAction() }
            }
            // Several records are submitted with the response's next cursor and hasMore flag so
            // the list can page further.
            timeline?.submitPayload(sports, response.nextCursorIndex, response.hasMore, currentParams)
            fragment.bottomSheetBehavior.lockUpEnabled = false
        }
        // The impression is only tracked when runwayId contains non-whitespace text.
        if (currentParams.runwayId.isNullOrBlank().not()) {
            TrackerFactory.getTracker()
                .track(
                    TrackEvent.EventBuilder().run {
                        eventId = 103946
                        pageName = "map_diary_marker_panel"
                        eventName = "callaren_map_diary_marker_panel_show"
                        addProperty(
                            key = "panel_type",
                            value = when {
                                // "Multi" means more than one record. Zero records, like one
                                // record, report "Single".
                                sports.size > 1 -> "Multi"
                                else -> "Single"
                            }
                        )
                        eventType = EventType.IMPRESSION
                        this
                    }
                )
        }
        return
    }
}
