/*
 * Parcelable contract for crop frames: a pixel size plus an optional color.
 */
package com.dorbevo.sigma.album.api.clip

import android.os.Parcelable

/**
 * 裁切形状接口
 */
interface CropShape : Parcelable {
    val width: Int

    val height: Int

    val color: Int?
}
