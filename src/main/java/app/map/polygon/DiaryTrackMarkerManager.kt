/*
 * Draws one bitmap marker per diary track at the track's end point on a SigmaMapView, and
 * remembers which tracks and markers it has drawn. drawMarkers drops tracks that are already
 * recorded in trackIds or that lack an id, marker info or a usable end coordinate. For each
 * remaining track, DrawDiaryMarkerForTrackList inflates view_marker_diary, fills the section for
 * the marker's category and passes it to MarkerViewUtils, which produces a bitmap and reports it
 * through callbacks. The success callback adds the marker to the map and to markers. clearMarkers
 * removes everything and bumps drawGeneration, so bitmaps that arrive after a clear are dropped
 * instead of drawn.
 */
package app.map.polygon

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.log.AppLog
import app.callaren.DiaryMarkerCategory
import com.dorbevo.sigma.run.R
import com.lorvodex.labsi18n.R as I18nR
import com.lorvodex.redmap.SigmaMapView
import json.JsonUtils
import app.signing.ParamProvider
import map.model.XYLatLng
import map.model.XYMarker
import map.model.XYMarkerOptions
import numeric.roundTo
import org.json.JSONObject
import app.i18n.LocalizedText
import track.model.Track
import java.util.Locale

/**
 * 在地图上为轨迹终点绘制日记 Marker，并记录已绘制的轨迹与 Marker。
 */
