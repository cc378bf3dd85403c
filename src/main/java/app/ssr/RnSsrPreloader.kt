/*
 * Starts a server-side-rendering data fetch for a React Native page URL and hands the result to
 * ReactSSRDataManager. On its first call it also pre-warms a React instance in the background. The
 * URL path and query, device details and bundle details are packed into a FirstScreenDataRequest
 * and posted. The response's render sequence, server data and dimensions are stored under the same
 * url key, and image views in the sequence are prefetched. An ObservableCallback, registered
 * before the request, reports success or failure together with the caller's flag, while SsrMetrics
 * is reset before the request and updated after it.
 */
package app.ssr

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import app.config.AppConfigHolder
import app.firstscreen.RnStabilityTracker
import app.firstscreen.SsrRenderTrackTask
import app.log.AppLog
import app.lookup.TaskExecutor
import app.metrics.SsrMetrics
import app.observable.ObservableCallback
import app.queue.TaskDispatcher
import app.react.ReactInstanceUtil
import app.discover.AppContainer
import app.storage.KeyValueStore
import device.RnCacheConfig
import network.NetworkErrorMapper
import task4.TaskPriority
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.facebook.react.ReactInstanceManager
import com.facebook.react.common.MapBuilder
import com.facebook.react.infra.ReactSSRDataManager
import com.facebook.react.modules.deviceinfo.DeviceInfoModule
import com.facebook.react.modules.systeminfo.ReactNativeVersion
import com.facebook.react.uimanager.PixelUtil
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.bellanor.google.protobuf.u_2
import com.lorvodex.utils.XYUtilsCenter
import com.lorvodex.xhsreactnative.utils.ssr.FirstScreenDataRequest
import com.lorvodex.xhsreactnative.utils.ssr.ResponseData
import com.lorvodex.xhsreactnative.utils.ssr.RnFirstScreenService
import kotlin.jvm.internal.Ref
import okhttp3.ResponseBody

object RnSsrPreloader {

