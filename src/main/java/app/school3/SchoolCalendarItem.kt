/*
 * Holds one calendar day as Gson maps it from JSON. isToday, isFuture and isSelected are mutable,
 * so the display state can change after parsing, and isNormal is true for any day that is not
 * selected.
 */
package app.school3

import com.google.gson.annotations.SerializedName

/**
 * The no-argument constructor lets Gson start from these defaults, so a day missing those JSON
 * keys reads as a rest day with luckyNum 0 and every flag false.
 */
data class SchoolCalendarItem(
    @SerializedName("dayOfWeek") val dayOfWeek: String?,
    @SerializedName("month") val month: String?,
    @SerializedName("date") val date: String?,
    @SerializedName("dayOfMonth") val dayOfMonth: String?,
    @SerializedName("isToday") var isToday: Boolean,
    @SerializedName("type") val type: Int,
    @SerializedName("luckyNum") val luckyNum: Int?,
    @SerializedName("isLuckySchool") val isLuckySchool: Boolean?,
    // 是否是未来日期
    var isFuture: Boolean,
    // 是否被选中
    var isSelected: Boolean
) {
    // 无参构造函数
    constructor() : this(
        dayOfWeek = null,
        month = null,
        date = null,
        dayOfMonth = null,
        isToday = false,
        type = DayType.REST_DAY.value,
        luckyNum = 0,
        isLuckySchool = false,
        isFuture = false,
        isSelected = false
    )

    /** A day drawn in its normal state, i.e. not the selected one. */
    fun isNormal(): Boolean = !isSelected
}
