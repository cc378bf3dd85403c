/*
 * Parses a React Native page URL and drives the lifecycle of one page around it. Construction
 * splits the path into a bundle type and a suffix, builds launch arguments from the query, starts
 * white-screen monitoring, subscribes to theme changes and registers a bundle-update receiver. The
 * static attachView is then called with the created engine and either hands the engine to the
 * container view or follows the error path. Release undoes the registrations when the page ends.
 * The host callback must be a View, and for a successful attach an EvviNiaNonBlockContainer, or
 * the casts throw.
 */
package app.render3

import android.app.Activity
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.error2.ErrorType
import app.firstscreen.ReactActivityTracker
import app.firstscreen.RnPagePerfMonitor
import app.horizon.host.RnErrorListener
import pagecheck.WhiteScreenSwitch
import app.url.MatchPathUtil
import bundle.ReactBundleHost
import com.bellanor.google.protobuf.u_2
import com.lorvodex.xhsreactnative.view.abs.EvviNiaAbs
import device.RnCacheConfig
import hybrid.whitescreen.WhiteScreenMonitor
import java.io.File
import java.lang.ref.WeakReference
import java.net.URLDecoder
import skin.SkinTheme
import theme.skin.SkinManager

/**
 * @description : 加载 RN 页面
 **/
