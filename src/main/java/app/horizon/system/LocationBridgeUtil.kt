/*
 * Runs the location request for the React Native bridge and parses the route of the current React
 * Native page. requestLocationWithPermission asks for both location permissions. When they are
 * granted, control passes to LocationRequestAction; when they are denied, it passes to
 * PermissionDeniedAction. Every outcome reaches the caller as a NativeResult through
 * ResultListener2, and failure maps carry the bizCode and bizMsg keys declared here. parseRnUrl
 * reads the raw route from the activity intent or the catalyst instance and splits it into a type
 * and a page id.
 */
package app.horizon.system

import com.facebook.react.bridge.extraInfo
import android.Manifest
import android.app.Activity
import android.content.Context
import android.net.Uri
import app.discover.DiscoverSchemeHelper
import app.horizon.result.NativeResult
import app.horizon.result.ResultListener2
import app.permission.PermissionHelper
import com.facebook.react.bridge.ReactApplicationContext
import com.lorvodex.utils.XYUtilsCenter
import device.RnCacheConfig

/**
 * Object 的功能：
 * 1、requestLocationWithPermission 方法：用于请求用户位置
 * 2、parseRnUrl 方法：解析 react native 路由参数
 */
object LocationBridgeUtil {
    /**
     * Log tag shared by all the location classes in this package.
     */
    const val TAG = "XhsLocationBridgeUtil"

    /**
     * Keys of the failure result map; bizCode holds one of the negative codes below as a string,
     * and LocationResultListener uses -1 for a failed request.
     */
    const val KEY_BIZ_CODE = "bizCode"
    const val KEY_BIZ_MSG = "bizMsg"

    /**
     * JSON property names for longitude and latitude in a successful location result.
     */
    const val LON = "lon"
    const val LAT = "lat"

    const val ERROR_CODE_GPS_IS_OFF = -4
    const val ERROR_CODE_TIMEOUT = -5
    /**
     * PermissionDeniedAction picks -2 when the system would still show a rationale and -3 when it
     * would not.
     */
    const val ERROR_CODE_PERMISSION_DENIED = -2

    const val ERROR_CODE_PERMISSION_PERMANENT_DENIED = -3

    /**
     * 申请定位权限，授权后请求定位
     *
     * @param locationMode 为 2 时强制使用 GPS 定位，其余情况单次定位
     * @param useCache 为 false 且有缓存位置时，直接返回缓存位置
     */
    fun requestLocationWithPermission(locationMode: Int, activity: Activity, callback: ResultListener2, useCache: Boolean) {
        // 授权后请求定位，拒绝时回调失败
        PermissionHelper.requestPermissions(
            activity,
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ),
            LocationRequestAction(locationMode, activity, callback, useCache),
            PermissionDeniedAction(activity, callback)
        )
    }

    /**
     * Returns null when no Activity is at hand. The current activity is tried first, then the app
     * context, and anything that isn't an Activity ends the parse.
     */
    fun parseRnUrl(reactContext: ReactApplicationContext): Triple<String, String, String>? {
        val urlMap = HashMap<String, String?>()
        var context: Context? = reactContext.currentActivity
        if (context == null) {
            context = XYUtilsCenter.getAppContext()
        }
        if (context !is Activity) {
            return null
        }
        val intent = context.intent
        val bundle = intent?.extras
        var originUrlString = ""
        bundle?.run {
            // The rn_raw_uri extra wins over key_raw_url; with neither, the string stays empty.
            originUrlString = bundle.getString("rn_raw_uri")
                ?: bundle.getString("key_raw_url") ?: ""
        }
        var rnUrl = Uri.parse(originUrlString)

        // With no intent URL, a non-empty String under extraInfo's url key supplies the path
        // instead; finalRnRawUrl below is still built from the empty intent string.
        if (rnUrl.toString() == "" && reactContext.catalystInstance.extraInfo != null) {
            val url = reactContext.catalystInstance.extraInfo?.get("url") as? String ?: ""
            if (url.isNotEmpty()) {
                rnUrl = Uri.parse(url)
            }
        }

        rnUrl.queryParameterNames.forEach {
            urlMap[it] = rnUrl.getQueryParameter(it)
        }

        var path = rnUrl.path ?: ""
        if (path.indexOf("/") == 0) {
            // 删掉最前面的 /，变成 rnType/pageId
            path = path.substring(1)
        }
        var rnType = path
        var pageId = ""
        // Splits at the first slash only: a path of /home/feed/detail gives rnType home and pageId
        // feed/detail, and a path without a slash leaves pageId empty.
        if (path.contains("/")) {
            // rnType/pageId
            rnType = path.substring(0, path.indexOf("/"))
            pageId = path.substring(path.indexOf("/") + 1)
        }
        val sendEventType = RnCacheConfig.interceptRnType(rnType)
        // The key is the intercepted type alone when there is no page id, otherwise the type, a
        // slash and the page id, e.g. T/feed/detail where T is what interceptRnType returned.
        val sendEventKey = if (pageId.isEmpty()) sendEventType else "$sendEventType/$pageId"
        // Removes the app scheme's rn prefix wherever it appears in the raw string, leaving the
        // route after it.
        val finalRnRawUrl = originUrlString.replace("${DiscoverSchemeHelper.getScheme()}://rn/", "")
        return Triple(finalRnRawUrl, sendEventType, sendEventKey)
    }

    /**
     * Builds the same shape of failure result as the other actions, with bizCode -4 and message
     * gps is off.
     */
    fun gpsOffResult(): NativeResult {
        return NativeResult(
            0,
            mapOf(
                KEY_BIZ_CODE to ERROR_CODE_GPS_IS_OFF.toString(),
                KEY_BIZ_MSG to "gps is off"
            ),
            ""
        )
    }
}
