/*
 * Answers named calls from a hybrid page by mapping each call name to a native handler.
 * Synchronous handlers take the call's argument map and return a NativeResult right away, while
 * asynchronous handlers answer later through a ResultListener2. A missing or wrongly typed
 * required argument answers failure(-1, …) before any work is done. State shared across calls
 * includes the process-wide app-session map in the companion object, the contact-picker callback
 * slot in ContactPickerUtils, and the disposables list. getContact starts the picker and
 * onActivityResult delivers its result, while onDestroy unregisters the retained method names and
 * disposes every subscription.
 */
package app.bridge9

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import app.config5.ConfigHolder
import config.RemoteConfigStore
import app.horizon.result.BridgeBase
import app.horizon.result.NativeResult
import app.horizon.result.ResultListener2
import com.lorvodex.prefetch.external.XyLottiePrefetchApi
import com.lorvodex.spi.service.ServiceLoader
import com.lorvodex.utils.R
import com.lorvodex.utils.XYUtilsCenter
import com.lorvodex.utils.core.ThreadUtils
import com.lorvodex.xhs.xylog.XyLog
import app.device.DeviceType
import app.horizon.host.NonBlockContainer
import app.horizon.host.RnPageStore
import app.horizon.host.SessionProvider
import app.error2.ErrorLog.ErrorRegistry
import kotlin.jvm.internal.Ref
import app.log.AppLog
import app.log.LogBusiness
import app.log.LogLevel
import app.permission.PermissionHelper
import app.permission.PermissionResultCallback
import app.permission2.PermissionDialogRunnable
import app.permission2.PermissionResultAction
import app.permission2.PermissionUtils
import io.reactivex.disposables.Disposable
import app.horizon.system.CalendarEventHelper
import app.horizon.system.LocationBridgeUtil
import app.horizon.system.ContactPermissionDenyAction
import app.horizon.system.ContactPickAction
import app.horizon.system.ContactPickerUtils
import app.horizon.system.PermissionResultHandler
import app.url.MatchPathUtil
import app.storage.KeyValueStore
import app.discover.AppContainer
import com.google.gson.Gson
import com.lorvodex.utils.core.NetworkTypeUtils
import rnevent.HybridHostHolder
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArrayList

class XhsBasicHorizonBridge(val host: SessionProvider? = null) : BridgeBase() {

    /**
     * Builds a new map on each call. Some entries are function objects that take this bridge, and
     * the others are method references to the private handlers below. Every entry takes the raw
     * argument map and returns its NativeResult synchronously.
     */
    override fun getHandlers(): Map<String, (HashMap<String, Any>) -> NativeResult> {
        return mapOf(
            "getDeviceInfo" to DeviceInfoFunction(this),
            "getItem" to GetItemFunction(this),
            "setItem" to this::setItem,
            "setAppSessionItem" to this::setAppSessionItem,
            "getAppSessionItem" to this::getAppSessionItem,
            "removeItem" to this::removeItem,
            "getTrackEnv" to this::getTrackEnv,
            "getXhsLogUrl" to this::getXhsLogUrl,
            "saveCalendarEvent" to this::saveCalendarEvent,
            "findCalendarEvent" to FindCalendarEventFunction(this),
            "removeCalendarEvent" to this::removeCalendarEvent,
            "getABFlag" to this::getABFlag,
            "getConfig" to this::getConfig,
            "getNetworkType" to this::getNetworkType,
            "getUserInfo" to this::getUserInfo,
            "isAppInstalled" to this::isAppInstalled,
            "openThirdApp" to this::openThirdApp,
            "openXhsNotificationSettings" to NotificationSettingsFunction(this),
            "getPasteBoard" to PasteBoardFunction(this),
            "getHardWareLevel" to DeviceLevelFunction(this),
            "getHardWareLevelV2" to DeviceLevelV2Function(this),
            "shortVibrate" to ShortVibrateFunction(this),
            "vibrate" to VibrateFunction(this),
            "requestPreload" to RequestPreloadFunction(this),
            "updateReactNonBlockContainer" to this::updateReactNonBlockContainer,
            "removeReactNonBlockContainer" to this::removeReactNonBlockContainer,
            "writeJSErrorMessage" to this::writeJSErrorMessage,
            "cny2024DeviceInfo" to this::cny2024DeviceInfo,
            "getContainerInfo" to ContainerInfoFunction(this),
            "triggerRnPreRequest" to TriggerRnPreRequestFunction(this),
            "apmFeReport" to ApmFeReportFunction(this),
            "syncPerformanceTiming" to SyncPerformanceTimingFunction(this),
            "getRingerMode" to GetRingerModeFunction(this),
            "setSoftInputMode" to SetSoftInputModeFunction(this),
        )
    }

