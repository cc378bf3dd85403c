/*
 * Gson-mapped request body with a code and openId, both defaulting to null.
 */
package app.connect3

import com.google.gson.annotations.SerializedName

data class ConnectOppoRequest(
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("openId")
    val openId: String? = null
)
