/*
 * Routes every call through a when on the integer branch selector and casts the two captured
 * values and the call argument to the types that branch expects. A selector that does not match
 * the captured types fails with ClassCastException at the first cast. Most branches take a UI
 * state as the argument and drive a fragment, view model or controller held in the captures. They
 * build Epoxy gender rows, start or end sync countdowns, draw monthly report tracks, place an
 * emoji marker, fetch map clusters or offer a share-key event. Branch 8 returns a new
 * MonthlyReportState, and every other branch returns Unit.
 */
package app.lambdas

import android.graphics.Bitmap
import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope

import callback.CallbackRegistry
import com.airbnb.epoxy.EpoxyController
import com.dorbevo.sigma.account.fragment.onboard.SelectGenderFragment
import com.dorbevo.sigma.account.state.SelectGenderState
import com.dorbevo.sigma.chat.trainingplan.viewmodel.TrainingPlanViewModel
import com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment
import com.dorbevo.sigma.connect.repo.bean.dto.SyncStatusDto
import com.dorbevo.sigma.connect.state.CommonConnectState
import com.dorbevo.sigma.connect.state.GarminConnectState
import com.dorbevo.sigma.connect.viewmodel.GarminConnectViewModel
import com.dorbevo.sigma.monthlyreport.MonthlyReportFragment
import com.dorbevo.sigma.monthlyreport.state.MonthlyReportState
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.activity.StartRunActivity
import com.dorbevo.sigma.run.diary.state.CallaRenNewState
import com.dorbevo.sigma.run.diary.state.CallaRenState
import com.dorbevo.sigma.run.fragment.ValleNoFragment
import com.dorbevo.sigma.run.fragment.ValleNoSnapshotContinuation
import com.dorbevo.sigma.run.fragment.CallaRenNewFragment
import com.dorbevo.sigma.run.fragment.MapRunGameFragment
import com.dorbevo.sigma.run.state.ValleNoState
import com.dorbevo.sigma.sharekey.ShareKeyViewModel
import com.dorbevo.sigma.connect.repo.bean.dto.ConnectResultStatus
import app.emoji.EmojiItem
import app.onboard.GenderItemModel
import app.valleno.upload.ValleNoTracker
import app.valleno.upload.ImageGenerateResultCoordinator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.log.AppLog
import app.longlink.event.LongLinkHub
import app.map.event.MapEvent
import map.model.XYLatLng
import map.model.XYMarkerOptions
import map.location.ZIndex
import track.model.MapViewStatus
import track.model.Track
import com.lorvodex.redmap.basepoimap.sport.track.model.RedMapPoint
import track.model.TrackViewType
import app.map4.MapProvider
import app.dispatch4.PopupPermission
import app.callaren.RegionLevel
import app.response.BaseResponse
import app.sharekey.ShareKeyPopupEvent
import app.connect2.commonCountdownCoroutine
import com.dorbevo.sigma.connect.viewmodel.messageReceivedSuspend
import com.dorbevo.sigma.connect.viewmodel.showCollectionSuspend
import com.dorbevo.sigma.monthlyreport.trackRedrawDelay
import app.run.listener.PreferenceResetJob
import app.track2.TrackSink
import app.voice2.VoiceSettingsRepository
import app.diary.cluster.CallaRenTrackClusterFetcher

/**
 * Function1 whose behaviour is chosen by [branch]; [captured1] and [captured2]
 * hold the values the selected branch works with.
 */
