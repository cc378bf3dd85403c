/*
 * Groups display settings for the my-location marker: its icon and anchor, z-order, location mode
 * with its interval, and an optional accuracy circle with its colors.
 */
package map.model

import android.graphics.Bitmap
import android.view.View
import map.location.ZIndex

/**
 * Unlike XYMarkerOptions, zIndex here keeps the ZIndex constant itself rather than its float
 * value, and the bitmap, z-order and circle settings are fixed at construction.
 */
data class XYMyLocationStyle constructor(
        /**
         * LocationMarker图片的x轴偏移使用比例，默认为0.5
         */
        var anchorU: Float = 0.5f,
        /**
         * LocationMarker图片的y轴偏移使用比例，默认为1.0
         */
        var anchorV: Float = 1.0f,
        /**
         * 设定LocationMarker的图标
         */
        val iconBitmap: Bitmap? = null,
        /**
         * 设定LocationMarker的图标视图
         */
        var iconView: View? = null,
        /**
         * 设置LocationMarker的z轴值
         */
        val zIndex: ZIndex = ZIndex.ZIndexLow,
        /**
         * 设置普通定位的模式
         */
        var myLocationType: XYLocationMode = XYLocationMode.LOCATION_ROTATE_NO_CENTER,
        /**
         * 设置定位模式发生变化后定位的间隔，单位：毫秒，默认为2s，也就是2000ms
         */
        var interval: Long = 2000L,
        /**
         * 在定位状态下，定位图标的精度圈的显示状态
         */
        val showLocationCircle: Boolean = false,
        /**
         * 设置MyLocationStyle中定义的精度圈填充颜色
         */
        val locationCircleFillColor: Int = 0,
        /**
         * 设置MyLocationStyle中定义的精度圈边框颜色
         */
        val locationCircleStrokeColor: Int = 0,
        /**
         * 设置定位蓝点是否展示
         */
        var showMyLocation: Boolean = true
)
