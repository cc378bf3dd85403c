/*
 * Gson-mapped list pairing a network subtype name with an integer score; data starts empty, and
 * netSubType may be null.
 */
package app.netconfig

import com.google.gson.annotations.SerializedName

class NqeSubTypeScores {
    @SerializedName("data")
    var data: ArrayList<Item> = ArrayList()

    data class Item(
        @SerializedName("score")
        var score: Int = 0,
        @SerializedName("netSubType")
        var netSubType: String? = null,
    )
}
