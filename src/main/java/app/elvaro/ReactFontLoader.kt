/*
 * Loads fonts for React Native text and registers each one with ReactFontManager under a given
 * font name. A network URL goes through downloadFont, which saves the font's state ("downloading",
 * "error" or "downloaded") in BundleManager's font config. On a finished download, downloadFont
 * calls loadReactFont again with the local path. A local file is turned into a Typeface and
 * registered. Each success or failure is written to BundleManager.resultCache under the font name,
 * and outside debug builds the load time or error goes to FontLoadReporter on TaskExecutor. If a
 * local font fails to load, its entry is removed from the stored font map.
 */
package app.elvaro

import android.graphics.Typeface
import android.net.Uri
import app.bridge.util.DebugFlags
import app.discover.AppContainer
import download2.DownloadListener
import app.download3.DownloadTaskPriority
import app.download8.DownloadManagerProxy
import app.firstscreen.FontLoadReporter
import app.log.AppLog
import app.log.LogBusiness
import app.lookup.TaskExecutor
import app.reactnative.bundle.BundleManager
import app.webresource.FontEntry
import app.webresource.FontRegistry
import com.facebook.react.views.text.ReactFontManager
import com.google.gson.Gson
import com.lorvodex.utils.core.FileUtils
import com.facebook.common.util.UriUtil
import java.io.File

object ReactFontLoader {

    /**
     * Evaluated once on first use. It creates the "reactrescache" folder under the app's external
     * files dir if needed and holds its absolute path as the download target.
     */
    val resCacheDir: String by lazy {
        val context = AppContainer.getInstance().application
        val data: File = File(context?.getExternalFilesDir(null)?.absoluteFile, "reactrescache")

        FileUtils.ensureDir(data)

        data.absolutePath
    }

    fun downloadFont(url: String, fontName: String, route: String, callback: (Boolean) -> Unit) {
        val httpService = AppContainer.getInstance().httpService
        // The download manager is only taken when an HTTP service exists, and that service is
        // reset first. Without it nothing is queued and the callback is never called.
        val manager = httpService?.let {
            it.reset()
            DownloadManagerProxy.INSTANCE
        }

        if (manager != null) {
            manager.enqueue(
                url, "", resCacheDir,
                object : DownloadListener {
                    override fun onStart() {
                        // The entry is keyed by the remote URL and marked "downloading".
                        // loadReactFont checks this state to skip a second download of the same
                        // font.
                        BundleManager.saveFontConfig(FontEntry(url, fontName, route, "downloading"))
                        AppLog.logDebug(LogBusiness.RN_LOG, "XhsReactUtils", "download $url start")
                    }

                    override fun onProgress(progress: Int) {
                    }

                    override fun onProgress(downloadedSize: Long, totalSize: Long) {
                    }

                    // Cancel and error both mark the font "error" and report false, so a later
                    // loadReactFont call will try the download again.
                    override fun onCancel() {
                        BundleManager.saveFontConfig(FontEntry(url, fontName, route, "error"))
                        callback(false)
                    }

                    override fun onError(errorMessage: String?) {
                        BundleManager.saveFontConfig(FontEntry(url, fontName, route, "error"))
                        callback(false)

                        if (!DebugFlags.isEnabled()) {
                            // The font-load event as for a local font that fails; a download has no load time.
                            TaskExecutor.execute(
                                FontLoadReporter(0L, Uri.parse(url), RuntimeException(errorMessage), fontName, route)
                            )
                        }
                    }

                    // Success does not call the callback here. It hands the file to loadReactFont,
                    // whose local branch records the result.
                    override fun onFinish(path: String?) {
                        AppLog.logDebug(LogBusiness.RN_LOG, "XhsReactUtils", "download $url finish, path is: $path")

                        // With a null path no state is saved, so the "downloading" entry from
                        // onStart stays in place.
                        if (path != null) {
                            BundleManager.saveFontConfig(FontEntry(path, fontName, route, "downloaded"))
                            loadReactFont(path, fontName, route)
                        }
                    }

                    override fun onPause() {
                    }

                    override fun onWait() {
                    }
                }, null, DownloadTaskPriority.DOWNLOAD_NORMAL, false
            )
        }
    }

    /**
     * The url may be a network URL or a local file path. The scheme decides whether to download or
     * to create the typeface directly.
     */
    fun loadReactFont(url: String, fontName: String, route: String) {
        val uri = Uri.parse(url)

        // Every outcome ends up in resultCache[fontName]. Logging is done only for debugging.
        val callback = { success: Boolean ->
            AppLog.logDebug(LogBusiness.RN_LOG, "XhsReactUtils", "loadReactFont $success")
            BundleManager.resultCache[fontName] = success
        }

        if (UriUtil.isNetworkUri(uri)) {
            val fontConfig = BundleManager.loadFontMap()
            // Returns without doing anything while a download for this font name is already in
            // progress, so there is only one download per font.
            if (fontConfig.containsKey(fontName) && "downloading" == fontConfig[fontName]?.state) {
                return
            } else {
                downloadFont(uri.toString(), fontName, route, callback)
            }
        } else {
            val path = uri.path
            val startTime = System.currentTimeMillis()
            try {
                val typeface = Typeface.createFromFile(path)
                // The typeface is registered under its own style, so React text that asks for this
                // family and style finds it.
                ReactFontManager.getInstance().setTypeface(fontName, typeface.style, typeface)
                callback(true)

                val time = System.currentTimeMillis() - startTime
                if (!DebugFlags.isEnabled()) {
                    TaskExecutor.execute(FontLoadReporter(time, uri, null, fontName, route))
                }
            } catch (exception: RuntimeException) {
                val time = System.currentTimeMillis() - startTime
                if (!DebugFlags.isEnabled()) {
                    TaskExecutor.execute(FontLoadReporter(time, uri, exception, fontName, route))
                }
                callback(false)
                val attr = ReactResourceConfig.getConfig(
                    ReactResourceConfig.KEY_FONT_MAP, null
                )
                // A missing, null or unparsable stored map becomes an empty FontRegistry, so the
                // remove-and-save step below always has a map to work on.
                var localFontMap = try {
                    Gson().fromJson(attr, FontRegistry::class.java) ?: FontRegistry()
                } catch (e: Exception) {
                    FontRegistry()
                }
                // The entry for the failed font is dropped from the persisted font map, so that
                // file is not used again.
                localFontMap.fontMap.remove(fontName)
                ReactResourceConfig.putConfig(ReactResourceConfig.KEY_FONT_MAP, Gson().toJson(localFontMap))
            }
        }
    }
}
