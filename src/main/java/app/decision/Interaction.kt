package app.decision

import com.google.gson.annotations.SerializedName

/**
 * 创意交互信息
 * 描述素材支持的上滑交互能力
 */
data class Interaction(
    @SerializedName("swipeUp") val swipeUp: SwipeUp? = null
)
