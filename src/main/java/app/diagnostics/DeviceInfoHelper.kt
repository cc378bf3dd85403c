/*
 * Collects device and app details for JS and runs a network diagnosis. `collectDeviceInfo` fills a
 * HashMap from package info, Build constants, resource configuration, system services and app
 * singletons. It then converts the map to JSON through BridgeUtils and resolves the promise with a
 * WritableMap. `runNetDiagnose` loads the "netdiagnose" native library, then returns the full
 * report from a NetDiagnoseRunner over four fixed hosts.
 */
package app.diagnostics

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.text.format.DateFormat
import android.util.DisplayMetrics
import app.bridge.util.JsonConverter
import app.bridge10.BridgeUtils
import app.discover.AppContainer
import app.loader.NativeLibraryLoader
import app.tracking.ubt.TrackerCenter
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.lorvodex.netdiagnose.NetDiagnoseRunner
import com.lorvodex.utils.core.NetworkTypeUtils
import com.lorvodex.utils.core.VersionCodeProvider
import com.lorvodex.utils.core.DeviceUtils.deviceId
import com.lorvodex.utils.core.ScreenUtils
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap
import java.util.TimeZone

/**
 * Device info collection and network diagnosis.
 */
object DeviceInfoHelper {

    /**
     * Resolves only at the end, after every key is set; a null promise throws NullPointerException
     * after all the work is done. JSON conversion errors propagate as JSONException.
     */
    @JvmStatic
    @Throws(JSONException::class)
    fun collectDeviceInfo(promise: Promise?, reactContext: ReactApplicationContext) {
        val body: MutableMap<String?, Any?> = HashMap()

        val bundleId = reactContext.packageName
        // If NameNotFoundException is thrown, any version or name keys not yet set in this block
        // are left out of the body.
        try {
            val packageInfo = reactContext.applicationInfo
            val appName = packageInfo.loadLabel(reactContext.packageManager).toString()
            body["appVersion"] = VersionCodeProvider.versionName(reactContext)
            body["buildNumber"] = VersionCodeProvider.versionCode(reactContext).toString()
            body["appName"] = appName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        val deviceModel = Build.MODEL
        val deviceBrand = Build.BRAND
        // Model then brand, separated by a space.
        body["deviceName"] = "$deviceModel $deviceBrand"
        body["systemName"] = "Android"
        body["systemVersion"] = Build.VERSION.RELEASE

        val container = AppContainer.getInstance()
        val loadCallback = container.loadCallback
        // serverTime is 0 when no load callback is registered.
        val time = if (loadCallback != null) loadCallback.currentTimeMillis() else 0L
        body["serverTime"] = time

        body["brand"] = deviceBrand
        body["deviceId"] = deviceId()
        body["deviceLocale"] = reactContext.resources.configuration.locale.toLanguageTag()
        body["deviceCountry"] = reactContext.resources.configuration.locale.country
        // uniqueId and deviceId both come from deviceId(), so they hold the same value.
        body["uniqueId"] = deviceId()
        body["bundleId"] = bundleId
        body["deviceModel"] = deviceModel
        body["fontScale"] = reactContext.resources.configuration.fontScale

        val keyguardManager = reactContext.getSystemService(Context.KEYGUARD_SERVICE) as android.app.KeyguardManager
        body["isPinOrFingerprintSet"] = keyguardManager.isKeyguardSecure

        val manufacturer = Build.MANUFACTURER
        body["manufacturer"] = manufacturer

        // The user agent is always reported empty
        val host = AppContainer.getInstance().hybridHost
        var userAgent = if (host != null) {
            ""
        } else {
            null
        }
        if (userAgent == null) {
            userAgent = ""
        }
        body["userAgent"] = userAgent

        body["timezone"] = TimeZone.getDefault().id

        // Heuristic emulator detection
        val fingerprint = Build.FINGERPRINT
        // `&&` binds tighter than `||`, so the generic-brand check counts only when Build.DEVICE
        // also starts with "generic".
        body["isEmulator"] = fingerprint.startsWith("generic") ||
                fingerprint.startsWith("unknown") ||
                deviceModel.contains("google_sdk") ||
                deviceModel.contains("Emulator") ||
                deviceModel.contains("Android SDK built for x86") ||
                manufacturer.contains("Genymotion") ||
                deviceBrand.startsWith("generic") && Build.DEVICE.startsWith("generic") ||
                "google_sdk" == Build.PRODUCT

        // Large or xlarge screen at a common tablet density
        val screenLayout = reactContext.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        if (screenLayout == Configuration.SCREENLAYOUT_SIZE_LARGE ||
            screenLayout == Configuration.SCREENLAYOUT_SIZE_XLARGE
        ) {
            val densityDpi = reactContext.resources.displayMetrics.densityDpi
            // Example: a large screen at 480 dpi matches none of these densities, so it is
            // reported as not a tablet.
            if (densityDpi == DisplayMetrics.DENSITY_DEFAULT ||
                densityDpi == DisplayMetrics.DENSITY_HIGH ||
                densityDpi == DisplayMetrics.DENSITY_XHIGH ||
                densityDpi == DisplayMetrics.DENSITY_TV ||
                densityDpi == DisplayMetrics.DENSITY_MEDIUM
            ) {
                body["isTablet"] = true
            } else {
                body["isTablet"] = false
            }
        } else {
            body["isTablet"] = false
        }

        body["is24Hour"] = DateFormat.is24HourFormat(reactContext.applicationContext)
        body["carrier"] = NetworkTypeUtils.carrierName()

        val activityManager = reactContext.getSystemService(Context.ACTIVITY_SERVICE) as android.app.ActivityManager
        val memInfo = android.app.ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memInfo)
        // totalMem is in bytes and is sent as a Double.
        body["totalMemory"] = memInfo.totalMem.toDouble()

        val appMarket = basicinfo.BasicInfoConfig.channel
        body["appMarket"] = appMarket

        body["deviceScreenWidth"] = ScreenUtils.getScreenWidth(reactContext)
        body["deviceScreenHeight"] = ScreenUtils.getScreenHeight(reactContext)

        body["idfa"] = ""
        body["idfv"] = ""

        val startTime = TrackerCenter.initTimeMillis
        // cold_start_id holds TrackerCenter's init time in milliseconds.
        body["cold_start_id"] = startTime

        val userContext = host
        var userInfo: device.FingerprintIds? = null
        if (userContext != null) {
            userInfo = userContext.userInfo
            if (userInfo != null) {
                body["fid"] = userInfo.fid
                body["device_fingerprint"] = userInfo.localFingerprintId
                body["device_fingerprint1"] = userInfo.remoteFingerprintId
            }
        }
        // With no host or no user info, each field is filled with its own key name as a literal
        // string.
        if (userInfo == null) {
            body["fid"] = "fid"
            body["device_fingerprint"] = "device_fingerprint"
            body["device_fingerprint1"] = "device_fingerprint1"
        }

        // Serialising to a string and re-parsing gives JsonConverter a JSONObject built from the
        // BridgeUtils output.
        val json = BridgeUtils.toJsonObject(body).toString()
        promise!!.resolve(JsonConverter.toWritableMap(JSONObject(json)))
    }

    /**
     * Each host maps to its own DiagnoseOptions. The library load is attempted before the runner
     * is built, and `diagnose()` returns the whole report as one string.
     */
    @JvmStatic
    fun runNetDiagnose(context: Context): String? {
        // Hosts to probe, each with its own diagnose options
        val hosts = hashMapOf(
            Pair("www.service.example", DiagnoseOptions()),
            Pair("pages.service.example", DiagnoseOptions()),
            Pair("ci.service.example", DiagnoseOptions()),
            Pair("v.service.example", DiagnoseOptions())
        )
        NativeLibraryLoader.tryLoadLibrary("netdiagnose")
        // No streaming log here: the whole report comes back from diagnose().
        return NetDiagnoseRunner(context, hosts, null).diagnose()
    }
}
