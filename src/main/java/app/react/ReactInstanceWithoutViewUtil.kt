/*
 * Starts a React app for a business bundle on an existing React instance, without a host view.
 * startBusinessBundle prefers the bytecode bundle when it exists, loads it while holding a read
 * lock keyed by bizId, then creates an XhsEvviNia and starts the application. If loading fails and
 * the feature toggle asks to skip, it returns without starting anything. The fields are shared
 * singleton state.
 */
package app.react

import app.feature.FeatureToggle
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import java.io.File
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.CatalystInstance
import com.lorvodex.utils.XYUtilsCenter
import com.lorvodex.xhsreactnative.view.XhsEvviNia
import app.log.AppLog
import app.log.LogBusiness
import app.reactnative.bundle.KeyedLocks

object ReactInstanceWithoutViewUtil {
    @SuppressLint("StaticFieldLeak")
    var reactInstanceManager: ReactInstanceManager? = null
    var evviNia: XhsEvviNia? = null
    var isStarted: Boolean = false
    var pendingCallback: ReactBundleLoadListener? = null

    /**
     * Builds "<filesDir>/rnBundle_069<bizId>" with no separator before bizId. If no context is
     * available, the Kotlin nullable concatenation produces a "null" prefix.
     */
    fun getRnBundleDir(context: Context? = null, bizId: String): String =
        (context ?: XYUtilsCenter.getAppContext())?.filesDir?.absolutePath + "/rnBundle_069" + "" + bizId

    val lock = ReactInitFlagListener()

    @JvmStatic
    fun startBusinessBundle(bizId: String, bundle: Bundle?, catalystInstance: CatalystInstance, reactInstanceManager: ReactInstanceManager) {
        // The lock is held per bizId while the path is chosen and the bundle is loaded.
        val loaded = KeyedLocks.withReadLock(bizId) {
            val bundlePathPlantFormat = getRnBundleDir(bizId = bizId) + "/business.android.jsbundle"
            val bundlePathBytecodeFormat = getRnBundleDir(bizId = bizId) + "/business.android.jsbundle.hbc"
            // The .hbc bytecode file is used whenever it exists; otherwise the plain bundle path
            // is used, even if that file is missing.
            val bundlePath = if (File(bundlePathBytecodeFormat).exists()) bundlePathBytecodeFormat else bundlePathPlantFormat
            ReactInstanceUtil.loadBusinessBundle(catalystInstance, bundlePath, bizId, false)
        }

        when {
            // The loaded case and the default case both create the view, so a failed load still
            // starts the app unless the toggle is on.
            loaded -> {
                evviNia = XhsEvviNia(XYUtilsCenter.getAppContext())
            }
            FeatureToggle.isSkipStartOnBundleFailure() -> {
                AppLog.logDebug(LogBusiness.RN_LOG, "ReactInstanceWithoutViewUtil", "skip startReactApplication because business bundle load failed: $bizId")
                return
            }
            else -> {
                evviNia = XhsEvviNia(XYUtilsCenter.getAppContext())
            }
        }

        evviNia?.startReactApplication(reactInstanceManager, bizId, bundle)
    }
}
