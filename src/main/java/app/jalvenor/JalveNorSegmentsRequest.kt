package app.jalvenor

import monthlyreport.ScreenParam2
import com.google.gson.annotations.SerializedName
import com.dorbevo.sigma.route.bean.JalveNorLocation

/**
 * 路书分段列表请求
 */
data class JalveNorSegmentsRequest(
    @SerializedName("jalveNorId")
    val jalveNorId: String,
    
    @SerializedName("userLocation")
    val userLocation: JalveNorLocation,
    
    @SerializedName("screenParam")
    val screenParam: ScreenParam2?
)
