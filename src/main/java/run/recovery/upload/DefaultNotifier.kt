package run.recovery.upload

import android.app.Notification
import android.content.Context
import android.net.Uri
import android.os.Bundle
import app.log.AppLog
import notify.NotificationShower

/**
 * The Huawei launcher's icon badge: the count goes to the launcher's badge provider. The
 * notification itself is not used, and a launcher that refuses the call leaves the badge as it is.
 */
class DefaultNotifier : NotificationShower {
    override fun show(context: Context, id: Int, notification: Notification) {
        try {
            // With no launch component there is nothing to badge.
            val launcherClassName = context.packageManager.getLaunchIntentForPackage(context.packageName)?.component?.className
                ?: return
            val bundle = Bundle()
            bundle.putString("package", context.packageName)
            bundle.putString("class", launcherClassName)
            bundle.putInt("badgenumber", id)
            context.contentResolver.call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, bundle)
        } catch (e: Exception) {
            AppLog.logError("DefaultNotifier", "set badge failed", e)
        }
    }
}
