/*
 * Holds one run note as Gson reads it from JSON: start time with its zone IDs, track and cover
 * pictures, title, location, an optional marathon event, and distance, duration and average speed.
 * Every property is nullable and defaults to null. getDisplayZone chooses which zone ID to show.
 */
package app.school.dto

import app.config4.TimeZoneUtils
import com.google.gson.annotations.SerializedName
import marathon.MarathonEvent2

data class SelsaRix(
    @SerializedName("noteId") val noteId: String? = null,
    @SerializedName("mood") val emoji: String? = null,
    @SerializedName("startTime") val startTime: Long? = null,
//    时区 ID
    @SerializedName("zoneId") val zoneId: String? = null,
    @SerializedName("displayZoneId") val displayZoneId: String? = null,

    /*
     * 轨迹图
     * */
    @SerializedName("trackPic") val trackPic: SportsTrackPic? = null,
    /*
     * 封面图
     * */
    @SerializedName("coverPic") val coverPic: SportsTrackPic? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("geoInfo") val geoInfo: GeoInfoDto? = null,

    /*赛事*/
    @SerializedName("marathonEvent") val marathonEvent: MarathonEvent2? = null,

    //    跑步数据
    @SerializedName("distance") val distance: Int? = null,
    @SerializedName("duration") val duration: Int? = null,
    @SerializedName("avgSpeed") val avgSpeed: Int? = null,
) {

    /**
     * 展示时优先使用 displayZoneId，否则使用 zoneId
     * */
    fun getDisplayZone(): String? {
        // The normalized displayZoneId wins; only when that result is null is the normalized
        // zoneId returned.
        return TimeZoneUtils.normalizeZoneId(displayZoneId)
            ?: TimeZoneUtils.normalizeZoneId(zoneId)
    }

}
