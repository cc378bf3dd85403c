package report

/** Load status of the monthly report page's report list. */
enum class ReportStatus {
    LOADING,
    SUCCESS,
    FAILED,
}
