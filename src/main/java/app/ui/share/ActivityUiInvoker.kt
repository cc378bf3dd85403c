/*
 * Callback taking a start flag and result code that posts a BundleUpdateBroadcaster, built from
 * the stored message, labels, listener and toast flag, to the activity's UI thread.
 */
package app.ui.share

import android.app.Activity
import app.horizon.result.ResultListener2
import app.webresource.ResultCode
import java.lang.ref.WeakReference

class ActivityUiInvoker(
    private val activityRef: WeakReference<Activity?>,
    private val message: String?,
    private val subtitle: String,
    private val actionLabel: String?,
    private val shareData: ResultListener2,
    private val showToast: Boolean,
) : (Boolean, ResultCode) -> Unit {
    override fun invoke(
        isStart: Boolean,
        result: ResultCode
    ) {
        // The activity is held weakly; once it is gone the call returns and nothing is posted.
        val activity = activityRef.get() ?: return
        activity.runOnUiThread(
            BundleUpdateBroadcaster(
                isStart,
                message,
                subtitle,
                result,
                actionLabel,
                shareData,
                showToast,
                activity
            )
        )
    }
}
