/*
 * Carries three nullable String and two nullable Int fields, all null unless supplied.
 */
package com.dorbevo.sigma.run.repository

import androidx.annotation.Keep

@Keep
data class WeatherInfo(
    val windPower: String? = null,
    val humidity: Int? = null,
    val weather: String? = null,
    val temperature: Int? = null,
    val windDirection: String? = null
)
