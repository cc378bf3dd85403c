/*
 * A single function object that runs one of four callbacks chosen by kind, using index as the
 * captured receiver and value as the argument. Kind 0 starts watching track-picture upload state
 * for a note. Kind 1 returns a school-selection state holding the captured names. Kind 2 reacts to
 * an emoji pick on a trail fragment by redoing image-generation bookkeeping and rebuilding a map
 * marker. Any other kind forwards an Int to a progress listener. Only kind 1 returns a new state;
 * every other kind returns Unit.
 */
package app.run.coroutine

import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.TextView
import androidx.activity.ObjectActionTask
import androidx.lifecycle.Lifecycle
import app.config4.ConfigSyncManager
import app.event.EmojiCheckedEvent
import app.valleno.upload.ValleNoTracker
import app.valleno.upload.ImageGenerateResultCoordinator
import app.log.AppLog
import app.map4.MapProvider
import app.vo.SchoolNamesVo
import broadcast2.BroadcastController
import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.state.RunningNoteState
import com.dorbevo.sigma.run.state.school.SchoolSelectState
import com.dorbevo.sigma.run.viewmodel.RunningNotePublishViewModel
import com.dorbevo.sigma.trail.TrailFragment
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import map.location.ZIndex
import map.model.XYLatLng
import map.model.XYMarkerOptions
import sport.upload.SportTrackPicUploader

/**
 * Both constructor values are untyped, and each branch casts index and value to the types it
 * expects, so a mismatched pair fails with ClassCastException when invoked.
 */
class ActionDispatcher(private val index: Any, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> {
                val vm = index as RunningNotePublishViewModel
                val note = value as RunningNoteState

                val id = note.sessionId
                // Upload observation starts only for a non-empty sessionId with pregeneration
                // enabled. The flow is launched in the view model's scope.
                if (id != null && id.isNotEmpty()) {
                    if (ConfigSyncManager.isSportTrackPicPregenEnabled()) {
                        val uploadFlow = SportTrackPicUploader.getUploadStateFlow(id)
                        // Each emitted UploadState goes to a TrackPicUploadObserver bound to this
                        // view model, and the collection lasts as long as viewModelScope.
                        val observer = TrackPicUploadObserver(vm, null) as suspend (SportTrackPicUploader.UploadState) -> Unit
                        val observedFlow = uploadFlow.onEach(observer)
                        observedFlow.launchIn(vm.viewModelScope)
                    }
                }
                Unit
            }
            1 -> {
                val names = index as List<SchoolNamesVo>
                val state = value as SchoolSelectState
                // The state is copied rather than mutated, and the copy is the result.
                state.copy(schoolNameList = names)
            }
            2 -> {
                val fragment = index as TrailFragment
                val event = value as EmojiCheckedEvent
                AppLog.logInfo("TrailFragment", "takeSnapshot")

                // trackStarted marks that an earlier generation already ran; on the first event
                // this block is skipped and only the flag is set below. For example, with
                // endAction "end_run" the task registered under that action is cancelled, while
                // any other action is reported failed under its old name.
                if (fragment.trackStarted) {
                    if (fragment.endAction == "end_run") {
                        ImageGenerateResultCoordinator.cancel(fragment.noteId, "end_run")
                    } else {
                        ImageGenerateResultCoordinator.reportFailed(fragment.noteId, fragment.endAction, "生图任务取消", "用户编辑表情, 触发重新生图")
                    }

                    // endAction changes only after the cancel or failure report above, which use
                    // its previous value; the registration and tracking below then use
                    // "edit_emoji".
                    fragment.endAction = "edit_emoji"
                    ImageGenerateResultCoordinator.register(fragment.noteId, "edit_emoji")

                    ValleNoTracker.trackGenerateStart(fragment.noteId, fragment.endAction, 0, null, 8)
                }

                fragment.trackStarted = true

                val lat = fragment.centerLatitude
                val lon = fragment.centerLongitude
                val emoji = event.emojiText

                AppLog.logDebug("TrailFragment", "mockEndMarker() called with: latitude = $lat, longitude = $lon, textView = $emoji")

                fragment.marker?.clear()

                // A fresh text container is inflated only for the GAODE vendor; other vendors keep
                // whatever circleTextView and circleTextContainer were already assigned.
                if (fragment.mapView?.getXYMapView()?.vendor == MapProvider.GAODE) {
                    val inflater = LayoutInflater.from(fragment.context)
                    val container = inflater.inflate(R.layout.circle_text_layout, fragment.viewBinding.rootLayout, false)
                    fragment.circleTextContainer = container
                    fragment.circleTextView = container.findViewById(R.id.circleTextView)
                }

                val textView: TextView = fragment.circleTextView
                textView.text = emoji
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23f)
                textView.setTextColor(Color.BLACK)

                val xyMapView = fragment.mapView?.getXYMapView()
                // When the map view is missing, marker becomes null and nothing is added; anchors
                // of 0.5 center the icon on the given coordinates.
                fragment.marker = if (xyMapView != null) {
                    val options = XYMarkerOptions()
                    options.position = XYLatLng(lat, lon)

                    val customView = if (fragment.circleTextContainer != null) {
                        fragment.circleTextContainer
                    } else {
                        null
                    }
                    options.iconView = customView
                    options.anchorU = 0.5f
                    options.anchorV = 0.5f
                    options.setZIndex(ZIndex.ZIndexNormal)

                    xyMapView.addMarker(options)
                } else {
                    null
                }

                // The delayed task is posted only while the view lifecycle is at least STARTED, so
                // a stopped or destroyed view gets nothing scheduled.
                if (fragment.viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                    fragment.handler.postDelayed(ObjectActionTask(fragment, 25), 50L)
                }
                Unit
            }
            else -> {
                // Every kind other than 0, 1 and 2 lands here, so value must be an Int.
                val listener = index as BroadcastController.ProgressListener
                val volume = value as Int
                listener.onProgress(volume)
                Unit
            }
        }
    }
}
