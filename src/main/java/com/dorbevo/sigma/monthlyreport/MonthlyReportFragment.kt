/*
 * Drives a single map render for a monthly report. When the map reports it is ready, the fragment
 * fetches the report for the year and month in its arguments, and three view-model streams
 * (tracks, provinces, cities) each draw their data when it arrives. A snapshot asked for through
 * takeMapSnapshot carries request code 5, which onSnapshot matches before it passes the file path
 * to screenshotCallback and starts an upload job on the IO dispatcher. The bridge is answered at
 * most once, because both the success path in onSnapshot and failRender null screenshotCallback
 * after use. Create the fragment with newInstance and drop it with cleanupAndRemove.
 */
package com.dorbevo.sigma.monthlyreport

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.events.OnEventListener
import app.log.AppLog
import app.map.event.MapEvent
import app.map.polygon.CaptureMode
import app.map.polygon.MapDelegate
import app.monthlyreport.MemoryMapUploadJob
import app.monthlyreport.MonthlyReportArgs
import app.state.reducer.UploadHelper
import app.tasks3.ActionRunnable
import com.airbnb.mvrx.MavericksView
import com.airbnb.mvrx.fragmentViewModel
import com.dorbevo.sigma.monthlyreport.state.MonthlyReportState
import com.dorbevo.sigma.monthlyreport.viewmodel.MonthlyReportUploadViewModel
import com.dorbevo.sigma.monthlyreport.viewmodel.MonthlyReportViewModel
import com.lorvodex.redmap.SigmaMapView
import com.sellafen.slytherin.biz_common.base.fragment.BaseFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import map.location.SnapShotInsets
import monthlyreport.ScreenParam2
import monthlyreport2.fetchMonthlyReport
import java.util.Collections
import kotlin.coroutines.resume

/**
 * The monthly report's hidden map (the "ghost map" the RN bridge adds under
 * "monthly_report_ghost_map_fragment"): it loads the month's tracks, provinces or cities, draws
 * them, takes one snapshot, answers the bridge through [screenshotCallback] and uploads the image.
 */
class MonthlyReportFragment : BaseFragment(), MavericksView {

    /** How the bridge learns the snapshot's file path, or why there is none. */
    interface ScreenshotCallback {
        fun onError(message: String)

        fun onSuccess(filePath: String)
    }

    /**
     * Null once the bridge has been answered, so later failures or snapshots report nothing. It is
     * set on the instance, not in the arguments bundle, so a fragment the system recreates has no
     * callback.
     */
    @JvmField
    var screenshotCallback: ScreenshotCallback? = null

    @JvmField
    @Volatile
    var mapInitialized = false

    /**
     * Created in onViewCreated and cleared by cleanupAndRemove; every draw goes through it with
     * ?., so draws that arrive after clearing are skipped.
     */
    var mapHelper: MapDelegate? = null
    private var sigmaMapView: SigmaMapView? = null
    /**
     * Main-thread handler for the init timeout and for snapshot requests; teardown removes all of
     * its pending callbacks.
     */
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    val monthlyReportViewModel: MonthlyReportViewModel by fragmentViewModel()
    val monthlyReportUploadViewModel: MonthlyReportUploadViewModel by fragmentViewModel()

    /**
     * containsKey is checked because getInt returns 0 for a missing key. Without the check a
     * missing year would read as 0 instead of null, and onMapReady could not fail on it.
     */
    val year: Int?
        get() = arguments?.takeIf { it.containsKey(KEY_YEAR) }?.getInt(KEY_YEAR)
    val month: Int?
        get() = arguments?.takeIf { it.containsKey(KEY_MONTH) }?.getInt(KEY_MONTH)

    // The upload tracking names the page the image comes from.
    val sourcePage: String
        get() = getPageName()

