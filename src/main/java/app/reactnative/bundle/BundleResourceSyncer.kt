/*
 * Asks the server for the newest versions of the React Native bundles installed on the device. It
 * collects each bundle name in the bundle map that has a JS bundle and pairs it with its local
 * version. That map is sent with device, platform, session and app version fields through the
 * ReactService API. The returned Observable runs on the IO scheduler and is empty when no service
 * is available.
 */
package app.reactnative.bundle

import app.discover.AppContainer
import app.threads.GsonProvider
import app.queue.TaskDispatcher
import app.webresource.ResourceConfig
import app.webresource.WebResourceEntities
import com.lorvodex.utils.core.DeviceUtils
import com.lorvodex.utils.core.VersionCodeProvider
import com.lorvodex.xhsreactnative.ReactService
import com.lorvodex.xhsreactnative.resource.ReactBundleManager
import io.reactivex.Observable

class BundleResourceSyncer {
    /**
     * Looked up once when the syncer is built, and stays null when the container has no HTTP
     * service.
     */
    val reactService: ReactService? =
        AppContainer.getInstance().httpService?.getApi<ReactService>(ReactService::class.java)

    fun fetchNewestResources(): Observable<WebResourceEntities> {
        val bundleList = ArrayList<String>()
        val resources = HashMap<String, String>()
        val bundleMap = BundleManager.loadBundleMap()
        for (key in bundleMap.keys) {
            val bundleName: String = key as String
            if (BundleManager.hasJsBundle(bundleName)) {
                bundleList.add(bundleName)
            }
        }
        bundleList.map { bundleName ->
            var localVersion: String? = null
            if (ReactBundleManager.bundleHasInit(bundleName, null)) {
                val localBundle = ReactBundleManager.getLocalBundle(bundleName)
                localVersion = localBundle?.version
            }
            // A bundle that is not initialized, or has no local version, is reported as 0.0.0. For
            // example, home at 1.2.0 and an uninitialized search give {home: 1.2.0, search:
            // 0.0.0}.
            resources[bundleName] = localVersion ?: "0.0.0"
        }
        var result = reactService?.let { reactService ->
            val req = ResourceConfig()
            req.resources = GsonProvider.plainGson.toJsonTree(resources).asJsonObject
            req.deviceId = DeviceUtils.deviceId()
            req.platform = "android"
            req.sid = AppContainer.getInstance().sessionHeaders?.sessionId ?: ""
            req.versionName = VersionCodeProvider.versionName()
            val observable = reactService.newestResourceList(req)
            observable?.map { it.getData() as WebResourceEntities }
                ?.subscribeOn(TaskDispatcher.ioScheduler()) as Observable<WebResourceEntities>?
        }

        // Covers both a null service and a null observable from newestResourceList, so callers get
        // an empty stream rather than null.
        if (result == null) {
            result = Observable.empty<WebResourceEntities>()
        }
        return result
    }
}
