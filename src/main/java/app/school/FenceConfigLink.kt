package app.school

import com.google.gson.annotations.SerializedName

/**
 * 卡片链接配置
 */
data class FenceConfigLink(
    /** 卡片图片链接 */
    @SerializedName("cardImgUrl")
    val cardImgUrl: String? = null,

    /** 分享图片链接 */
    @SerializedName("shareImgUrl")
    val shareImgUrl: String? = null
)
