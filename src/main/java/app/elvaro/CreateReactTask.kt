package app.elvaro

import android.app.Activity
import android.os.Bundle
import app.log.AppLog
import app.reactnative.bundle.BundleManager
import app.ssr.RenderMode
import com.lorvodex.xhsreactnative.resource.ReactBundleManager
import com.lorvodex.xhsreactnative.view.abs.EvviNiaAbs

/**
 * Chooses how to reach createEvviNia. A type that is not initialized but is listed in bundleMap
 * is initialized first, and creation continues from CreateReactOriginTask. In every other case
 * createEvviNia runs now and downloads the bundle itself when needed.
 */
internal class CreateReactTask(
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
        val bundleMapping = BundleManager.bundleMap
         // A null bundleMap skips initialization and goes straight to createEvviNia.
         if (!ReactBundleManager.bundleHasInit(bundleType, null) && bundleMapping != null && bundleMapping.containsKey(bundleType)) {
             AppLog.logInfo("ElvaRoHelper", "createReactOrigin checkAndUnZipBuildInBundleAsync")
             BundleManager.initialize(
                 CreateReactOriginTask(
                     bundleType = bundleType,
                     path = path,
                     bundle = bundle,
                     activity = activity,
                     sourceType = sourceType,
                     url = url,
                     isNonBlockContainer = isNonBlockContainer,
                     targetVersion = targetVersion,
                     revanStartupSessionId = revanStartupSessionId,
                     callback = callback
                 )
             )
         } else {
             ElvaRoHelper.createEvviNia(bundleType, path, bundle, activity, sourceType, url, isNonBlockContainer, targetVersion, revanStartupSessionId, callback)
         }
    }
}
