/*
 * Wraps a vendor map view in a FrameLayout and builds its managers in init: a polyline manager, a
 * common manager, and a sport manager. The sport manager is created up front only when
 * sportEnabled is true. Map callbacks travel from XYPOIMapView through MapCallbackAdapter into
 * dispatchEvent, which hands each event to every registered listener. During construction the view
 * either shows a location-permission dialog or starts location directly, when permission and
 * system location are already on. onForegroundChanged and onDestroyMap are plain public methods,
 * not view callbacks, so the host must call them.
 */
package com.lorvodex.redmap

import app.action.DelegatingLambda
import app.map.bridge.MapCallbackAdapter
import android.Manifest
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import melnelio.MapListener
import com.airbnb.epoxy.SharedTrackPool
import app.events.OnEventListener
import app.download5.LocationScene
import app.log.AppLog
import app.map2.MapCommonManager
import app.map.event.MapEvent
import map.model.CameraPadding
import map.location.MapCenterRadius
import mapoptions.MapRegion
import map.location.MapViewArea
import notifications.NotificationProvider
import app.permission2.PermissionUtils
import map.polyline.PolylineManager
import app.recovery.RunLogSink
import settings.SystemSettings
import app.sport2.SportManager
import app.track2.PointTrack
import app.map4.MapProvider
import java.util.concurrent.CopyOnWriteArrayList

