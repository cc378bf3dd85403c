package app.horizon.host

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.google.gson.JsonObject

/**
 * The React Native service the app finds through its service loader: starting the runtime and
 * its HTTP client, opening RN pages, running engines without a view, bundle updates and caches,
 * and reporting frame rate and lag.
 */
interface ReactNativeManager {
    fun reInitRnOkhttpClient(application: Context)

    fun createRnOkHttpClient(context: Context): Any

    fun checkResourceNeedUpdate()

    fun isInInitIng(): Boolean

    fun isInit(): Boolean

    fun onAsynCreate(application: Application)

    fun rnBundleDiffUpdate(bundleNames: Array<String>)

    fun initRn(context: Context, params: Bundle)

    fun preloadInstance()

    fun open(context: Context, extras: Bundle, requestCode: Int, resolver: ((String) -> Class<*>)?)

    fun interceptRnFrescoRequest(request: Any?): Any?

    fun getBundleCachePath(): String

    fun getLocalBundleVersion(bundleType: String): String?

    fun projectExitOnDisk(uri: Uri): Boolean

    fun destroyNoViewRnEngine(activity: Activity)

    fun bundleUpdate()

    fun broadcastToReactNative(data: JsonObject)

    fun reportRnFps(nativeFps: Int, deviceBrushLevel: Int, container: RnConfigProvider)

    fun reportRnLag(jsSeriousLagThreshold: Int, deviceBrushLevel: Int, jsInterval: Int, mExtInfo: String?, container: RnConfigProvider)

    fun startNoViewRnEngine(bundleType: String, bundleName: String, params: Bundle, activity: Activity)

    fun trackRnOpenHttpLink(fill: String)

    fun getRnLocalBundles(): String

    fun clearAllCache()

    fun setInInitIng(inInitIng1: Boolean)

    fun setInit(inInit1: Boolean)
}
