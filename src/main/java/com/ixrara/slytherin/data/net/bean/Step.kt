/*
 * Serializable Gson model of one route step that keeps distance and duration as strings. It
 * formats the duration, given in seconds, as an hour and minute label and maps the numeric type to
 * a drawable icon.
 */
package com.ixrara.slytherin.data.net.bean

import com.sellafen.slytherin.biz_common.R
import com.google.gson.annotations.SerializedName
import extensions.toSafeInt
import java.io.Serializable

data class Step(
    @SerializedName("distance") val distance: String = "",
    @SerializedName("duration") val duration: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("type") val type: Int = 0,
    @SerializedName("via_num") val viaNum: Int = 0,
) : Serializable {
    /**
     * Splits the parsed seconds into whole hours and leftover minutes, dropping any remaining
     * seconds. Hours show only when positive, but minutes always show, so "3720" gives "1h2min"
     * and "59" gives "0min".
     */
    fun durationString(): String {
        val durationSeconds = duration.toSafeInt()
        if (durationSeconds < 0) return ""
        val durationHours = durationSeconds / 3600
        val durationMinutes = durationSeconds % 3600 / 60

        val sb = StringBuilder()
        durationHours.takeIf { it > 0 }?.let {
            sb.append(it).append("h")
        }

        sb.append(durationMinutes)
            .append("min")
        return sb.toString()
    }

    /**
     * Uses the same split, but each unit is left out when it is zero, so "3600" gives "1小时" and
     * anything under 60 seconds gives an empty string.
     */
    fun durationStringChina(): String {
        val durationSeconds = duration.toSafeInt()
        if (durationSeconds < 0) return ""
        val durationHours = durationSeconds / 3600
        val durationMinutes = durationSeconds % 3600 / 60
        val sb = StringBuilder()
        if (durationHours > 0) {
            sb.append(durationHours)
                .append("小时")
        }
        if (durationMinutes > 0) {
            sb.append(durationMinutes)
                .append("分钟")
        }
        return sb.toString()
    }

    /**
     * Types 1 and 2 share the subway icon, and any type outside 0–7 falls back to icon_navi_arr.
     */
    fun transIcon(): Int = when (type) {
        0 -> R.drawable.icon_journey_transport_type_walk
        1 -> R.drawable.icon_transport_type_subway
        2 -> R.drawable.icon_transport_type_subway
        3 -> R.drawable.icon_transport_type_tram
        4 -> R.drawable.icon_transport_type_taxi
        5 -> R.drawable.icon_transport_type_boat
        6 -> R.drawable.icon_transport_type_cablecar
        7 -> R.drawable.icon_transport_type_train
        else -> R.drawable.icon_navi_arr
    }
}
