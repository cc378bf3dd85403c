/*
 * Runs one of many deferred steps, picked by an integer kind, against a target whose type that
 * kind fixes. Each call to invoke casts the target to the type its branch expects, performs the
 * step, and returns either Unit or an object the branch builds or reads, such as a dialog,
 * binding, behaviour, hash or flag. Kinds 0 to 27 have their own branches, and every other value
 * falls to the sync controller branch. Instances hold no state of their own beyond target and
 * kind.
 */
package action

import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import app.bootstrap2.AppInitializer
import app.bottomsheet.BottomSheetDelegate
import app.animation4.DispatchLambda
import com.airbnb.mvrx.withState
import com.sellafen.slytherin.biz_common.base.activity.BaseActivity
import com.sellafen.slytherin.biz_common.fragment.collection.CollectionDispatchFunction
import com.sellafen.slytherin.biz_common.webivew.WebViewActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.hjq.toast.Toaster
import com.dorbevo.sigma.EntryActivity
import com.dorbevo.sigma.account.fragment.AvatarEditFragment
import com.dorbevo.sigma.account.login.SNSLoginActivity
import com.dorbevo.sigma.album.select.core.MaterialSelectFragment
import com.dorbevo.sigma.album.select.widget.MaterialSelectItemLayout
import com.dorbevo.sigma.chat.databinding.FragmentChatLayoutBinding
import com.dorbevo.sigma.chat.dsl.components.MarkdownContentView
import com.dorbevo.sigma.connect.R
import com.dorbevo.sigma.connect.dialog.DuplicateDataSelectorDialog
import com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment
import com.dorbevo.sigma.connect.fragment.GaoChiConnectFragment
import com.dorbevo.sigma.connect.fragment.GarminConnectFragment
import com.dorbevo.sigma.reactnative.ShareCardMediaActivity
import com.dorbevo.sigma.run.R as RunR
import com.dorbevo.sigma.run.activity.StartRunActivity
import com.dorbevo.sigma.run.databinding.CustomMapVenderLayoutBinding
import com.dorbevo.sigma.run.fragment.MemoryStampSlideFragment
import com.dorbevo.sigma.run.fragment.SelectSchoolFragment
import com.dorbevo.sigma.run.fragment.TrailDetailFragment
import com.dorbevo.sigma.run.viewmodel.RunStartHandshakeCoordinator
import com.dorbevo.sigma.run.viewmodel.StartRunViewModel
import com.dorbevo.sigma.trail.TrailFragment
import com.lorvodex.android.sellavel.CanvasContext
import com.lorvodex.redmap.basepoimap.model.MapMarkerStyle
import com.lorvodex.utils.XYUtilsCenter
import coroutine.CoroutineUtils
import app.connect.listener.CommonHealthBackRefreshCoroutine
import app.drag.DragState
import app.zalnoren.proto.EventType
import app.network.Hasher
import kotlin.jvm.internal.Ref
import app.locale.LanguageHelper
import app.log.AppLog
import app.maptrack.TrackUploader
import app.run2.DispatchFunction2
import app.run2.PublishAttemptHandle
import app.recovery2.PublishRegistry
import app.recovery2.TerminalDeliveryController
import app.recovery2.EnterRunningOutcome
import res.ResUtils
import app.drarario.LordeVioSheetCoordinator
import run.recovery.ApplicationRunActiveRecovery
import app.location.service.LocationServiceProxy
import app.storage.KeyValueStore
import app.runhealth.SyncController
import app.tasks3.UnregisterTask
import album.thumbnail.VideoInfoLoader
import trailactions.TrailAction
import app.tracking.TrackEvent
import app.tracking.TrackerFactory
import app.vo.SchoolNamesVo
import app.widget.LoadingDialog

