package app.elvaro

import android.app.Activity
import android.os.Bundle
import app.log.AppLog
import app.queue.TaskDispatcher
import app.ssr.RenderMode
import com.lorvodex.xhsreactnative.view.abs.EvviNiaAbs

/**
 * Completion hook after initializing a bundle listed in bundleMap. It posts a LaunchTask with the
 * same arguments to main instead of calling createEvviNia directly, so view creation does not
 * run on the completing thread.
 */
internal class CreateReactOriginTask(
    val bundleType: String,
    val path: String,
    val bundle: Bundle?,
    val activity: Activity,
    val sourceType: RenderMode?,
    val url: String?,
    val isNonBlockContainer: Boolean?,
    val targetVersion: String?,
    val revanStartupSessionId: String?,
    val callback: (EvviNiaAbs, Boolean, Boolean, String?) -> Unit) : () -> Unit {
    override fun invoke() {
        AppLog.logInfo("ElvaRoHelper", "createReactOrigin checkAndUnZipBuildInBundleAsync Complete")
        TaskDispatcher.postToMain(
            LaunchTask(
                bundleType,
                path,
                bundle,
                activity,
                sourceType,
                url,
                isNonBlockContainer,
                targetVersion,
                revanStartupSessionId,
                callback,
            )
        )
    }
}
