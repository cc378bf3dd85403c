package monthly

/**
 * The month the monthly report page shows (the year and month its request asks for).
 */
data class ReportFilter(
    val year: Int,
    val month: Int,
)
