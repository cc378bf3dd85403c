/*
 * A Runnable that holds three untyped arguments and, when run, performs one of several deferred
 * actions picked by the integer tag: showing a fragment dialog, showing a share dialog, delivering
 * a download result, notifying a config observer, setting a scaled bubble icon, running a task and
 * logging its failure to Sentry, ending an overdue Sentry span, or registering one of three Sentry
 * integrations. Each branch casts target, payload and extra to the types it needs, so a mismatched
 * argument fails with a cast exception only when that branch runs.
 */
package app.tasks3

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.ImageProcessor
import androidx.camera.core.processing.DefaultSurfaceProcessor
import androidx.camera.core.processing.InternalImageProcessor
import androidx.camera.video.internal.encoder.EncoderImpl
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.fragment.app.FragmentActivity
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import app.config5.ConfigCenterImpl
import app.fragment.ActionLambda
import app.log.AppLog
import app.log.LogBusiness
import app.template.DslDownloadCallback
import app.template.TemplatePackageSource
import com.sellafen.slytherin.biz_common.fragment.PieceFragment
import com.sellafen.slytherin.biz_common.fragment.bean.FragmentDto
import com.sellafen.slytherin.share.dialog.ShareDialog
import com.ixrara.slytherin.data.bean.share.ShareBean
import com.lorvodex.android.sellavel.SellaVel
import com.lorvodex.im.v2.group.info.space.BubbleTextView
import io.sentry.Sentry
import io.sentry.SentryLevel
import io.sentry.IHub
import io.sentry.ISpan
import io.sentry.SentryOptions
import io.sentry.SpanStatus
import io.sentry.android.core.ActivityLifecycleIntegration
import io.sentry.android.core.AnrIntegration
import io.sentry.android.core.PhoneStateBreadcrumbsIntegration
import io.sentry.android.core.SentryAndroidOptions
import io.sentry.android.core.SystemEventsBreadcrumbsIntegration
import io.sentry.android.core.ActivityFramesTracker
import android.app.Dialog
import com.ixrara.slytherin.data.bean.share.ShareType

/**
 * Runs one of several deferred actions; [tag] selects the action and
 * [target], [payload] and [extra] carry its arguments.
 */
class DispatchTask(val tag: Int, val target: Any?, val payload: Any?, val extra: Any?) : Runnable {

    /**
     * Fixes the tag at 2 and reorders the arguments: the encoder becomes target, the callback
     * payload and the buffers extra; run does nothing for tag 2.
     */
    constructor(encoder: EncoderImpl?, buffers: List<*>?, callback: Runnable?) : this(2, encoder, callback, buffers)

