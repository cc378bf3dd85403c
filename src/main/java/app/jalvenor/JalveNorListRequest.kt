package app.jalvenor

import monthlyreport.ScreenParam2
import com.google.gson.annotations.SerializedName
import com.dorbevo.sigma.route.bean.JalveNorLocation

/**
 * 路书列表请求
 */
data class JalveNorListRequest(
    @SerializedName("location")
    val location: JalveNorLocation,
    
    @SerializedName("userLocation")
    val userLocation: JalveNorLocation,
    
    @SerializedName("conditions")
    val conditions: List<String>,

    @SerializedName("radiusM")
    val radiusM: Int?,
    
    @SerializedName("runTypeCondition")
    val runTypeCondition: JalveNorRunTypeCondition?,
    
    @SerializedName("screenParam")
    val screenParam: ScreenParam2?,
    
    @SerializedName("recommendJalveNorId")
    val recommendJalveNorId: String?,

    @SerializedName("needRecommend")
    val needRecommend: Boolean?
)
