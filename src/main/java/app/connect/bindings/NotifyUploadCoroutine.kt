/*
 * Asks the Samsung Health sync to upload samples for the logged-in user. The request reports
 * failure immediately below Android Q. Otherwise it builds a sync engine and a notifier on the IO
 * dispatcher. The notifier receives the engine's authorization check and a callback that enqueues
 * a manual metric sync. A true notifier result is reported as code 0. A blank user id, a false
 * result or an exception all give -1 with the localized auth-failed message.
 */
package app.connect.bindings

import android.os.Build
import app.account3.AccountManager
import bridge2.SamsungHealthSampleUploadNotifier
import app.horizon.result.NativeResult
import app.horizon.result.ResultListener2
import app.log.AppLog
import app.resources.LanguageManager
import com.blankj.utilcode.util.Utils
import com.dorbevo.sigma.connect.R
import com.dorbevo.sigma.connect.samsung.sync.SyncEngineFactory
import com.dorbevo.sigma.connect.samsung.sync.SyncScope
import com.dorbevo.sigma.connect.samsung.sync.SyncTrigger
import com.dorbevo.sigma.connect.samsung.sync.SyncWorkRequests
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

internal suspend fun notifyUpload(callback: ResultListener2) {
    // Android Q is API level 29; older devices never reach the sync engine.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
        callback.onResult(NativeResult.failure(-1, LanguageManager.getLocalizedString(R.string.dataSync_authFailed)))
        return
    }
    val result = try {
        withContext(Dispatchers.IO) {
            // A logged-out user gets an empty id, which the blank check below turns into a failure
            // without calling the notifier.
            val userId = if (AccountManager.isLoggedIn()) {
                AccountManager.getUserId2()
            } else {
                ""
            }
            if (userId.isBlank()) {
                false
            } else {
                val application = Utils.getApp()
                val engine = SyncEngineFactory.create(application, userId)
                SamsungHealthSampleUploadNotifier(
                    engine::checkAuthorization,
                    { uid -> SyncWorkRequests.enqueueSync(application, uid, SyncTrigger.MANUAL, SyncScope.METRIC, true) },
                ).notify(userId)
            }
        }
    } catch (e: CancellationException) {
        // Rethrown so coroutine cancellation propagates instead of being reported as a failure.
        throw e
    } catch (e: Exception) {
        AppLog.logError(
            "SamsungHealthSampleBridge",
            "notifySamsungHealthSampleUpload failed",
            e,
        )
        false
    }

    // The callback is invoked exactly once on every non-cancelled path.
    callback.onResult(
        if (result) {
            NativeResult(0, null, "请求成功")
        } else {
            NativeResult.failure(-1, LanguageManager.getLocalizedString(R.string.dataSync_authFailed))
        },
    )
}
