package app.jalvenor

import com.google.gson.annotations.SerializedName
import com.dorbevo.sigma.route.bean.JalveNorMapData

/**
 * 路书列表项
 */
data class JalveNorItem(
    @SerializedName("jalveNorId")
    val jalveNorId: String? = null,
    
    @SerializedName("bookType")
    val bookType: Int? = null,

    @SerializedName("name")
    val name: String? = null,
    
    @SerializedName("parentName")
    val parentName: String? = null,
    
    @SerializedName("recommendType")
    val recommendType: Int? = null,
    
    @SerializedName("thumbnailUrl")
    val thumbnailUrl: String? = null,
    
    @SerializedName("badgeTip")
    val badgeTip: String? = null,
    
    @SerializedName("cardTags")
    val cardTags: List<String>? = null,
    
    @SerializedName("distance")
    val distance: Long? = null,

    @SerializedName("distanceFromUser")
    val distanceFromUser: Long? = null,
    
    @SerializedName("mapData")
    val mapData: JalveNorMapData? = null,
    
    @SerializedName("detail")
    val detail: JalveNorDetail? = null
)