class ReactPageController(
    /**
     * rn 容器回调（容器用来添加ReactView）
     * */
    val bundleCallback: ReactBundleHost,
    val rawUrl: String,
    val activity: Activity,
) {

    /**
     * url 中的参数集合
     * */
    val queryParams = HashMap<String, String?>()

    /**
     * 错误回调
     * */
    var errorReporter: RnErrorListener? = null

    /**
     * evviNia 实例
     * */
    var evviNia: EvviNiaAbs? = null

    /**
     * Set to the page tag by attachView, so release reports it only after a successful attach.
     */
    var pageUrlKey: String? = null

    /**
     * 持有bundleVersion
     * */
    var bundleVersion: String? = null

    /**
     * Passed to the user provider alongside pageUrlKey on release.
     */
    var cacheKey: String? = null

    /**
     * page start time stamp（ms）
     * */
    var pageStartTime: Long = 0L

    /**
     * page state
     * */
    var pageState: String = "none"

    /**
     * 骨架图（默认主题）
     * */
    val skeletonDefaultPath = "src_assets_skeleton_default.json"

    /**
     * 骨架图（夜间主题）
     * */
    val skeletonDarkPath = "src_assets_skeleton_dark.json"

    /**
     * 主题切换的回调
     */
    private val themeObserver = lazy(LazyThreadSafetyMode.NONE, ReactLoaderFactory(this))

    /**
     * First path segment of rawUrl, possibly replaced by RnCacheConfig; empty when the URL has no
     * path.
     */
    var rnType: String = ""
        private set

    var pathSuffix: String? = null
        private set

    /**
     * Computed once, on the first read of monitorKey, which the init block forces.
     */
    private val pageMonitorKey = lazy(LazyThreadSafetyMode.NONE, ReactPageDataProvider(this))

    val monitorKey by pageMonitorKey

    /**
     * Directory of mdpi drawables beside the main bundle; for example, a bundle at
     * /x/main.jsbundle gives "/x/drawable-mdpi/". It is empty when there is no provider, no path
     * or no file.
     */
    val drawablePath: String
        get() =
            u_2.a?.bundleManagerProvider?.invoke()?.getMainJsBundlePath(
                rnType,
                null
            )?.let {
                val file = File(it)
                if (file.exists()) {
                    val parent = file.parent
                    "$parent/drawable-mdpi/"
                } else {
                    ""
                }
            } ?: ""

    /**
     * 错误页面去加载的url （如果有就使用这个）
     * */
    val errorUrl: String?

    /**
     * 传递给 bundle 的参数
     * */
    val launchArgs: Bundle

    var pageMonitor: WhiteScreenMonitor? = null

    var updateReceiver: BundleActionReceiver? = null

    /**
     * Uri.queryParameterNames throws for opaque URIs, so rawUrl must be hierarchical.
     */
    init {
        val uri = Uri.parse(rawUrl)
        uri.queryParameterNames.forEach {
            // For a repeated key, getQueryParameter returns the first value, so later duplicates
            // are dropped.
            queryParams[it] = uri.getQueryParameter(it)
        }
        var pathFirst = uri.path ?: ""
        if (pathFirst.indexOf("/") == 0) {
            pathFirst = pathFirst.substring(1)
        }
        // The path "/home/detail/list" gives rnType "home" and suffix "detail/list"; a single
        // segment leaves the suffix null.
        if (pathFirst.contains("/")) {
            val indexOf = pathFirst.indexOf("/")
            rnType = pathFirst.substring(0, indexOf)
            pathSuffix = pathFirst.substring(indexOf + 1)
        } else {
            rnType = pathFirst
        }

        rnType = RnCacheConfig.interceptRnType(rnType)
        errorUrl = uri.getQueryParameter("rn_error_url")
        val bundle = Bundle()
        bundle.putString(
            "themeType",
            if (SkinManager.getDefault()?.skinTheme == SkinTheme.SKIN_THEME_NIGHT) {
                "dark"
            } else {
                "default"
            })
        // Query values are added after themeType, so a themeType parameter overrides the
        // skin-derived value. rn_error_url is left out because it is consumed as errorUrl.
        val iterator: Iterator<String> = uri.queryParameterNames.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (next != "rn_error_url") {
                bundle.putString(next, uri.getQueryParameter(next))
            }
        }
        this.launchArgs = bundle
        // Reading monitorKey here triggers the lazy lookup, which needs bundleCallback to be
        // assigned already; when there is no key, no launch argument is added.
        val monitorKey = this.monitorKey
        monitorKey?.let {
            launchArgs.putLong("rn_page_monitor_key", it)
        }
        val pathSuffix = pathSuffix
        // With rnType "home" and suffix "detail" the key is "homedetail"; an empty or null suffix
        // leaves just "home".
        var pageUrlKey = if (TextUtils.isEmpty(pathSuffix)) rnType else "$rnType$pathSuffix"
        this.pathSuffix = pageUrlKey
        this.pageMonitor =
            WhiteScreenMonitor(
                PageMonitorCallback(
                    WeakReference(this),
                    WeakReference(bundleCallback as View),
                    WeakReference(activity),
                    WeakReference(evviNia)
                ), javaClass.simpleName
            ).also {
                WhiteScreenSwitch.enabled = true
                it.startMonitoring(rawUrl, pageUrlKey, rnType)
            }
        // A URL that matches no pattern yields an empty string instead of null.
        pageMonitor?.customMatchedPath = MatchPathUtil.toPathPattern(rawUrl) ?: ""
        val skinManager = SkinManager.getInstance(activity)
        // The observer is added here and removed in release, both times through the same lazy
        // instance.
        skinManager.addObserver(themeObserver.value)
        rnType.let {
            // Broadcasts on broadcast_rn_update_bundle reach this page only when their bundleType
            // equals rnType.
            updateReceiver = BundleActionReceiver(it, bundleCallback).apply {
                LocalBroadcastManager.getInstance(activity)
                    .registerReceiver(this, IntentFilter("broadcast_rn_update_bundle"))
            }
        }
    }

    /**
     * Call this when the page ends; otherwise the local receiver and the skin observer stay
     * registered.
     */
    fun release() {
        if (updateReceiver != null) {
            // Nulling the field makes a second release skip the unregister.
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(updateReceiver!!)
            updateReceiver = null
        }
        pageMonitor?.onPageDestroy()
        // Skipped when attachView never set a tag.
        pageUrlKey?.let { url ->
            val userInfoChecker =
                u_2.a?.userProvider?.invoke()
            userInfoChecker?.reportAttribute(url, cacheKey)
        }
        u_2.a?.callbackProvider?.invoke()
            ?.onResult(rnType)
        SkinManager.getInstance(activity).removeObserver(themeObserver.value)
        // Dropping the error listener stops late white-screen results from reporting errors.
        this.errorReporter = null
    }

    companion object {

        /**
         * Hands a created engine to the page, or takes the failure path when the engine is null.
         * ViewAttachHandler invokes it on the main thread, either inline or posted.
         */
        @JvmStatic
        fun attachView(
            owner: ReactPageController,
            bundleVersion: String?,
            evviNia: EvviNiaAbs?,
            pageKey: String?,
            pageTag: String?,
            fromCache: Boolean,
            withDownload: Boolean,
            activity: Activity,
            startTime: Long,
        ) {
            owner.bundleVersion = bundleVersion
            val view = owner.bundleCallback
            // A null engine is recorded as error 3000, with fromCache passed as the retry flag.
            if (evviNia == null) {
                RnPagePerfMonitor.recordError(
                    monitorKey = owner.monitorKey,
                    errorCode = 3000,
                    errorMsg = "create evviNia fail",
                    retry = fromCache
                )
                val errorUrl = owner.errorUrl
                // When an rn_error_url was supplied, its decoded URL goes to the host instead of
                // the error handling below, and nothing further is reported.
                if (errorUrl != null) {
                    view.onBundleEvent(pageKey, pageTag, URLDecoder.decode(errorUrl, "UTF-8"))
                    return
                }
                ReactActivityTracker.trackRoute(
                    "create_view",
                    "create evviNia fail",
                    owner.rawUrl,
                    owner.rnType,
                    owner.pathSuffix
                )
                // Without an error URL, the host is told of the failure and the white-screen
                // monitor gets a loading-view error.
                view.onBundleUpdate(pageKey, pageTag, "create evviNia fail", fromCache)
                owner.pageMonitor?.reportError(
                    "create evviNia fail",
                    ErrorType.RN_LOADING_VIEW_FAIL
                )
                return
            }
            // Fields are copied onto the engine before the container receives it, so they are
            // already set when onBundleLoaded runs.
            owner.evviNia = evviNia
            owner.pageUrlKey = pageTag
            evviNia.withDownload = withDownload
            evviNia.bundleVersion = bundleVersion
            evviNia.pageStartTime = owner.pageStartTime
            evviNia.rawUrl = owner.rawUrl
            evviNia.revanStartupSessionId = null
            val container = view as EvviNiaNonBlockContainer
            evviNia.mEvviNiaNonBlockContainer = container
            container.onBundleLoaded(evviNia, pageKey ?: "", pageTag ?: "")
            // Both durations end now; for example, pageStartTime 1000, startTime 1500 and a
            // current time of 2000 give 1000 ms since page start and 500 ms since startTime.
            val loadDuration = System.currentTimeMillis()
            evviNia.onPageStart(
                activity,
                loadDuration - owner.pageStartTime,
                loadDuration - startTime,
                withDownload
            )
        }
    }
}
