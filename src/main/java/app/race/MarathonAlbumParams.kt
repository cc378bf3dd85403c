/*
 * Album request for one marathon, reusing ImageParams for crop size; marathonId defaults to 0, not
 * null.
 */
package app.race

import com.google.gson.annotations.SerializedName

data class MarathonAlbumParams(
    @SerializedName("type")
    val type: Int? = null,
    @SerializedName("image")
    val imageParams: ImageParams? = null,
    @SerializedName("marathonId")
    val marathonId: Int = 0
)