    /**
     * Only map-ready and snapshot events are acted on; every other event falls to the empty
     * branch.
     */
    private val eventListener = object : OnEventListener {
        override fun onEvent(event: MapEvent) {
            when (event) {
                is MapEvent.MapInitComplete -> onMapReady()
                is MapEvent.TakeSnapshot -> onSnapshot(event)
                else -> {}
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        SigmaMapView(inflater.context)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast holds because onCreateView always returns a SigmaMapView.
        val mapView = view as SigmaMapView
        sigmaMapView = mapView
        mapView.addMapEventListener(eventListener)
        mapHelper = MapDelegate(mapView, requireContext()) { }
        mapHelper?.setupMap()
        // Reports a map that never finishes initialising (ActionRunnable kind 22).
        handler.postDelayed(ActionRunnable(this, 22), MAP_INIT_TIMEOUT_MS)

        // Each stream skips null, which means not loaded yet. An empty list ends the render with
        // an error instead of drawing an empty map.
        monthlyReportViewModel.onEach(MonthlyReportState::trackData) { tracks ->
            if (tracks == null) return@onEach
            if (tracks.isEmpty()) return@onEach failRender("轨迹无数据，忽略绘制地图")
            mapHelper?.renderTrackOnMap(tracks, true)
            // The follow-up step runs on the IO dispatcher inside the view lifecycle scope, so it
            // is cancelled together with the view.
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) { trackRedrawDelay(this@MonthlyReportFragment) }
        }
        monthlyReportViewModel.onEach(MonthlyReportState::provinceRouteData) { provinces ->
            if (provinces == null) return@onEach
            if (provinces.isEmpty()) return@onEach failRender("省份无数据，忽略绘制地图")
            mapHelper?.launchProvinceDistrictJob(provinces, CaptureMode.DISABLED, false) { }
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) { provinceRedrawDelay(this@MonthlyReportFragment) }
        }
        monthlyReportViewModel.onEach(MonthlyReportState::cityRouteData) { cities ->
            if (cities == null) return@onEach
            if (cities.isEmpty()) return@onEach failRender("城市无数据，忽略绘制地图")
            mapHelper?.launchCityDistrictJob(cities, CaptureMode.DISABLED, false) { }
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) { cityRedrawDelay(this@MonthlyReportFragment) }
        }
    }

    private fun onMapReady() {
        if (mapInitialized) return
        mapInitialized = true
        val metrics = resources.displayMetrics
        // The request carries the screen size in pixels; for example, a 1080×2400 display gives
        // ScreenParam2(1080, 2400).
        val screen = ScreenParam2(metrics.widthPixels, metrics.heightPixels)
        val y = year
        val m = month
        // A missing year or month ends the render with an error but leaves mapInitialized set, so
        // a later init event does not retry.
        if (y == null || m == null) return failRender("月报参数缺失")
        lifecycleScope.launch { fetchMonthlyReport(monthlyReportViewModel, y, m, screen) }
    }

    fun takeMapSnapshot() {
        // Posted to the main thread so callers on any thread can use it. The view may already be
        // released by then; sigmaMapView is null in that case, and the null check turns it into an
        // error.
        handler.post {
            val manager = sigmaMapView?.getMapCommonManager()
            if (manager == null) {
                failRender("地图已释放，无法截图")
                return@post
            }
            // Request code 5 lets onSnapshot tell this fragment's snapshot apart from others.
            manager.takeSnapShot(SnapShotInsets(0, 0), SNAPSHOT_REQUEST_CODE, "monthly_report")
        }
    }

    private fun onSnapshot(event: MapEvent.TakeSnapshot) {
        val data = event.model.data
        // A failed or empty result ends the render whatever its request code. Only successful
        // results with another request code are ignored, including a result with none, which
        // optInt reads as -1.
        if (event.model.code != 0 || data == null) return failRender("截图失败: ${event.model.msg}")
        if (data.optInt("requestCode", -1) != SNAPSHOT_REQUEST_CODE) return
        val filePath = data.optString("filePath", "")
        if (filePath.isEmpty()) return failRender("截图失败: 无文件路径")
        // The bridge gets the path before the upload starts, so it does not wait for the upload.
        screenshotCallback?.onSuccess(filePath)
        screenshotCallback = null
        lifecycleScope.launch(Dispatchers.IO) { MemoryMapUploadJob(this@MonthlyReportFragment, filePath).run() }
    }

    private fun failRender(message: String) {
        AppLog.logDebug("MonthlyReportFragment", message)
        screenshotCallback?.onError(message)
        screenshotCallback = null
    }

    /** Detaches from the map and removes this fragment from its activity. */
    fun cleanupAndRemove() {
        // Removing every callback also cancels a pending init timeout.
        handler.removeCallbacksAndMessages(null)
        sigmaMapView?.removeMapEventListener(eventListener)
        sigmaMapView = null
        mapHelper = null
        // isAdded guards against a second call, and commitAllowingStateLoss lets the removal go
        // through even after the activity has saved its state.
        if (isAdded) parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    /**
     * Stops pending callbacks and map events when the view goes. A snapshot asked for after this
     * fails inside takeMapSnapshot, because the view reference is null.
     */
    override fun onDestroyView() {
        handler.removeCallbacksAndMessages(null)
        sigmaMapView?.removeMapEventListener(eventListener)
        sigmaMapView = null
        super.onDestroyView()
    }

    /**
     * State reaches the screen through the onEach subscriptions in onViewCreated, so there is
     * nothing to redraw here.
     */
    override fun invalidate() {
    }

    override fun getPageId(): String = "monthly_report"

    override fun getPageName(): String = "MonthlyReportFragment"

    override fun getPageIndex(): Int = 0

    companion object {
        private const val KEY_YEAR = "year"
        private const val KEY_MONTH = "month"
        private const val SNAPSHOT_REQUEST_CODE = 5
        /**
         * 15 seconds.
         */
        private const val MAP_INIT_TIMEOUT_MS = 15_000L

        /**
         * Only the values present in args are written, so a null year or month stays absent and
         * the getters read it back as null.
         */
        fun newInstance(args: MonthlyReportArgs, callback: ScreenshotCallback): MonthlyReportFragment =
            MonthlyReportFragment().apply {
                arguments = Bundle().apply {
                    args.year?.let { putInt(KEY_YEAR, it) }
                    args.month?.let { putInt(KEY_MONTH, it) }
                }
                screenshotCallback = callback
            }

        /** Uploads the snapshot and resumes with its remote media key ("" when it fails). */
        suspend fun uploadImage(fragment: MonthlyReportFragment, filePath: String): String =
            suspendCancellableCoroutine { continuation ->
                try {
                    // The upload answers with the list of remote keys, one per file.
                    UploadHelper.uploadFiles(Collections.singletonList(filePath), { keys: Any? ->
                        continuation.resume((keys as? List<*>)?.firstOrNull() as? String ?: "")
                    }, { })
                } catch (e: Throwable) {
                    // A synchronous throw from uploadFiles resumes with "", so the caller still
                    // gets a result.
                    AppLog.logError("MonthlyReportFragment", "图片上传异常: ${e.message}")
                    continuation.resume("")
                }
            }
    }
}