/** 基础地图视图 */
class SigmaMapView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0,
    vendor: MapProvider = parseMapVendor(context, attrs), // 指定底图厂商，默认高德
    sportEnabled: Boolean = false, // 是否支持轨迹 / 运动业务，默认不支持
    autoRequestPermission: Boolean = parseAutoRequestPermission(context, attrs), // 是否自动申请定位权限，优先使用代码参数，其次使用 XML 参数
    locationPermissionScene: String? = parseLocationPermissionScene(context, attrs) // 定位权限场景，优先使用代码参数，其次使用 XML 参数
) : FrameLayout(context, attrs, defStyle) {

    @JvmField
    var lastLatitude: Double? = null

    @JvmField
    var lastLongitude: Double? = null

    /**
     * Created once in init, it is the only child added to this layout. Every manager below is
     * built on it.
     */
    private val mapView: XYPOIMapView
    internal val mapPolylineManager: PolylineManager
    /**
     * Null unless sportEnabled was true or getSportManager has been called. Methods that use it
     * with ?. do nothing while it is null.
     */
    internal var sportManager: SportManager?
    internal val mapCommonManager: MapCommonManager

    // 地图事件监听列表
    private val mapEventListeners: CopyOnWriteArrayList<OnEventListener>

    // 监听 XYPOIMapView 的回调，并转换后通知 mapEventListeners
    private val onMapEventListener: MapCallbackAdapter

    init {
        // 1. 创建 MapView，传入确定的地图厂商
        mapView = XYPOIMapView(context, vendor)

        // 2. 创建 MapPolylineManager
        mapPolylineManager = PolylineManager(mapView)
        // 3. 创建 SportManager：不支持运动业务时为空，调用 getSportManager() 时再创建
        sportManager = if (sportEnabled) SportManager(mapView, mapPolylineManager) else null

        // 4. 创建 MapCommonManager
        mapCommonManager = MapCommonManager(mapView)

        // Because this is a CopyOnWriteArrayList, listeners can be added or removed while
        // dispatchEvent is iterating. A dispatch in progress keeps iterating the list as it was
        // when it started.
        mapEventListeners = CopyOnWriteArrayList()

        // 5. 设置地图事件监听
        // 将 XYPOIMapView 的事件转发给 SigmaMapView 的监听器
        onMapEventListener = MapCallbackAdapter(this)

        // The log label reads 高德 for GAODE and 腾讯 for any other vendor.
        AppLog.logInfo(TAG, "初始化地图，使用底图厂商: $vendor (${if (vendor == MapProvider.GAODE) "高德" else "腾讯"})")

        // 6. 初始化地图组件
        mapView.create()
        // The map view is created before it is added at full size. The event callback is attached
        // only after that, so events start reaching listeners from this point on.
        addView(mapView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        mapView.outerEventCallback = onMapEventListener

        // A LocationScene is built from locationPermissionScene, which may be null, and the
        // dialog's callback runs a DelegatingLambda bound to mapCommonManager.
        if (autoRequestPermission) {
            val locationScene = LocationScene.fromScene(locationPermissionScene)
            mapCommonManager.showDialog(locationScene) { DelegatingLambda(mapCommonManager, 25).invoke() }
        } else {
            // 检查定位权限
            val isLocationGranted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PermissionUtils.isPermissionGranted(context, Manifest.permission.ACCESS_FINE_LOCATION) &&
                PermissionUtils.isPermissionGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION)
            } else {
                PermissionUtils.isPermissionGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)
            }
            // From Android 12 (S), both fine and coarse location must be granted; on older
            // versions fine location alone is enough. If either check fails, nothing here starts
            // location. waitingForLocation is set before startLocation is called.
            if (isLocationGranted && SystemSettings.isLocationEnabled(context)) {
                // 已经授权，直接启动定位
                mapView.waitingForLocation = true
                mapView.startLocation()
            }
        }

        if (sportEnabled) {
            AppLog.logDebug(TAG, "初始化SportManager")
        } else {
            AppLog.logDebug(TAG, "不需要SportManager")
        }
    }

    /**
     * isForeground is passed unchanged to the track's setPaused. When sportManager is null, only
     * the first log line is written.
     */
    fun onForegroundChanged(isForeground: Boolean) {
        val sourceTag = "SigmaMapView"
        RunLogSink.logLine("${sourceTag}前后台切换: ", isForeground, sourceTag)
        // 同步前后台切换状态到 SportManager
        sportManager?.let { sportManager ->
            RunLogSink.logLine("SportManager前后台切换: ", isForeground, "SportManager")
            // When SharedTrackPool.readyCheck reports ready, only an already created track is updated. Otherwise
            // trackLazy.value creates the track if needed.
            if (SharedTrackPool.readyCheck?.isReady() == true) {
                if (sportManager.trackLazy.isInitialized()) {
                    sportManager.trackLazy.value.also {
                        it.track.setPaused(isForeground)
                    }
                }
            } else {
                sportManager.trackLazy.value.also {
                    it.track.setPaused(isForeground)
                }
            }
        }
    }

    /**
     * Each existing sport track is released before the map view is destroyed. An exception from
     * mapView.destroy is logged and not rethrown.
     */
    fun onDestroyMap() {
        AppLog.logDebug(TAG, "sigmamapView onDestroy")
        // 销毁 SportManager 先于 mapView
        sportManager?.let { sportManager ->
            AppLog.logDebug("SportManager", "onDestroy()")
            // The check avoids creating a track only to destroy it. With a handle, only the
            // listener is removed and the track is not destroyed here.
            if (sportManager.trackLazy.isInitialized()) {
                val trackHolder = sportManager.trackLazy.value
                val handle = trackHolder.handle
                if (handle != null) {
                    handle.removeListener(sportManager.trackSink)
                } else {
                    trackHolder.track.destroy()
                }
            }
        }
        // 销毁 MapView
        try {
            mapView.destroy()
        } catch (e: Exception) {
            AppLog.logError(TAG, "SigmaMapView onDestroyView销毁地图视图失败: ${e.message}")
        }
    }

    /**
     * Padding from mapViewArea is applied first, so it still takes effect when center is null and
     * the method returns early. Zoom takes priority over radius. For example, with zoom 15 and a
     * current zoom of 12, the center is stored as pendingMoveCenter and only the zoom changes
     * here; with zoom 15 at zoom 15, the map moves straight to the center. A radius above 0, such
     * as 500, fits bounds around the center. A null, zero or negative radius moves to
     * computeOffsetCenter.
     */
    fun setMapCenterAndRadius(centerRadius: MapCenterRadius) {
        val manager = mapCommonManager
        AppLog.logInfo("MapCommonManager", "setMapCenterAndRadius(): $centerRadius")
        try {
            val insets = centerRadius.mapViewArea
            val xyMapView = manager.mapView
            if (insets != null) {
                xyMapView.applyMapContentPadding(insets)
            }
            val center = centerRadius.center
            if (center == null) {
                AppLog.logDebug("MapCommonManager", "setMapCenterAndRadius(): center is null")
                return
            }
            // Set before any of the camera moves below; setMapContentInsets sets the same value
            // when insets.shouldMove is true.
            xyMapView.actionType = 5
            val zoom = centerRadius.zoomLevel
            val animate = centerRadius.withAnimation
            if (zoom != null) {
                // If mCameraPosition is null, the comparison is with null and is always unequal,
                // so the zoom path is taken.
                val zoomLevel = zoom.toDouble().toFloat()
                if (zoomLevel != xyMapView.mCameraPosition?.zoom) {
                    // 缩放级别变化时，先记录待移动的中心点再缩放
                    xyMapView.pendingMoveCenter = center
                    xyMapView.setZoomLevel(zoomLevel)
                    return
                }
                xyMapView.moveToShowCenter(center, animate)
                return
            }
            val radius = centerRadius.radius
            if (radius != null && !(radius <= 0.0)) {
                if (animate && XYPOIMapView.animateMapMoves) {
                    // Padding is passed in left, right, top, bottom order, and toInt drops any
                    // fraction, so 12.7 becomes 12.
                    xyMapView.moveToBounds(
                        xyMapView.buildBoundsAround(center, radius),
                        CameraPadding(
                            xyMapView.mapContentPadding.left.toInt(),
                            xyMapView.mapContentPadding.right.toInt(),
                            xyMapView.mapContentPadding.top.toInt(),
                            xyMapView.mapContentPadding.bottom.toInt()
                        )
                    )
                    return
                }
                xyMapView.moveToBounds(
                    xyMapView.buildBoundsAround(center, radius),
                    CameraPadding(
                        xyMapView.mapContentPadding.left.toInt(),
                        xyMapView.mapContentPadding.right.toInt(),
                        xyMapView.mapContentPadding.top.toInt(),
                        xyMapView.mapContentPadding.bottom.toInt()
                    )
                )
                return
            }
            val target = xyMapView.computeOffsetCenter(center)
            // If computeOffsetCenter returns null, the camera does not move. Animation needs both
            // animate and XYPOIMapView.animateMapMoves to be true.
            if (target != null) {
                if (animate && XYPOIMapView.animateMapMoves) {
                    // The animated move keeps the current zoom and changes only the target.
                    xyMapView.animateCamera(target, xyMapView.getCameraPosition().zoom, null)
                    return
                }
                xyMapView.moveCamera(target)
            }
        } catch (e: Exception) {
            // Any exception is printed and swallowed. Padding that was already applied before the
            // failure stays in effect.
            e.printStackTrace()
        }
    }

    /**
     * Padding edges are compared by exact equality, and the log line is written on every call,
     * even when nothing changes. Exceptions are printed and swallowed.
     */
    fun setMapContentInsets(insets: MapViewArea) {
        val xyMapView = mapCommonManager.mapView
        AppLog.logInfo("MapCommonManager", "setMapContentInsets(): 调整显示paddings = $insets")
        try {
            // If all four edges match the current padding, nothing is recalculated. The action
            // type is changed only when insets.shouldMove is set.
            if (xyMapView.mapContentPadding.left == insets.paddingLeft &&
                xyMapView.mapContentPadding.right == insets.paddingRight &&
                xyMapView.mapContentPadding.top == insets.paddingTop &&
                xyMapView.mapContentPadding.bottom == insets.paddingBottom
            ) {
                AppLog.logDebug("MapCommonManager", "显示区域未变，跳过计算")
            } else {
                if (insets.shouldMove) {
                    xyMapView.actionType = 5
                }
                xyMapView.applyMapContentPadding(insets)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing when sportManager is null or its track is not a PointTrack. Unlike
     * getSportManager, it never creates a sport manager.
     */
    fun setTrackNotificationProvider(provider: NotificationProvider?) {
        (sportManager?.track as? PointTrack)?.notificationFactory = provider
    }

    // ---------------- 事件监听 ----------------
    fun addMapEventListener(listener: OnEventListener) {
        // Duplicates are allowed: a listener added twice receives each event twice, and one remove
        // call takes out only its first occurrence.
        mapEventListeners.add(listener)
    }

    fun removeMapEventListener(listener: OnEventListener) {
        mapEventListeners.remove(listener)
    }

    /**
     * 分发地图事件到所有监听器（内部方法，供适配器调用）
     */
    internal fun dispatchEvent(event: MapEvent) {
        // Listeners are called in the order they were added, on the caller's thread. If one
        // listener throws, the exception propagates and the remaining listeners are skipped for
        // that event.
        mapEventListeners.forEach { listener ->
            listener.onEvent(event)
        }
    }

    fun getMapCommonManager(): MapCommonManager = mapCommonManager

    /**
     * Creates the sport manager on first use, even when sportEnabled was false, and returns the
     * same instance on every later call.
     */
    fun getSportManager(): SportManager? {
        if (sportManager == null) {
            sportManager = SportManager(mapView, mapPolylineManager)
        }
        return sportManager
    }

    final fun getMapPolylineManager(): PolylineManager = mapPolylineManager

    fun getOnMapEventListener(): MapListener = onMapEventListener

    /**
     * Gives direct access to the wrapped map view, bypassing the managers.
     */
    fun getXYMapView(): XYPOIMapView = mapView

    // 设置自定义样式
    fun setMapStyle(styleId: Int) {
        mapView.setMapStyle(styleId)
    }

    fun setMapCustomStyle(customMapStyleID: String) {
        mapView.setMapCustomStyle(customMapStyleID)
    }

    fun setMapRegion(region: MapRegion) {
        throw NullPointerException()
    }

    companion object {
        private const val TAG = "SigmaMapView"
        /** The event adapter's entry to [dispatchEvent]. */
        @JvmStatic fun dispatchEvent(view: SigmaMapView, event: MapEvent) = view.dispatchEvent(event)

        // 从 XML 属性中解析地图厂商
        private fun parseMapVendor(context: Context, attrs: AttributeSet?): MapProvider {
            // Without attrs it returns GAODE. The typed array is recycled in finally, whether the
            // read succeeds or fails.
            if (attrs == null) {
                return MapProvider.GAODE
            }
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SigmaMapView)
            return try {
                typedArray.getInt(R.styleable.SigmaMapView_mapVendor, 1)
                MapProvider.GAODE
            } catch (e: Exception) {
                AppLog.logError(TAG, "parseMapVendor failed, fallback to GAODE: ${e.message}")
                MapProvider.GAODE
            } finally {
                typedArray.recycle()
            }
        }

        /**
         * Returns true when attrs is null or the attribute is not set. Otherwise the XML value is
         * used.
         */
        private fun parseAutoRequestPermission(context: Context, attrs: AttributeSet?): Boolean {
            if (attrs == null) {
                return true
            }
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SigmaMapView)
            return try {
                typedArray.getBoolean(R.styleable.SigmaMapView_autoRequestPermission, true)
            } catch (e: Exception) {
                AppLog.logError(TAG, "parseAutoRequestPermission failed, fallback to true: ${e.message}")
                true
            } finally {
                typedArray.recycle()
            }
        }

        /**
         * Returns null when attrs is null or the attribute is not set, and that null is what
         * LocationScene.fromScene receives in init.
         */
        private fun parseLocationPermissionScene(context: Context, attrs: AttributeSet?): String? {
            if (attrs == null) {
                return null
            }
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SigmaMapView)
            return try {
                typedArray.getString(R.styleable.SigmaMapView_locationPermissionScene)
            } catch (e: Exception) {
                AppLog.logError(TAG, "parseLocationPermissionScene failed, fallback to null: ${e.message}")
                null
            } finally {
                typedArray.recycle()
            }
        }
    }

}
