package app.race

import com.google.gson.annotations.SerializedName

/**
 * Constructor defaults set genType to 1 and force to false; every other field starts as null.
 */
data class ListNoCoverFromRN(
    @SerializedName("noteId")
    val noteId: String? = null,
    @SerializedName("createTime")
    val createTime: Long? = null,
    @SerializedName("genType")
    val genType: Int? = 1,
    @SerializedName("force")
    val force: Boolean? = false,
    @SerializedName("source")
    val source: Int? = null,
    @SerializedName("scene")
    val scene: String? = null
)
