package app.monthlyreport

/**
 * 月报页面参数（年、月）
 */
data class MonthlyReportArgs(
    val year: Int? = null,
    val month: Int? = null
)
