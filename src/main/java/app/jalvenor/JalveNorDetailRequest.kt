package app.jalvenor

import monthlyreport.ScreenParam2
import com.google.gson.annotations.SerializedName
import com.dorbevo.sigma.route.bean.JalveNorLocation

/**
 * jalveNorId and userLocation are required. Gson leaves screenParam out of the JSON when it is
 * null.
 */
data class JalveNorDetailRequest(
    @SerializedName("jalveNorId")
    val jalveNorId: String,                 // 路书ID
    @SerializedName("userLocation")
    val userLocation: JalveNorLocation,     // 用户当前位置
    @SerializedName("screenParam")
    val screenParam: ScreenParam2? = null   // 屏幕参数
)
