/*
 * Gson-mapped request body with a code and state, both null unless given.
 */
package app.connect3

import com.google.gson.annotations.SerializedName

data class ConnectVivoRequest(
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("state")
    val state: String? = null
)
