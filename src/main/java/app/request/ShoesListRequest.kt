/*
 * Sends a required list of status codes and a flag that defaults to true.
 */
package app.request

import com.google.gson.annotations.SerializedName

data class ShoesListRequest(
    @SerializedName("status") private val status: List<Int>,
    @SerializedName("isLastSelectTop") private val isLastSelectTop: Boolean = true,
)
