/*
 * Gson-mapped pair of a flag code and its value, both kept as nullable strings.
 */
package app.shoes.net

import com.google.gson.annotations.SerializedName

data class AbFlagValue(
    @SerializedName("flagCode")
    val flagCode: String? = null,
    @SerializedName("flagValue")
    val flagValue: String? = null
)
