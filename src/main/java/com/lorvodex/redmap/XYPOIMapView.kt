/*
 * Shows a map whose usable "content area" is the screen minus caller-set padding, and keeps the
 * camera, the reported bounds and the user's location marker lined up with that area. create()
 * must run first: it registers heading sensors, picks the start camera, seeds the content
 * rectangle and installs the listener that turns map events into outerEventCallback calls.
 * mapContentRect and mapContentCenterPoint are the shared state read by onCameraChangeFinish,
 * showContentPolygon, buildBoundsAround and computeOffsetCenter, and they change only in create()
 * and applyMapContentPadding. Location results go through the static handleLocationChanged, which
 * builds the marker on the first successful fix and moves it after that. destroy() undoes the
 * sensor registration and removes the marker.
 */
package com.lorvodex.redmap

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.graphics.PointF
import android.graphics.RectF
import android.hardware.SensorManager
import android.os.SystemClock
import com.amap.api.maps.AMapUtils
import com.lorvodex.android.apm_core.TrackerEventDetail
import com.lorvodex.android.apm_core.TrackerManager
import com.lorvodex.redmap.basemap.XYMapView
import com.lorvodex.redmap.utils.SensorEventHelper
import com.lorvodex.utils.core.ScreenUtils
import devicelevel.DeviceLevelUtils
import app.log.AppLog
import melnelio.MapListener
import app.map3.MarkerLayoutHelper
import map.common.MapCommonManagerCallback
import app.maps.LatLngMapper
import draroza.CameraPositionState
import draroza.MarkerOverlay
import draroza.PolylineOverlay
import map.model.XYCameraPosition
import app.map.MapEventListener
import map.location.CollisionMode
import map.location.Direction
import map.location.MapCenterChangedParams
import map.location.MapViewArea
import map.location.MarkerStyle
import map.location.Screen
import map.location.UserLocationMarkerInfo
import map.location.UserLocationWaveInfo
import map.location.UserType
import map.location.ZIndex
import app.map.location.MapLocationController
import map.markermanager.MarkerManagerCallback
import view.CharacterView
import view.CenterCharacterView
import map.model.MarkerExtraData
import map.model.XYCameraState
import map.model.XYLatLng
import map.model.XYLatLngBounds
import map.model.XYLocation
import map.model.XYLocationMode
import map.model.XYMapTouchEvent
import map.model.XYMarker
import map.model.XYMarkerOptions
import map.model.XYUISettings
import map.util.BitmapUtils
import app.map4.MapProvider
import settings.SystemSettings
import toast.ToastUtils
import app.tracking.TrackEvent
import app.tracking.Tracker
import com.lorvodex.utils.core.DensityUtils
import util.NetCheckUtil
import kotlin.math.abs
import kotlin.math.sqrt

/**
 * The vendor argument defaults to GAODE; marker collision can only be active for that provider
 * (see isMarkerCollisionActive), so any other vendor skips every collision step below.
 */
