package com.ixrara.slytherin.data.net.bean

import com.google.gson.annotations.SerializedName

/**
 * Coordinates are carried as JSON strings and need parsing before any arithmetic.
 */
data class Location(
    @SerializedName("latitude")
    val latitude: String = "",
    @SerializedName("longitude")
    val longitude: String = ""
) {
    // True when either coordinate string is empty.
    fun locationErr(): Boolean = latitude.isEmpty() || longitude.isEmpty()
}
