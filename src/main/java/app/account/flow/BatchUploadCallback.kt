/*
 * Resumes a suspended upload with the first URL in the batch result. On success it logs that URL;
 * for an empty list it logs an error and shows a toast.
 */
package app.account.flow

import app.log.AppLog
import com.hjq.toast.Toaster
import kotlinx.coroutines.CancellableContinuation
import java.util.ArrayList

class BatchUploadCallback(
    private val continuation: CancellableContinuation<String?>,
):Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        // Any result that is not an ArrayList throws ClassCastException here.
        val ps = p1 as ArrayList<*>
            val hasModeUrls = ps.isNotEmpty()
            if (hasModeUrls) {
                AppLog.logDebug(
                    "AvatarEditFragment",
                    "Batch upload completed. Success: ${ps.get(0) as String?}"
                )
                continuation.resumeWith(Result.success(ps.getOrNull(0) as String?))
            } else {
                AppLog.logError("AvatarEditFragment", "Batch upload failed")
                Toaster.show("头像上传失败!")
                // On an empty list getOrNull(0) yields null, so the caller continues without a
                // fileKey.
                continuation.resumeWith(Result.success(ps.getOrNull(0) as String?))

            }

    }
}
