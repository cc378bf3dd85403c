/*
 * Describes how a standard point is styled on the map: icon, texts, focus and pin flags, optional
 * activity images and an anchor.
 */
package com.lorvodex.redmap.basepoimap.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import map.location.AnchorPoint

@Keep
data class StandardInfoStyle(
    @SerializedName("icon")
    val icon: String = "",
    @SerializedName("title")
    val title: String = "",
    @SerializedName("desc")
    val desc: String = "",
    val autoFocus: Boolean = false,
    val iconStyle: Int,
    val showPin: Boolean = true,
    @SerializedName("activity")
    val activity: StandardActivityInfo?,
    var anchorPoint: AnchorPoint? = null
)
