/*
 * Gson-mapped score bands, each giving a level name for the range between minScore and maxScore;
 * data starts empty.
 */
package app.netconfig

import com.google.gson.annotations.SerializedName

class NqeScoreLevels {
    @SerializedName("data")
    var data: ArrayList<Item> = ArrayList()

    data class Item(
        @SerializedName("minScore")
        var minScore: Double = 0.0,
        @SerializedName("maxScore")
        var maxScore: Double = 0.0,
        @SerializedName("level")
        var level: String? = null,
    )
}
