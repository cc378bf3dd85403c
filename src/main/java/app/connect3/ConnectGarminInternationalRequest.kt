/*
 * Gson-mapped request body holding a code and a state, both defaulting to null.
 */
package app.connect3

import com.google.gson.annotations.SerializedName

data class ConnectGarminInternationalRequest(
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("state")
    val state: String? = null
)
