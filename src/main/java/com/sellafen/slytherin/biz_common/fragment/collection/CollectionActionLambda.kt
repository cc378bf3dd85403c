/*
 * Provides one two-argument function object that runs one of nine unrelated handlers, chosen by
 * caseIndex when the object is built. Each branch casts owner, p1 and p2 to the types it needs, so
 * passing the wrong types for a case throws ClassCastException at the cast. Most branches return
 * Unit. Branch 1 returns true, and branch 3 returns a new DataImportState. No state is shared
 * between branches: each one reads and writes only its own owner or the VoiceManager object.
 */
package com.sellafen.slytherin.biz_common.fragment.collection

import androidx.camera.core.FocusMeteringAction
import com.blankj.utilcode.util.ClipboardUtils
import com.dorbevo.sigma.chat.R
import com.dorbevo.sigma.chat.binder.UserMessageItemBinder
import com.dorbevo.sigma.chat.rn.training_day_list.view.RNTrainingDayListView
import com.dorbevo.sigma.connect.state.DataImportState
import com.dorbevo.sigma.connect.viewmodel.DataImportViewModel
import com.dorbevo.sigma.run.fragment.MarathonCameraFragment
import com.dorbevo.sigma.run.pk.PKRankingFragment
import app.data.dto.UpdateNoteGroupDto
import app.response.BaseResponse
import com.airbnb.mvrx.Async
import app.zalnoren.proto.EventType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.log.AppLog
import app.map.polygon.MapDelegate
import map.model.XYMapStateListener
import app.resources.LanguageManager
import app.drarario.LordeVioSheetCoordinator
import app.voice.VoiceEvents
import toast.ToastUtils
import app.tracking.TrackEvent
import app.tracking.TrackerFactory
import app.voice3.VoiceManager

/**
 * Any caseIndex other than 0 through 7 runs the else branch, which requires owner to be a
 * VoiceEvent.
 */
public class CollectionActionLambda(val owner: Any?, val caseIndex: Int) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val fragment = owner as PieceCollectionFragment
                // p1 is ignored here, and only the item's templateNo goes into the click event
                // that is tracked before the toast appears.
                val pieceItem = p2 as PieceCollectionItem
                val tracker = TrackerFactory.getTracker()
                val builder = TrackEvent.Builder()
                builder.eventId = 104651
                builder.pageName = "piece_collection"
                builder.eventName = "sigma_fragment__list_locked_click"
                builder.eventType = EventType.CLICK
                builder.addParam("fragment_id", pieceItem.templateNo)
                tracker.track(builder)
                ToastUtils.showText("徽章待解锁")
                return Unit
            }
            1 -> {
                val holder = owner as UserMessageItemBinder.ViewHolder
                // A null text copies an empty string, so the success toast shows even when nothing
                // meaningful was copied.
                val text = holder.binding.tvContent.text?.toString()
                ClipboardUtils.copyText(text ?: "")
                ToastUtils.showText(LanguageManager.getLocalizedString(R.string.aiChat_copySuccess))
                // This is the only branch that returns true instead of Unit.
                return true
            }
            2 -> {
                val view = owner as RNTrainingDayListView
                val from = p1 as Int
                val to = p2 as Int
                // onSwap is read once into a local, so the null check and the call use the same
                // value.
                val onSwap = view.onSwap
                if (onSwap != null) {
                    onSwap.invoke(from, to)
                }
                return Unit
            }
            3 -> {
                val viewModel = owner as DataImportViewModel
                val state = p1 as DataImportState
                val result = p2 as Async<BaseResponse<UpdateNoteGroupDto>>
                AppLog.logInfo(viewModel.logTag, "updateNoteGroup-updateNoteGroupAsync")
                // Returns a new state with only updateNoteGroupAsync replaced.
                return state.copy(updateNoteGroupAsync = result)
            }
            4 -> {
                val coordinator = owner as LordeVioSheetCoordinator
                val list = p1 as List<String>
                val number = p2 as Int
                // The callback takes the number first and the list second, the reverse of the
                // order in which this branch receives them as p1 and p2.
                coordinator.callback.onListUpdated(number, list)
                return Unit
            }
            5 -> {
                val delegate = owner as MapDelegate
                val listener = p1 as XYMapStateListener
                (delegate.provincePolygons as ArrayList<XYMapStateListener>).add(listener)
                return Unit
            }
            6 -> {
                val fragment = owner as MarathonCameraFragment
                val x = p1 as Float
                val y = p2 as Float
                AppLog.logDebug("MarathonCameraFragment", "点击对焦: ($x, $y)")
                // Focus runs only while the fragment is added and not detached. Otherwise only a
                // warning is logged.
                if (fragment.isAdded && !fragment.isDetached) {
                    try {
                        // A null previewContainer makes the !! throw here, and the outer catch
                        // logs it as a focus failure.
                        val previewView = fragment.previewContainer!!.previewView
                        val camera = fragment.cameraManager.camera
                        if (camera == null) {
                            AppLog.logWarn("MarathonCameraFragment", "相机不可用")
                        } else {
                            // x and y are passed to the preview view's metering point factory,
                            // which maps view coordinates to a metering point for CameraX.
                            val meteringPoint = previewView.meteringPointFactory.createPoint(x, y)
                            val focusAction = FocusMeteringAction.Builder(meteringPoint).build()
                            val future = camera.cameraControl.startFocusAndMetering(focusAction)
                            // The listener runs on the camera manager's executor, and get()
                            // rethrows any failure of the focus future so that it can be logged.
                            future.addListener({
                                try {
                                    future.get()
                                } catch (e: Exception) {
                                    AppLog.logError("MarathonCameraFragment", "对焦失败", e)
                                }
                            }, fragment.cameraManager.executor)
                        }
                    } catch (e: Exception) {
                        AppLog.logError("MarathonCameraFragment", "对焦失败", e)
                    }
                } else {
                    AppLog.logWarn("MarathonCameraFragment", "Fragment未附加，跳过对焦")
                }
                return Unit
            }
            7 -> {
                val fragment = owner as PKRankingFragment
                // p1 is ignored. More items load only when p2 is positive, and the isLoadingMore
                // check stops a second request while one is still running; for example, p2 = 0f
                // does nothing.
                if ((p2 as Float) > 0.0f) {
                    if (!fragment.isLoadingMore) {
                        fragment.loadMore()
                    }
                }
                return Unit
            }
            else -> {
                val event = owner as VoiceEvents.VoiceEvent
                val text = p1 as String
                // When p2 is true, the event goes to VoiceManager.handleEvent on the main
                // dispatcher and the text is not used.
                if (p2 as Boolean) {
                    VoiceManager.scope.launch(Dispatchers.Main) {
                        VoiceManager.handleEvent(event)
                    }
                } else {
                    // Text is spoken only if it is not empty and the eventKey is not deferred. In
                    // either case the eventKey is removed from both the pending and deferred sets,
                    // so an empty text still clears them.
                    if (text.length > 0 && !VoiceManager.deferredReportIds.contains(event.eventKey)) {
                        VoiceManager.playTtsWithEstimate(text, VoiceManager.estimateDurationMs(event.eventKey))
                    }
                    VoiceManager.pendingReportIds.remove(event.eventKey)
                    VoiceManager.deferredReportIds.remove(event.eventKey)
                }
                return Unit
            }
        }
    }
}
