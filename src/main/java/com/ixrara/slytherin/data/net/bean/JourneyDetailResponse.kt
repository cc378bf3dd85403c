/*
 * Holds the full detail of one journey as read from JSON by Gson, with each property bound to its
 * key by @SerializedName. Every constructor parameter has a default, so Kotlin also generates a
 * no-argument constructor and an instance can be made without any values. Nested lists carry
 * PoliticalInfo, Image, UserInfo and DayPlan entries, and the one computed property, isEditable,
 * is read from journeyAuthStatus.
 */
package com.ixrara.slytherin.data.net.bean

import com.ixrara.slytherin.data.account.UserInfo
import com.google.gson.annotations.SerializedName

data class JourneyDetailResponse(
    @SerializedName("end_time")
    val endTime: Long = 0,
    @SerializedName("bind_political_info")
    val bindPoliticalInfo: List<PoliticalInfo> = listOf(),
    @SerializedName("days")
    val days: Int = 0,
    @SerializedName("public_status")
    val publicStatus: Int = 0,
    @SerializedName("background_color")
    val backgroundColor: String = "",
    @SerializedName("exitUser_max")
    val exitUserMax: Int = 0,
    @SerializedName("travel_status")
    val travelStatus: Int = 0,
    @SerializedName("time_description")
    val timeDescription: String = "",
    @SerializedName("recommendation_reason")
    val recommendationReason: String = "",
    @SerializedName("cover")
    val cover: String = "",
    @SerializedName("remark")
    val remark: String = "",
    @SerializedName("id")
    val id: String = "",
    @SerializedName("user_id")
    val userId: String = "",
    @SerializedName("journey_auth_status")
    val journeyAuthStatus: Int = 0,
    @SerializedName("last_update_time")
    val lastUpdateTime: Long = 0,
    @SerializedName("journey_role")
    val journeyRole: Int = 0,
    @SerializedName("poi_count")
    val poiCount: Int = 0,
    @SerializedName("timezone")
    val timezone: String = "",
    @SerializedName("update_time")
    val updateTime: Long = 0,
    @SerializedName("max_join")
    val maxJoin: Int = 0,
    @SerializedName("create_source")
    val createSource: Int = 0,
    @SerializedName("image_list")
    val imageList: List<Image> = listOf(),
    @SerializedName("user_info")
    val userInfo: UserInfo = UserInfo(),
    @SerializedName("user_info_list")
    val userInfoList: List<UserInfo> = listOf(),
    @SerializedName("name")
    val name: String = "",
    @SerializedName("start_time")
    val startTime: Long = 0,
    @SerializedName("tag_list")
    val tagList: List<String> = listOf(),
    @SerializedName("day_plans")
    val dayPlans: List<DayPlan> = listOf(),
) {

    // True only when journeyAuthStatus is exactly 0, so any other value such as 1 makes it false;
    // because the default is 0, an instance built without that field counts as editable.
    val isEditable get() = this.journeyAuthStatus == 0
}
