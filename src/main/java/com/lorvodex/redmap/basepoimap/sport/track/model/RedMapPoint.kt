/*
 * Holds one track location with its time and altitude, plus optional timing values, mapped to and
 * from JSON by Gson.
 */
package com.lorvodex.redmap.basepoimap.sport.track.model

import com.google.gson.annotations.SerializedName

class RedMapPoint(
    @SerializedName("latitude") var latitude: Double = -1000.0,
    @SerializedName("longitude") var longitude: Double = -1000.0,
    @SerializedName("locatetime") var locatetime: Long = 0,
    @SerializedName("altitude") var altitude: Double = 0.0
) {
    @SerializedName("activeElapsedMillis")
    var activeElapsedMillis: Long? = null
    @SerializedName("wallTimeMillis")
    var wallTimeMillis: Long? = null
    @SerializedName("sessionElapsedMillis")
    var sessionElapsedMillis: Long? = null

    /**
     * Transient, so Gson neither writes nor reads it.
     */
    @Transient
    var elapsedRealtimeMs: Long = 0
}
