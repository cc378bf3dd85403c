package app.monthlyreport

import com.google.gson.annotations.SerializedName

/**
 * 从 RN 端透传的月报参数 (year, month)
 */
data class MonthlyReportFromRN(
    @SerializedName(value = "year")
    val year: Int? = null,
    @SerializedName(value = "month")
    val month: Int? = null
)
