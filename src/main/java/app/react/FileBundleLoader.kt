/*
 * Loads a React Native JS bundle from a file when the React instance asks for its script, times
 * the load, and runs a weakly held callback once the load succeeds. During the load it stores the
 * path in ReactInstanceUtil.currentBundlePath and clears it again in the finally block. Any
 * exception is swallowed, including the one thrown for an empty file, so the path is returned even
 * when nothing was loaded.
 */
package app.react

import app.logzip.LogFileZip
import com.facebook.react.bridge.JSBundleLoader
import com.facebook.react.bridge.JSBundleLoaderDelegate
import io.sentry.common.info.DefaultCustomException
import java.io.File
import java.lang.ref.WeakReference

class FileBundleLoader(val skipLoad: Boolean?, val bundlePath: String, val callback: WeakReference<() -> Unit>) : JSBundleLoader() {


    override fun loadScript(delegate: JSBundleLoaderDelegate): String? {
        // When skipLoad is true, an empty string is returned without calling the delegate; null
        // and false both continue to the load.
        if (skipLoad == true) {
            return ""
        }
        try {
            ReactInstanceUtil.currentBundlePath = bundlePath
            val startTime = System.currentTimeMillis()
            val fileSize = LogFileZip.calculateSize(File(bundlePath))
            // A size of zero or less counts as a failed load and throws before the delegate is
            // called.
            if (fileSize <= 0) {
                throw DefaultCustomException("getReactInstanceMangerBuilder jsBundleLoader loadScript: $bundlePath; size: $fileSize; failed")
            }
            delegate.loadScriptFromFile(bundlePath, bundlePath, false)
            val bundleType = ReactInstanceUtil.getBundleTypeFromPath(bundlePath)
            if (bundleType != null) {
                ReactInstanceUtil.trackLoadScriptTime(System.currentTimeMillis() - startTime, bundleType)
            }
            // The callback is held only weakly, so nothing runs if it has already been collected.
            callback.get()?.invoke()
        } catch (e: Exception) {
            // Load failures are ignored; the bundle path is still returned.
        } finally {
            ReactInstanceUtil.currentBundlePath = ""
        }
        return bundlePath
    }
}
