/*
 * Adapts one pair of captured objects to four callback interfaces: a Sentry hint consumer that
 * deletes or keeps an envelope file, a quick-login prefetch listener that turns a JSON reply into
 * an SdkPrefetchResult, a CameraX future resolver that follows initialization, and a
 * pull-to-refresh handler for a chat page. Each method casts first and second to its own types, so
 * only the method matching the pair is usable.
 */
package androidx.camera.core

import android.content.Context
import app.log.AppLog
import kotlin.jvm.functions.Function1
import app.refresh.RefreshCallback
import androidx.concurrent.futures.CallbackToFutureAdapter
import com.dorbevo.sigma.chat.page.ChatFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.unicom.online.account.shield.ResultListener
import io.sentry.util.HintUtils
import java.io.File
import org.json.JSONObject
import quicklogin.CuccLoginSdk
import quicklogin.SdkPrefetchResult

/**
 * One class serves several callback interfaces. Each method casts first and second to different types, so
 * the pair passed in must match the interface this instance is registered under.
 */
public class PairCallbacks(
    public val first: Any?,
    public val second: Any?) :
    CallbackToFutureAdapter.Resolver<Any?>, ResultListener, RefreshCallback, HintUtils.SentryConsumer<Any?> {
    override fun accept(hint: Any) {
        // EnvelopeSender's lambda$processFile$2 (File + Retryable): a file not to be retried is
        // deleted; a failed delete is logged through the SDK's logger.
        this.first as io.sentry.EnvelopeSender
        val file = this.second as File
        val logger = io.sentry.Sentry.getCurrentHub().options.logger
        // The hint must be a Retryable, or this cast throws ClassCastException; a hint marked for
        // retry leaves the file in place.
        if (!(hint as io.sentry.hints.Retryable).isRetry) {
            try {
                // delete returns false rather than throwing when removal fails, so a false return
                // and a thrown exception are logged separately, the latter with its stack.
                if (!file.delete()) {
                    logger.log(io.sentry.SentryLevel.ERROR, "Failed to delete '%s' %s", file.absolutePath, "after trying to capture it")
                }
            } catch (e: Throwable) {
                logger.log(io.sentry.SentryLevel.ERROR, e, "Failed to delete '%s' %s", file.absolutePath, "after trying to capture it")
            }
            logger.log(io.sentry.SentryLevel.DEBUG, "Deleted file %s.", file.absolutePath)
        } else {
            logger.log(io.sentry.SentryLevel.INFO, "File not deleted since retry was marked. %s.", file.absolutePath)
        }
    }

    override fun onResult(response: String?) {
        // Every path ends in one callback invocation: the parse-error path calls it and returns
        // early, and all others fall through to the single call at the end.
        val callback = this.first as Function1<SdkPrefetchResult, Unit>
        val onError = this.second as CuccLoginSdk
        val result: SdkPrefetchResult
        // A null or empty reply clears the cached token and reports null_result without parsing.
        if (response == null || response.length == 0) {
            onError.prefetchedToken = ""
            result = SdkPrefetchResult(success = false, rawMessage = "null_result")
        } else {
            val json: JSONObject
            try {
                json = JSONObject(response)
            } catch (e: Exception) {
                AppLog.logError("CuccQuickLoginSdk", "prefetch parse error", e)
                onError.prefetchedToken = ""
                callback.invoke(SdkPrefetchResult(success = false, rawMessage = "parse_error"))
                return
            }
            // optString yields an empty string for a missing key, and optJSONObject yields null
            // when resultData is absent or not an object.
            val resultCode = json.optString("resultCode")
            val resultMsg = json.optString("resultMsg")
            val resultData = json.optJSONObject("resultData")
            // Only resultCode "100" with a resultData object counts as a reply, and success also
            // needs both fakeMobile and accessCode non-empty. For example, fakeMobile "" with
            // accessCode "abc" gives success false while prefetchedToken stays "abc".
            if (resultCode == "100" && resultData != null) {
                val fakeMobile = resultData.optString("fakeMobile")
                onError.prefetchedToken = resultData.optString("accessCode")
                val success = fakeMobile.length > 0 && onError.prefetchedToken.length > 0
                AppLog.logDebug("CuccQuickLoginSdk", "prefetch success = " + success)
                result = SdkPrefetchResult(success, fakeMobile, resultCode, resultMsg)
            } else {
                AppLog.logDebug("CuccQuickLoginSdk", "prefetch failed, resultCode = " + resultCode + ", msg = " + resultMsg)
                onError.prefetchedToken = ""
                result = SdkPrefetchResult(success = false, rawCode = resultCode, rawMessage = resultMsg)
            }
        }
        callback.invoke(result)
    }

    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        // CameraX's lambda$initInternal$0 (Context, Completer): the completer follows CameraX's
        // own initialization, which its constructor started for this context.
        this.second as Context
        // propagate completes the completer with the initialization future's result or failure, so
        // the future built by CallbackToFutureAdapter finishes when initialization does.
        androidx.camera.core.impl.utils.futures.Futures.propagate(
            (this.first as CameraX).initializeFuture as com.google.common.util.concurrent.ListenableFuture<Any?>, completer)
        // CallbackToFutureAdapter uses the returned object only as a debug label for the future it
        // builds.
        return "CameraX initInternal"
    }

    /**
     * The layout's refresh state is ended right after refreshMessages returns, without waiting on
     * any outcome of that call.
     */
    override fun onRefresh(refreshLayout: SmartRefreshLayout) {
        (this.first as ChatFragment).viewModel.refreshMessages()
        (this.second as SmartRefreshLayout).finishRefresh()
    }
}
