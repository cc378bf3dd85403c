/*
 * Carries one runway record that Gson fills from JSON keys matching each field name; the note,
 * track sections and id are declared nullable, and color is private to the class.
 */
package app.callaren

import com.google.gson.annotations.SerializedName
import com.dorbevo.sigma.run.repository.SportNote
import com.dorbevo.sigma.run.repository.TrackSection

data class UserRunway(

    @SerializedName("sportNote")
    val sportNote: SportNote?,

    @SerializedName("trackPoints")
    val trackPoints: List<TrackSection>?,

    @SerializedName("runTotal")
    val runTotal: Int,

    @SerializedName("score")
    val score: Int,

    @SerializedName("runwayId")
    val runwayId: String?,

    @SerializedName("color")
    private val color: String
)
