/*
 * Holds one check-in at a point of interest, mapped by Gson from snake_case JSON keys; when a key
 * is absent, mood falls back to an empty PoiMoodInfo and photos to an empty list.
 */
package com.ixrara.slytherin.data.poi

import com.google.gson.annotations.SerializedName

data class PoiCheckinDetail(
    @SerializedName("poi_id") val PoiId: String = "",
    @SerializedName("poi_name") val poiName: String = "",
    @SerializedName("serial_no") val serialNo: String = "",
    @SerializedName("timestamp") val timestamp: Long = 0L,
    @SerializedName("timezone") val timezone: String = "",
    @SerializedName("mood") val mood: PoiMoodInfo = PoiMoodInfo(),
    @SerializedName("feeling") val feeling: String = "",
    @SerializedName("photos") val photos: List<String> = emptyList<String>(),
)