    // setItem and removeItem work on the default store that getItem reads.
    private fun setItem(map: HashMap<String, Any>): NativeResult {
        // The safe cast means a non-string key, such as a number, also fails with "key is null".
        val key = map["key"] as? String ?: return NativeResult.failure(-1, "key is null")
        // A value that is absent or not a String is passed to putString as null.
        KeyValueStore.getDefault().putString(key, map["value"] as? String)
        return NativeResult.success(true)
    }

    private fun removeItem(map: HashMap<String, Any>): NativeResult {
        val key = map["key"] as? String ?: return NativeResult.failure(-1, "key is null")
        KeyValueStore.getDefault().remove(key)
        return NativeResult.success(true)
    }

    // App-session items live only as long as the app process; an absent item reads as null.
    private fun setAppSessionItem(map: HashMap<String, Any>): NativeResult {
        val key = map["key"] as? String ?: return NativeResult.failure(-1, "key is null")
        // Unlike setItem, the value is kept as whatever type arrived, such as a number, map or
        // list. An absent value stores null, which reads back the same as a missing key.
        appSessionItems[key] = map["value"]
        return NativeResult.success(true)
    }

    private fun getAppSessionItem(map: HashMap<String, Any>): NativeResult {
        val key = map["key"] as? String ?: return NativeResult.failure(-1, "key is null")
        return NativeResult.success(appSessionItems[key])
    }

    // The tracking environment the app host reports, as a JSON object; null when no host is set.
    private fun getTrackEnv(map: HashMap<String, Any>): NativeResult {
        // Gson parses the tracking string into a plain HashMap. Nested objects become maps and
        // numbers become Double, so 1 comes back as 1.0. A new Gson instance is created on every
        // call.
        val env = HybridHostHolder.host?.trackEnv() ?: return NativeResult.success(null)
        return NativeResult.success(Gson().fromJson(env, HashMap::class.java))
    }

    // The folder the app's xylog files are written to, as a file url; null before the log has started.
    private fun getXhsLogUrl(map: HashMap<String, Any>): NativeResult {
        return NativeResult.success(XyLog.logDir?.let { Uri.fromFile(it).toString() })
    }

    // The first module of the remote flags that holds the key answers; numbers come back as Double.
    private fun getABFlag(map: HashMap<String, Any>): NativeResult {
        val key = map["key"] as? String ?: return NativeResult.failure(-1, "key is null")
        val flags = RemoteConfigStore.instance.jsonFlags
        // Modules are searched in the flag map's iteration order, and the first one holding the
        // key wins even if later modules also hold it. A key found in no module answers
        // success(null) rather than a failure.
        val flag = flags.values.firstOrNull { it.has(key) }?.getAsJsonPrimitive(key)
            ?: return NativeResult.success(null)
        // Booleans stay Boolean, numbers become Double (a flag of 3 answers 3.0), and any other
        // primitive is returned as its string form.
        return NativeResult.success(if (flag.isBoolean) flag.asBoolean else if (flag.isNumber) flag.asDouble else flag.asString)
    }

    // The stored config value of the key as a string; null when there is none.
    private fun getConfig(map: HashMap<String, Any>): NativeResult {
        val key = map["key"] as? String ?: return NativeResult.failure(-1, "key is null")
        return NativeResult.success(ConfigHolder.instance.getStoredString(key))
    }

