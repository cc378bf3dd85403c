/*
 * Rebuilds the school map layer when fence data changes. Each fence's outline is cached in the
 * bubble controller and drawn only at mid zoom, and a school marker is placed, with its badge
 * loaded asynchronously through a callback. Then, if the user's school has a valid centre point,
 * the guide bubbles are pointed at it and their text and click handling are reset.
 */
package app.home

import android.graphics.Bitmap
import app.log.AppLog
import app.school.SchoolFenceResponse
import app.signing.ParamProvider
import app.signing.ImageLoader
import com.dorbevo.sigma.R
import com.dorbevo.sigma.home.HomeFragment
import invite.GlobalMatchInfo
import kotlin.jvm.internal.Ref
import map.model.XYLatLng

internal fun onSchoolFenceDataChanged(fragment: HomeFragment, fenceData: SchoolFenceResponse?) {
    // Without a luck-race delegate nothing is drawn.
    val delegate = fragment.luckRaceDelegate ?: return

        val fences = fenceData?.schoolFenceList
        // A null or empty list returns before the clear below, so polygons drawn earlier stay on
        // the map.
        if (fences.isNullOrEmpty()) {
            AppLog.logDebug("SchoolLuckRaceDelegate", "onSchoolFenceDataChanged: 围栏列表为空")
            return
        }

        // Both drawn polygons and cached outlines are cleared, so a new update does not stack onto
        // old fences.
        delegate.bubbleController?.let { controller ->
            controller.clearAoiPolygons()
            controller.schoolAoiPolygons.clear()
        }

        AppLog.logDebug(
            "SchoolLuckRaceDelegate",
            "onSchoolFenceDataChanged: 围栏列表size=${fences.size}",
        )
        // A missing outline skips only the polygon, and an invalid centre skips only the marker.
        fences.forEach { schoolFenceResponse ->
            val item = schoolFenceResponse.schoolBubble
            val points = schoolFenceResponse.fence?.points
            if (!points.isNullOrEmpty()) {
                delegate.bubbleController?.let { controller ->
                    controller.schoolAoiPolygons.add(points)
                    // Drawing happens only when 12 < zoomLevel <= 16; at 16.5 or 12.0 the points
                    // are cached in schoolAoiPolygons but not rendered.
                    if (controller.zoomLevel > 16.0) {
                        AppLog.logDebug(
                            "GameoverBubbleManager",
                            "drawSchoolAoiPolygon: zoomLevel=${controller.zoomLevel} > 16.0，暂不绘制围栏，已缓存坐标${points.size}个",
                        )
                    } else if (controller.zoomLevel <= 12.0) {
                        AppLog.logDebug(
                            "GameoverBubbleManager",
                            "drawSchoolAoiPolygon: zoomLevel=${controller.zoomLevel} <= 12.0，暂不绘制围栏，已缓存坐标${points.size}个",
                        )
                    } else {
                        controller.renderSchoolAoiPolygon(points)
                    }
                }
            } else {
                AppLog.logDebug("SchoolLuckRaceDelegate", "bindGameoverMapElements: fence 数据为空，跳过 AOI 绘制")
            }
            val schoolPoint = schoolFenceResponse.fence?.location
            val latitude = schoolPoint?.latitude
            val longitude = schoolPoint?.longitude
            // Null coordinates, or ones rejected by ParamProvider.isValidNonZeroCoordinate, skip
            // the marker.
            if (latitude == null || longitude == null || !ParamProvider.isValidNonZeroCoordinate(latitude, longitude)) {
                AppLog.logDebug(
                    "SchoolLuckRaceDelegate",
                    "bindGameoverMapElements: schoolPoint 无效，跳过 Marker 创建",
                )
            } else {
                val position = XYLatLng(latitude, longitude)
                val schoolId = item?.schoolInfo?.schoolId
                val isOwnSchool = !schoolId.isNullOrBlank() && schoolId == GlobalMatchInfo.userSchoolId
                // Own school gives 100; otherwise 100 minus schoolRankings, clamped at 0, so a
                // ranking of 30 gives 70 and 120 gives 0; a missing item or ranking gives 0.
                val rankPercent = if (isOwnSchool) {
                    100
                } else if (item == null) {
                    0
                } else {
                    val schoolRankings = item.schoolRankings
                    if (schoolRankings != null) {
                        val schoolRankings2 = 100 - schoolRankings
                        if (schoolRankings2 >= 0) schoolRankings2 else 0
                    } else {
                        0
                    }
                }
                delegate.bubbleController?.let { controller ->
                    val badgeUrl = item?.schoolInfo?.badgeImgUrl
                    val imageUrls = listOfNotNull(badgeUrl)
                    // With no badge URL the marker is added at once without an image; otherwise no
                    // marker is added here, and SchoolIconCallback gets the shared bitmap map,
                    // load counter, total, controller and marker data.
                    if (imageUrls.isEmpty()) {
                        controller.addSchoolMarker(position, item, null, rankPercent)
                    } else {
                        val urlBitmapMap = mutableMapOf<String, Bitmap>()
                        val loadedCount = Ref.IntRef()
                        val totalCount = imageUrls.size
                        if (badgeUrl != null) {
                            ImageLoader.loadBitmap(
                                badgeUrl, 200, 200, 100.0f,
                                SchoolIconCallback(
                                    urlBitmapMap, badgeUrl, loadedCount, totalCount, controller, position, item, rankPercent,
                                ),
                                0,
                            )
                        }
                    }
                }
            }
        }


        // 仅当用户已加入学校时才显示指示气泡
        val userSchoolId = GlobalMatchInfo.userSchoolId
        // Fence drawing is finished at this point; only the guide bubble needs the user to have
        // joined a school.
        if (userSchoolId.isBlank()) {
            AppLog.logDebug("SchoolLuckRaceDelegate", "onSchoolFenceDataChanged: 用户未加入学校，不显示指示气泡")
            return
        }
        // The first fence whose bubble schoolId matches is used; no match leaves the bubbles
        // untouched.
        val userSchoolFence = fences.firstOrNull { it.schoolBubble?.schoolInfo?.schoolId == userSchoolId }
        val userSchoolPoint = userSchoolFence?.fence?.location
        val lat = userSchoolPoint?.latitude
        val lng = userSchoolPoint?.longitude
        if (lat == null || lng == null || !ParamProvider.isValidNonZeroCoordinate(
                lat,
                lng,
            )
        ) {
            AppLog.logDebug("SchoolLuckRaceDelegate", "onSchoolFenceDataChanged: 用户学校围栏中心点无效")
            return
        }
        val schoolPos = XYLatLng(lat, lng)
        // A fence without a pending count sets null on the controller.
        val pendingCount: Int? = userSchoolFence?.fence?.pendingCount?.toInt()
        // Without a context the bubble text becomes an empty string.
        val messageText = delegate.contextProvider.invoke()?.getString(R.string.gameover_bubble_message).orEmpty()
        delegate.bubbleController?.let { controller ->
            controller.startPoint = schoolPos
            controller.pendingCount = pendingCount
            // Any previously selected school name is cleared before the bubbles are refreshed and
            // repositioned.
            controller.selectedSchoolName = null
            controller.getBubbleViews().forEach { bubbleView ->
                bubbleView.messageText.text = messageText
                bubbleView.setOnClickListener { controller.onBubbleClick() }
            }
            controller.updateBubblePosition()
        }
}
