/*
 * Wraps one event identifier under the JSON key id.
 */
package com.ixrara.slytherin.data.net.bean

import com.google.gson.annotations.SerializedName

data class Events(
    @SerializedName("id")
    var id: String
)
