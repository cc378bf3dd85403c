/*
 * Pairs a day plan's name with its day index, both mutable.
 */
package com.ixrara.slytherin.data.net.bean

import com.google.gson.annotations.SerializedName

data class EventDayPlan(
    @SerializedName("day_plan_name")
    var dayPlanName: String = "",
    @SerializedName("day_index")
    var dayIndex: Int = 0
)
