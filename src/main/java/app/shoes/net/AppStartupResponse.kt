/*
 * Gson-mapped startup response carrying a nullable integer server time.
 */
package app.shoes.net

import com.google.gson.annotations.SerializedName

data class AppStartupResponse(
    @SerializedName("serverTime")
    val serverTime: Int? = null
)
