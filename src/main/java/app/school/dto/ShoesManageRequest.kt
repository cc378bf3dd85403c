package app.school.dto

import com.google.gson.annotations.SerializedName

/**
 * 跑鞋管理请求入参
 * */
data class ShoesManageRequest(
    @SerializedName("operaType")
    val operaType: Int,              // 操作类型
    @SerializedName("shoesId")
    val shoesId: Long? = null,       // 跑鞋 id
    @SerializedName("uploadRecordId")
    val uploadRecordId: Long? = null,// 上传记录 id
    @SerializedName("title")
    val title: String? = null,       // 跑鞋名称
    @SerializedName("brandName")
    val brandName: String? = null,   // 品牌名称
    @SerializedName("fileKey")
    val fileKey: String? = null,     // 跑鞋图片 key
    @SerializedName("initDistance")
    val initDistance: Long? = null,  // 初始公里数
    @SerializedName("retireMileage")
    val retireMileage: Long? = null, // 退休公里数
    @SerializedName("applyDesc")
    val applyDesc: String? = null,   // 应用描述
    @SerializedName("scenario")
    val scenario: String? = null,    // 使用场景
    @SerializedName("terrain")
    val terrain: String? = null,     // 路面类型
    @SerializedName("picUrl")
    val picUrl: String? = null,      // 跑鞋图
    @SerializedName("source")
    val source: String? = null,      // 来源
)
