/*
 * Gson model of one marathon record for a user: event identity, distances, duration, start and end
 * times, medal and flag image URLs and a track image. Every property is nullable with a null
 * default, so Kotlin also generates a no-argument constructor and keys absent from the JSON stay
 * null. Only toString is overridden; equals, hashCode and copy remain the data-class versions over
 * all properties.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * isMarathon is a Boolean, while hasTrack, isMajor and major are Int, so the JSON for those three
 * must carry numbers, not true or false. startTime and endTime stay raw strings and are not parsed
 * here.
 */
data class MarathonEvent2(
    @SerializedName("isMarathon")
    val isMarathon: Boolean? = null,
    @SerializedName("userMarathonSportRecordId")
    val userMarathonSportRecordId: Int? = null,
    @SerializedName("eventEditionId")
    val eventEditionId: Int? = null,
    @SerializedName("originalDistance")
    val originalDistance: Int? = null,
    @SerializedName("marathonDistance")
    val marathonDistance: Int? = null,
    @SerializedName("duration")
    val duration: Int? = null,
    @SerializedName("startTime")
    val startTime: String? = null,
    @SerializedName("endTime")
    val endTime: String? = null,
    @SerializedName("hasTrack")
    val hasTrack: Int? = null,
    @SerializedName("medalLargeImgUrl")
    val medalLargeImgUrl: String? = null,
    @SerializedName("medalMidImgUrl")
    val medalMidImgUrl: String? = null,
    @SerializedName("medalSmallImgUrl")
    val medalSmallImgUrl: String? = null,
    @SerializedName("category")
    val category: Int? = null,
    @SerializedName("cityName")
    val cityName: String? = null,
    @SerializedName("countryName")
    val countryName: String? = null,
    @SerializedName("countryFlagUrl")
    val countryFlagUrl: String? = null,
    @SerializedName("eventYear")
    val eventYear: Int? = null,
    @SerializedName("marathonName")
    val marathonName: String? = null,
    @SerializedName("eventLevel")
    val eventLevel: Int? = null,
    @SerializedName("eventLevelUrl")
    val eventLevelUrl: String? = null,
    @SerializedName("isMajor")
    val isMajor: Int? = null,
    @SerializedName("major")
    val major: Int? = null,
    @SerializedName("trackImageUrl")
    val trackImageUrl: String? = null,
    @SerializedName("noteId")
    val noteId: String? = null
) {

    // Builds the text by hand in constructor order, listing every property once as name=value,
    // separated by a comma and a space.
    override fun toString(): String {
        val sb = StringBuilder()
        // The label is MarathonEvent, not MarathonEvent2, so logs show the class name without the
        // suffix.
        sb.append("MarathonEvent")
        sb.append("(")
        // StringBuilder.append prints a null property as the text null, so an empty instance reads
        // isMarathon=null, userMarathonSportRecordId=null and so on.
        sb.append("isMarathon=").append(isMarathon)
        sb.append(", ")
        sb.append("userMarathonSportRecordId=").append(userMarathonSportRecordId)
        sb.append(", ")
        sb.append("eventEditionId=").append(eventEditionId)
        sb.append(", ")
        sb.append("originalDistance=").append(originalDistance)
        sb.append(", ")
        sb.append("marathonDistance=").append(marathonDistance)
        sb.append(", ")
        sb.append("duration=").append(duration)
        sb.append(", ")
        sb.append("startTime=").append(startTime)
        sb.append(", ")
        sb.append("endTime=").append(endTime)
        sb.append(", ")
        sb.append("hasTrack=").append(hasTrack)
        sb.append(", ")
        sb.append("medalLargeImgUrl=").append(medalLargeImgUrl)
        sb.append(", ")
        sb.append("medalMidImgUrl=").append(medalMidImgUrl)
        sb.append(", ")
        sb.append("medalSmallImgUrl=").append(medalSmallImgUrl)
        sb.append(", ")
        sb.append("category=").append(category)
        sb.append(", ")
        sb.append("cityName=").append(cityName)
        sb.append(", ")
        sb.append("countryName=").append(countryName)
        sb.append(", ")
        sb.append("countryFlagUrl=").append(countryFlagUrl)
        sb.append(", ")
        sb.append("eventYear=").append(eventYear)
        sb.append(", ")
        sb.append("marathonName=").append(marathonName)
        sb.append(", ")
        sb.append("eventLevel=").append(eventLevel)
        sb.append(", ")
        sb.append("eventLevelUrl=").append(eventLevelUrl)
        sb.append(", ")
        sb.append("isMajor=").append(isMajor)
        sb.append(", ")
        sb.append("major=").append(major)
        sb.append(", ")
        sb.append("trackImageUrl=").append(trackImageUrl)
        sb.append(", ")
        sb.append("noteId=").append(noteId)
        sb.append(")")
        return sb.toString()
    }
}
