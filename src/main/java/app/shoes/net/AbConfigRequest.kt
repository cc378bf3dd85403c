/*
 * Gson request body naming the A/B flag codes to fetch.
 */
package app.shoes.net

import com.google.gson.annotations.SerializedName

data class AbConfigRequest(
    @SerializedName("flagCodeList")
    val flagCodeList: List<String>
)
