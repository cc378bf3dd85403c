/*
 * Gson list request with an optional list of status integers and a needSummary flag that is false
 * unless set.
 */
package app.shoes.net

import com.google.gson.annotations.SerializedName

data class ShoesListReq(
    @SerializedName("statusList")
    val statusList: List<Int>? = null,
    @SerializedName("needSummary")
    val needSummary: Boolean = false
)
