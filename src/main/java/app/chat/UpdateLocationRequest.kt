package app.chat

import app.location4.Location2
import com.google.gson.annotations.SerializedName

/**
 * 更新位置请求体
 */
data class UpdateLocationRequest(
    @SerializedName("geoLocation")
    val geoLocation: Location2? = null,
)