class DiaryTrackMarkerManager(
    val context: Context,
    val mapView: SigmaMapView
) {
    /**
     * Ids of tracks already handed to the drawing step. They are added before their bitmaps load,
     * so a repeated drawMarkers call skips them even while loading, and an id stays here after a
     * failed load until clearMarkers.
     */
    val trackIds = mutableSetOf<String>()
    /**
     * Markers actually added to the map, kept so clearMarkers can remove them from the map view.
     */
    val markers = mutableListOf<XYMarker>()
    /**
     * Counter bumped by each clearMarkers. Each draw batch captures the current value, and its
     * bitmap callbacks compare against it, so a callback from a batch started before a clear does
     * nothing.
     */
    private var drawGeneration = 0

    fun drawMarkers(tracks: List<Track>) {
        // A track qualifies only with a non-empty id not yet in trackIds, a non-null markerInfo
        // and an end point that passes ParamProvider.isValidNonZeroCoordinate.
        val needDrawMarkerTrackList = tracks.filter {
            (it.id.isNotEmpty() &&
                    !trackIds.contains(it.id) &&
                    it.markerInfo != null &&
                    ParamProvider.isValidNonZeroCoordinate(it.endTrackPoint.latitude, it.endTrackPoint.longitude))
        }
        if (needDrawMarkerTrackList.isEmpty()) {
            AppLog.logInfo("DiaryTrackMarkerManager", "无新增 diary marker 需要绘制，已绘制数: ${trackIds.size}")
            return
        }
        AppLog.logInfo("DiaryTrackMarkerManager", "待绘制 diary marker 数: ${needDrawMarkerTrackList.size}, 已绘制数: ${trackIds.size}")
        DrawDiaryMarkerForTrackList(context, mapView, needDrawMarkerTrackList)
    }

    fun clearMarkers() {
        // A pending load always has its id in trackIds, because ids are added before loading, so
        // returning early here never leaves a stale callback able to draw.
        if (trackIds.isEmpty() && markers.isEmpty()) return
        AppLog.logInfo("DiaryTrackMarkerManager", "清空 diary marker 记录，trackIds=${trackIds.size}, markers=${markers.size}")
        // Each marker is removed from the map before the list is cleared, since the references
        // could not be reached afterwards.
        markers.forEach { it.remove() }
        markers.clear()
        trackIds.clear()
        // Invalidates every callback captured by earlier batches; see drawGeneration.
        drawGeneration++
    }

    private fun DrawDiaryMarkerForTrackList(context: Context, sigmaMapView: SigmaMapView, needDrawMarkerTrackList: List<Track>) {
        // The batch's ids are recorded up front, before any bitmap has loaded, so overlapping
        // drawMarkers calls do not start a second load for the same track.
        val diaryMarkerInfos = needDrawMarkerTrackList.map { it.id }
        // Captured once per batch; every callback created in this loop compares against this
        // value.
        val generation = drawGeneration
        trackIds.addAll(diaryMarkerInfos)
        for (track in needDrawMarkerTrackList) {
            // The filter already excluded a null markerInfo; reading it into a local gives the
            // branches and lambdas below a non-null value.
            val markerInfo = track.markerInfo ?: continue
            // Runs when MarkerViewUtils delivers the rendered bitmap and builds the marker from
            // this track's end point, which the closure captures.
            val onLoadBitmapSuccess: (Bitmap) -> Unit = success@{ likeIconBitmap: Bitmap ->
                if (generation != drawGeneration) return@success
                val trackEndPointLocation = track.endTrackPoint
                val options = XYMarkerOptions()
                options.position = XYLatLng(trackEndPointLocation.latitude, trackEndPointLocation.longitude)
                options.iconBitmap = likeIconBitmap
                // An anchor of 0.5/0.5 centres the bitmap on the end point rather than hanging it
                // from a corner.
                options.anchorU = 0.5f
                options.anchorV = 0.5f
                options.zIndex = 0f
                // addMarker can return null; the failure is then only logged and nothing is
                // stored, while the track id stays in trackIds.
                val xyMarker: XYMarker? = sigmaMapView.getXYMapView().addMarker(options)
                if (xyMarker == null) {
                    AppLog.logWarn("DiaryTrackMarkerManager", "add diary markView failed,please check markView and LatLng")
                } else {
                    markers += xyMarker
                }
            }
            val onLoadBitmapFail: (Throwable?) -> Unit = {
                AppLog.logWarn("DiaryTrackMarkerManager", "加载diaryMarker失败:$it")
            }
            val inflater = LayoutInflater.from(context)
            // Inflated without a parent. The layout holds one section per marker style, and each
            // branch below fills and renders only its own section.
            val markView = inflater.inflate(R.layout.view_marker_diary, null, false)
            // Picks the category whose type equals markerInfo.type. A null, blank or unmatched
            // type falls back to DEFAULT; for example, type "" gives DEFAULT.
            val category: DiaryMarkerCategory =
                markerInfo.type?.takeIf { it.isNotBlank() }
                    ?.let { DiaryMarkerCategory.entries.firstOrNull { entry -> entry.type == it } }
                    ?: DiaryMarkerCategory.DEFAULT
            when (category) {
                DiaryMarkerCategory.MARATHON -> {
                //  马拉松挑战日 大地图样式
                    val diaryMarker2View = markView.findViewById<ConstraintLayout>(R.id.diary_marker2_layout)
                    MarkerViewUtils.setTextById(R.id.diary_marker2_title, markView, markerInfo.title)
                    MarkerViewUtils.setTextById(R.id.diary_marker2_date, markView, markerInfo.date)
                    // Converts 28 x 40 dp to pixels, giving the avatar size passed to loadAvatar
                    // together with the image URL and both callbacks.
                    val avatarWidthDp = MarkerViewUtils.dpToPx(28, context)
                    val avatarHeightDp = MarkerViewUtils.dpToPx(40, context)
                    MarkerViewUtils.loadAvatar(markView, diaryMarker2View, R.id.diary_marker2_avatar, markerInfo.imgUrl, avatarWidthDp, avatarHeightDp, onLoadBitmapSuccess, onLoadBitmapFail)
                }
                DiaryMarkerCategory.PHOTO_MEMORY-> {
                // 照片回忆 大地图样式
                    val diaryMarker3View = markView.findViewById<ConstraintLayout>(R.id.diary_marker3_layout)
                    MarkerViewUtils.setTextById(R.id.diary_marker3_title, markView, markerInfo.title)
                    MarkerViewUtils.setTextById(R.id.diary_marker3_location, markView, markerInfo.subTitle)
                    MarkerViewUtils.setTextById(R.id.diary_marker3_date, markView, markerInfo.date)
                    // 加载图片并绘制
                    val widthDp = MarkerViewUtils.dpToPx(38, context)
                    val heightDp = MarkerViewUtils.dpToPx(40, context)
                    MarkerViewUtils.loadAvatar(markView, diaryMarker3View, R.id.diary_marker3_photo, markerInfo.imgUrl, widthDp, heightDp, onLoadBitmapSuccess, onLoadBitmapFail)
                }

                DiaryMarkerCategory.NORTHERNMOST, DiaryMarkerCategory.SOUTHERNMOST -> {
                    // 最北 / 最南 大地图样式
                    val diaryMarker4View = markView.findViewById<ConstraintLayout>(R.id.diary_marker4_layout)
                    MarkerViewUtils.setTextById(R.id.diary_marker4_title, markView, markerInfo.title)
                    MarkerViewUtils.setTextById(R.id.diary_marker4_location, markView, markerInfo.subTitle)
                    MarkerViewUtils.setTextById(R.id.diary_marker4_date, markView, markerInfo.date)
                    
                    // 从extraInfo中解析showNum（纬度值）
                    val extraInfo = markerInfo.extraInfo
                    // optDouble gives NaN when showNum is absent or not numeric, and NaN is
                    // neither above nor below zero. Malformed JSON becomes 0.0 through the catch
                    // and the elvis. Either case yields the equator label.
                    val showNum = (if (!extraInfo.isNullOrBlank()) {
                        try {
                            JSONObject(extraInfo).optDouble("showNum")
                        } catch (e: Exception) {
                            null
                        }
                    } else {
                        null
                    }) ?: 0.0
                    // Example: showNum 45.5 selects the north label, -33.9 the south label and 0
                    // the equator label.
                    val isNorth = showNum > 0
                    val isSouth = showNum < 0
                    
                    // 根据纬度正负设置第一行（描述）和第二行（数值）
                    val directionText = when {
                        isNorth -> LocalizedText.getString(I18nR.string.diary_northLat, "北纬", markView.context)
                        isSouth -> LocalizedText.getString(I18nR.string.diary_southLat, "南纬", markView.context)
                        else -> LocalizedText.getString(I18nR.string.diary_equator, "赤道", markView.context)
                    }
                    MarkerViewUtils.setTextById(R.id.diary_marker4_value_top_desc, markView, directionText)
                    // 第二行：显示纬度数值（去掉负号，方向由第一行表示）
                    val latitudeText = (if (!extraInfo.isNullOrBlank()) {
                        try {
                            JSONObject(extraInfo).optString("showNum")
                        } catch (e: Exception) {
                            null
                        }
                    } else {
                        null
                    }).let { showNumStr ->
                        if (showNumStr != null) {
                            showNumStr.removePrefix("-")
                        } else {
                            ""
                        }
                    }
                    MarkerViewUtils.setTextById(R.id.diary_marker4_value, markView, "$latitudeText°")

                    // This style has no image to load, so the section is rendered straight to a
                    // bitmap.
                    MarkerViewUtils.viewToBitmap(diaryMarker4View, onLoadBitmapSuccess, onLoadBitmapFail)
                }

                DiaryMarkerCategory.MOST_FAMILIAR -> {
                // 最熟悉的街 大地图样式
                    val diaryMarker5View = markView.findViewById<ConstraintLayout>(R.id.diary_marker5_layout)
                    MarkerViewUtils.setTextById(R.id.diary_marker5_title, markView, markerInfo.title)
                    MarkerViewUtils.setTextById(R.id.diary_marker5_location, markView, markerInfo.subTitle)
                    MarkerViewUtils.setTextById(R.id.diary_marker5_value_tag, markView, LocalizedText.getString(I18nR.string.equip_timesUnit, "次", markView.context))
                    // A missing or unparsable count becomes 0.
                    val showNum = JsonUtils.parseShowNumInt(markerInfo.extraInfo) ?: 0
                    // Counts below 10 hide the extra tag view and counts of 10 or more show it;
                    // for example, 9 hides it and 12 shows it.
                    if (showNum < 10) {
                        markView.findViewById<TextView>(R.id.diary_marker5_value_tag1)?.visibility = View.GONE
                    } else markView.findViewById<TextView>(R.id.diary_marker5_value_tag1)?.visibility = View.VISIBLE
                    MarkerViewUtils.setTextById(R.id.diary_marker5_value, markView, showNum.toString())
                    MarkerViewUtils.viewToBitmap(diaryMarker5View, onLoadBitmapSuccess, onLoadBitmapFail)

                }

                DiaryMarkerCategory.DEEP_ROOTS -> {
                    // 地头蛇 大地图样式
                    val diaryMarker6View = markView.findViewById<ConstraintLayout>(R.id.diary_marker6_layout)
                    MarkerViewUtils.setTextById(R.id.diary_marker6_title, markView, markerInfo.title)
                    MarkerViewUtils.setTextById(R.id.diary_marker6_location, markView, markerInfo.subTitle)
                    val widthDp = MarkerViewUtils.dpToPx(30, context)
                    MarkerViewUtils.loadAvatar(markView, diaryMarker6View, R.id.diary_marker6_avatar, markerInfo.imgUrl, widthDp, widthDp, onLoadBitmapSuccess, onLoadBitmapFail)
                }

                DiaryMarkerCategory.LONGEST_DISTANCE -> {
                    // 最远距离 大地图样式
                    val diaryMarker7View = markView.findViewById<ConstraintLayout>(R.id.diary_marker7_layout)
                    MarkerViewUtils.setTextById(R.id.diary_marker7_title, markView, markerInfo.title)
                    MarkerViewUtils.setTextById(R.id.diary_marker7_location, markView, markerInfo.subTitle)
                    MarkerViewUtils.setTextById(R.id.diary_marker7_date, markView, markerInfo.date)
                    MarkerViewUtils.setTextById(R.id.diary_marker7_value_bottom_desc, markView, LocalizedText.getString(I18nR.string.common_km, "公里", markView.context))
                    // 从extraInfo中解析showNum，并将米转换为千米
                    val showNumInMeters = (JsonUtils.parseShowNumInt(markerInfo.extraInfo) ?: 0).toDouble()
                    val showNumInKm = (showNumInMeters / 1000.0).roundTo(2, autoAddZeroToDecimal = true).roundTo(1,
                        autoAddZeroToDecimal = false
                    )
                    MarkerViewUtils.setTextById(R.id.diary_marker7_value, markView, "$showNumInKm")

                    MarkerViewUtils.viewToBitmap(diaryMarker7View, onLoadBitmapSuccess, onLoadBitmapFail)
                }
                DiaryMarkerCategory.FASTEST_1KM -> {
                    // 1km最快配速 大地图样式
                    val diaryMarker8View = markView.findViewById<ConstraintLayout>(R.id.diary_marker8_layout)
                    MarkerViewUtils.setTextById(R.id.diary_marker8_title, markView, markerInfo.title)
                    MarkerViewUtils.setTextById(R.id.diary_marker8_location, markView, markerInfo.subTitle)
                    MarkerViewUtils.setTextById(R.id.diary_marker8_date, markView, markerInfo.date)
                    // 从extraInfo中解析showNum，并将秒转换为分钟和秒格式
                    val showNumInSeconds = JsonUtils.parseShowNumInt(markerInfo.extraInfo) ?: 0
                    // 转换为分钟和秒格式
                    val showNumFormatted = if (showNumInSeconds > 0 && showNumInSeconds <= 2400) {
                        val minutes = showNumInSeconds / 60
                        val seconds = showNumInSeconds % 60
                        String.format(Locale.getDefault(), "%02d'%02d''", minutes, seconds)
                    } else {
                        "00'00''"
                    }
                    MarkerViewUtils.setTextById(R.id.diary_marker8_value, markView, showNumFormatted)

                    MarkerViewUtils.viewToBitmap(diaryMarker8View, onLoadBitmapSuccess, onLoadBitmapFail)
                }
                DiaryMarkerCategory.TIME_MEMORY,
                DiaryMarkerCategory.FIRST_ROUTE,
                DiaryMarkerCategory.FRAGMENT,
                DiaryMarkerCategory.WINDY,
                DiaryMarkerCategory.HOT_WEATHER,
                DiaryMarkerCategory.COLD_WEATHER,
                DiaryMarkerCategory.ELEVATION,
                DiaryMarkerCategory.DEFAULT -> {
                    // The remaining categories share one generic layout filled by
                    // MarkerViewUtils.bindMarker, which receives the same two callbacks.
                    MarkerViewUtils.bindMarker(context, markView, markerInfo, onLoadBitmapSuccess, onLoadBitmapFail)
                }
            }
        }
    }
}
