/*
 * Runs one of several posted jobs chosen by kind, taking its inputs from first, second and third:
 * a CameraX surface-update cancellation, a piece completion notice, a share-card media picker
 * launch, a LongLink login send, a tracking-state delivery and a React Native app run. Kinds 0, 1,
 * 2 and 4, and any value outside 0..9, do nothing. The picker case validates its parameters,
 * claims the single pending slot in ActionRegistry and starts ShareCardMediaActivity. After a
 * successful launch, run reports nothing to the callback itself, which is handed to the
 * PickerResultListener stored in the registry.
 */
package androidx.camera.core

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import app.log.AppLog
import app.log.LogBusiness
import android.content.Intent
import android.os.Bundle
import androidx.camera.core.impl.CameraCaptureCallback
import androidx.camera.core.impl.CameraInternal
import androidx.camera.core.impl.SessionConfig
import androidx.camera.core.impl.Timebase
import androidx.camera.core.processing.SurfaceEdge
import androidx.camera.core.processing.SurfaceProcessorNode
import androidx.camera.video.Recorder
import androidx.camera.video.VideoCapture
import androidx.fragment.app.FragmentActivity
import androidx.sqlite.db.SupportSQLiteQuery
import app.horizon.result.NativeResult
import app.horizon.result.ResultListener2
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.sellafen.slytherin.biz_common.fragment.PieceFragment
import com.facebook.react.ReactInstanceManager
import com.dorbevo.sigma.album.api.data.MaterialSelectPageCfg
import com.dorbevo.sigma.reactnative.ShareCardMediaActivity
import com.lorvodex.longlink.Callback2
import com.lorvodex.longlink.message.LoginMessage
import com.lorvodex.longlink.service.LongLinkServiceStub
import com.lorvodex.xhsreactnative.view.EvviNiaNew
import dispatch.PickerResultListener
import analytics.events.ActionRegistry
import sharecard.ShareCardMediaHandler
import app.race.AlbumParams
import app.track2.PointTrack
import app.track2.TrackSink
import java.io.IOException
import java.util.HashMap
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import retrofit2.Callback
import retrofit2.Response

/**
 * kind selects the branch, and first, second and third are cast per branch. Their runtime types must match the
 * chosen case, or run throws ClassCastException.
 */
