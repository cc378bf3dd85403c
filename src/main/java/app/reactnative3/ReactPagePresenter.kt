/*
 * Loads a React Native page and sends it through server-side (SSR) or client-side (CSR) rendering.
 * loadPage gets a share callback from u_2.a, initialising the RN service and asking once more when
 * a config flag allows it. It then checks bundleType and bundlePath and asks the callback for a
 * view. The callback's lambda either waits for SSR data through renderWithSsrData and
 * SsrResultCallback, or goes straight to runCsrProcess; both routes reach onEvviNiaReady on the
 * main thread. Failures mark the startup session's RN_CONTAINER_INIT phase as a pipeline error
 * when a session exists, and notify viewCallback.
 */
package app.reactnative3

import app.chart.model.DslComponentData
import android.app.Activity
import android.content.BroadcastReceiver
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import app.config5.ConfigHolder
import app.firstscreen.ReactActivityTracker
import app.firstscreen.RevanTrackContextEvent
import app.firstscreen.RnPagePerfMonitor
import app.firstscreen.RnStage
import app.log.AppLog
import app.log.LogBusiness
import app.elvaro.BooleanTypeToken
import app.elvaro.VersionUtils
import app.rn.config.RnConfig
import app.ssr.RenderMode
import app.ssr.SsrLoadObserver
import app.url.MatchPathUtil
import bundle.ReactBundleHost
import com.facebook.react.ReactInstanceManager
import com.facebook.react.infra.ReactSSRDataManager
import com.bellanor.google.protobuf.u_2
import com.lorvodex.rn.tracker.RevanStartupLinkMonitor
import com.lorvodex.utils.XYUtilsCenter
import com.lorvodex.xhsreactnative.spi.XhsRnSpiImpl
import com.lorvodex.xhsreactnative.ui.XhsReactActivity
import com.lorvodex.xhsreactnative.view.abs.EvviNiaAbs
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import java.lang.ref.WeakReference
import java.net.URLDecoder
import java.util.HashMap
import java.util.concurrent.TimeUnit

