/*
 * Food entry read from JSON by Gson, each property bound to a key of the same name.
 */
package com.dorbevo.sigma.run.repository

/**
 * Keep protects the class from shrinking; any missing key leaves its field null, so counts and
 * calorie bounds need null checks.
 */
@androidx.annotation.Keep
data class CalorieFood(
    @com.google.gson.annotations.SerializedName("foodName")
    val foodName: String? = null,

    @com.google.gson.annotations.SerializedName("foodIconUrl")
    val foodIconUrl: String? = null,

    @com.google.gson.annotations.SerializedName("foodUnit")
    val foodUnit: String? = null,

    @com.google.gson.annotations.SerializedName("foodCount")
    val foodCount: Int? = null,

    @com.google.gson.annotations.SerializedName("unitCalories")
    val unitCalories: Int? = null,

    @com.google.gson.annotations.SerializedName("minCalories")
    val minCalories: Int? = null,

    @com.google.gson.annotations.SerializedName("maxCalories")
    val maxCalories: Int? = null,

    @com.google.gson.annotations.SerializedName("symbol")
    val symbol: String? = null,
)
