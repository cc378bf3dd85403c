/*
 * Gson-mapped request body whose fields all default to null except clientId, which has no default
 * and so must always be passed, though null is still accepted.
 */
package app.connect3

import com.google.gson.annotations.SerializedName

data class ConnectHuaMiRequest(
    @SerializedName("grantType")
    val grantType: String? = null,
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("clientId")
    val clientId: String?,
    @SerializedName("accessToken")
    val accessToken: String? = null,
    @SerializedName("refreshToken")
    val refreshToken: String? = null,
    @SerializedName("expiresIn")
    val expiresIn: Int? = null,
    @SerializedName("tokenType")
    val tokenType: String? = null
)
