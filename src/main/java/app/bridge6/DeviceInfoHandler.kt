/*
 * Answers a web page's request for app and device details. On the calling thread it fills one map
 * with app name, version, carrier, device id, model, display name, screen size and time zone. It
 * then posts a block to the WebView that adds the user agent, wraps the map in CallBackValue and
 * CallBackParameter, and serializes it with Gson into "callback(json)". That string is posted in a
 * PostedPairTask, so the map is finished only inside the posted block. With a blank callback name
 * the map is still built, but nothing is sent back.
 */
package app.bridge6

import bridge.BaseRequestHandler
import android.content.pm.PackageManager
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.camera.core.PostedPairTask
import app.log.AppLog
import app.threads.GsonProvider
import app.webbridge.BaseBridgeParam
import com.sellafen.slytherin.biz_common.bean.CallBackParameter
import com.sellafen.slytherin.biz_common.bean.CallBackValue
import com.google.gson.reflect.TypeToken
import com.tencent.smtt.sdk.WebView
import com.lorvodex.utils.XYUtilsCenter
import com.lorvodex.utils.core.DeviceIdUtils
import com.lorvodex.utils.core.NetworkTypeUtils
import com.lorvodex.utils.core.VersionCodeProvider
import java.util.TimeZone

class DeviceInfoHandler(@JvmField val webView: WebView) : BaseRequestHandler() {
    override fun handleRequest(param: BaseBridgeParam) {
        val map = mutableMapOf<String, Any?>()
        val packageName = XYUtilsCenter.getApplication().packageName
        // A blank package name, or one the package manager cannot find, gives an empty name. A
        // null package info gives null, which goes into the map as is.
        val appName = if (!VersionCodeProvider.isSpace(packageName)) {
            try {
                val packageManager = XYUtilsCenter.getApplication().packageManager
                val packageInfo = packageManager.getPackageInfo(packageName, 0)
                packageInfo?.let { it.applicationInfo.loadLabel(packageManager).toString() }
            } catch (e: PackageManager.NameNotFoundException) {
                AppLog.logError("AppUtils", "PackageManager operation failed", e)
                ""
            }
        } else {
            ""
        }
        map["appName"] = appName
        map["appVersion"] = VersionCodeProvider.getAppVersionName()
        map["buildNumber"] = VersionCodeProvider.getAppVersionCode()
        map["brand"] = Build.BRAND
        map["carrier"] = NetworkTypeUtils.getOperatorName()
        map["deviceId"] = DeviceIdUtils.getDeviceId()
        val model = Build.MODEL
        map["deviceModel"] = model
        // the device name is built once and cached
        var deviceName = DeviceIdUtils.deviceName
        if (deviceName == null) {
            val manufacturer = Build.MANUFACTURER ?: ""
            val modelName = model ?: ""
            // With manufacturer "Maker" and model "Maker Z2", only the model is formatted. With
            // model "Z2", the result is the formatted "Maker" plus " Z2". An empty manufacturer
            // always matches, so only the model is used.
            if (modelName.startsWith(manufacturer)) {
                DeviceIdUtils.deviceName = DeviceIdUtils.formatName(modelName)
            } else {
                DeviceIdUtils.deviceName = DeviceIdUtils.formatName(manufacturer) + " " + modelName
            }
            deviceName = DeviceIdUtils.deviceName
        }
        map["deviceName"] = deviceName
        val context = XYUtilsCenter.getApplication()
        // Without an application context, the width and height keys are left out of the map
        // entirely.
        val screenSize = if (context != null) {
            val display = (context.getSystemService("window") as WindowManager).defaultDisplay
            val metrics = DisplayMetrics()
            display.getMetrics(metrics)
            Pair(metrics.widthPixels, metrics.heightPixels)
        } else {
            null
        }
        if (screenSize != null) {
            map["deviceScreenWidth"] = screenSize.first
            map["deviceScreenHeight"] = screenSize.second
        }
        map["timezone"] = TimeZone.getDefault().id
        // The WebView's settings are read on its own thread.
        webView.post {
            map["userAgent"] = webView.settings.userAgentString
            if (!param.callback.isBlank()) {
                // The cast is not checked at run time, so null values such as a null app name stay
                // in the serialized map.
                @Suppress("UNCHECKED_CAST")
                val value = CallBackValue(value = map as MutableMap<String, Any>)
                val parameter = CallBackParameter(value = value)
                val jsonStr = GsonProvider.plainGson
                    .toJson(parameter, object : TypeToken<CallBackParameter>() {}.type)
                val callbackJson = "${param.callback}($jsonStr)"
                AppLog.logDebug("jsMethod", "callbackJson=$callbackJson")
                webView.post(
                    PostedPairTask(
                        3,
                        this@DeviceInfoHandler,
                        callbackJson
                    )
                )
            }
        }
    }
}