    private fun isAppInstalled(map: HashMap<String, Any>): NativeResult {
        val packageName = map["packageName"] as? String ?: return NativeResult.failure(-1, "packageName is null")
        val installed = try {
            // getPackageInfo throws NameNotFoundException for an unknown package, which counts as
            // not installed. Under Android's package-visibility rules, a package hidden from this
            // app reads the same way.
            XYUtilsCenter.getApplication().packageManager.getPackageInfo(packageName, 0) != null
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
        return NativeResult.success(installed)
    }

    // Opens the given url (a scheme of the other app) or else the package's launch activity.
    private fun openThirdApp(map: HashMap<String, Any>): NativeResult {
        val activity = context as? Activity ?: return NativeResult.failure(-1, "no activity")
        val url = map["url"] as? String
        val packageName = map["packageName"] as? String
        // A non-empty url wins over packageName. When both are given, the VIEW intent is
        // restricted to that package, so only that app may open the url.
        val intent = if (!url.isNullOrEmpty()) {
            Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply { if (!packageName.isNullOrEmpty()) setPackage(packageName) }
        } else {
            // With no url, the package's launcher intent is used. An absent package name, or a
            // package without a launch activity, yields null and answers "app not installed".
            packageName?.let { activity.packageManager.getLaunchIntentForPackage(it) }
        } ?: return NativeResult.failure(-1, "app not installed")
        // startActivity throws ActivityNotFoundException when nothing can handle the url or
        // package, and that is reported as the same "app not installed" failure.
        return try {
            activity.startActivity(intent)
            NativeResult.success(true)
        } catch (e: ActivityNotFoundException) {
            NativeResult.failure(-1, "app not installed")
        }
    }

    // Saves an event with the fields that findCalendarEvent returns; answers the id to find or remove it by.
    private fun saveCalendarEvent(map: HashMap<String, Any>): NativeResult {
        // The bridge's context must be present before the permission check. Only WRITE_CALENDAR is
        // checked here, against the application context.
        val context = context ?: return NativeResult.failure(-1, "context is null")
        if (!PermissionUtils.isPermissionGranted(XYUtilsCenter.getApplication(), Manifest.permission.WRITE_CALENDAR)) {
            return NativeResult.failure(-1, "permission denied, call authorizeCalendarStatus first please")
        }
        val title = map["title"] as? String ?: return NativeResult.failure(-1, "title is null")
        // Any JS number is accepted and truncated to a Long. For example, 1700000000000.9 becomes
        // 1700000000000.
        val startDate = (map["startDate"] as? Number)?.toLong() ?: return NativeResult.failure(-1, "startDate is null")
        // Without endDate the event starts and ends at the same moment.
        val endDate = (map["endDate"] as? Number)?.toLong() ?: startDate
        // alarmOffset is read as whole minutes and defaults to 0 when absent or not a number.
        val alarmMinutes = (map["alarmOffset"] as? Number)?.toInt() ?: 0
        // The helper answers null when it cannot save, and that becomes a failure instead of a
        // null id.
        val id = CalendarEventHelper.saveCalendarEvent(
            context, title, map["notes"] as? String, map["location"] as? String, startDate, endDate, alarmMinutes
        ) ?: return NativeResult.failure(-1, "save calendar event failed")
        return NativeResult.success(hashMapOf("id" to id))
    }

    private fun removeCalendarEvent(map: HashMap<String, Any>): NativeResult {
        val context = context ?: return NativeResult.failure(-1, "context is null")
        if (!PermissionUtils.isPermissionGranted(XYUtilsCenter.getApplication(), Manifest.permission.WRITE_CALENDAR)) {
            return NativeResult.failure(-1, "permission denied, call authorizeCalendarStatus first please")
        }
        // The id must arrive as a String. A numeric id fails here with "id is null".
        val id = map["id"] as? String ?: return NativeResult.failure(-1, "id is null")
        return if (CalendarEventHelper.removeCalendarEventByReminderId(context, id)) {
            NativeResult.success(true)
        } else {
            NativeResult.failure(-1, "eventId not found")
        }
    }

    private fun getNetworkType(map: HashMap<String, Any>): NativeResult {
        return NativeResult.success(NetworkTypeUtils.getNetworkType())
    }

    // The signed-in user's fields from the session headers; null when there is no session.
    private fun getUserInfo(map: HashMap<String, Any>): NativeResult {
        return NativeResult.success(AppContainer.getInstance().sessionHeaders?.userInfo())
    }

    private fun updateReactNonBlockContainer(map: HashMap<String, Any>): NativeResult {
        val entity = context as? Activity
        return if (entity == null) {
            NativeResult.failure(-1, "activity is null")
        } else {
            // If ServiceLoader yields no service, the safe-call chain does nothing, yet
            // success(true) is still returned. The removal handler below follows the same pattern.
            ServiceLoader.with(NonBlockContainer::class.java)
                ?.service
                ?.updateReactNonBlockView(entity, map)
            NativeResult.success(true)
        }
    }

    private fun removeReactNonBlockContainer(map: HashMap<String, Any>): NativeResult {
        val entity = context as? Activity
        return if (entity == null) {
            NativeResult.failure(-1, "activity is null")
        } else {
            ServiceLoader.with(NonBlockContainer::class.java)
                ?.service
                ?.removeReactNonBlockContainer(entity, map)
            NativeResult.success(true)
        }
    }

    private fun writeJSErrorMessage(map: HashMap<String, Any>): NativeResult {
        // A missing or non-string deepLink or errorMessage becomes an empty string, so the log
        // text is still well formed.
        val deepLink = map["deepLink"].let { if (it is String) it else "" }
        val errorMessage = map["errorMessage"].let { if (it is String) it else "" }
        val errorInfo = "deepLink: $deepLink, errorMessage: $errorMessage"

        val context = context
        // For an RnPageStore context, a retained page returns true without logging. Otherwise the
        // error message becomes the page's tag.
        if (context is RnPageStore) {
            if (context.isRetained()) {
                return NativeResult.success(true)
            }
            context.setPageTag(errorMessage)
        } else {

            // Without a page store, messages are collected per path pattern of the deep link. A
            // deep link that yields no pattern is stored under the empty-string key.
            val hashMap = ErrorRegistry.messageCache
            val matchedDeepLink =
                MatchPathUtil.toPathPattern(deepLink).orEmpty()

            // A pattern flagged true in flagCache skips collection and logging, and answers true.
            if (ErrorRegistry.flagCache.get(matchedDeepLink) == true) {
                return NativeResult.success(true)
            }
            val pathKey = MatchPathUtil.toPathPattern(deepLink).orEmpty()
            val cache = hashMap.get(pathKey)
            // Repeated errors for one pattern are joined with newlines. Errors "A" and then "B"
            // leave "A\nB" cached.
            if (cache != null) {
                hashMap[pathKey] = (cache + "\n$errorMessage")
            } else {
                hashMap[pathKey] = errorMessage
            }
        }
        AppLog.logError(
            "XhsBasicHorizonBridge",
            "writeJSErrorMessage",
            Throwable(errorInfo)
        )
        // Answers false when the error was recorded and logged, and true on either skip path
        // above.
        return NativeResult.success(false)
    }

    private fun cny2024DeviceInfo(map: HashMap<String, Any>): NativeResult {
        // Logs the whole incoming argument map before building the answer.
        AppLog.logInfo("XhsBasicHorizonBridge", "cny2024DeviceInfo:$map")
        val hashMap = HashMap<String, Any>()
        hashMap["isFoldableScreen"] = DeviceType.isTabletType()
        // isTablet is true only when the lazy device type equals "pad". isFoldableScreen comes
        // from isTabletType instead.
        hashMap["isTablet"] = DeviceType.type == "pad"
        return NativeResult.success(hashMap)
    }

    /**
     * Each async handler must answer through the given ResultListener2, which may happen after the
     * call returns.
     */
    override fun getAsyncHandlers(): Map<String, (HashMap<String, Any>, ResultListener2) -> Unit> {
        return mapOf(
            "authorizeCalendarStatus" to this::authorizeCalendarStatus,
            "getCurrentGeolocation" to this::getCurrentGeolocation,
            "sendLog" to this::sendLog,
            "getContact" to this::getContact,
            "requestAppPermission" to RequestAppPermissionFunction(this),
            "cacheEngine" to CacheEngineFunction(this),
            "rnBundleDiffUpdate" to RnBundleDiffUpdateFunction(this),
            "startFrameMonitorScene" to StartFrameMonitorSceneFunction(this),
            "endFrameMonitorScene" to EndFrameMonitorSceneFunction(this),
            "getDeviceMetrics" to this::getDeviceMetrics,
        )
    }

    private fun authorizeCalendarStatus(map: HashMap<String, Any>, callback: ResultListener2) {
        CalendarEventHelper.calendarPermissions
        // When no app context is available, only the failure is sent, because the also block below
        // is skipped.
        val activity = XYUtilsCenter.getAppContext()
        if (activity == null) {
            callback.onResult(NativeResult.failure(-1, "activity is null"))
        }
        activity?.also {
            val permissions = arrayOf(
                Manifest.permission.WRITE_CALENDAR,
                Manifest.permission.READ_CALENDAR
            )
            val resultHandler = PermissionResultHandler(callback)
            // The wrapper carries the permissions to ask for, together with the title and message
            // shown in the explanation dialog.
            val permissionsWrapper = PermissionHelper.checkPermissions(
                it,
                *permissions
            )
            val permissionArray = permissionsWrapper.permission.toTypedArray()
            val permissionResult = PermissionResultCallback(resultHandler)
            // Without a requester fragment, no dialog is shown and the result callback is invoked
            // directly with null.
            val requester = PermissionUtils.initFragment(it)
            if (requester != null) {
                // Remember whether any requested permission has already been denied
                val hasDeniedPermission = Ref.BooleanRef()
                hasDeniedPermission.element = false
                // The scan stops at the first permission whose state calls for a dialog. For
                // example, if WRITE_CALENDAR already qualifies, READ_CALENDAR is not checked.
                for (permission in permissionArray) {
                    if (PermissionUtils.shouldShowDialog(
                            requester,
                            PermissionUtils.getPermissionState(it, requester, permission)
                        )
                    ) {
                        hasDeniedPermission.element = true
                        break
                    }
                }
                val confirmAction = PermissionResultAction(
                    hasDeniedPermission,
                    requester,
                    permissionArray,
                    permissionResult
                )
                // The explanation dialog is posted to the UI thread because Android views must be
                // created there. The confirm and cancel buttons use the shared utility strings.
                ThreadUtils.runOnUiThread(
                    PermissionDialogRunnable(
                        permissionsWrapper.title,
                        permissionsWrapper.msg,
                        confirmAction,
                        it,
                        R.string.xy_utils__dialog_confirm,
                        R.string.xy_utils__dialog_cancel
                    )
                )
            } else {
                permissionResult.invoke(null)
            }
        }
    }

    private fun getCurrentGeolocation(map: HashMap<String, Any>, callback: ResultListener2) {
        val context = context
        val entity = context as? Activity
        // realtime defaults to false. mode defaults to 1 when it is absent or not an Int.
        val realtime = map["realtime"] as? Boolean ?: false
        val mode = map["mode"] as? Int ?: 1
        if (entity != null) {
            // The lookup runs in the background; the location request answers the callback.
            ThreadUtils.runInBackground { LocationBridgeUtil.requestLocationWithPermission(mode, entity, callback, realtime) }
        } else {
            callback.onResult(NativeResult.failure(-1, "activity is null"))
        }
    }

    private fun sendLog(map: HashMap<String, Any>, callback: ResultListener2) {
        // A missing tag, content or level becomes an empty string.
        val tag = map["tag"] as String? ?: ""
        val content = map["content"] as String? ?: ""
        val level = map["level"] as String? ?: ""
        // Blank content is not logged, but the callback is still answered with success(null).
        if (content.isNotBlank()) {
            // An empty or unknown level, such as "debug", is logged at Verbose.
            when (level) {
                "info" -> AppLog.logInfo(LogBusiness.BRIDGE, tag, content)
                "warn" -> AppLog.log(
                    LogBusiness.BRIDGE,
                    tag,
                    content,
                    null,
                    LogLevel.Warn
                )

                "error" -> AppLog.log(LogBusiness.BRIDGE, tag, content, null, LogLevel.ERROR)
                else -> AppLog.log(LogBusiness.BRIDGE, tag, content, null, LogLevel.Verbose)
            }
        }
        callback.onResult(NativeResult.success(null))
    }

    private fun getContact(map: HashMap<String, Any>, callback: ResultListener2) {
        val context = context
        val entity = context as? Activity
        if (entity != null) {
            if (PermissionUtils.isPermissionGranted(
                    entity,
                    Manifest.permission.READ_CONTACTS
                )
            ) {
                // ACTION_PICK with the contact directory type asks the system for a contact
                // picker.
                val intent = Intent(Intent.ACTION_PICK).apply {
                    type = "vnd.android.cursor.dir/contact"
                }
                // 确保有可以处理这个Intent的组件（防止崩溃）
                if (intent.resolveActivity(entity.packageManager) != null) {
                    // If no activity resolves the intent, nothing starts and the callback is
                    // answered with a failure.
                    ContactPickerUtils.pendingCallback = callback
                    // 4002 is the request code this picker is started with. onActivityResult
                    // forwards every request code to ContactPickerUtils.
                    entity.startActivityForResult(intent, 4002)
                } else {
                    callback.onResult(NativeResult.failure(-1, "no contact picker available"))
                }
            } else {
                // When READ_CONTACTS is missing it is requested first, and ContactPickAction
                // receives the callback to continue with. The deny action receives only the
                // activity.
                PermissionHelper.requestPermissions(
                    entity,
                    arrayOf(Manifest.permission.READ_CONTACTS),
                    ContactPickAction(
                        entity,
                        callback
                    ),
                    ContactPermissionDenyAction(
                        entity
                    )
                )
            }
        } else {
            callback.onResult(NativeResult.failure(-1, "activity is null"))
        }
    }

    private fun getDeviceMetrics(map: HashMap<String, Any>, callback: ResultListener2) {
        val context = context
        if (context is RnPageStore) {
            // Answering is handed to the page store's releasePage with the same callback.
            context.releasePage(callback)
        } else {
            callback.onResult(NativeResult.failure(-1, "no hybrid context alive"))
        }
    }

    /**
     * These names are removed from RetainedMethodRegistry in onDestroy().
     */
    fun getRetainedMethodNames(): List<String> {
        return listOf(
            "scanQrcode",
            "getPasteBoard",
            "getContact",
        )
    }

    /**
     * Every activity result is passed on, and any exception is logged rather than rethrown, so a
     * failing contact lookup cannot escape this method.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            ContactPickerUtils.handleContactResult(requestCode, resultCode, data)
        } catch (e: Exception) {
            AppLog.logError("XhsBasicHorizonBridge", "onActivityResult", e)
        }
    }

    /**
     * A copy-on-write list lets onDestroy() iterate while other threads add disposables.
     */
    val disposables: CopyOnWriteArrayList<Disposable> = CopyOnWriteArrayList<Disposable>()

    /**
     * The registry names are removed under RetainedMethodRegistry.lock so concurrent registrations
     * see a consistent list. Subscriptions are disposed only after that.
     */
    override fun onDestroy() {
        val retainedMethodNames = getRetainedMethodNames()
        if (retainedMethodNames.isNotEmpty()) {
            //是否可以用队列去做？先按需求处理
            synchronized(RetainedMethodRegistry.lock) {
                RetainedMethodRegistry.methodNames.removeAll(retainedMethodNames)
            }
        }
        disposables.forEach {
            // Already-disposed items are skipped, and dispose is called once per live
            // subscription.
            if (it != null && !it.isDisposed) {
                it.dispose()
            }
        }
        // Clearing the list means a repeated onDestroy finds nothing left to dispose.
        disposables.clear()
    }


    /**
     * Answers a map with success, data and loadTime, where loadTime is the milliseconds spent on
     * the lookup and read. A missing url becomes an empty string before the cache lookup.
     */
    fun readCachedFile(map: HashMap<String, Any>): NativeResult {
        val now = System.currentTimeMillis()
        val url = map.get("url") as? String ?: ""
        val options = map.get("options") as Map<*, *>?
        val responseType = options?.get("responseType") as String? ?: "text"
        var result: String = ""
        val item = XyLottiePrefetchApi.getCache(url)
        val resultMap = HashMap<String, Any>()
        if (item != null) {
            // Only the "text" responseType reads the cached item. Any other type still reports
            // success true, but data stays an empty string.
            when (responseType) {
                "text" -> {
                    result = item.readText()
                }
            }
            resultMap["success"] = true
        } else {
            // With no cached item, data is an empty string and success is false.
            resultMap["success"] = false
        }
        resultMap["loadTime"] = System.currentTimeMillis() - now
        resultMap["data"] = result
        return NativeResult.success(resultMap)
    }

    companion object {
        /**
         * Lives in the companion object, so every bridge instance in the process shares these
         * items. synchronizedMap makes each single get or put safe across threads.
         */
        private val appSessionItems: MutableMap<String, Any?> = Collections.synchronizedMap(HashMap())
    }
}
