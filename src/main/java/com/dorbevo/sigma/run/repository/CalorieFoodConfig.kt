/*
 * Calorie food config read by Gson: a description plus a nullable list of CalorieFood entries.
 */
package com.dorbevo.sigma.run.repository

@androidx.annotation.Keep
data class CalorieFoodConfig(
    @com.google.gson.annotations.SerializedName("description") val description: String? = null,
    @com.google.gson.annotations.SerializedName("list") val list: List<CalorieFood>? = null,
)
