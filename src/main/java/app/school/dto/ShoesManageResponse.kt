package app.school.dto

import com.google.gson.annotations.SerializedName

/**
 * 跑鞋管理返回值
 * */
data class ShoesManageResponse(
    @SerializedName("operaType")
    var operaType: Int? = null,

    @SerializedName("shoesId")
    var shoesId: Long? = null,
    @SerializedName("affectedRows")
    var affectedRows: Int? = null,
    @SerializedName("picUrl")
    var picUrl: String? = null,
)
