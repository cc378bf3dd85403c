package com.lorvodex.redmap.basepoimap.polyline.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * @desc: 路线
 */
@Keep
data class SetPolylinesInfo(

    @SerializedName("polylines")
    var polylineList: MutableList<PolylineDataInfo>? = mutableListOf()
)
