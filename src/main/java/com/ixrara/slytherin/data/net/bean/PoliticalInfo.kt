/*
 * Names a political area, with its location, id and integer level, mapped from snake_case JSON
 * keys.
 */
package com.ixrara.slytherin.data.net.bean

import com.google.gson.annotations.SerializedName

data class PoliticalInfo(
    @SerializedName("location")
    val location: Location,
    @SerializedName("name")
    val name: String,
    @SerializedName("political_id")
    val politicalId: String,
    @SerializedName("political_level")
    val politicalLevel: Int
)
