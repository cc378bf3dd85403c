/*
 * Models one route line for the AMap map, turning raw string fields (coordinates, colour, texture
 * URLs) into values ready to draw, but only through explicit calls. parseCoordinates fills
 * latLngList from "lng,lat" strings. parseOneColorForGaoDe turns lineColor into lineColorForDraw.
 * fetchLineTexture returns an Observable that downloads lineImage into lineTexture and the
 * multi-segment lineImages into an internal URL-to-bitmap map on the IO scheduler. Neither texture
 * field is written until that Observable is subscribed.
 */
package com.lorvodex.redmap.basepoimap.polyline.model

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import androidx.annotation.Keep
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.PolylineOptions.LineCapType
import imageloader.BitmapFetcher
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.schedulers.Schedulers
import logging.Logger

private const val TAG = "PolylineDataInfo"

// 坐标解析失败时使用的越界值
private const val INVALID_VALUE = 360.0

/**
 * 支持多分段 手机 高德通用Model
 * 备注：包含了分段线的数据信息
 * @data [lineId] 元素Id
 * @data [lineWidth] 线宽
 * @data [lineColor] 线颜色，十六进制如：“#0091EA”
 * @data [lineCapType] 线cap type
 * @data [lineDashType] 线虚点样式（仅安卓）
 * @data [lineJoinType] 样式（仅安卓）
 * @data [multiPolyline] 多分段线的数据，lineColor和lineImage依然保持着原有功能，可通过判断multiPolyline是否为null来确定使用单段线还是多分段线的绘制方式
 * @data [lineImage] 纹理图像的url
 */