    /**
     * Each tag from 0 to 12 except 8 has its own branch, and every other tag, 8 included, falls
     * through to the system-events registration at the end.
     */
    override fun run() {
        when (tag) {
            // Tags 0-2 are CameraX's private lambdas (DefaultSurfaceProcessor.lambda\$executeSafely\$12, InternalImageProcessor.lambda\$safeProcess\$0, EncoderImpl.lambda\$stopMediaCodec\$12): not reachable from app code; left.
            0 -> Unit
            1 -> Unit
            2 -> Unit
            3 -> {
                // Target may be null; a null activity fails the FragmentActivity test below and
                // only logs the warning.
                val activity = target as Activity?
                val dto = payload as FragmentDto
                val localVideoPath = extra as String?
                if (activity is FragmentActivity) {
                    val fragment = activity.supportFragmentManager.findFragmentByTag("PieceFragment")
                    // Skips only when a fragment with this tag is present and added; one that is
                    // present but not yet added passes this test.
                    if (fragment != null && fragment.isAdded) {
                        AppLog.logInfo("FragmentDownloadManager", "doShowFragmentDialog: PieceFragment already showing, skip")
                    } else {
                        val supportFragmentManager = activity.supportFragmentManager
                        val action = ActionLambda(dto, 0)
                        // Showing after the manager has saved its state would make the fragment
                        // commit throw, and a fragment found by tag but not yet added is also
                        // skipped here, silently.
                        if (!supportFragmentManager.isStateSaved
                            && supportFragmentManager.findFragmentByTag("PieceFragment") == null
                        ) {
                            val pieceFragment = PieceFragment()
                            pieceFragment.onAction = action
                            val bundle = Bundle()
                            // These two argument keys are how PieceFragment receives the dto and
                            // the optional local video path.
                            bundle.putParcelable("arg_dto", dto)
                            bundle.putString("arg_local_video_path", localVideoPath)
                            pieceFragment.arguments = bundle
                            PieceFragment.show(pieceFragment, supportFragmentManager)
                        }
                    }
                } else {
                    AppLog.logWarn("FragmentDownloadManager", "doShowFragmentDialog: activity is not FragmentActivity, skip show")
                }
            }
            4 -> {
                // Target must be non-null here, and the cast at the show call throws if the
                // activity is not an AppCompatActivity.
                val activity = target as Activity
                val shareBean = payload as ShareBean
                @Suppress("UNCHECKED_CAST")
                val callback = extra as Function2<Dialog, ShareType, Unit>
                ShareDialog(activity as AppCompatActivity, shareBean, callback).show()
            }
            5 -> {
                // Payload is unused for this tag; the package to deliver is carried in extra.
                val callback = target as DslDownloadCallback
                val pkg = extra as TemplatePackageSource
                try {
                    callback.onSuccess(pkg)
                } catch (e: Throwable) {
                    // 记录回调内部的异常（不向上抛出），避免影响调用方主流程
                    val t = DslLogger.DslErrorTask("DslDownloadCallback", e) { pkg }
                    // When dispatching is enabled, error logging runs on the background executor,
                    // as in DslLogger.dispatch.
                    // Otherwise it runs inline on the current thread.
                    if (DslLogger.enabled) {
                        MainThreadDispatcher.runInBackground(t)
                    } else {
                        t.invoke()
                    }
                    SellaVel.getInstance()
                }
            }
            6 -> {
                val configCenter = target as ConfigCenterImpl
                val key = payload as String
                val pair = extra as Pair<*, *>
                try {
                    // A key with no cached entry notifies nothing. The new value is taken from
                    // pair.second and must be a String.
                    configCenter.valueCache.get(key)?.let {
                        it.accept(pair.second as String)
                    }
                } catch (e: Throwable) {
                    // An IllegalStateException with message "x" gives "exception occurred when
                    // notify observer . java.lang.IllegalStateException,x"; a failed String cast
                    // on pair.second is caught and logged the same way.
                    val msg = "exception occurred when notify observer . ${e.javaClass.name},${e.message}"
                    AppLog.logError(LogBusiness.COMMON_LOG, "ConfigLog >>> " + "XYConfigCenterImpl", msg, e)
                }
            }
            7 -> {
                val key = target as String?
                val v = payload as BubbleTextView
                val bitmap = extra as Bitmap
                // The bitmap is applied only when its key still equals the view's current left
                // icon URL, so a result fetched for an earlier URL is dropped; a null key matches
                // only a null URL.
                if (key == v.leftDrawableUrl) {
                    // The size is truncated, so 24.7 becomes 24, and the bitmap is forced to a
                    // square of that side whatever its aspect ratio; a size below 1 makes
                    // createScaledBitmap throw.
                    val size = v.drawableSize.toInt()
                    val createScaledBitmap = Bitmap.createScaledBitmap(bitmap, size, size, true)
                    BubbleTextView.setLeftDrawable(
                        v,
                        BitmapDrawable(v.context.resources, createScaledBitmap)
                    )
                }
            }
            9 -> {
                // The case is ActivityFramesTracker.runSafelyOnUiThread's lambda. Its options field
                // is private; the tracker gets the options Sentry was started with, whose logger
                // the current hub hands out.
                val safeExecutor = target as ActivityFramesTracker
                val task = payload as Runnable
                val message = extra as String?
                try {
                    // Any throwable from the task is swallowed; the warning is logged only when a
                    // message was given.
                    task.run()
                } catch (e: Throwable) {
                    if (message != null) {
                        // A message of "frame metrics" logs "Failed to execute frame metrics".
                        Sentry.getCurrentHub().options.logger.log(SentryLevel.WARNING, "Failed to execute " + message)
                    }
                }
            }
            10 -> {
                // Target is unused for this tag; payload is the span to end and extra the span
                // whose end date is borrowed.
                val primary = payload as ISpan?
                val secondary = extra as ISpan?
                // ActivityLifecycleIntegration's TTFD timeout (finishExceededTtfdSpan), on ISpan's
                // public members: an open TTFD span ends DEADLINE_EXCEEDED at the TTID span's end,
                // or at its own start when there is none.
                if (primary != null && !primary.isFinished) {
                    // A description "load" becomes "load - Deadline Exceeded", and a null
                    // description becomes "null - Deadline Exceeded" through string concatenation.
                    primary.description = primary.description + " - Deadline Exceeded"
                    val endDate = secondary?.finishDate ?: primary.startDate
                    primary.finish(SpanStatus.DEADLINE_EXCEEDED, endDate)
                }
            }
            11 -> {
                val integration = target as AnrIntegration
                // Sentry's start of the ANR watchdog, through the integration's public register.
                integration.register(payload as IHub, extra as SentryAndroidOptions)
            }
            12 -> {
                val integration = target as PhoneStateBreadcrumbsIntegration
                // Sentry's phone-state listener start, through the integration's public register.
                integration.register(payload as IHub, extra as SentryOptions)
            }
            else -> {
                // Reached by tag 8, by negative tags and by every tag above 12, so those also need
                // a SystemEventsBreadcrumbsIntegration as target.
                val integration = target as SystemEventsBreadcrumbsIntegration
                // Sentry's system-events receiver start, through the integration's public register.
                integration.register(payload as IHub, extra as SentryOptions)
            }
        }
    }
}
