/*
 * Bundles many small callbacks into one Function0 that picks its work by `$kind` and casts `$p1`
 * and `$p2` to the types that branch expects. Kinds 0 to 18 have their own branches, and any other
 * value falls through to the sync-session branch. Most branches run side effects and return Unit.
 * Kinds 5, 14 and 18 return the value they compute. A kind paired with values of the wrong types
 * fails with ClassCastException at the first cast.
 */
package app.dispatch5

import app.speech2.ChatAction
import android.os.Build
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import map.model.Animation
import map.model.XYMarker
import app.animation5.AnimationMediaPlayer
import app.chart.model.GeneralChat
import accepted.pipeline.AcceptedCadenceSource
import app.taskstate.TrainingDayVo
import com.dorbevo.sigma.account.login.LoginEntryActivity
import com.dorbevo.sigma.album.select.ui.recyclerview.MaterialSelectBaseAdapter
import com.dorbevo.sigma.chat.page.ChatFragment
import com.dorbevo.sigma.chat.page.ChatViewModel
import com.dorbevo.sigma.chat.page.insertMsg
import com.dorbevo.sigma.chat.trainingplan.state.TrainingPlanState
import com.dorbevo.sigma.chat.view.RichContentBlockView
import com.dorbevo.sigma.run.fragment.SelectSchoolFragment
import com.lorvodex.redmap.basepoimap.sport.track.step.uploadstep.StepFrequencyUploader
import com.lorvodex.utils.XYUtilsCenter
import app.chat.sig.DispatchFunction
import app.runhealth.SyncController
import app.rungame.school.JoinSchoolFallbackJob
import settings.SystemSettings
import app.log.AppLog
import app.map2.MapCommonManager
import app.chart.model.ChatMessage
import app.run2.MetricKey
import app.run2.RunAttemptContext
import app.permission2.PermissionUtils
import app.trainingplan.TrainingPlanEvents
import app.map.polygon.MapDelegate
import app.recovery2.RunCoordinator
import app.vo.SchoolNamesVo
import splash.ui.SplashCallback
import app.track2.PointTrack
import app.zalnoren.proto.EventType
import app.tracking.TrackEvent
import app.tracking.TrackerFactory
import redmap.track.core.TrackState
import java.lang.ref.WeakReference
import java.util.UUID
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Runs one of several small actions, selected by [`$kind`], on the two captured values. */
class SwitchedAction(
    @JvmField val `$kind`: Int,
    @JvmField val `$p1`: Any?,
    @JvmField val `$p2`: Any?,
) : kotlin.Function0<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? = when (`$kind`) {
        // Kind 0 removes every space before trimming, so "12 34 " becomes "1234". The send runs in
        // the activity's lifecycleScope, which is cancelled when the activity is destroyed.
        0 -> {
                val activity = `$p1` as LoginEntryActivity
                val inputView = `$p2` as AppCompatEditText
                // Spaces typed into the input are dropped before submitting.
                val input = inputView.text.toString().replace(" ", "", false).trim()
                activity.lifecycleScope.launch { sendSmsCoroutine(activity, input) }
                Unit
            }
        1 -> {
                val adapterRef = `$p1` as WeakReference<*>
                val adapter = `$p2` as MaterialSelectBaseAdapter
                // The counter is incremented only while the weak reference still resolves, because
                // && short-circuits. The callback fires only on an exact match: with flag 3 it
                // fires on the third call, and a fourth call gives 4 and does not fire.
                if (adapterRef.get() != null && adapter.pendingCount.incrementAndGet() == adapter.flag) {
                    adapter.callback?.invoke()
                }
                Unit
            }
        2 -> {
                val binders = `$p1` as (Any?) -> Any?
                val fragment = `$p2` as ChatFragment
                binders.invoke(fragment.binding)
                Unit
            }
        3 -> {
                val fragment = `$p1` as ChatFragment
                val data = `$p2` as ChatViewModel.RecommendCacheData
                // emptyView may be null, and then the suggestions are skipped silently.
                fragment.emptyView?.bindSuggestions(data.items)
                Unit
            }
        4 -> {
                val viewModel = `$p1` as ChatViewModel
                val action = `$p2` as ChatAction.InsertBotMessage
                val text = action.text
                val source = action.source
                AppLog.logInfo("Sig-Page-ViewModel", "insertMsg: $text")
                // Every insert request is logged, but only a "bot" source builds and stores a
                // message; any other source stops after the log.
                if (source == "bot") {
                    val convId = viewModel.conversationId
                    // Removing the hyphens leaves a 32-character hex id. A null text becomes an
                    // empty string in the message content.
                    val msgId = UUID.randomUUID().toString().replace("-", "", false)
                    val message = ChatMessage(
                        msgId,
                        convId,
                        2,
                        21,
                        isFinished = true,
                        createTime = System.currentTimeMillis(),
                        generalMessageContent = GeneralChat(text ?: "", intent = 0),
                        source = source
                    )
                    // The insert runs on the view model's own dispatcher inside viewModelScope, so
                    // it is cancelled along with the view model.
                    viewModel.viewModelScope.launch(
                        viewModel.dispatcher,
                        block = { viewModel.insertMsg(message) }
                    )
                }
                Unit
            }
        5 -> {
                val richContentView = `$p1` as RichContentBlockView
                val child = `$p2` as View
                // Kind 5 returns whatever isViewVisible reports for the child; `$p1` is only cast.
                RichContentBlockView.isViewVisible(child)
            }
        6 -> {
                val onDateClick = `$p1` as (Any?) -> Any?
                val day = `$p2` as TrainingDayVo
                // Kind 6 passes only the day's date to the click callback, not the whole
                // TrainingDayVo.
                onDateClick.invoke(day.date)
                Unit
            }
        7 -> {
                val onView = `$p1` as (Any?, Any?) -> Any?
                val state = `$p2` as State<TrainingPlanState>
                // The click is reported before the navigation callback runs. Both calls read
                // state.value again each time, so they see the current plan state.
                TrainingPlanEvents.reportProgressEntryClick(state.value.goalGroupId, state.value.planId, state.value.pageFrom)
                onView.invoke(state.value.goalGroupId, state.value.difficulty)
                Unit
            }
        8 -> {
                val onReExecuteFinishedGroup = `$p1` as () -> Any?
                val isLoading = `$p2` as MutableState<Boolean>
                // The loading state is cleared before the callback runs, so a callback that sets
                // it back to true is not overwritten.
                isLoading.value = false
                onReExecuteFinishedGroup.invoke()
                Unit
            }
        9 -> {
                val dragOffset = `$p1` as Ref.FloatRef
                val s = `$p2`
                // Kind 9 ends a drag by resetting the shared offset to zero and logging the state
                // it was given.
                dragOffset.element = 0f
                AppLog.logDebug("TrainingWeekSync", "[三态-标题拖拽] onDragEnd state=$s")
                Unit
            }
        10 -> {
                val queue = `$p1` as ArrayDeque<Animation>
                val view = `$p2` as XYMarker
                // An empty queue makes kind 10 do nothing; otherwise only the head animation is
                // taken off the queue.
                if (!queue.isEmpty()) {
                    view.setAnimation(queue.removeFirst())
                    view.remove()
                }
                Unit
            }
        11 -> {
                val playerCallbacks = `$p1` as AnimationMediaPlayer
                val error = `$p2` as String
                val listener = playerCallbacks.listener
                // Kind 11 reports a player failure with code 6 and the error text; without a
                // listener it does nothing.
                if (listener != null) listener.onPlayerFailed(6, error, null)
                Unit
            }
        12 -> {
                val mapDelegate = `$p1` as MapDelegate
                val onProvinceFillComplete = `$p2` as () -> Any?
                val flag = MapDelegate.CancelFlag()
                // A fresh CancelFlag is stored on the delegate while the province fill runs. The
                // completion clears it to null before the caller's callback runs.
                mapDelegate.provinceFlag = flag
                mapDelegate.fillPolygons(mapDelegate.provincePolygons, false, flag) {
                    mapDelegate.provinceFlag = null
                    onProvinceFillComplete.invoke()
                }
                Unit
            }
        13 -> {
                val fragment = `$p1` as SelectSchoolFragment
                val school = `$p2` as SchoolNamesVo
                val jSViewModel = fragment.joinSchoolModel
                // Falls back to requireContext, which throws if the fragment is not attached to a
                // context.
                val applicationContext = fragment.activity?.applicationContext ?: fragment.requireContext()
                // The join job is launched without waiting, so the confirm event below is sent
                // whether or not the join later succeeds.
                jSViewModel.viewModelScope.launch {
                    JoinSchoolFallbackJob(jSViewModel, school.schoolId, "", true, applicationContext).run()
                }
                val tracker = TrackerFactory.getTracker()
                val builder = TrackEvent.Builder()
                builder.eventId = 96652
                builder.pageName = "school_join_native"
                builder.eventName = "school_pk_Confirm_competition"
                builder.put("school_pk_school_name", school.schoolName)
                builder.eventType = EventType.CLICK
                tracker.track(builder)
                Unit
            }
        14 -> {
                val context2 = `$p2` as RunAttemptContext
                // Kind 14 ignores `$p1` and returns a map. With Map plus, the three fixed entries
                // replace any same-key entries from buildAttemptAttributes.
                RunCoordinator.buildAttemptAttributes(context2, context2.sessionSequenceNo) + mapOf(
                    MetricKey.IS_RETRY_SESSION to false,
                    MetricKey.RESULT to "success",
                    MetricKey.REASON_CODE to "SESSION_CONTEXT_CREATED"
                )
            }
        15 -> {
                val splashCallback = `$p1` as SplashCallback
                val nextStage = `$p2` as (Any?) -> Any?
                splashCallback.onComplete()
                nextStage.invoke(null)
                Unit
            }
        16 -> {
                val mapCommonManager = `$p1` as MapCommonManager
                val handleMapToMyLoc = `$p2` as () -> Any?
                val context = mapCommonManager.context
                // On Android 12 (API S) and above both fine and coarse location must be granted;
                // below that fine alone is enough.
                val has = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PermissionUtils.isPermissionGranted(context, "android.permission.ACCESS_FINE_LOCATION") && PermissionUtils.isPermissionGranted(context, "android.permission.ACCESS_COARSE_LOCATION")
                } else {
                    PermissionUtils.isPermissionGranted(context, "android.permission.ACCESS_FINE_LOCATION")
                }
                // Moving to the user's location also needs the device location setting on; if
                // either check fails, nothing happens.
                val enabled = has && SystemSettings.isLocationEnabled(context)
                if (enabled) handleMapToMyLoc.invoke()
                Unit
            }
        17 -> {
                val pointTrack = `$p1` as PointTrack
                val callback = `$p2` as (Any?, Any?) -> Any?
                AppLog.logDebug("RedMapTrack", "TPointTrack prepare()")
                // Kind 17 resets the track to INIT and clears every draw-state field before the
                // location request starts.
                pointTrack.trackState.setState(TrackState.INIT)
                val drawState = pointTrack.drawState
                drawState.lastPoint = null
                drawState.paused = false
                drawState.reason = null
                drawState.pointCount = 0
                drawState.mode = 0
                drawState.sample = null
                val looperCallback = pointTrack.locationCallback
                XYUtilsCenter.activityTracker.addStatusListener(pointTrack, looperCallback)
                // The request id is kept on the track, and the caller is then told 0 with
                // "success".
                pointTrack.requestId = pointTrack.startLocationRequest()
                callback.invoke(0, "success")
                Unit
            }
        18 -> {
                // Kind 18 returns the result of closeSource as its own result.
                val uploader = `$p1` as StepFrequencyUploader
                val source = `$p2` as AcceptedCadenceSource
                // Releases the cadence entry held by the fence when it belongs to this source; the
                // gate's closeSource does this under its lock and returns the closed fence, or null.
                uploader.fenceTracker.closeSource(source)
            }
        else -> {
                // Every kind outside 0 to 18 lands here. It acts only when a session exists and
                // the episode's noteId equals `$p2`.
                val report = `$p1` as SyncController
                val s2 = `$p2` as String
                val session = report.session
                if (session != null) {
                    val episodeState = session.episodeState
                    if (episodeState != null && s2 == episodeState.noteId) {
                        // Sends the two dispatch updates before cancelling futures and tearing
                        // down the session. After that the controller has no session and is
                        // disabled.
                        report.updateState(DispatchFunction(s2, 3))
                        report.updateConfig(DispatchFunction(s2, 4))
                        report.cancelFutures()
                        report.session?.resetState()
                        report.session = null
                        report.enabled = false
                    }
                }
                Unit
            }
    }
}