@Keep
data class PolylineDataInfo(
        val lineId: String = "",
        var parentRouteId: String? = null,
        var lineCapType: LineCapType = LineCapType.LineCapButt,
        var lineColor: String? = "",
        var lineDashType: Int? = 0,
        var lineJoinType: Int? = 2,
        var lineWidth: Float = 0f,
        var lineTexture: Bitmap? = null,
        var lineImage: String? = null,
        var lineImageWidth: Float = 10f,
        var multiPolyline: MultiPolyline? = null,
        var latLngList: MutableList<LatLng>? = null,
        var coordinates: List<String>? = null
) {

    /**
     * ARGB int set by parseOneColorForGaoDe; it is null until that call and after a failed parse.
     */
    var lineColorForDraw: Int? = null

    // <纹理URL，纹理Bitmap>
    private var lineTextureMap: Map<String, Bitmap>? = null

    /**
     * The set only grows, so duplicate URLs are fetched once and URLs added by earlier calls are
     * fetched again.
     */
    private var lineTextureSet: MutableSet<String>? = null

    private fun fetchTexture(): Observable<Unit>? {
        if (lineImage.isNullOrEmpty()) {
            Logger.d(TAG, "fetchTexture() lineId:$lineId 纹理url为空或null")
            return null
        }
        Logger.i(TAG, "fetchTexture() lineId:$lineId 开始尝试下载单纹理图片")
        // The download starts only on subscription, and the mapped Unit signals that lineTexture
        // has been set.
        return Observable.create(
            BitmapFetcher(Uri.parse(lineImage), Bitmap.Config.ARGB_8888, null)
        ).map {
            lineTexture = it
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Returns null only when multiPolyline or its lineImages is null; otherwise every URL in the
     * set is fetched in parallel.
     */
    private fun fetchTextures(): Observable<Unit>? {
        multiPolyline?.lineImages?.let {
            if (lineTextureSet == null) {
                lineTextureSet = mutableSetOf()
            }
            lineTextureSet?.addAll(it)
            lineTextureSet?.let { textureUrls ->
                Logger.i(TAG, "fetchTextures() lineId:$lineId 开始尝试下载多纹理图片列表")
                val fetchObservables = textureUrls.map { url ->
                    Observable.create(
                        BitmapFetcher(Uri.parse(url), Bitmap.Config.ARGB_8888, null)
                    )
                }
                // zip emits once, after every fetch has emitted, with results in the same order as
                // textureUrls, which lets URLs and bitmaps be paired by position below.
                return Observable.zip(fetchObservables) { images: Array<Any> ->
                    images.map { image ->
                        image as Bitmap
                    }
                }.map { lineTextureList ->
                    if (lineTextureList.size != textureUrls.size) return@map
                    // The map is stored only when every URL produced a bitmap, so a size mismatch
                    // leaves any earlier map in place.
                    lineTextureMap = textureUrls.zip(lineTextureList).toMap()
                }.subscribeOn(Schedulers.io())
            }
        }
        Logger.d(TAG, "fetchTextures() lineId:$lineId 纹理列表为空或null")
        return null
    }


    fun fetchLineTexture(): Observable<Unit>? {
        return if (!multiPolyline?.lineImages.isNullOrEmpty() && !lineImage.isNullOrEmpty()) {
            val obResult1 = fetchTextures()
            val obResult2 = fetchTexture()
            // The checks above guarantee both observables are non-null here. The combined
            // Observable emits only after the single and the multi texture downloads both emit.
            Observable.zip(obResult2!!, obResult1!!, BiFunction<Unit, Unit, Unit> { _, _ -> Unit })
        } else if (!multiPolyline?.lineImages.isNullOrEmpty()) {
            fetchTextures()
        } else if (!lineImage.isNullOrEmpty()) {
            fetchTexture()
        } else {
            null
        }
    }


    fun parseCoordinates() {
        // Results are appended to an existing list, so calling this twice adds each point again.
        if (latLngList == null) latLngList = mutableListOf()
        coordinates?.forEach { item ->
            val results = parseCoordinate(item)
            // Unparsable or out-of-range entries are dropped without any log.
            if (results != null) latLngList?.add(results)
        }
    }

    /**
     * 格式为："coordinates": ["22.928765,45.92323"],
     * @data lat 39.36 lng 108.75
     */
    private fun parseCoordinate(item: String): LatLng? {
        val list = item.split(",")
        var lat = INVALID_VALUE
        var lng = INVALID_VALUE
        // Field 0 is longitude and field 1 is latitude, so "108.75,39.36" gives lat 39.36 and lng
        // 108.75. Any other field count leaves both values at INVALID_VALUE.
        if (list.size == 2) {
            try {
                lat = list[1].toDouble()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                lng = list[0].toDouble()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // A field that failed to parse stays at 360, which is outside both ranges, so the point is
        // rejected.
        if (lat !in -90.0..90.0 || lng !in -180.0..180.0) return null
        return LatLng(lat, lng)
    }

    fun parseOneColorForGaoDe(): Boolean {
        if (lineColor.isNullOrEmpty()) {
            Logger.i(TAG, "parseOneColorForGaoDe() lineColor is null or empty")
            return false
        }
        var lineColorForDraw: Int? = null
        try {
            // Color.parseColor accepts forms such as "#0091EA" or "#FF0091EA" and throws on
            // malformed input.
            lineColorForDraw = Color.parseColor(lineColor)
        } catch (e: Exception) {
            Logger.d(TAG, "parseOneColorForGaoDe() color data format is wrong!!")
        }
        // The field is written even on failure, clearing a colour set by an earlier successful
        // call.
        this.lineColorForDraw = lineColorForDraw
        return lineColorForDraw != null
    }

    /**
     * Leaves out coordinates, bitmaps, parentRouteId and multiPolyline.
     */
    override fun toString(): String {
        return "lineId=$lineId, lineCapType=$lineCapType, " +
                "lineColor=$lineColor, lineDashType=$lineDashType, lineJoinType=$lineJoinType, " +
                "lineWidth=$lineWidth, lineImage=$lineImage, lineImageWidth=$lineImageWidth,"
    }

}
