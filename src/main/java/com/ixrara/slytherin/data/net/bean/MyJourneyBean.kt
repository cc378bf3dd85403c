/*
 * Holds a journey list and its timestamp, slogan and description, read from snake_case JSON keys
 * by Gson.
 */
package com.ixrara.slytherin.data.net.bean

import com.google.gson.annotations.SerializedName

data class MyJourneyBean(
    @SerializedName("journey_list") val journeyList: List<JourneyDetailResponse> = emptyList(),
    @SerializedName("timestamp") val timestamp: String = "",
    @SerializedName("slogan") val slogan: String = "",
    @SerializedName("description") val desc: String = "")