@SuppressLint("ViewConstructor")
class XYPOIMapView @JvmOverloads constructor(
    context: Context,
    vendor: MapProvider = MapProvider.GAODE
) : XYMapView(context) {
    // 地图有用户交互事件的回调
    var outerEventCallback: MapListener? = null
    /**
     * Called with an event name and string parameters; in this class only onMapLoaded calls it,
     * once, with "SnsMapClientInitPerformance".
     */
    var performanceInfoCall: ((String, Map<String, String>) -> Unit)? = null

    /**
     * Mutable, so changing it later turns isMarkerCollisionActive on or off for later addMarker
     * calls and camera callbacks.
     */
    var vendor: MapProvider = vendor

    /**
     * Notified at the start of every onCameraChangeFinish, before the content bounds and cached
     * camera are updated.
     */
    var mapCommonManagerCallback: MapCommonManagerCallback? = null

    // 是否正在监听用户位置信息的变化
    var listenUserLocationChanged = false
    /**
     * True until the first location callback; handleLocationChanged reads it before clearing it,
     * so "isFirst" is "1" only for the first result this view receives.
     */
    @Volatile
    private var firstLocation = true
    /**
     * Reset by requestLocation; the reported cost is locationEndTime minus this, in milliseconds
     * of elapsedRealtime (e.g. start 1000, end 1350 gives "350").
     */
    @Volatile
    private var locationStartTime = SystemClock.elapsedRealtime()
    /**
     * Overwritten on every location callback, whether or not a request is pending.
     */
    @Volatile
    private var locationEndTime = SystemClock.elapsedRealtime()
    /**
     * Set again in create(); mapInitCost is mapLoadedTime minus this value.
     */
    @Volatile
    private var mapCreateTime = SystemClock.elapsedRealtime()
    /**
     * Set in onMapLoaded; with mapCreateTime 5000 and load at 5820 the logged and reported cost is
     * 820.
     */
    @Volatile
    private var mapLoadedTime = SystemClock.elapsedRealtime()
    // 是否在等待主动请求定位的结果
    var waitingForLocation = false
    // 地图初始化结束事件是否待发送（保证只发送一次）
    private var isMapInitEventPending = true

    // 当前地图操作类型
    var actionType: Int = 15
    // 地图内容bounds
    var mapContentLatLngBounds: XYLatLngBounds? = null
    // 记录最近一次的相机Position
    var mCameraPosition: XYCameraState? = null
    // 地图是否初始化成功
    @Volatile
    var mapInitSuccess = true
    // 最后一个地图触控事件
    private var lastTouchEvent: XYMapTouchEvent = XYMapTouchEvent.Up()
    // 相机是否正在移动
    var cameraChanging = false
    // 地图缩放的层级是否有了变化
    var zoomLevelChanged = 0
    /**
     * Read once at construction; index 0 is used as the width and index 1 as the height when
     * building mapContentRect.
     */
    private val screenSize = ScreenUtils.getScreenSize()
    // 地图内容区域
    val mapContentRect = RectF()
    // 地图中心点
    val mapContentCenterPoint: PointF = PointF()
    // 地图内容四个方向的padding
    val mapContentPadding = RectF()
    // 是否正在触控地图自己绘制的定位点
    var touchingLocationMarker = false
    // 是否正在触控自己定义的爱宠点
    var touchingMyPetMarker = false
    // 是否为隐私模式
    var privacyMode = false
    /**
     * When set, the next onCameraChangeFinish moves this point to the content center without
     * animation, clears it and returns before the outer callback is told about that camera stop.
     */
    var pendingMoveCenter: XYLatLng? = null
    @Volatile
    var collisionMode: CollisionMode = CollisionMode.NoCollisionAfterMove
    /**
     * Off by default, so collision stays inactive even for GAODE until a caller turns it on.
     */
    @Volatile
    var xyMarkerCollisionEnabled = false

    /**
     * Camera target used at zoom 11 in create() when location permission is not granted.
     */
    private val initLocation: XYLatLng by lazy {
        XYLatLng(0.0, 0.0)
    }

    // 定位辅助类
    private val mapLocationMarkerManager by lazy {
        // Holds the location overlay, the cached latitude/longitude, the heading and the sensor
        // helper; create() is its first user.
        MapLocationController(this)
    }

    private val markerCollisionManager by lazy {
        // Keeps the collision state used here (previousZoom, lastUpdateTime, markerRefresher);
        // being lazy, it is built on first access, which may be in destroy().
        MarkerLayoutHelper(this)
    }

    /**
     * Order matters: super.create() must run before the camera and UI calls, and the event
     * listener is installed last so the camera setup above does not report through it.
     */
    override fun create() {
        super.create()
        mapCreateTime = SystemClock.elapsedRealtime()
        // Keeps the user from zooming out past level 3.5.
        setMiniZoomLevel(3.5f)
        applyDefaultSettings()
        actionType = 1
        setUISettings(XYUISettings())
        // Seeds the cached camera so the first onCameraChangeFinish has a previous zoom to compare
        // with.
        mCameraPosition = getCameraPosition()
        val manager = mapLocationMarkerManager
        val sensorHelper = SensorEventHelper(manager.getContext())
        sensorHelper.listener = SensorEventHelper.OrientationListener { angle -> manager.onSensorRotate(angle) }
        val rotationSensor = sensorHelper.orientationSensor
        // Uses the single orientation sensor at normal rate when the device has one, otherwise
        // accelerometer plus magnetometer at game rate; destroy() branches the same way so the
        // same sensors are unregistered.
        if (rotationSensor != null) {
            sensorHelper.sensorManager.registerListener(sensorHelper, rotationSensor, SensorManager.SENSOR_DELAY_NORMAL)
        } else {
            sensorHelper.sensorManager.registerListener(sensorHelper, sensorHelper.accelerometer, SensorManager.SENSOR_DELAY_GAME)
            sensorHelper.sensorManager.registerListener(sensorHelper, sensorHelper.magnetometer, SensorManager.SENSOR_DELAY_GAME)
        }
        // Kept on the controller so destroy() can find the helper and unregister it.
        manager.sensorEventHelper = sensorHelper
        val levelInfo = DeviceLevelUtils.getDeviceLevelInfo(context)
        // 设备等级为1时开启地图移动动画
        val level = levelInfo.level
        // animateMapMoves is true only for levels from 1 up to but not including 2. It gates animated
        // moves in moveToShowCenter and applyMapContentPadding.
        animateMapMoves = (1 <= level.value && level.value < 2)
        // Every location result, success or failure, goes to the static handleLocationChanged with
        // this view.
        setOnLocationChangedListener { location ->
            handleLocationChanged(this@XYPOIMapView, location)
        }

        // Without permission the camera jumps to initLocation at zoom 11; with permission only the
        // zoom is set to 16.8 and the center is left as it is.
        if (!NetCheckUtil.isLocationAuthorized(context)) {
            //未授权，使用默认或者上次的定位点
            moveCamera(initLocation, 11.0f)
        } else {
            setZoomLevel(16.8f)
        }
        // 水位区域的四个顶点
        mapContentRect.apply {
            // The content area starts as the full screen; applyMapContentPadding insets it later.
            left = 0f
            top = 0f
            right = screenSize[0].toFloat()
            bottom = screenSize[1].toFloat()
        }
        // 中心水位点
        mapContentCenterPoint.apply {
            // Integer division happens before the float conversion, so a width of 1081 gives
            // 540.0, not 540.5.
            x = (screenSize[0] / 2).toFloat()
            y = (screenSize[1] / 2).toFloat()
        }
        setMapEventListener(object : MapEventListener {
            // May be called more than once; isMapInitEventPending limits the init callback and the
            // performance report to the first call, while the timestamp and log run every time.
            override fun onMapLoaded() {
                mapLoadedTime = SystemClock.elapsedRealtime()
                AppLog.logInfo("PoiMapView", "onMapLoaded(): mapInitCost = ${mapLoadedTime - mapCreateTime}")
                if (isMapInitEventPending) {
                    AppLog.logInfo("PoiMapView", "地图初始化事件发送")
                    isMapInitEventPending = false
                    // showContentRadius is 0 here unless an onCameraChangeFinish has already
                    // filled mapContentLatLngBounds.
                    outerEventCallback?.onMapInitFinish(getCameraPosition()?.getCenter(), showContentRadius, showContentPolygon)
                    val params = mapOf(
                        "mapInitCost" to (mapLoadedTime - mapCreateTime).toString(),
                        "mapInitSuccess" to if (mapInitSuccess) "1" else "0",
                        "locationAuthorized" to if (NetCheckUtil.isLocationAuthorized(context)) "1" else "0",
                        "gpsOpen" to if (SystemSettings.isLocationEnabled(context)) "1" else "0"
                    )
                    performanceInfoCall?.invoke("SnsMapClientInitPerformance", params)
                }
            }

            // Setting actionType to 2 makes a camera move that follows a touch report 2 to
            // onCameraChangeStart and onCameraChangeFinish.
            override fun onTouch(event: XYMapTouchEvent) {
                AppLog.logDebug("PoiMapView", "onTouch() event = $event")
                actionType = 2
                when (event) {
                    is XYMapTouchEvent.Down -> {
                        // A new Down clears both marker-touch flags, which onMarkerClick reads.
                        touchingLocationMarker = false
                        touchingMyPetMarker = false
                    }

                    is XYMapTouchEvent.Move -> {
                        // A Move clears the flags only when the previous event was neither Down
                        // nor Move, that is a Move after an Up or other event.
                        if (lastTouchEvent !is XYMapTouchEvent.Down && lastTouchEvent !is XYMapTouchEvent.Move) {
                            touchingLocationMarker = false
                            touchingMyPetMarker = false
                        }
                    }

                    else -> {}
                }
                // Stored after the checks so the next event is compared with this one.
                lastTouchEvent = event
                outerEventCallback?.onTouch(event)
            }

            // The clicked position is logged but not passed to the outer callback.
            override fun onMapClick(position: XYLatLng) {
                AppLog.logDebug("PoiMapView", "onMapClick() position = $position")
                //点击地图区域
                outerEventCallback?.also {
                    getMarkerManagerCallback()
                    it.onMapClick()
                }
            }

            // Can fire many times during one movement; the cameraChanging flag makes
            // onCameraChangeStart fire once, until onCameraChangeFinish clears it.
            override fun onCameraChange() {
                AppLog.logDebug("PoiMapView", "onCameraChange()")
                // 地图操作状态刷新
                if (cameraChanging.not()) {
                    outerEventCallback?.onCameraChangeStart(actionType)
                }
                cameraChanging = true
                // The location wave is hidden on every camera step.
                mapLocationMarkerManager.hideUserLocationWave()
                if (isMarkerCollisionActive) {
                    val collisionManager = markerCollisionManager
                    // 相机移动中按间隔刷新碰撞，缩放层级变化时才重新计算
                    if (SystemClock.uptimeMillis() - collisionManager.lastUpdateTime >= 120L) {
                        val cameraPosition = collisionManager.mapView.getCameraPosition()
                        if (cameraPosition != null) {
                            val zoom = cameraPosition.getZoom()
                            if (!(abs(zoom - collisionManager.previousZoom) <= 0.001f)) {
                                collisionManager.previousZoom = zoom
                                collisionManager.layoutMarkers()
                            }
                        }
                    }
                }
            }

            override fun onMapRenderFinish() {
            }

            // Runs in a fixed order: outer manager notified, content bounds rebuilt, camera
            // cached, collision laid out, pending move handled, then the outer callback is told
            // and actionType reset.
            override fun onCameraChangeFinish(position: CameraPositionState) {
                val target = position.center
                val lat = target.latitude
                val lng = target.longitude
                val zoomLevel = position.zoom
                AppLog.logDebug("PoiMapView", "onCameraChangeFinish(): target = $lat : $lng, zoomLevel:$zoomLevel")
                mapCommonManagerCallback?.onCameraChangeFinish()
                // 根据水位区域更新bounds
                val bottomLeft = PointF(mapContentRect.left, mapContentRect.bottom)
                val topRight = PointF(mapContentRect.right, mapContentRect.top)
                val southwest = fromScreenLocation(Point(bottomLeft.x.toInt(), bottomLeft.y.toInt()))
                val northeast = fromScreenLocation(Point(topRight.x.toInt(), topRight.y.toInt()))
                if (southwest != null && northeast != null) {
                    mapContentLatLngBounds =
                        XYLatLngBounds(
                            southwest,
                            northeast
                        )
                }
                // The previous camera is read before it is overwritten so zoomLevelChanged can
                // compare the two.
                val lastCameraPosition = mCameraPosition
                mCameraPosition = position
                // Cleared here so the next movement fires onCameraChangeStart again.
                cameraChanging = false
                if (isMarkerCollisionActive) {
                    val collisionManager = markerCollisionManager
                    // At a camera stop the layout always runs, and previousZoom is updated so the
                    // throttled path in onCameraChange compares against this zoom.
                    collisionManager.previousZoom = zoomLevel
                    collisionManager.layoutMarkers()
                }
                // A pending move starts another camera change, so this stop is not reported
                // outward and actionType is left unchanged.
                val transformNeedLatLng = pendingMoveCenter
                if (transformNeedLatLng != null) {
                    moveToShowCenter(transformNeedLatLng, false)
                    pendingMoveCenter = null
                    return
                }
                getMarkerManagerCallback()
                // Exact float comparison: 16.8 against 16.8 gives 0, any difference gives 1, and 0
                // when there is no previous camera.
                zoomLevelChanged = if (lastCameraPosition != null && zoomLevel != lastCameraPosition.getZoom()) {
                    1
                } else {
                    0
                }
                // 地图半径与中心点
                val mapContentRadius = showContentRadius
                outerEventCallback?.also { callback ->
                    val mapCenterXYLatLng = fromScreenLocation(
                        Point(mapContentCenterPoint.x.toInt(), mapContentCenterPoint.y.toInt())
                    )
                    if (mapCenterXYLatLng != null) {
                        // The location marker's screen point is turned from pixels into dp by
                        // dividing by the system density: x = 540 px at density 3.0 becomes 180.
                        val locationMarkerPoint = toScreenLocation(XYLatLng(currentLocationLat, currentLocationLng))
                        val center = MapCenterChangedParams(
                            mapCenterXYLatLng,
                            mapContentRadius, actionType, showContentPolygon,
                            zoomLevelChanged, zoomLevel.toDouble(),
                            convertToScale(currentLocationLat) * DensityUtils.dpToPx(1),
                            XYLatLng(currentLocationLat, currentLocationLng),
                            locationMarkerPoint?.let { Point(
                                (it.x / Resources.getSystem().displayMetrics.density).toInt(),
                                (it.y / Resources.getSystem().displayMetrics.density).toInt()
                            ) }
                        )
                        // 设置圆心坐标以及屏幕上显示的半径
                        getCameraPosition()?.also { xyCameraState ->
                            xyCameraState.getCenter()?.also {
                                // The screen info uses the camera center and mapRadius (the whole
                                // visible region), unlike mapContentRadius, which comes from the
                                // content area only.
                                center.screen = Screen(it, mapRadius)
                            }
                        }
                        callback.onCameraChangeFinish(center)
                    }
                }
                // Reset after reporting, so a later camera change with no touch in between reports
                // 15.
                actionType = 15
            }

            override fun onInfoWindowClick(marker: MarkerOverlay) {
                AppLog.logDebug("PoiMapView", "onInfoWindowClick() marker = $marker")
                getMarkerManagerCallback()
            }

            // If the location-marker flag is set the click is not forwarded; if the pet flag is
            // set a toast is shown; only in the remaining case does the outer callback get the
            // marker.
            override fun onMarkerClick(marker: MarkerOverlay) {
                AppLog.logDebug("PoiMapView", "onMarkerClick() marker = $marker")
                if (touchingLocationMarker) {
                    val clickable = MarkerStyle.DefaultMarkerStyle.style.layout.switchable
                } else if (touchingMyPetMarker) {
                    ToastUtils.showText("嘿！我在这里")
                } else {
                    getMarkerManagerCallback()
                    outerEventCallback?.onMarkerClick(marker)
                }
            }

            // Polyline clicks are passed straight through; no touch flags are checked.
            override fun onPolylineClick(polyline: PolylineOverlay) {
                AppLog.logDebug("PoiMapView", "onPolylineClick() polyline = ${polyline.title}")
                outerEventCallback?.onPolylineClick(polyline)
            }
        })
    }

    /**
     * Backed by the location controller; only handleLocationChanged writes it, and only on a
     * successful fix.
     */
    var currentLocationLat: Double
        get() = mapLocationMarkerManager.defaultLatitude
        private set(latitude) {
            mapLocationMarkerManager.defaultLatitude = latitude
        }

    var currentLocationLng: Double
        get() = mapLocationMarkerManager.defaultLongitude
        private set(longitude) {
            mapLocationMarkerManager.defaultLongitude = longitude
        }

    // 获取用户定位点
    var locationMarker: XYMarker?
        get() = mapLocationMarkerManager.locationOverlay
        /**
         * Private, so code outside this class cannot replace the overlay through this property.
         */
        private set(locationMarker) {
            mapLocationMarkerManager.locationOverlay = locationMarker
        }

    /**
     * When collision is active the marker is added hidden unless its extraData is a
     * MarkerExtraData with enableCollision false; extraData of any other type counts as opted in.
     * Showing it is left to the collision layout. Markers go straight to the view from
     * getMMapView().
     */
    override fun addMarker(
        markerOptions: XYMarkerOptions
    ): XYMarker? {
        val collisionEnabled = if (!isMarkerCollisionActive) {
            false
        } else {
            (markerOptions.extraData as? MarkerExtraData)?.enableCollision ?: true
        }
        return getMMapView().addMarker(
            if (collisionEnabled) {
                markerOptions.copy(visible = false)
            } else {
                markerOptions
            }
        )
    }

    // 根据visible控制地图用户定位点可见
    fun changeLocationMarkerVisible(visible: Boolean) {
        // Delegates to the controller; if the marker does not exist yet, handleLocationChanged
        // applies the hidden state once it creates it.
        AppLog.logWarn("PoiMapView", "changeLocationMarkerVisible(): visible = $visible")
        mapLocationMarkerManager.setLocationEnabled(visible)
    }

    // 获取地图半径米数
    val mapRadius: Int
        get() {
            // Half the distance in meters from the far-left to the near-right corner of the
            // visible region, truncated; a 3000.8 m diagonal gives 1500, and no region gives 0.
            getVisibleRegion()?.run {
                val leftTop = LatLngMapper.toLatLng(this.getFarLeft())
                val rightBottom = LatLngMapper.toLatLng(this.getNearRight())
                val distance = AMapUtils.calculateLineDistance(leftTop, rightBottom) / 2
                return distance.toInt()
            }
            return 0
        }

    // 拿到地图中心范围在后台的展示格式
    val showContentPolygon: List<XYLatLng>
        get() {
            // Holds only two points, the content area's top-left and bottom-right, each added only
            // when its conversion succeeds, so the list can have 0, 1 or 2 entries.
            val polygon = mutableListOf<XYLatLng>()
            val topLeft: PointF = PointF(mapContentRect.left, mapContentRect.top)
            val leftTop = fromScreenLocation(Point(topLeft.x.toInt(), topLeft.y.toInt()))
            leftTop?.let { polygon.add(it) }
            val bottomRight: PointF = PointF(mapContentRect.right, mapContentRect.bottom)
            val rightBottom = fromScreenLocation(Point(bottomRight.x.toInt(), bottomRight.y.toInt()))
            rightBottom?.let { polygon.add(rightBottom) }
            return polygon
        }

    // 返回当前水位的半径
    val showContentRadius: Int
        get() {
            // Half the diagonal of the cached content bounds, truncated: 2400.123 m gives 1200.
            // The value only changes when onCameraChangeFinish rebuilds the bounds.
            mapContentLatLngBounds?.let {
                val leftTop = LatLngMapper.toLatLng(it.southwest)
                val rightBottom = LatLngMapper.toLatLng(it.northeast)
                val distance = AMapUtils.calculateLineDistance(leftTop, rightBottom) / 2
                return distance.toInt()
            }
            return 0
        }

    fun getMarkerManagerCallback(): MarkerManagerCallback? {
        return null
    }

    fun setMarkerManagerCallback(callback: MarkerManagerCallback?) {
    }

    /**
     * Requires both the GAODE vendor and xyMarkerCollisionEnabled.
     */
    val isMarkerCollisionActive: Boolean
        get() = vendor == MapProvider.GAODE && xyMarkerCollisionEnabled

    // 移动地图，使指定位置位于水位中心
    fun moveToShowCenter(
        transformNeedLatLng: XYLatLng,
        showAnim: Boolean
    ) {
        // Computes the camera center that puts the point at the content center; if that fails
        // nothing moves. Animation needs both showAnim and the device-level animateMapMoves.
        AppLog.logDebug("PoiMapView", "latLngToShowCenter(): center = $transformNeedLatLng")
        computeOffsetCenter(transformNeedLatLng)?.also {
            if (showAnim && animateMapMoves) {
                AppLog.logDebug("PoiMapView", "latLngToShowCenter(): withAnimation center = $transformNeedLatLng")
                moveCamera(it)
            } else {
                AppLog.logDebug("PoiMapView", "latLngToShowCenter(): noAnimation center = $transformNeedLatLng")
                setCenter(it)
            }
        }
    }

    // 移动到用户定位点
    fun moveToLocationMarker() {
        // Does nothing until a location marker exists.
        val manager = mapLocationMarkerManager
        manager.locationOverlay?.also {
            manager.mapView.moveToShowCenter(it.getPosition(), true)
        }
    }

    // 请求一次定位：记下开始时间，结果由 handleLocationChanged 回报。
    fun requestLocation() {
        // The flag makes handleLocationChanged send a performance event and report the result
        // through onRequestLocationResult, then clear it.
        locationStartTime = SystemClock.elapsedRealtime()
        waitingForLocation = true
        setMyLocationEnabled(true)
    }

    /**
     * @param padding 上下左右的距离（dp）
     * 设置水位的padding，并按需把之前水位中央的位置移回新的水位中央
     */
    fun applyMapContentPadding(padding: MapViewArea) {
        // The caller's MapViewArea is changed in place from dp to pixels. The point under the old
        // content center is captured next, before the rectangle changes, so it can be moved back
        // afterwards.
        padding.paddingLeft = NetCheckUtil.dp2px(context, padding.paddingLeft)
        padding.paddingTop = NetCheckUtil.dp2px(context, padding.paddingTop)
        padding.paddingRight = NetCheckUtil.dp2px(context, padding.paddingRight)
        padding.paddingBottom = NetCheckUtil.dp2px(context, padding.paddingBottom)
        //确定之前水位中央的位置
        val needLatLng = fromScreenLocation(Point(mapContentCenterPoint.x.toInt(), mapContentCenterPoint.y.toInt()))
        //设置地图水位
        mapContentRect.left = padding.paddingLeft // 地图去除padding区域的左边缘
        mapContentRect.top = padding.paddingTop // 地图去除padding区域的顶部
        mapContentRect.right = screenSize[0] - padding.paddingRight // 地图去除padding区域的右边缘
        // Uses the view's laid-out bottom, or the screen height before layout; with bottom 2200
        // and paddingBottom 300 px the content bottom is 1900.
        val mapViewBottom = if (bottom > 0) bottom else screenSize[1]
        mapContentRect.bottom =
            mapViewBottom - padding.paddingBottom // 地图去除padding区域的底部
        //中心水位点
        mapContentCenterPoint.x = mapContentRect.centerX()
        mapContentCenterPoint.y = mapContentRect.centerY()

        // Stores the padding in pixels, after the conversion above.
        mapContentPadding.apply {
            left = padding.paddingLeft
            right = padding.paddingRight
            top = padding.paddingTop
            bottom = padding.paddingBottom
        }
        // Only when the caller asks to move and the old center converted; the point is shifted to
        // the new content center, animated only if both withAnimation and animateMapMoves are
        // true.
        if (padding.shouldMove && needLatLng != null) {
            computeOffsetCenter(needLatLng)?.also {
                if (padding.withAnimation && animateMapMoves) {
                    moveCamera(it)
                } else {
                    setCenter(it)
                }
            }
        }
    }

    // 延迟100ms重新计算marker碰撞
    fun refreshMarkerCollision() {
        // Debounced: any pending run is removed before a new one is posted 100 ms later, so calls
        // closer together than that lead to one layout.
        if (isMarkerCollisionActive) {
            val collisionManager = markerCollisionManager
            val mapView = collisionManager.mapView
            if (mapView.isMarkerCollisionActive) {
                val collisionTask = collisionManager.markerRefresher
                mapView.removeCallbacks(collisionTask)
                mapView.postDelayed(collisionTask, 100L)
            }
        }
    }

    // 以center为中心、按水位宽高比构造对角线长度为radiusMeters的bounds
    fun buildBoundsAround(center: XYLatLng, radiusMeters: Double): XYLatLngBounds {
        // Picks a distance so that a rectangle with the content area's aspect ratio would have a
        // diagonal of radiusMeters: for 1080x1920 the aspect is 1.778, and r = 1000 gives
        // sqrt(1e6/4.16) ≈ 490 m. That distance is applied north, east, south and west of the
        // center. If one side is 0 while the other is not, the aspect is infinite and the distance
        // is 0.
        val width = mapContentRect.width().toDouble()
        val height = mapContentRect.height().toDouble()
        val aspect = if (width > height) width / height else height / width
        val length = radiusMeters * radiusMeters
        val scale = sqrt(length / (aspect * aspect + 1))
        return getLatLngBoundsBuilder().also { builder ->
            builder.include(NetCheckUtil.computeOffset(center, scale, 0.0))
            builder.include(NetCheckUtil.computeOffset(center, scale, 90.0))
            builder.include(NetCheckUtil.computeOffset(center, scale, 180.0))
            builder.include(NetCheckUtil.computeOffset(center, scale, 270.0))
        }.build()
    }

    // 经纬度坐标转向加偏移量得到经纬度
    // 使指定位置落在水位中心时对应的相机中心
    fun computeOffsetCenter(center: XYLatLng?): XYLatLng? {
        // The target's screen offset from the content center is added to the camera center's
        // screen point and converted back: target (700,900), content center (540,1050), offset
        // (160,-150), camera at (540,1170) gives (700,1020). Returns null if any conversion fails;
        // sums are truncated to ints.
        if (center == null)
            return null
        val mapCenterScreenPoint = toScreenLocation(center) ?: return null
        val deltaX = mapCenterScreenPoint.x - mapContentCenterPoint.x
        val deltaY = mapCenterScreenPoint.y - mapContentCenterPoint.y
        val cameraScreenPoint = getCameraPosition()?.getCenter()?.let { toScreenLocation(it) }
            ?: return null
        return fromScreenLocation(
            Point(
                (cameraScreenPoint.x + deltaX).toInt(),
                (cameraScreenPoint.y + deltaY).toInt()
            )
        )
    }

    companion object {
        @JvmField
        val ACTION_DEFAULT = 0

        /** Whether map moves animate; set from the device level when a map view is built. */
        @JvmField
        var animateMapMoves = false

        // 定位结果回调：上报定位性能/异常，并创建或更新用户定位标
        @JvmStatic
        fun handleLocationChanged(view: XYPOIMapView, location: XYLocation?) {
            // Static and given the view explicitly; it records timing, reports a pending request,
            // then either creates or moves the marker on success, or reports the failure.
            AppLog.logDebug("PoiMapView", "single onLocationChanged: ${location?.latitude}, ${location?.longitude}")
            // Read before being cleared, so only the first result in the view's lifetime counts as
            // first.
            val isFirst = view.firstLocation
            view.firstLocation = false
            view.locationEndTime = SystemClock.elapsedRealtime()
            // The performance event is sent only while a requestLocation call is waiting.
            if (view.waitingForLocation) {
                val params = mapOf(
                    "type" to "requestLocation",
                    "isFirst" to if (isFirst) "1" else "0",
                    "locationAuthorized" to if (NetCheckUtil.isLocationAuthorized(view.context)) "1" else "0",
                    "cost" to (view.locationEndTime - view.locationStartTime).toString(),
                    "isLocateSuccess" to if (location != null && location.errorCode == 0) "1" else "0",
                    "gpsOpen" to if (SystemSettings.isLocationEnabled(view.context)) "1" else "0"
                )
                val builder = TrackerEventDetail.Builder()
                builder.eventName = "SnsMapClientPerformance"
                builder.withSampleRate(1.0)
                for ((key, value) in params) {
                    builder.addParam(key, value)
                }
                TrackerManager.tracker.track(builder)
            }
            AppLog.logDebug("PoiMapView", "onLocationChanged: ${location?.latitude}, ${location?.longitude}")
            // Success path: the cached location is updated first so the request callback and the
            // marker use the new coordinates.
            if (location != null && location.errorCode == XYLocation.ErrorCode.SUCCESS.value) {
                view.currentLocationLat = location.latitude
                view.currentLocationLng = location.longitude
                // The flag is cleared before the callback, so each request is answered once.
                if (view.waitingForLocation) {
                    view.waitingForLocation = false
                    view.outerEventCallback?.onRequestLocationResult(
                        1, view.currentLocationLat, view.currentLocationLng, null, ""
                    )
                }
                val manager = view.mapLocationMarkerManager
                AppLog.logInfo("MapLocationMarkerManager", "onLocationChanged(): location = $location")
                AppLog.logInfo("MapLocationMarkerManager", "onLocationChanged() locationMarker :${manager.locationOverlay}")
                val locationMarker = manager.locationOverlay
                // No marker yet means this is the first successful fix: style the wave, report an
                // impression, then build the marker. Later fixes only move and rotate it.
                if (locationMarker == null) {
                    AppLog.logInfo("MapLocationMarkerManager", "onLocationChanged(): 首次加载用户定位标")
                    // 定位波纹样式
                    val myLocationStyle = manager.myLocationStyle
                    // Rotating location mode, with an interval of 2000 ms.
                    myLocationStyle.myLocationType = XYLocationMode.LOCATION_ROTATE_NO_CENTER
                    myLocationStyle.interval = 2000L
                    val waveStyleInfo = MarkerStyle.DefaultMarkerStyle.style
                    val waveLayoutInfo = waveStyleInfo.layout
                    val waveSize = waveLayoutInfo.waveSize
                    val waveContext = manager.getContext()
                    val waveUserTypeDesc = UserType.GIRL.desc
                    // Uses the image entry whose styleId matches the GIRL description; if none
                    // matches, the wave bitmap is null.
                    val waveImageInfo = waveStyleInfo.imageInfo.firstOrNull { it.styleId == waveUserTypeDesc }
                    val waveBitmap = waveImageInfo?.waveImageIndex?.let {
                        BitmapFactory.decodeResource(waveContext.resources, it.toInt())
                    }
                    myLocationStyle.iconView = CenterCharacterView(
                        UserLocationWaveInfo(waveSize, waveBitmap), manager.getContext()
                    )
                    // Missing wave anchor coordinates fall back to the center (0.5, 0.5).
                    val waveAnchorU = waveLayoutInfo.waveAnchorPoint.x?.toFloat() ?: 0.5f
                    val waveAnchorV = waveLayoutInfo.waveAnchorPoint.y?.toFloat() ?: 0.5f
                    myLocationStyle.anchorU = waveAnchorU
                    myLocationStyle.anchorV = waveAnchorV
                    myLocationStyle.showMyLocation = true
                    // The callback hides the wave again once the style has been applied.
                    manager.mapView.setMyLocationStyle(manager.myLocationStyle) {
                        manager.hideUserLocationWave()
                    }

                    // 上报定位标曝光
                    val userTypeDesc = UserType.GIRL.desc
                    // The radius is the content-area radius from the last camera stop, or 0 if no
                    // stop has happened yet.
                    val showContentRadius = manager.mapView.showContentRadius
                    // Channel tab, map target (latitude, longitude, radius), map page, impression.
                    val trackEvent = TrackEvent()
                    trackEvent.channel = userTypeDesc
                    trackEvent.put("latitude", location.latitude).put("longitude", location.longitude).put("radius", showContentRadius)
                    trackEvent.pageInstance = "map_page"
                    trackEvent.action = "impression"
                    Tracker.get().track(trackEvent)

                    // 定位标样式，按朝向选择或翻转图片
                    val markerStyleInfo = MarkerStyle.DefaultMarkerStyle.style
                    val markerLayoutInfo = markerStyleInfo.layout
                    val markerSize = markerLayoutInfo.userImageSize
                    val markerContext = manager.getContext()
                    val angle = manager.heading
                    val markerUserTypeDesc = UserType.GIRL.desc
                    // Heading in (0, 90) is RIGHT_UP, [-180, -90) is LEFT_DOWN, (-90, 0) is
                    // LEFT_UP, and everything else, including exactly 0, 90 and -90, is
                    // RIGHT_DOWN; 45 gives RIGHT_UP and -120 gives LEFT_DOWN.
                    val direction = when {
                        angle > 0.0f && angle < 90.0f -> Direction.RIGHT_UP
                        angle >= -180.0f && angle < -90.0f -> Direction.LEFT_DOWN
                        angle < 0.0f && angle > -90.0f -> Direction.LEFT_UP
                        else -> Direction.RIGHT_DOWN
                    }
                    val markerImageInfo = markerStyleInfo.imageInfo.firstOrNull { it.styleId == markerUserTypeDesc }
                    val markerBitmap = markerImageInfo?.frontImageIndex?.let {
                        BitmapFactory.decodeResource(markerContext.resources, it.toInt())
                    }
                    val markerUpBitmap = markerImageInfo?.backImageIndex?.let {
                        BitmapFactory.decodeResource(markerContext.resources, it.toInt())
                    }
                    // Up directions prefer the back image and fall back to the front one; left
                    // directions use a horizontally flipped copy; the result can be null if the
                    // images are missing.
                    val directionBitmap: Bitmap? = when (direction) {
                        Direction.RIGHT_UP -> markerUpBitmap ?: markerBitmap
                        Direction.LEFT_UP -> when {
                            markerUpBitmap != null -> BitmapUtils.flipHorizontal(markerUpBitmap)
                            markerBitmap != null -> BitmapUtils.flipHorizontal(markerBitmap)
                            else -> null
                        }
                        Direction.RIGHT_DOWN -> markerBitmap
                        Direction.LEFT_DOWN -> markerBitmap?.let { BitmapUtils.flipHorizontal(it) }
                    }
                    val markerView = CharacterView(
                        UserLocationMarkerInfo(markerSize, directionBitmap), manager.getContext()
                    )
                    val mapView = manager.mapView
                    val markerOptions = XYMarkerOptions()
                    markerOptions.position = XYLatLng(location.latitude, location.longitude)
                    markerOptions.iconView = markerView
                    markerOptions.extraData = MarkerExtraData()
                    // Missing marker anchor coordinates fall back to bottom-center (0.5, 1.0),
                    // unlike the centered wave.
                    val markerAnchorU = markerLayoutInfo.userAnchorPoint.x?.toFloat() ?: 0.5f
                    val markerAnchorV = markerLayoutInfo.userAnchorPoint.y?.toFloat() ?: 1.0f
                    markerOptions.anchorU = markerAnchorU
                    markerOptions.anchorV = markerAnchorV
                    markerOptions.setZIndex(ZIndex.ZIndexHigh)
                    // Goes through the overridden addMarker, so the collision rule above also
                    // applies to the location marker.
                    val marker = mapView.addMarker(markerOptions)
                    manager.locationOverlay = marker
                    marker?.setRotation(manager.heading)
                    manager.hideUserLocationWave()
                    // If location display was turned off before the marker existed, the hidden
                    // state is applied now.
                    if (!manager.locationEnabled) {
                        AppLog.logInfo("MapLocationMarkerManager", "onLocationChanged(): 定位标创建后补上隐藏")
                        manager.setLocationEnabled(false)
                    }
                } else {
                    // Later fixes move the existing marker and apply the current heading.
                    locationMarker.setPosition(XYLatLng(location.latitude, location.longitude))
                    manager.locationOverlay?.setRotation(manager.heading)
                }
            } else {
                // Failure path, including a null location, whose code and info appear as "null" in
                // the message. The abnormal event is always sent, and a waiting request receives
                // result 0 with this message.
                val message = "定位失败,${location?.errorCode}: ${location?.errorInfo}"
                val tracker = TrackerManager.tracker
                val builder = TrackerEventDetail.Builder()
                builder.eventName = "SnsMapClientAbnormal"
                builder.withSampleRate(1.0)
                builder.addParam("type", "map")
                builder.addParam("subType", "requestLocation")
                builder.addParam("stage", "")
                builder.addParam("msg", message)
                tracker.track(builder)
                if (view.waitingForLocation) {
                    view.waitingForLocation = false
                    view.outerEventCallback?.onRequestLocationResult(0, null, null, null, message)
                }
            }
        }
    }

    /**
     * super.destroy() runs first; the cleanup after it is in one try, so an exception in any step
     * skips the steps after it and is only logged at debug level.
     */
    override fun destroy() {
        AppLog.logDebug("PoiMapView", "deactivate XYPOIMapView onMapDestroy")
        super.destroy()
        try {
            with(mapLocationMarkerManager) {
                // Unregisters the same sensors create() registered, using the same branch on the
                // orientation sensor.
                sensorEventHelper?.also { helper ->
                    val rotationSensor = helper.orientationSensor
                    if (rotationSensor != null) {
                        helper.sensorManager.unregisterListener(helper, rotationSensor)
                    } else {
                        helper.sensorManager.unregisterListener(helper, helper.accelerometer)
                        helper.sensorManager.unregisterListener(helper, helper.magnetometer)
                    }
                }
                // Removes the marker from the map and drops the reference so the controller no
                // longer holds it.
                locationOverlay?.remove()
                locationOverlay = null
            }
            with(markerCollisionManager) {
                // Cancels any collision refresh still pending from refreshMarkerCollision.
                mapView.removeCallbacks(markerRefresher)
            }
            this@XYPOIMapView.removeAllViews()
            // Cleared last, so no further map events reach the outer listener.
            outerEventCallback = null
        } catch (e: Throwable) {
            AppLog.logDebug("PoiMapView", "deactivate throwable: $e")
        }
    }
}
