/*
 * Gathers app, device, locale, display, memory and user identity fields and returns them to the
 * bridge caller as one success result. Values are collected first in a working map, then copied
 * into the result map with each null replaced by an empty string, so no entry is null. The
 * status-bar height is added afterward, straight to the result, converted from pixels to dp. The
 * receiver and params are not read.
 */
package app.bridge9

import android.app.ActivityManager
import android.app.KeyguardManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.text.format.DateFormat
import android.util.DisplayMetrics
import androidx.core.hardware.display.DisplayManagerCompat
import app.diagnostics.SharedConfig
import app.discover.AppContainer
import app.tracking.ubt.TrackerCenter
import basicinfo.BasicInfoConfig
import app.horizon.result.NativeResult
import com.lorvodex.utils.XYUtilsCenter
import com.lorvodex.utils.core.DeviceUtils
import com.lorvodex.utils.core.NetworkTypeUtils
import com.lorvodex.utils.core.ScreenUtils
import com.lorvodex.utils.core.VersionCodeProvider
import java.util.HashMap
import java.util.TimeZone

@Suppress("DEPRECATION")
internal class DeviceInfoFunction(
    private val receiver: XhsBasicHorizonBridge
) : Function1<HashMap<String, Any>, NativeResult> {
    override fun invoke(params: HashMap<String, Any>): NativeResult {
        val result = HashMap<String, Any?>()

        val context = XYUtilsCenter.getApplication()
        val map = HashMap<String, Any?>()

        val packageName = context.packageName
        val name: String
        // If package lookup throws NameNotFoundException, appVersion, buildNumber and appName are
        // left out of the map entirely while every later field is still filled.
        try {
            val packageManager = context.packageManager
            val info = context.applicationInfo
            name = info.loadLabel(packageManager).toString()
            val versionName = VersionCodeProvider.getVersionName(context)
            val versionCode = VersionCodeProvider.getVersionCode(context)
            map["appVersion"] = versionName
            map["buildNumber"] = versionCode.toString()
            map["appName"] = name
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        map["appMarket"] = BasicInfoConfig.channel
        val modelStr = Build.MODEL
        val deviceBand = Build.BRAND
        // Model comes first, then brand, with one space; for example model "Pixel 7" and brand
        // "google" give "Pixel 7 google".
        map["deviceName"] = "$modelStr $deviceBand"
        map["systemName"] = "Android"
        map["systemVersion"] = Build.VERSION.RELEASE
        // Falls back to 0 when the container has no load callback or the callback returns null.
        map["serverTime"] = AppContainer.getInstance().loadCallback?.currentTimeMillis() ?: 0L
        map["brand"] = deviceBand
        map["deviceId"] = DeviceUtils.getDeviceId()
        // The language tag has a form such as "en-US"; deviceCountry below is only the region part
        // and is empty when the locale has no country.
        map["deviceLocale"] = context.resources.configuration.locale.toLanguageTag()
        map["deviceCountry"] = context.resources.configuration.locale.country
        // Filled by the same DeviceUtils call as deviceId.
        map["uniqueId"] = DeviceUtils.getDeviceId()
        map["bundleId"] = packageName
        map["deviceModel"] = modelStr
        map["fontScale"] = context.resources.configuration.fontScale.toDouble()
        // True when any secure lock such as a PIN, pattern or password is set, not only a
        // fingerprint.
        map["isPinOrFingerprintSet"] = (context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).isKeyguardSecure
        map["manufacturer"] = Build.MANUFACTURER

        map["cold_start_id"] = TrackerCenter.initTimeMillis
        try {
            val userAgent = SharedConfig.config?.let { config ->
                XYUtilsCenter.getApplication()
                config.share()
                ""
            } ?: ""
            map["userAgent"] = userAgent
        } catch (e: RuntimeException) {
            // If building the user agent throws a RuntimeException, the JVM http.agent property is
            // used instead, or an empty string when it is unset.
            val property: String? = System.getProperty("http.agent") ?: ""
            map["userAgent"] = property
        }
        map["timezone"] = TimeZone.getDefault().id
        val fingerprint = Build.FINGERPRINT
        val modelContains: String = Build.MODEL
        // Any single match marks an emulator; && binds tighter than ||, so the brand and device
        // checks count only when both start with "generic".
        map["isEmulator"] =
            fingerprint.startsWith("generic") ||
            fingerprint.startsWith("unknown") ||
            modelContains.contains("google_sdk") ||
            modelContains.contains("Emulator")
            || modelContains.contains("Android SDK built for x86")
            || Build.MANUFACTURER.contains("Genymotion")
            || Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")
            || "google_sdk" == Build.PRODUCT
        // Masking screenLayout keeps only the size bucket; only LARGE or XLARGE makes the screen a
        // tablet candidate.
        val layoutSize = context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        val sw600dp = layoutSize == Configuration.SCREENLAYOUT_SIZE_LARGE || layoutSize == Configuration.SCREENLAYOUT_SIZE_XLARGE
        map["isTablet"] = if (!sw600dp) {
            false
        } else {
            // A large screen counts as a tablet only at one of these densities; for example a
            // large screen at DENSITY_XXHIGH (480) gives false.
            val density = context.resources.displayMetrics.densityDpi.let {
                it == DisplayMetrics.DENSITY_DEFAULT ||
                it == DisplayMetrics.DENSITY_HIGH ||
                it == DisplayMetrics.DENSITY_MEDIUM ||
                it == DisplayMetrics.DENSITY_TV ||
                it == DisplayMetrics.DENSITY_XHIGH
            }
            density
        }
        map["is24Hour"] = DateFormat.is24HourFormat(context.applicationContext)
        map["carrier"] = NetworkTypeUtils.getCarrier()
        val actMgr = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memInfo = ActivityManager.MemoryInfo()
        actMgr.getMemoryInfo(memInfo)
        // Total RAM in bytes, sent as a Double.
        map["totalMemory"] = memInfo.totalMem.toDouble()
        map["appMarket"] = BasicInfoConfig.channel
        map["deviceScreenWidth"] = ScreenUtils.getScreenWidth(context)
        map["deviceScreenHeight"] = ScreenUtils.getScreenHeight(context)
        // idfa and idfv are always sent as empty strings.
        map["idfa"] = ""
        map["idfv"] = ""
        // The fid and fingerprint keys appear only when shared config supplies user info;
        // otherwise they are absent rather than empty.
        val userInfo = SharedConfig.config?.getUserInfo()
        if (userInfo != null) {
            map["fid"] = userInfo.getFid()
            map["device_fingerprint"] = userInfo.getLocalFingerprintId()
            map["device_fingerprint1"] = userInfo.getRemoteFingerprintId()
        }
        val appContext: Context = (XYUtilsCenter.getApplication() as Context)
        // Refresh rate of the display with id 0, defaulting to 60 when that display is not found.
        val rr = DisplayManagerCompat.getInstance(appContext).getDisplay(0)?.refreshRate ?: 60.0f
        map["refreshRate"] = rr.toDouble()
        // A key whose value was null here reaches the caller as an empty string.
        for ((key, value1) in map) {
            val value = value1 ?: ""
            result[key] = value
        }

        // Stays 0 when there is no app context or the platform status_bar_height dimen is not
        // found.
        val actAppCtx : Context? = XYUtilsCenter.getAppContext()
        // The conversion below uses the system display density; for example 72 px at density 2.75
        // gives 72 / 2.75 + 0.5 = 26.68, truncated to 26 dp.
        var heightStatusBar :Int = 0
        if(actAppCtx != null){
            val resourceId = actAppCtx.resources.getIdentifier("status_bar_height", "dimen", "android")
            if (resourceId > 0) {
                // 根据资源ID获取响应的尺寸值
                heightStatusBar = actAppCtx.resources.getDimensionPixelSize(resourceId)
            }
        }
        // px to dp, rounded to the nearest integer
        result["statusBarHeight"] = (heightStatusBar/(Resources.getSystem().displayMetrics.density) + 0.5f).toInt()
        return NativeResult.success(result)
    }
}
