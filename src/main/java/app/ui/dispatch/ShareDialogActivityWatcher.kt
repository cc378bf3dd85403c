/*
 * Closes a ShareDialog automatically when the user comes back from either of two listed
 * activities. Once registered as an application lifecycle callback, it sets
 * dialog.targetActivityOpened when one of those activities is created. When an activity whose
 * class name equals dialog.activityName later resumes with the dialog showing, it dismisses the
 * dialog and clears the flag. Pause and destroy events only write log lines.
 */
package app.ui.dispatch

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.log.AppLog
import com.sellafen.slytherin.share.dialog.ShareDialog

class ShareDialogActivityWatcher(private val dialog: ShareDialog) : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        val name = activity.javaClass.name
        // Matching uses the exact class name string, so subclasses and all other activities leave
        // the flag untouched.
        if (name == "com.dorbevo.sigma.run.activity.MarathonPhotoPreviewActivity"
            || name == "com.dorbevo.sigma.run.activity.MarathonMaterialSelectActivity"
        ) {
            dialog.targetActivityOpened = true
            AppLog.logDebug("ShareDialog", "检测到目标 Activity 启动: " + name)
        }
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        if (activity.javaClass.name == dialog.activityName) {
            // If the dialog is not showing, the flag stays set. A later resume of the owning
            // activity while the dialog is shown will then dismiss it.
            if (dialog.targetActivityOpened && dialog.isShowing) {
                AppLog.logDebug("ShareDialog", "原 Activity 恢复，目标 Activity 已关闭，自动关闭 ShareDialog")
                dialog.dismiss()
                dialog.targetActivityOpened = false
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {
        if (activity.javaClass.name == dialog.activityName && dialog.isShowing) {
            AppLog.logDebug("ShareDialog", "当前 Activity 暂停")
        }
    }

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        val name = activity.javaClass.name
        // Destruction only logs; the flag is cleared solely in onActivityResumed, never here.
        if ((name == "com.dorbevo.sigma.run.activity.MarathonPhotoPreviewActivity"
                    || name == "com.dorbevo.sigma.run.activity.MarathonMaterialSelectActivity")
            && dialog.targetActivityOpened
        ) {
            AppLog.logDebug("ShareDialog", "目标 Activity 已销毁: " + name)
        }
    }
}
