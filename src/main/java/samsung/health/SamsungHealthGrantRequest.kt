package samsung.health

import com.google.gson.annotations.SerializedName

/**
 * [ConnectionService.bind] 的请求体
 */
data class SamsungHealthGrantRequest(
    @SerializedName("status")
    private val status: Int? = null,
    @SerializedName("grantedScopes")
    val grantedScopes: List<String> = listOf()
)
