/*
 * A parcelable value object that holds every setting for drawing a camera guide frame: size and
 * position ratios, stroke and dash, grid type, corner radius, mask, corner markers and a
 * PhotoType. writeToParcel writes the fields in a fixed order, and GuideFrameStyleCreator reads
 * them back in that same order. Booleans travel as 1/0 ints, and the two enums travel as their
 * name strings. createDashEffect turns the dash settings into a DashPathEffect, scaling them by an
 * optional density factor.
 */
package com.dorbevo.sigma.run.widget.camera

import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.PathEffect
import android.os.Parcel
import android.os.Parcelable
import app.photo.PhotoType

/**
 * As a data class, equals, hashCode and copy cover all seventeen constructor properties, which are
 * exactly the seventeen values written to the parcel.
 */
data class GuideFrameStyle(
    val widthRatio: Float = 0.8f,
    val heightRatio: Float = 0.6f,
    val topMarginRatio: Float = 0.148f,
    val color: Int = 0xFFFFFFFF.toInt(), // 默认白色
    val strokeWidth: Float = 4f, // 描边宽度
    val isDashed: Boolean = true, // 默认虚线
    val dashLength: Float = 20f, // 虚线段长度
    val dashGap: Float = 10f, // 虚线间隔
    val showFrame: Boolean = false, // 是否显示取景框
    val showGridLines: Boolean = false, // 是否显示网格线
    val gridLineType: GridLineType = GridLineType.NONE, // 网格线类型
    val cornerRadius: Float = 0f, // 边角圆度（默认0为直角）
    val showMask: Boolean = false, // 是否显示外围蒙版
    val maskColor: Int = Color.parseColor("#80000000"), // 蒙版颜色（默认50%黑色）
    val showCornerMarkers: Boolean = false, // 是否显示边角标记
    val cornerMarkerLength: Float = 40f, // 边角标记线长度
    val frameStyleType: PhotoType = PhotoType.DEFAULT // 当前取景框样式
) : Parcelable {
    /**
     * Parcels carry the constant's name, so renaming a constant makes GridLineType.valueOf in
     * createFromParcel throw IllegalArgumentException for parcels that hold the old name.
     */
    enum class GridLineType {
        NONE, // 无
        THIRDS,
        QUARTERS, // 四分线
        CENTER_CROSS, // 中心十字
        NUMBER_PLATE // 车牌样式
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GuideFrameStyle> = GuideFrameStyleCreator()
    }

    // 创建虚线效果，可按密度因子缩放
    fun createDashEffect(density: Float? = null): PathEffect? {
        // Returns null when isDashed is false, so callers must accept having no path effect.
        // Example: dashLength 20, dashGap 10 and density 2.5 give 50 px dashes with 25 px gaps; a
        // null density passes 20 and 10 through unchanged.
        return if (isDashed) {
            // 如果提供了密度因子，则将dp单位转换为px
            val dashLengthPx = density?.let { dashLength * it } ?: dashLength
            val dashGapPx = density?.let { dashGap * it } ?: dashGap
            // A phase of 0 starts the pattern with a full dash at the start of the path.
            DashPathEffect(floatArrayOf(dashLengthPx, dashGapPx), 0f)
        } else {
            null
        }
    }

    /**
     * 0 because no file descriptors are written to the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the read order in createFromParcel field for field; inserting or
     * moving one write shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(widthRatio)
        parcel.writeFloat(heightRatio)
        parcel.writeFloat(topMarginRatio)
        parcel.writeInt(color)
        parcel.writeFloat(strokeWidth)
        parcel.writeInt(if (isDashed) 1 else 0)
        parcel.writeFloat(dashLength)
        parcel.writeFloat(dashGap)
        parcel.writeInt(if (showFrame) 1 else 0)
        parcel.writeInt(if (showGridLines) 1 else 0)
        // Written as the enum name and read back with valueOf.
        parcel.writeString(gridLineType.name)
        parcel.writeFloat(cornerRadius)
        parcel.writeInt(if (showMask) 1 else 0)
        parcel.writeInt(maskColor)
        parcel.writeInt(if (showCornerMarkers) 1 else 0)
        parcel.writeFloat(cornerMarkerLength)
        parcel.writeString(frameStyleType.name)
    }

    class GuideFrameStyleCreator : Parcelable.Creator<GuideFrameStyle> {
        /**
         * Reads mirror writeToParcel. Any nonzero int becomes true, and a null string read for
         * either enum throws NullPointerException through !!.
         */
        override fun createFromParcel(parcel: Parcel): GuideFrameStyle {
            return GuideFrameStyle(
                widthRatio = parcel.readFloat(),
                heightRatio = parcel.readFloat(),
                topMarginRatio = parcel.readFloat(),
                color = parcel.readInt(),
                strokeWidth = parcel.readFloat(),
                isDashed = parcel.readInt() != 0,
                dashLength = parcel.readFloat(),
                dashGap = parcel.readFloat(),
                showFrame = parcel.readInt() != 0,
                showGridLines = parcel.readInt() != 0,
                gridLineType = GridLineType.valueOf(parcel.readString()!!),
                cornerRadius = parcel.readFloat(),
                showMask = parcel.readInt() != 0,
                maskColor = parcel.readInt(),
                showCornerMarkers = parcel.readInt() != 0,
                cornerMarkerLength = parcel.readFloat(),
                frameStyleType = PhotoType.valueOf(parcel.readString()!!)
            )
        }

        /**
         * Required by Parcelable.Creator; the returned slots are all null.
         */
        override fun newArray(size: Int): Array<GuideFrameStyle?> {
            return arrayOfNulls(size)
        }
    }

}
