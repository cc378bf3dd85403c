package app.jalvenor

import com.google.gson.annotations.SerializedName

/**
 * 跑步类型条件
 */
data class JalveNorRunTypeCondition(
    @SerializedName("type")
    val type: String? = null,
    
    @SerializedName("extra")
    val extra: String? = null,
    
    @SerializedName("value")
    val value: Long? = null,
    
    @SerializedName("planType")
    val planType: String? = null
)