class BranchFunction(
    private val branch: Int,
    private val captured1: Any?,
    private val captured2: Any?,
    ) : Function1<Any?, Any?> {
    /**
     * The casts to function types, lists and generic responses cannot be checked at runtime, and
     * this suppression covers them.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        // Values 0 through 13 pick a named branch, and any other value falls into the else branch,
        // which treats the argument as a TrackSink.
        when (branch) {
        0 -> {
        val state = captured1 as SelectGenderState
        val fragment = captured2 as SelectGenderFragment
        val controller = p1 as EpoxyController
        // One GenderItemModel is built per genderList entry, in list order. Its click listener
        // reports the adapter position, not the item id, back to the fragment.
        state.genderList.forEach { data ->
            GenderItemModel()
                .id(data.id)
                .title(data.title)
                .genderSelected(data.isSelected)
                .genderAlpha(data.alpha)
                .icon(data.icon)
                .onItemClickListener { _, _, _, position -> fragment.onGenderSelected(position) }
                .also {
                    // The model is registered with the controller that was passed in as the
                    // argument, inside the same expression chain that built it.
                    controller.add(it)
                }
        }
    }
    1 -> {
        // The bitmap is delivered only if hasShownBitmap returns false. If it returns true, the
        // bitmap is logged and dropped.
        val hasShownBitmap = captured1 as () -> Boolean
        val setBitmapCallback = captured2 as (Bitmap) -> Unit
        val bitmap = p1 as Bitmap
        if (hasShownBitmap()) {
            AppLog.logDebug("AnimateScaleUtil", "hasShownBitmap true when callback")
        } else {
            AppLog.logDebug("AnimateScaleUtil", "setBitmapCallback")
            setBitmapCallback(bitmap)
        }
    }
    2 -> {
        val callbacks = (captured1 as CallbackRegistry).callbacks
        val eventId = captured2 as String
        val remove = p1 as Boolean
        // When p1 is true the callback is removed before it is invoked, so this path fires it at
        // most once. When p1 is false it is only looked up and stays registered. An unknown
        // eventId gives null and nothing runs.
        val cb = (if (remove) callbacks.remove(eventId) else callbacks[eventId]) as ((Boolean) -> Unit)?
        cb?.invoke(remove)
    }
    3 -> {
        val viewModel = captured1 as TrainingPlanViewModel
        val onDateActivated = captured2 as (String) -> Unit
        val dateString = p1 as String
        // selectDate on the view model runs before onDateActivated receives the same date string.
        viewModel.selectDate(dateString)
        onDateActivated(dateString)
    }
    4 -> {
        val response = captured1 as BaseResponse<*>
        val fragment = captured2 as CommonHealthConnectFragment
        // Only the sync entry whose thirdDataType equals the state's type is used, and only while
        // its status is 0 or 10. A missing entry or any other status leaves everything untouched.
        val healthConnectType = p1 as CommonConnectState
        (response.data as SyncStatusDto?)?.syncInfoList
            ?.find { it.thirdDataType == healthConnectType.type }
            ?.takeIf { it.status == 0 || it.status == 10 }
            ?.let { item ->
                fragment.viewModel.dispatch { copy(syncNumber = item.synCount ?: 0) }
                // The dataImport listener is added before the countdown is launched. A null
                // synCount is dispatched as 0.
                LongLinkHub.addListener("dataImport", fragment.viewModel.messageListener)
                val viewModel = fragment.viewModel
                val onCountdownFinished = { fragment.onCountdownFinished() }
                AppLog.logInfo(viewModel.tag, "\u5012\u8ba1\u65f6\u5f00\u59cb")
                // The countdown runs on Dispatchers.Default in the view model scope, and its Job
                // is stored in importJob so other view model code can reach it.
                viewModel.importJob = viewModel.viewModelScope.launch(Dispatchers.Default) {
                    commonCountdownCoroutine(viewModel, onCountdownFinished)
                }
            }
    }
    // This branch follows the same flow as branch 4 with the response typed as
    // BaseResponse<SyncStatusDto>. Each step yields null and stops the chain when the data, list,
    // match or status check fails.
    5 -> {
        val response = captured1 as BaseResponse<SyncStatusDto>
        val fragment = captured2 as com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment
        val state = p1 as CommonConnectState
        val syncDto = response.data

        val syncInfoList = syncDto?.syncInfoList
        val matched = syncInfoList?.find { info ->
            info.thirdDataType == state.type
        }
        // Example: with entries of type A at status 10 and type B at status 20, and the state at
        // type B, a match is found but takeIf returns null, so no countdown starts.
        val pending = matched?.takeIf { info ->
            info.status == 0 || info.status == 10
        }
        pending?.let { item ->
            fragment.viewModel.dispatch { copy(syncNumber = item.synCount ?: 0) }
            LongLinkHub.addListener("dataImport", fragment.viewModel.messageListener)
            val viewModel = fragment.viewModel
            val onCountdownFinished = { fragment.onCountdownFinished() }
            AppLog.logInfo(viewModel.tag, "\u5012\u8ba1\u65f6\u5f00\u59cb")
            viewModel.importJob = viewModel.viewModelScope.launch(Dispatchers.Default) {
                commonCountdownCoroutine(viewModel, onCountdownFinished)
            }
        }
    }
    6 -> {
        val statusKey = captured1 as ConnectResultStatus
        val viewModel = captured2 as GarminConnectViewModel
        val state = p1 as GarminConnectState
        // Status 0 or 10 for this state's type with a non-null synCount forwards the result to
        // messageReceivedSuspend on the main dispatcher. Status 20 for the same type takes the
        // other path. Any other status or type does nothing.
        if (((statusKey.status == 10 || statusKey.status == 0) &&
                statusKey.thirdDataType == state.type) &&
            statusKey.synCount != null
        ) {
            viewModel.viewModelScope.launch(Dispatchers.Main) {
                viewModel.messageReceivedSuspend(statusKey)
            }
        } else if (statusKey.status == 20 &&
            statusKey.thirdDataType == state.type
        ) {
            // The dataImport listener is removed synchronously, before the coroutine that shows
            // the collection is launched.
            LongLinkHub.removeListener("dataImport")

            viewModel.viewModelScope.launch(Dispatchers.Main) {
                viewModel.showCollectionSuspend()
            }
        }
    }
    7 -> {
        val coordinates = captured1 as List<Track>
        val fragment = captured2 as MonthlyReportFragment
        val state = p1 as MonthlyReportState
        // An empty track list skips drawing and reports an error to the screenshot callback. The
        // callback is then set to null so it is not notified again.
        if (coordinates.isNotEmpty()) {
            AppLog.logDebug("MonthlyReportFragment", "\u6536\u5230\u54cd\u5e94\u5f00\u59cb\u7ed8\u5236\u8f68\u8ff9\u5730\u56fe")
            // The camera moves only when both centre coordinates are non-zero. A centre of exactly
            // 0.0 on either axis keeps the current camera, but the tracks are still rendered.
            state.mapViewStatus.takeIf { it.centerLat != 0.0 && it.centerLng != 0.0 }?.let { map ->
                AppLog.logInfo("MonthlyReportFragment", "\u72b6\u6001\u53d8\u5316 - moveCamera: centerLat=${map.centerLat}, centerLng=${map.centerLng}, zoomLevel=${map.zoomLevel}")
                fragment.mapHelper?.moveCamera(map.zoomLevel, map.centerLat, map.centerLng)
            }
            fragment.mapHelper?.renderTrackOnMap(coordinates, true)
            // Because trackRedrawDelay runs in the view lifecycle scope on Dispatchers.IO, it is
            // cancelled when the fragment's view is destroyed.
            fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                trackRedrawDelay(fragment)
            }
        } else {
            AppLog.logDebug("MonthlyReportFragment", "\u8f68\u8ff9\u65e0\u6570\u636e\uff0c\u5ffd\u7565\u7ed8\u5236\u5730\u56fe\uff0c\u56de\u8c03\u7ed9RN")
            fragment.screenshotCallback?.onError("\u8f68\u8ff9\u65e0\u6570\u636e\uff0c\u5ffd\u7565\u7ed8\u5236\u5730\u56fe")
            // Clearing the callback after onError means later empty results find null and report
            // nothing.
            fragment.screenshotCallback = null
        }
    }
    8 -> {
        val data = captured1 as List<Track>
        val map = captured2 as MapViewStatus

        // The reducer returns a copy of the incoming state with trackData and mapViewStatus
        // replaced by the captured values, and it keeps every other field.
        fun update(state: MonthlyReportState): MonthlyReportState{
            return state.copy(
                trackData = data,
                mapViewStatus = map
            )
        }
        return update(p1 as MonthlyReportState)
    }
    9 -> {
        val activity = captured1 as StartRunActivity
        val voiceSettingsRepo = captured2 as VoiceSettingsRepository
        val it = p1 as Boolean
        // A false argument launches PreferenceResetJob in the activity's lifecycle scope, and true
        // does nothing.
        if (!it) {
            activity.lifecycleScope.launch {
                PreferenceResetJob(voiceSettingsRepo).run()
            }
        }
    }
    10 -> {
            val fragment = captured1 as ValleNoFragment
            val emojiItem = captured2 as app.event.EmojiCheckedEvent
            val state = p1 as ValleNoState
            // If a pending generation track exists under the current editEventName, it is reported
            // as failed first. Only then is the name switched to edit_emoji, a new generation
            // registered and tracking started with the current emojiIndex. The lookup must run
            // before the rename to find the old key.
            fragment.noteId?.let { nid ->
                if (ValleNoTracker.pendingTracks[ValleNoTracker.buildKey(nid, fragment.editEventName)] != null) {
                    ImageGenerateResultCoordinator.reportFailed(
                        nid, fragment.editEventName, "\u751f\u56fe\u4efb\u52a1\u53d6\u6d88", "\u7528\u6237\u7f16\u8f91\u8868\u60c5, \u89e6\u53d1\u91cd\u65b0\u751f\u56fe"
                    )
                }
                fragment.editEventName = "edit_emoji"
                ImageGenerateResultCoordinator.register(nid, "edit_emoji")
                ValleNoTracker.trackGenerateStart(nid, fragment.editEventName, fragment.emojiIndex)
            }
            val lat = state.endLat
            val lng = state.endLng
            val text = emojiItem.emojiText

            // The previous marker holder is cleared here and replaced by the new marker's holder
            // at the end, so each call supersedes the marker from the last call.
            fragment.mapListenerHolder?.clear()
            // For the GAODE vendor a new overlay view is inflated without attaching it to the
            // root, and its text view is styled at 23sp black. Other vendors reuse the existing
            // overlayView and circleText and only update the text.
            if (fragment.mapView.getXYMapView().vendor == MapProvider.GAODE){
                fragment.overlayView = LayoutInflater.from(fragment.context).inflate(
                    R.layout.circle_text_layout,
                    fragment.viewBinding.root,
                    false
                )

                fragment.circleText = fragment.overlayView.findViewById(R.id.circleTextView)
                fragment.circleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23F)
                fragment.circleText.setTextColor(Color.BLACK)
                fragment.circleText.text = text
            }else{
                fragment.circleText.text = text
            }
            val map = fragment.mapView.getXYMapView()
            val emoji = XYMarkerOptions().also {
                it.position = XYLatLng(lat, lng)
                it.iconView = fragment.overlayView
                // Anchors of 0.5 on both axes centre the overlay view on the end coordinate taken
                // from the state.
                it.anchorU = 0.5f
                it.anchorV = 0.5f
                it.setZIndex(ZIndex.ZIndexNormal)
            }
            fragment.mapListenerHolder = map.addMarker(emoji)

            // The snapshot continuation is launched on Dispatchers.IO only while the view
            // lifecycle is at least STARTED. Otherwise the marker is placed but no snapshot is
            // taken.
            if (fragment.viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                    ValleNoSnapshotContinuation(fragment).invoke()
                }
            }
        }
    11 -> {
        val fragment = captured1 as CallaRenNewFragment
        val event = captured2 as MapEvent
        val state = p1 as CallaRenNewState
        // The clusters are fetched only in TRACK or DISTRICT view mode. In those modes the
        // captured event must be a MapCenterChanged, and its centre and radius feed the fetcher.
        if (state.viewMode == RegionLevel.TRACK || state.viewMode == RegionLevel.DISTRICT) {
            val viewModel = fragment.viewModel
            val params = (event as MapEvent.MapCenterChanged).params
            val radius = params.radius
            val center = params.center
            val topLat = center.latitude
            val topLng = center.longitude
            viewModel.viewModelScope.launch {
                CallaRenTrackClusterFetcher(topLat, topLng, radius, viewModel).fetch()
            }
        }
    }
    12 -> {
        val event = captured1 as MapEvent
        val fragment = captured2 as MapRunGameFragment
        val state = p1 as CallaRenState
        // Only the SPORT_TRACK and CITY_MIX_TRACK_VIEW modes refetch. Longitude is passed before
        // latitude, followed by the radius.
        if (state.viewMode == TrackViewType.SPORT_TRACK || state.viewMode == TrackViewType.CITY_MIX_TRACK_VIEW) {
            val params = (event as MapEvent.MapCenterChanged).params
            fragment.schoolMapViewModel.fetchSchoolTrackData(
                fragment.runGameId,
                params.center.longitude,
                params.center.latitude,
                params.radius
            )
        }
    }
    13 -> {
        val viewModel = captured1 as ShareKeyViewModel
        val event = captured2 as ShareKeyPopupEvent
        val permission = p1 as PopupPermission
        AppLog.logDebug("ShareKeyFlow", "stage=scheduler result=${permission.name}")
        val postedId = event.occurrence.generation
        // The check and the reset to null happen together under the pending request lock, so only
        // the first callback for a given generation proceeds. Example: with lastSequence at 7, an
        // event of generation 7 passes and clears it, and a second call for 7 sees null and is
        // dropped.
        val stillLatest = synchronized(viewModel.pendingRequest.lock) {
            val current = viewModel.pendingRequest.lastSequence
            if (current == postedId) {
                viewModel.pendingRequest.lastSequence = null
                true
            } else false
        }
        if (!stillLatest) {
            AppLog.logDebug("ShareKeyFlow", "stage=event_offer result=DROPPED")
            return Unit
        }

        // GRANTED and UNHANDLED both allow the offer. The repository generation check runs only
        // then, and confirmPolicy runs only if that check passes.
        val permissionAllowed =
            permission == PopupPermission.GRANTED || permission == PopupPermission.UNHANDLED
        val policyAllowed = if (permissionAllowed) {
            val snapshot = viewModel.repository.isCurrentGeneration(event.occurrence)
            if (snapshot) viewModel.confirmPolicy.matches(event.occurrence.generation) else false
        } else false

        val offered = if (policyAllowed) {
            val sender = viewModel.sender
            // The session is stored before trySend and removed again if the non-suspending send
            // fails, so a rejected event leaves no entry in sessions.
            sender.sessions[event.occurrence.occurrenceId] = event
            if (sender.channel.buffer.trySend(event).isSuccess) {
                true
            } else {
                sender.sessions.remove(event.occurrence.occurrenceId)
                false
            }
        } else false
        AppLog.logDebug("ShareKeyFlow", "stage=event_offer result=${if (offered) "OFFERED" else "DROPPED"}")
    }
    else -> {
            // In the default branch the argument must be a TrackSink. The captures are passed as
            // the loaded point list and as a pair of an Int and a point list.
            p1 as TrackSink

            p1.onPointsLoaded(
                captured1 as List<RedMapPoint>,
                captured2 as kotlin.Pair<Int, ArrayList<RedMapPoint>>
            )
        }
    }
        // Every branch except 8 ends here with Unit, as does the early return in branch 13.
        return Unit
    }
}