class ReactPagePresenter(
    var viewCallback: ReactBundleHost?,
    val lifecycleScope: com.uber.autodispose.ScopeProvider,
    val activity: Activity
) {
    /**
     * bundleType and bundlePath must both be non-null for loadPage to get past its checks.
     */
    var bundleType: String? = null
    var bundleVersion: String? = null
    /**
     * loadPage replaces this on a reload, and failures report against this session's
     * RN_CONTAINER_INIT phase.
     */
    var revanSessionId: String? = null
    var bundlePath: String? = null
    var extras: Bundle? = null
    /**
     * getPageUrl fills this from the extras; under SSR it is also the page id for the server data,
     * with null read as an empty string.
     */
    var rawUrl: String? = null
    /**
     * When set, a failed view creation goes to onBundleEvent with this URL decoded, not to
     * onBundleUpdate.
     */
    var decodedUrl: String? = null
    var routeName: String? = null
    var pageStartTime: Long = 0L
    var pendingState: DslComponentData? = null
    var timeoutMs: Long = 0L
    /**
     * Read from the page proxy in onPresenterStart; when null, initRn gets -1 and the extras get
     * no key.
     */
    var monitorKey: Long? = null
    var errorUrl: String? = null
    var updateReceiver: BroadcastReceiver? = null

    val params: HashMap<String, String> = HashMap()
    val defaultSkeleton = "src_assets_skeleton_default.json"
    val darkSkeleton = "src_assets_skeleton_dark.json"
    /**
     * Holds the activity only weakly; loadPage attaches it only to views that have no listener
     * yet.
     */
    val exceptionListener: ActivityErrorListener

    companion object {
        /**
         * Consumes the server data queued for pageId and feeds it through SsrLoadObserver to an
         * SsrResultCallback, which later runs the CSR step. As loadPage calls it, rawUrl holds the
         * bundle type and pageTag the version, and SsrResultCallback passes them on as
         * runCsrProcess's bundleType and version.
         */
        @JvmStatic
        fun renderWithSsrData(
            presenter: ReactPagePresenter,
            pageId: String,
            instanceManager: ReactInstanceManager?,
            evviNia: EvviNiaAbs,
            rawUrl: String,
            pageTag: String?,
            withPreload: Boolean,
            withDownload: Boolean,
            activity: Activity,
            startTime: Long
        ) {
            val timeout = presenter.timeoutMs
            val callback = SsrResultCallback(
                startTime, activity, presenter, evviNia, pageId,
                rawUrl, pageTag, withPreload, withDownload
            )

            val consumer = ReactSSRDataManager.getInstance().getAndRemoveObservableData(pageId)
            // No queued data counts as an SSR failure: the callback marks a downgrade but still
            // runs the CSR step.
            if (consumer == null) {
                callback.invoke(java.lang.Boolean.FALSE, java.lang.Boolean.FALSE)
                return
            }

            // RxJava's timeout signals a TimeoutException if no item arrives within timeoutMs, and
            // observeOn delivers every signal on the main thread.
            @Suppress("UNCHECKED_CAST")
            (consumer as Observable<Any>).timeout(timeout, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SsrLoadObserver(pageId, instanceManager, evviNia, callback, consumer))
        }

        /**
         * Must reach onEvviNiaReady on the main thread.
         */
        @JvmStatic
        fun runCsrProcess(
            startTime: Long,
            activity: Activity,
            presenter: ReactPagePresenter,
            evviNia: EvviNiaAbs?,
            bundleName: String,
            bundleType: String,
            version: String?,
            withPreload: Boolean,
            withDownload: Boolean
        ) {
            // onEvviNiaReady gets bundleType as key and bundleName as label; the CSR route of
            // loadPage passes the bundle path as bundleName, while the SSR route passes the page
            // id.
            AppLog.logInfo(
                LogBusiness.RN_LOG, "RNStartLink_ReactPagePresenter",
                "runCSRProcess bundleType=" + presenter.bundleType + " version=" + version + " "
            )
            AppLog.logDebug("rnPerformanceOptimize", "RN路由优化-3")

            if (Looper.myLooper() == Looper.getMainLooper()) {
                presenter.onEvviNiaReady(startTime, activity, evviNia, version, bundleType, bundleName, withPreload, withDownload)
            } else {
                val handler = Handler(Looper.getMainLooper())
                val task = DelayedRenderTask(startTime, activity, presenter, evviNia, version, bundleType, bundleName, withPreload, withDownload)
                // Off the main thread, the call is posted to the front of the main queue as an
                // asynchronous message, so sync barriers do not hold it back.
                val msg = Message.obtain(handler, task)
                msg.isAsynchronous = true
                handler.sendMessageAtFrontOfQueue(msg)
            }
        }
    }

    init {
        this.exceptionListener = ActivityErrorListener(WeakReference(activity))
    }

    /**
     * Reads extras only while rawUrl is null or empty. rn_raw_uri wins when the key is present,
     * even with a null value; otherwise key_raw_url is used, or an empty string. Example: extras
     * holding only key_raw_url="a" set rawUrl to "a", and later calls return it without reading
     * the extras.
     */
    fun getPageUrl(extras: Bundle?): String? {
        if (rawUrl.isNullOrEmpty() && extras != null) {
            rawUrl = if (extras.containsKey("rn_raw_uri")) {
                extras.getString("rn_raw_uri")
            } else {
                extras.getString("key_raw_url") ?: ""
            }
        }
        return rawUrl
    }

    fun loadPage(activity: Activity, renderMode: RenderMode, isFinish: Boolean) {
        // On a reload, the old session's monitor and context are dropped before a new reloadRN
        // session starts, so nothing stays keyed by the old id.
        if (isFinish) {
            val oldSession = revanSessionId
            if (oldSession != null) {
                val tracker = RevanStartupLinkMonitor
                tracker.monitorsBySession.remove(oldSession)
                tracker.contextsBySession.remove(oldSession)
            }

            val newSession = RevanStartupLinkMonitor.RevanLinkFactory.start("reloadRN")
            revanSessionId = newSession

            (this.activity as? XhsReactActivity)?.let {
                it.startupSessionId = revanSessionId
            }

            val sessionId = newSession ?: ""
            val bundleType = this.bundleType ?: ""
            val placeholder = MatchPathUtil.toPathPattern(rawUrl) ?: ""
            val safeUrl = rawUrl ?: ""
            val safeVersion = bundleVersion ?: ""

            // The track context is stored only while monitoring is enabled, with null fields as
            // empty strings.
            if (RevanStartupLinkMonitor.monitorEnabled) {
                RevanStartupLinkMonitor.contextsBySession.put(
                    sessionId, RevanTrackContextEvent(bundleType, placeholder, safeUrl, safeVersion)
                )
            }
        }

        // Start of this load; onPageStart later receives now minus this value.
        val start = System.currentTimeMillis()
        val configManager = u_2.a
        // When the provider gives null and rn_service_init_opt is on, the RN service is
        // initialised and the provider is asked once more.
        var shareCallback = configManager?.callbackProvider?.invoke()

        if (shareCallback == null) {
            val holder = ConfigHolder.instance
            val typeToken = BooleanTypeToken()
            val enabled = holder.getValue(true, "rn_service_init_opt", typeToken.type) as Boolean

            if (enabled) {
                AppLog.logInfo(LogBusiness.RN_LOG, "RNStartLink_ReactPagePresenter", "initRnService bundlePath=" + this.bundlePath)
                val initBundle = Bundle()
                val monitorKey = this.monitorKey
                initBundle.putLong("rn_page_monitor_key", monitorKey ?: -1L)
                XhsRnSpiImpl.initRn(XYUtilsCenter.getAppContext().getApplicationContext(), initBundle)
                val retryTracker = u_2.a
                shareCallback = retryTracker?.callbackProvider?.invoke()
            }

            // Still no callback: the load stops after tracking the route, reporting the phase,
            // recording error 1000 and telling viewCallback.
            if (shareCallback == null) {
                val reportType = this.bundleType
                val reportTag = this.bundlePath
                ReactActivityTracker.trackRoute("create_view", "containHelp is null", rawUrl, reportType, reportTag)
                val sessionId = revanSessionId
                if (sessionId != null) {
                    val phase = RevanStartupLinkMonitor.RevanLinkFactory.getOrCreate(sessionId, RnStage.RN_CONTAINER_INIT)
                    if (phase != null) {
                        phase.applyErrorCode("PIPLELINE_ERROR")
                        phase.markErrorMsg("containHelp is null", false)
                        phase.report()
                    }
                }

                RnPagePerfMonitor.recordError(this.monitorKey, 1000, "containHelp is null", false)
                this.viewCallback?.onBundleUpdate(reportType, reportTag, "containHelp is null", false)
                return
            }
        }

        val localBundleType = this.bundleType
        val localBundlePath = this.bundlePath
        // Both values are copied to locals, so the share lambda uses the values checked here even
        // if the fields change later.
        if (localBundleType == null || localBundlePath == null) {
            RnPagePerfMonitor.recordError(this.monitorKey, 1000, "bundleType or bundlePath is null", false)

            val sessionId = revanSessionId
            if (sessionId != null) {
                val phase = RevanStartupLinkMonitor.RevanLinkFactory.getOrCreate(sessionId, RnStage.RN_CONTAINER_INIT)
                if (phase != null) {
                    phase.applyErrorCode("PIPLELINE_ERROR")
                    phase.markErrorMsg("bundleType or bundlePath is null", false)
                    phase.report()
                }
            }

            ReactActivityTracker.trackRoute("parse_link", "bundleType or bundlePath is null", rawUrl, bundleType, bundlePath)
            this.viewCallback?.onBundleUpdate(this.bundleType, this.bundlePath, "bundleType or bundlePath is null", false)
            return
        }

        RnPagePerfMonitor.putSubStageDetail(this.monitorKey, "containerInitEnd", System.currentTimeMillis())
        RnPagePerfMonitor.putSubStageDetail(this.monitorKey, "bundleCheckStart", System.currentTimeMillis())

        val monitorKey = this.monitorKey
        // The monitor key travels in extras only when extras exist.
        if (monitorKey != null) {
            extras?.putLong("rn_page_monitor_key", monitorKey)
        }

        // Example: a page minimum of "2.1" against a configured "1.5" compares LEFT_BIGGER_RIGHT
        // and keeps "2.1". A page minimum of "1.0" gives "1.5". With no configured minimum, the
        // page's value, possibly null, is used.
        val minVer = extras?.getString("rn_min_version")
        val configMin = RnConfig.getMinVersion(localBundleType)
        // The configured minimum wins unless the page's own minimum is higher
        val targetVer = if (configMin != null && VersionUtils.compareVersions(minVer, configMin) != VersionUtils.VersionComparison.LEFT_BIGGER_RIGHT) {
            configMin
        } else {
            minVer
        }

        val createExtras = extras
        val url = rawUrl
        val sessionId = revanSessionId
        val callback = shareCallback

        val finalStartTime = start
        callback.share(localBundleType, localBundlePath, createExtras, activity, renderMode, url, false, targetVer, sessionId) { view: EvviNiaAbs?, isPreload: Boolean, isDownload: Boolean, version: String? ->
            if (view?.exceptionListener == null && view != null) {
                view.exceptionListener = exceptionListener
            }

            view?.setRenderType(renderMode)

            val bundleInfo = view?.reactBundleTracker
            // hasLocalBundle is set only once: a bundle that was not downloaded counts as local.
            if (bundleInfo?.hasLocalBundle == null) {
                bundleInfo?.hasLocalBundle = !isDownload
            }

            // Both SSR modes mark the view as SSR-rendered and use rawUrl, or an empty string, as
            // the server data's page id.
            if (renderMode == RenderMode.SSR || renderMode == RenderMode.SSR_PRELOAD) {
                val pageId = rawUrl ?: ""
                view?.mView?.setIsSSRRender(true)

                if (view != null) {
                    val instance = view.getReactInstanceManager()
                    // Without a React context, the instance is started first and
                    // RenderContextCallback renders once it is up. A view without an instance
                    // manager makes checkNotNull throw IllegalStateException.
                    if (instance?.currentReactContext == null) {
                        view.startReactInstance(checkNotNull(instance), RenderContextCallback(
                            this, pageId, instance, view, localBundleType,
                            version, isPreload, isDownload, activity, finalStartTime
                        ))
                    } else {
                        renderWithSsrData(this, pageId, instance, view, localBundleType, version,
                            isPreload, isDownload, activity, finalStartTime)
                    }
                }
            } else {
                // A null view also goes this way, and onEvviNiaReady reports it as a failure.
                runCsrProcess(finalStartTime, activity, this, view, localBundlePath, localBundleType, version, isPreload, isDownload)
            }
        }
    }

    /** Clears what the last render left (its route and pending state) before the page loads again. */
    fun reset() {
        routeName = null
        pendingState = null
    }

    fun onPresenterStart() {
        // pageTime in onEvviNiaReady is measured from this point.
        pageStartTime = System.currentTimeMillis()

        // loadPage and onEvviNiaReady both report to the perf monitor under this key.
        monitorKey = RnPagePerfMonitor.getMonitorKeyFromPageProxy(activity)

        AppLog.logInfo(LogBusiness.RN_LOG, "EvviNia", "onPresenterStart")
    }

    fun onEvviNiaReady(
        startTime: Long,
        activity: Activity,
        view: EvviNiaAbs?,
        version: String?,
        key: String?,
        label: String?,
        withPreload: Boolean,
        withDownload: Boolean
    ) {
        this.bundleVersion = version
        if (view == null) {
            // The create error is recorded only when the bundle was not downloaded.
            if (!withDownload) {
                RnPagePerfMonitor.recordError(monitorKey, 3000, "create evviNia fail", withPreload)
            }

            val sessionId = revanSessionId
            if (sessionId != null) {
                val phase = RevanStartupLinkMonitor.RevanLinkFactory.getOrCreate(sessionId, RnStage.RN_CONTAINER_INIT)
                if (phase != null) {
                    phase.applyErrorCode("PIPLELINE_ERROR")
                    phase.markErrorMsg("create evviNia fail", false)
                    phase.report()
                }
            }

            val localDecoded = decodedUrl
            if (localDecoded != null) {
                // URLDecoder turns %XX escapes and '+' into characters, so "a%2Fb" reaches
                // onBundleEvent as "a/b"; a malformed escape throws IllegalArgumentException.
                val decoded = URLDecoder.decode(localDecoded, "UTF-8")
                viewCallback?.onBundleEvent(key, label, decoded)
            } else {
                val type = bundleType
                val path = bundlePath
                ReactActivityTracker.trackRoute("create_view", "create evviNia fail", rawUrl, type, path)
                viewCallback?.onBundleUpdate(key, label, "create evviNia fail", withPreload)
            }
        } else {
            // routeName keeps the label, which is the bundle path on the CSR route and the page id
            // on the SSR route; reset clears it.
            routeName = label
            view.withDownload = withDownload
            view.bundleVersion = version
            view.pageStartTime = pageStartTime
            view.rawUrl = rawUrl
            view.revanStartupSessionId = revanSessionId

            viewCallback?.onBundleLoaded(view, key, label)

            // Example: onPresenterStart at 1000, loadPage's start at 1200 and now at 1500 give a
            // pageTime of 500 and a second duration of 300.
            val currentMillis = System.currentTimeMillis()
            val pageTime = currentMillis - pageStartTime
            view.onPageStart(activity, pageTime, currentMillis - startTime, withDownload)
        }
    }

    /**
     * Returns the main JS bundle's folder plus /drawable-mdpi/, so /x/home/main.jsbundle gives
     * /x/home/drawable-mdpi/. With no bundle type, bundle manager, path or file on disk, it
     * returns an empty string.
     */
    fun getAssetsDir(): String {
        return bundleType?.let {
            val configManager = u_2.a
            val bundleManager = configManager?.bundleManagerProvider?.invoke()

            val path = bundleManager?.getMainJsBundlePath(it, null)
            if (path != null) {
                val file = File(path)
                if (!file.exists()) {
                    ""
                } else {
                    file.getParent() + "/drawable-mdpi/"
                }
            } else {
                ""
            }
        } ?: ""
    }
}