    @JvmStatic
    @SuppressLint("CheckResult", "NoSkynetGetService")
    fun preload(context: Context, url: String, flag: Boolean) {
        // The flag is set before the task is queued, so later calls skip the pre-warm even if that
        // task fails.
        if (!SsrRouteConfig.initialized) {
            SsrRouteConfig.initialized = true
            // The ObjectRef lets the listener hold a reference to itself, so it can remove itself
            // after the first initialization.
            val sEventListener = Ref.ObjectRef<ReactInstanceManager.ReactInstanceEventListener>()
            TaskDispatcher.launchTask("preInit", {
                try {
                    // If the provider or the bundle path is missing, nothing is created; any
                    // exception is only printed.
                    val bundleManager = u_2.a?.bundleManagerProvider?.invoke()
                    val bundlePath: String? = bundleManager?.getMainJsBundlePath("hammer-app", null)
                    bundlePath?.let {
                        val manager = ReactInstanceUtil.createReactInstanceManager(
                            false,
                            it,
                        )
                        // The element must be set before the listener is added, because
                        // onReactContextInitialized removes holder.element.
                        sEventListener.element = ReactInitListener(manager, sEventListener)
                        manager?.addReactInstanceEventListener(sEventListener.element)

                        manager?.createReactContextInBackground()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, TaskPriority.HIGH)
        }

        // The path is rebuilt segment by segment. For /a/b/c the leading slash is dropped, the
        // first segment goes through RnCacheConfig.interceptRnType and the rest are appended,
        // giving interceptRnType("a") followed by /b/c.
        val uri = Uri.parse(url)
        val path = uri.path ?: ""
        var urlPath = ""
        val clean = if (path.indexOf("/") == 0) {
            path.substring(1)
        } else {
            path
        }
        clean.split("/").forEachIndexed { index, s ->
            urlPath = if (index == 0) {
                RnCacheConfig.interceptRnType(s)
            } else {
                "$urlPath/$s"
            }
        }
        // The rebuilt path is appended to a fixed SSR endpoint.
        val baseUrl = "https://fe.xiaohongshu.com/rn-ssr/$urlPath"

        val rnName = RnStabilityTracker.RnUrlUtils.getRnName(url)
        val params = Bundle()
        // Every query parameter except rn_error_url is forwarded. queryParameterNames is a set, so
        // a repeated name yields one entry holding the first value from getQueryParameter.
        for (name in uri.queryParameterNames) {
            if (name != "rn_error_url") {
                params.putString(name, uri.getQueryParameter(name))
            }
        }
        // Copies the Bundle into the string map that the request takes.
        val queries: HashMap<String, String?> = HashMap<String, String?>()
        params.keySet()
            .forEach { key ->
                queries[key] = params.getString(key)
            }

        val constants = DeviceInfoModule(context).typedExportedConstants

        // getIdentifier returns 0 when the resource is absent, which gives a height of 0.
        // Otherwise the pixels are converted to dp; for example, 72 px at density 3 gives 24.
        val statusBarId =
            context.getResources().getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight = if (statusBarId > 0) {
            PixelUtil.toDIPFromPixel(context.getResources().getDimensionPixelSize(statusBarId).toFloat())
        } else {
            0f
        }

        val bundleManager = u_2.a?.bundleManagerProvider?.invoke()
        // appVersion is the local version of the host bundle, while versionCode is the version of
        // the page's own bundle. Without a bundle manager both are empty strings and the channel
        // is null.
        val appVersion = bundleManager?.getLocalBundleVersion("hammer-app") ?: ""
        val localBundleVersion = bundleManager?.getLocalBundleVersion(rnName) ?: ""
        val versionCode = localBundleVersion
        val channel = bundleManager?.getLocalBundleBranchName(rnName)
        val session = AppContainer.getInstance().sessionHeaders
        // The session id is read but an empty string is sent whenever a session exists
        val sessionId = if (session != null) {
            session.getSessionId()
            ""
        } else {
            null
        }

        // Missing keys fall back to an empty base URL and to the theme type default.
        val apiWithBaseUrl =
            KeyValueStore.getDefault().getString("rn_base_url", "")

        val downerId = NetworkErrorMapper.getBundleProxyKey(rnName)
        val brandType = KeyValueStore.getDefault().getString("xhs_theme_type", "default")

        // The status bar height in dp and a default background colour are sent as additional info.
        val additionalInfoMap: MutableMap<String, Any> = MapBuilder.of<String, Any>(
            "HEIGHT",
            statusBarHeight,
            "DEFAULT_BACKGROUND_COLOR",
            "black",
        )

        // OS and device build fields plus the React Native version are sent as system info.
        val systemInfo: HashMap<String?, Any?> = HashMap<String?, Any?>()
        systemInfo["Version"] = Build.VERSION.SDK_INT
        systemInfo["Release"] = Build.VERSION.RELEASE
        systemInfo["Serial"] = Build.SERIAL
        systemInfo["Fingerprint"] = Build.FINGERPRINT
        systemInfo["Model"] = Build.MODEL
        systemInfo["Manufacturer"] = Build.MANUFACTURER
        systemInfo["Brand"] = Build.BRAND
        systemInfo["reactNativeVersion"] = ReactNativeVersion.VERSION
        systemInfo["uiMode"] = "normal"

        val firstScreenDataRequest = FirstScreenDataRequest(
            0,
            rnName,
            sessionId,
            queries,
            apiWithBaseUrl,
            appVersion,
            null,
            versionCode,
            downerId,
            brandType,
            additionalInfoMap,
            systemInfo,
            constants,
            channel,
        )

        // The callback is registered under url before the request starts, so a consumer can
        // subscribe before any result arrives; each outcome below ends with a send.
        val callback = ObservableCallback<SsrRequestStatus>()
        ReactSSRDataManager.getInstance().setObservableData(url, callback)

        val startT = System.currentTimeMillis()

        // -1 marks that no request has finished and 0 that there is no error, until the response
        // arrives.
        SsrMetrics.requestEndTime = -1L
        SsrMetrics.errorCode = 0

        // subscribe takes separate success and error handlers, and no scheduler is set here.
        AppConfigHolder.getService("edith").create(RnFirstScreenService::class.java)
            .fetchFirstScreenData(baseUrl, firstScreenDataRequest)
            .subscribe(
                { body: ResponseBody? ->
                    val data: ResponseData? = try {
                        // The body is closed in finally, even if Gson throws while parsing.
                        Gson().fromJson(body?.charStream(), ResponseDataType().type)
                    } finally {
                        body?.close()
                    }
                    // A null parse or a nonzero code counts as a business failure; errorCode
                    // becomes that code, or -1 when nothing was parsed.
                    if (!(data != null && data.code == 0)) {
                        SsrMetrics.errorCode = data?.code ?: -1

                        AppLog.logDebug("ssr ==>", "SSR接口业务失败 code: ${data?.code}")

                        // With null data the tracking name is the text null.
                        val name = data?.code.toString()
                        val task =
                            SsrRenderTrackTask(name, false, false)
                        TaskExecutor.execute(task)

                        callback.send(SsrRequestStatus(false, flag))
                    } else {
                        // When renderSequence is null, nothing is stored and the callback receives
                        // a failed status.
                        data.data?.renderSequence?.let { sequenceData ->
                            ReactSSRDataManager.getInstance()
                                .setSequenceData(url, sequenceData)

                            // Image prefetch is best effort. A cast or index error stops the
                            // remaining prefetches, but storing the dimensions and server data
                            // below still runs.
                            try {
                                for (dataItem in sequenceData) {
                                    // Only createView calls for RCTImageView are used. args[1]
                                    // holds the view class and args[3] holds its props map with a
                                    // src list.
                                    if (dataItem.method != "createView" || dataItem.args[1] != "RCTImageView") {
                                        continue
                                    }
                                    val linkedTree = dataItem.args[3] as LinkedTreeMap<*, *>
                                    val srcTree = linkedTree["src"] as List<*>
                                    // An empty src skips just this item.
                                    if (srcTree.isEmpty()) {
                                        continue
                                    }
                                    // Only the first src entry is prefetched, into Fresco's disk
                                    // cache.
                                    val firstSrcTree = srcTree[0] as Map<*, *>
                                    val source = ImageRequestBuilder.newBuilderWithSource(
                                        Uri.parse(firstSrcTree["uri"] as String?)
                                    ).build()

                                    Fresco.getImagePipeline()
                                        .prefetchToDiskCache(source, XYUtilsCenter.getApplication())
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            // Dimensions go to DimensionsChecker, and server data goes to the
                            // manager under the same url.
                            DimensionsChecker._dimensions =
                                data.data?.dimensions
                            ReactSSRDataManager.getInstance()
                                .setBusinessServerData(
                                    url,
                                    data.data?.serverData,
                                )

                            // The end time is stamped only on success, and the logged duration is
                            // measured from startT.
                            SsrMetrics.requestEndTime = System.currentTimeMillis()

                            AppLog.logDebug(
                                "ssr ==>",
                                "SSR接口请求耗时: ${SsrMetrics.requestEndTime - startT}"
                            )

                            callback.send(SsrRequestStatus(true, flag))
                        }
                        if (data.data?.renderSequence == null) {
                            callback.send(SsrRequestStatus(false, flag))
                        }
                    }
                },
                { t: Throwable ->
                    AppLog.logDebug("ssr ==>", "SSR请求失败: ${t.message}")

                    // The tracking name is the error message, or crashed when there is none.
                    val name = t.message ?: "crashed"
                    val task =
                        SsrRenderTrackTask(name, false, false)
                    TaskExecutor.execute(task)

                    callback.send(SsrRequestStatus(false, flag))
                },
            )
    }
}
