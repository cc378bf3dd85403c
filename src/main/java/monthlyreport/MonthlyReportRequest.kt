/*
 * Gson request body that asks for one month's report with screen parameters.
 */
package monthlyreport

import com.google.gson.annotations.SerializedName

data class MonthlyReportRequest(
    @SerializedName("year")
    val year: Int,
    @SerializedName("month")
    val month: Int,
    @SerializedName("screenParam")
    val screenParam: ScreenParam2,
)
