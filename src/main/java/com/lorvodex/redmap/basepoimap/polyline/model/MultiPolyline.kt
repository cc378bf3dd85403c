package com.lorvodex.redmap.basepoimap.polyline.model

import androidx.annotation.Keep

/**
 * 多分段线的数据
 * @data 颜色数组
 * @data 颜色对应的纹理url
 * @data 绘制分段线段的总数组引索
 */
@Keep
data class MultiPolyline (
    val lineColors: List<String>? = null,
    val lineImages: List<String>? = null,
    val drawIndexes: List<Int>? = null
)