/** Deferred action whose behaviour is selected by [kind] and applied to [target]. */
class ChipPalette(val target: Any?, val kind: Int) : () -> Any? {
    /**
     * The cast in each branch throws when target does not match the kind, so callers must pair
     * them. For example, kind 16 needs a SchoolNamesVo and yields a Long, while kind 8 needs a
     * DragState and yields Unit.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> {
            val a = target as EntryActivity
            // SDK setup with the application runs before the launch is routed, in that order on
            // the calling thread.
            AppInitializer.initSdks(a.application)
            a.routeLaunch()
            Unit
        }
        1 -> {
            // The language value in the page query is read from the application's current language
            // code at call time; the remaining arguments are passed as fixed values.
            WebViewActivity.start((target as FragmentActivity), "https://www.app.example/introduction/child-safety?lang=" + LanguageHelper.getLanguageCode(XYUtilsCenter.getApplication()), "", "onboarding_html_page", "onboarding_page", 84238, "3", null)
            Unit
        }
        // Returns a new loading dialog built on the fragment's context; requireContext throws if
        // the fragment is not attached.
        2 -> LoadingDialog((target as AvatarEditFragment).requireContext())
        3 -> {
            val a = target as SNSLoginActivity
            LoadingDialog(a).apply {
                // The dialog window does not take focus. If the
                // window is null, no flag is set.
                window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            }
        }
        4 -> {
            val t = target as MaterialSelectFragment
            // Reloads the album on show from its first page; nothing before one is chosen.
            t.currentAlbum?.let { t.loadMedia(it, 0) }
            Unit
        }
        5 -> {
            val t = target as MaterialSelectItemLayout
            t.context as BaseActivity
            // Returns a new video info loader once the item layout's context has passed the
            // BaseActivity cast above.
            VideoInfoLoader()
        }
        6 -> MarkdownContentView((target as CanvasContext).context)
        7 -> {
            val t = target as FragmentChatLayoutBinding
            // GONE, so the top bar also gives up its layout space.
            t.chatTopLayout.visibility = View.GONE
            // 124 dp is converted to pixels with the system display metrics and truncated; for
            // example, a density of 2.75 gives 341 px.
            val top = android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 124f, android.content.res.Resources.getSystem().displayMetrics).toInt()
            // Only the top padding changes; left, right and bottom keep the list's current values.
            t.chatList.setPadding(t.chatList.paddingLeft, top, t.chatList.paddingRight, t.chatList.paddingBottom)
            Unit
        }
        8 -> {
            // Returns every drag field to its idle value.
            (target as DragState).reset()
            Unit
        }
        9 -> {
            val t = target as DuplicateDataSelectorDialog
            // Loading is cleared, then the saved toast shows, then the dialog is dismissed, in
            // that order.
            t.setLoading(false)
            Toaster.showShort(ResUtils.getString(R.string.common_saveSuccess))
            t.dismiss()
            Unit
        }
        10 -> {
            val t = target as CommonHealthConnectFragment
            // The flag is set before the refresh coroutine is launched, so it is already true when
            // the refresh starts.
            t.bindResultReceived = true
            // FragmentAction(t, 10), the fragment's coroutine of this bind result, is in no file of the tree and nothing else shows its job; it is not launched.
            // The second coroutine is the captureless connected-list refresh (app.connect.listener's CommonHealthBackRefreshCoroutine).
            CoroutineUtils.launch(t.viewModel) { CommonHealthBackRefreshCoroutine() }
            Unit
        }
        11 -> {
            val t = target as GaoChiConnectFragment
            val viewModel = t.viewModel
            // withState hands the view model's current state to the lambda synchronously, so the
            // dispatch runs before the tracking event below is built.
            withState(viewModel, DispatchLambda(viewModel, 17))
            val tracker = TrackerFactory.getTracker()
            // The click event is assembled field by field and is sent to the shared tracker only
            // after every field is set.
            val event = TrackEvent.Builder()
            event.eventId = 86059
            event.pageName = "usercenter_link_health_apps"
            event.eventName = "usercenter_cancel_confirm"
            event.putAttribute(3, "link_health_app_type")
            event.eventType = EventType.CLICK
            tracker.track(event)
            Unit
        }
        12 -> {
            val t = target as GarminConnectFragment
            // Marks the auth page as pending before the disconnect starts; the result opens it.
            t.hasPendingResult = true
            val viewModel = t.viewModel
            withState(viewModel, DispatchLambda(viewModel, 18))
            // A second state read runs another dispatch function against the same view model after
            // the first one has returned.
            withState(t.viewModel, CollectionDispatchFunction(7))
            Unit
        }
        13 -> {
            val t = target as ShareCardMediaActivity
            // runOnUiThread runs the task at once when called on the main thread; otherwise it
            // posts the task to the main queue.
            t.runOnUiThread(UnregisterTask(t, 15))
            Unit
        }
        14 -> {
            val t = target as LordeVioSheetCoordinator
            t.updateOverlayAlpha()
            Unit
        }
        15 -> {
            val t = target as StartRunActivity
            // The first-launch tip flag is stored as false before the activity is told the tip was
            // dismissed.
            KeyValueStore.create("_global_cache").putBoolean("_is_first_launch_pk_tip_", false)
            t.onPkTipDismissed()
            Unit
        }
        16 -> {
            val t = target as SchoolNamesVo
            // Returns the school id hashed to a Long.
            Hasher.hashToLong(t.schoolId)
        }
        17 -> {
            val t = target as MemoryStampSlideFragment
            t.closeFragmentAfterAnimation()
            Unit
        }
        // Returns the location service instance obtained for the hosting activity's application;
        // requireActivity throws if the fragment is detached.
        18 -> LocationServiceProxy.FACTORY.getInstance((target as SelectSchoolFragment).requireActivity().application)
        19 -> {
            val t = target as TrailDetailFragment
            // Inflating with a null parent and attachToRoot false leaves the view detached and
            // drops the root's XML layout params; the returned binding wraps that view.
            CustomMapVenderLayoutBinding.bind(t.layoutInflater.inflate(RunR.layout.custom_map_vender_layout, null as ViewGroup?, false))
        }
        // Returns the behaviour of the delegate's bottom sheet view; from throws if that view's
        // CoordinatorLayout params carry no BottomSheetBehavior.
        20 -> BottomSheetBehavior.from((target as BottomSheetDelegate).binding.bottomSheet)
        21 -> {
            val t = target as TerminalDeliveryController
            val outcome = EnterRunningOutcome.Failed("coordination", "ENTER_RUNNING_TIMEOUT", "technical_failed")
            // Only the first terminal outcome is delivered; the pending timeout is taken under the lock.
            val pending = synchronized(t.lock) {
                if (t.outcome.compareAndSet(null, outcome)) {
                    // The handle is read and the field is cleared together under the lock, so the
                    // handle goes to this delivery alone.
                    val timeoutHandle = t.timeoutHandle
                    t.timeoutHandle = null
                    TerminalDeliveryController.TerminalDelivery(outcome, timeoutHandle)
                } else {
                    null
                }
            }
            // The timeout is cancelled and onDelivered runs outside the lock, so the callback never
            // runs while the lock is held. A second or later outcome yields null here and delivers
            // nothing.
            if (pending != null) {
                pending.timeoutHandle?.cancel()
                t.onDelivered.invoke(pending.terminal)
            }
            Unit
        }
        22 -> {
            val t = target as Ref.BooleanRef
            // The shared ref's element is set to true, and any holder of the same ref then reads
            // that value.
            t.element = true
            Unit
        }
        23 -> {
            val t = target as StartRunViewModel
            // Returns a coordinator tied to the view model's scope, so its coroutines end when the
            // view model is cleared.
            RunStartHandshakeCoordinator(t.viewModelScope, StartRunViewModel.RecoveryStoreAdapter(t))
        }
        24 -> {
            val t = target as TrailFragment
            // The safe cast lets the trail fragment run under other hosts; in that case the
            // precheck step is skipped.
            val startRun = t.activity as? StartRunActivity
            if (startRun != null) {
                // The stored precheck kind of the current run is cleared. If no run matches the
                // key, or the run has no precheck result, nothing is cleared.
                startRun.runFlowRegistry.findRun(startRun.runKey)?.precheckResult?.lastKind = null
            }
            // The fallback is built first because the guarded lambda wraps it.
            val fallback = TrailAction(t, 1)
            val guarded = app.callbacks.DispatchLambda(11, t, fallback)
            // The guarded action is used (it reserves the owner) while run recovery can be. Otherwise the fallback
            // runs directly.
            if (ApplicationRunActiveRecovery.canRecover()) {
                guarded.invoke()
            } else {
                fallback.invoke()
            }
            Unit
        }
        25 -> {
            val t = target as PublishAttemptHandle?
            PublishRegistry.getInstance().terminate(t?.publishTransitionId, null, DispatchFunction2(3))
            Unit
        }
        26 -> {
            val t = target as MapMarkerStyle
            // Returns the style's validity flag.
            t.isValid
        }
        27 -> {
            val t = target as TrackUploader
            // The debug line is logged before finishPending runs.
            AppLog.logDebug("RedMapTrack", "TrackUploader onUploadFinish()")
            t.finishPending()
            Unit
        }
        else -> {
            val t = target as SyncController
            // Starts false, so if reading the config snapshot throws, the exception is swallowed and
            // no reset happens.
            var shouldReset = false
            try {
                // The flag is the negation of the snapshot value; for example, a snapshot with
                // collection health enabled gives false, so no reset happens.
                shouldReset = !t.networkProvider.getSnapshot().isCollectionHealthEnabled
            } catch (ignored: Throwable) {
            }
            // Reset runs only when the fresh snapshot has collection health disabled.
            if (shouldReset) {
                t.reset()
            }
            Unit
        }
    }
}