public class PostedTripleTask(public val kind: Int, public val first: Any?, public val second: Any?, public val third: Any?) : Runnable {
    override fun run() {
        when (kind) {
            // 0-2 are CameraX's private lambdas (Preview's camera-edge invalidation, SurfaceProcessorNode.sendSurfaceOutputs, Recorder.onSurfaceRequested): their bodies use private state, not reachable; these cases do nothing.
            0 -> {}
            1 -> {}
            2 -> {}
            // VideoCapture.setupSurfaceUpdateNotifier's private lambda, written out.
            3 -> {
                // checkState throws IllegalStateException off the main thread before any state
                // changes; the flag is then set before the capture callback is removed from the
                // builder.
                androidx.core.util.Preconditions.checkState(androidx.camera.core.impl.utils.Threads.isMainThread(),
                    "Surface update cancellation should only occur on main thread.")
                (first as AtomicBoolean).set(true)
                (second as SessionConfig.Builder).removeCameraCaptureCallback(third as CameraCaptureCallback)
            }
            // Room QueryInterceptorDatabase's private query lambda: it reads the database's private queryCallback, not reachable; the case does nothing.
            4 -> {}
            5 -> {
                val name = first as String
                val fragment = second as PieceFragment
                val onComplete = third as Function0<Unit>
                AppLog.logDebug("PieceFragment", "onCompletion: " + name)
                // completed is set before onComplete runs, so the callback already sees the
                // fragment as completed.
                fragment.completed = true
                onComplete.invoke()
            }
            6 -> {
                val handler = first as ShareCardMediaHandler
                val params = second as HashMap<String, Any?>
                val callback = third as ResultListener2
                // A missing or non-string source casts to null and, like any value other than
                // camera or album, fails with invalid_source.
                val source = params["source"] as? String
                if (source != "camera" && source != "album") {
                    callback.onResult(NativeResult.Factory.failure(-1, "invalid_source"))
                } else {
                    val options: AlbumParams
                    try {
                        // The map is serialized to JSON and read back as AlbumParams so Gson maps
                        // its keys onto typed fields; malformed JSON or mismatched types throw
                        // into the same catch as the checks below.
                        val parsed = GsonUtils.fromJson(GsonUtils.toJson(params), AlbumParams::class.java) as AlbumParams
                        // Crop size must be finite and positive, the mask opacity finite within 0..1
                        val width = parsed.imageParams?.cropWidth
                        // A failed require throws IllegalArgumentException, which the catch below
                        // reports as invalid_image_options. NaN and infinities are rejected, while
                        // opacity 0.0 and 1.0 are accepted.
                        require(width == null || (width.isFinite() && width > 0.0f))
                        val height = parsed.imageParams?.cropHeight
                        require(height == null || (height.isFinite() && height > 0.0f))
                        val quality = parsed.watermarkOpacity
                        require(quality == null || (quality.isFinite() && quality in 0.0f..1.0f))
                        options = parsed
                    } catch (e: Exception) {
                        callback.onResult(NativeResult.Factory.failure(-1, "invalid_image_options"))
                        return
                    }
                    // The picker needs a live FragmentActivity on top whose state is not saved;
                    // otherwise the request fails with no_activity before anything is registered.
                    val activity = ActivityUtils.getTopActivity() as? FragmentActivity
                    if (activity != null && !activity.isFinishing && !activity.isDestroyed
                        && !activity.supportFragmentManager.isStateSaved) {
                        // A top activity that is the picker itself, or that carries a request id
                        // extra, counts as a picker flow already showing and is reported as
                        // media_picker_busy.
                        if (activity !is ShareCardMediaActivity
                            && !activity.intent.hasExtra("share_card_media_request_id")) {
                            val requestId = UUID.randomUUID().toString()
                            val listener = PickerResultListener(1, handler, options, callback)
                            // Only one picker request may be pending at a time
                            val registered = synchronized(ActionRegistry) {
                                // The check and the assignment happen under one lock on
                                // ActionRegistry, so two concurrent requests cannot both claim the
                                // slot; a UUID string is never blank, so only an existing pending
                                // action causes a refusal.
                                if (ActionRegistry.currentAction == null && !requestId.isBlank()) {
                                    ActionRegistry.currentAction = ActionRegistry.PendingAction(requestId, listener)
                                    true
                                } else {
                                    false
                                }
                            }
                            if (!registered) {
                                // Nothing was registered, so the refusal goes straight to the
                                // callback.
                                callback.onResult(NativeResult.Factory.failure(-1, "media_picker_busy"))
                            } else {
                                try {
                                    val bundle = Bundle()
                                    // Absent crop dimensions default to 100 by 100, and an absent
                                    // opacity defaults to 1.0.
                                    val width = options.imageParams?.cropWidth ?: 100.0f
                                    // With cropWidth 300 and no cropHeight, for example, the page
                                    // config gets 300 by 100.
                                    val height = options.imageParams?.cropHeight ?: 100.0f
                                    val cropMode = options.filterType
                                    // hasCropMode is true only for a non-null, non-empty
                                    // filterType.
                                    val hasCropMode = !cropMode.isNullOrEmpty()
                                    val cropLabel = options.watermarkUri
                                    val quality = options.watermarkOpacity ?: 1.0f
                                    val cfg = MaterialSelectPageCfg("publish_album", null, 1,
                                        true, 0, width, height, hasCropMode, cropLabel, quality, 1, 0, "photo", 0, "album",
                                        "album", "", bundle, null, "all", null, false)
                                    val intent = Intent(activity, ShareCardMediaActivity::class.java)
                                    intent.putExtra("share_card_media_request_id", requestId)
                                    intent.putExtra("share_card_media_source", source)
                                    intent.putExtra("page_config", cfg)
                                    activity.startActivity(intent)
                                } catch (e: Exception) {
                                    AppLog.logError("ShareCardMediaHandler", "Failed to launch media picker", e)
                                    // A launch failure is reported through ActionRegistry under
                                    // the request id that already holds the slot, not through the
                                    // callback directly.
                                    ActionRegistry.fail(requestId, "launch_failed")
                                }
                            }
                        } else {
                            callback.onResult(NativeResult.Factory.failure(-1, "media_picker_busy"))
                        }
                    } else {
                        callback.onResult(NativeResult.Factory.failure(-1, "no_activity"))
                    }
                }
            }
            7 -> {
                val service = first as LongLinkServiceStub
                val message = second as LoginMessage
                val callback = third as Callback2
                // login() submitted this task; the message itself goes out through LongLink here.
                service.sendMessage(message, callback)
            }
            8 -> {
                val tracker = first as PointTrack
                val state = second as TrackSink
                val onState = third as Function1<TrackSink, Any?>
                // This is an identity comparison, so the state is delivered only if the tracker's
                // listener is still this exact sink when the task runs; a sink replaced or cleared
                // in between is skipped silently.
                if (tracker.listener === state) {
                    onState.invoke(state)
                }
            }
            9 -> {
                val view = first as EvviNiaNew
                val manager = second as ReactInstanceManager
                val props = third as Bundle
                AppLog.logInfo(LogBusiness.RN_LOG, "RNStartLink_EvviNia",
                    "bundlePath=" + view.bundlePath + " retry runApplication after bundle load")
                // runApplication is called again with the manager and props captured when the task
                // was posted.
                view.runApplication(manager, props)
            }
            else -> {
                // Retrofit's DefaultCallAdapterFactory.ExecutorCallbackCall and its callback are package-private in retrofit2: this$0 is not reachable from here; the case does nothing.
            }
        }
    }
}
