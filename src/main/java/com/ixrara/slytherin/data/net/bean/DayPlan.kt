/*
 * Gson model of one day in a journey, holding its name, index, events, timestamp, remark and bound
 * political info.
 */
package com.ixrara.slytherin.data.net.bean

import com.google.gson.annotations.SerializedName

data class DayPlan(
    @SerializedName("day_plan_name") val dayPlanName: String = "",
    @SerializedName("day_index") val dayIndex: Int = 0,
    @SerializedName("events") var events: List<Event> = listOf(),
    @SerializedName("timestamp") val timestamp: Long = 0,
    @SerializedName("remark") val remark: String = "",
    @SerializedName("bind_political_info") val bindPoliticalInfo: List<PoliticalInfo> = listOf(),
) {


    /**
     * A day index of -1 marks a waiting plan; the default index is 0, so a payload without a day
     * index is not waiting.
     */
    val isWaitingPlan: Boolean
        get() = dayIndex == -1
}
