package app.calendar.ui

// ── Data classes ─────────────────────────────────────────────────────────────

data class WeekRowData(
    val year: Int,
    val month: Int,
    val cells: List<MonthCell>,
) {
    /**
     * Log output shows the name WeekRowData.
     */
    override fun toString(): String = "WeekRowData(year=$year, month=$month, cells=$cells)"
}
