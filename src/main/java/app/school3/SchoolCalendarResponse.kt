/*
 * Wraps the calendar reply: a qualification flag, an optional match card and the list of days,
 * with isQualified defaulting to false.
 */
package app.school3

import com.google.gson.annotations.SerializedName

data class SchoolCalendarResponse(
    @SerializedName("isQualified") val isQualified: Boolean?,
    @SerializedName("card") val card: SchoolMatchCard?,
    @SerializedName("calendarList") val calendarList: List<SchoolCalendarItem>?
) {
    // 无参构造函数
    constructor() : this(
        isQualified = false,
        card = null,
        calendarList = null
    )
}
