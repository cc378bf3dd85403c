/*
 * Holds one sport note as Gson reads it from JSON or writes it to JSON. Each @SerializedName key
 * matches its Kotlin property name, so renaming a property leaves the JSON key unchanged. Every
 * property is nullable and defaults to null, so Kotlin generates a no-argument constructor and a
 * key missing from the JSON leaves its property null. Nested values such as trackLocation,
 * geoInfo, weatherInfo, warnInfo, marathonEvent and noteEmojiInfo are parsed into their own types.
 * UserRunway carries this note in its sportNote field.
 */
package unnamed

import app.chart.model.ImageContent
import com.google.gson.annotations.SerializedName

/**
 * The generated equals, hashCode and copy cover every constructor property, including nested
 * objects and the tags list. Two notes with the same noteId but a different title or distance are
 * therefore unequal. startTime, endTime and createTime are Long, while the other numeric fields
 * are Int. startTime and startTimeDateStr arrive as separate fields, and so do endTime and
 * endTimeDateStr; nothing in this class keeps them consistent with each other.
 */
data class RunwaySportNote(
  @SerializedName("noteId")
  val noteId: String? = null,
  @SerializedName("title")
  val title: String? = null,
  @SerializedName("content")
  val content: String? = null,
  @SerializedName("coverPic")
  val coverPic: ImageContent? = null,
  @SerializedName("mood")
  val mood: String? = null,
  @SerializedName("cityCode")
  val cityCode: String? = null,
  @SerializedName("cityName")
  val cityName: String? = null,
  @SerializedName("status")
  val status: Int? = null,
  @SerializedName("statusDesc")
  val statusDesc: Int? = null,
  @SerializedName("distance")
  val distance: Int? = null,
  @SerializedName("duration")
  val duration: Int? = null,
  @SerializedName("realDuration")
  val realDuration: Int? = null,
  @SerializedName("avgSpeed")
  val avgSpeed: Int? = null,
  @SerializedName("avgStepFrequency")
  val avgStepFrequency: Int? = null,
  @SerializedName("fastestSpeed")
  val fastestSpeed: Int? = null,
  @SerializedName("calories")
  val calories: Int? = null,
  @SerializedName("pointCount")
  val pointCount: Int? = null,
  @SerializedName("trackLocation")
  val trackLocation: TrackLocation2? = null,
  @SerializedName("type")
  val type: Int? = null,
  @SerializedName("startTime")
  val startTime: Long? = null,
  @SerializedName("endTime")
  val endTime: Long? = null,
  @SerializedName("tags")
  val tags: List<String>? = null,
  @SerializedName("followNoteId")
  val followNoteId: String? = null,
  @SerializedName("geoInfo")
  val geoInfo: GeoInfo? = null,
  @SerializedName("weatherInfo")
  val weatherInfo: WeatherInfo? = null,
  @SerializedName("defaultTitle")
  val defaultTitle: String? = null,
  @SerializedName("source")
  val source: Int? = null,
  @SerializedName("trackPic")
  val trackPic: ImageContent? = null,
  @SerializedName("totalAscent")
  val totalAscent: Int? = null,
  @SerializedName("displayDistance")
  val displayDistance: Int? = null,
  @SerializedName("warnInfo")
  val warnInfo: WarnInfo? = null,
  @SerializedName("marathonEvent")
  val marathonEvent: MarathonEvent2? = null,
  @SerializedName("zoneId")
  val zoneId: String? = null,
  @SerializedName("startTimeDateStr")
  val startTimeDateStr: String? = null,
  @SerializedName("endTimeDateStr")
  val endTimeDateStr: String? = null,
  @SerializedName("noteEmojiInfo")
  val noteEmojiInfo: NoteEmojiInfo? = null,
  @SerializedName("avgHeartRate")
  val avgHeartRate: Int? = null,
  @SerializedName("createTime")
  val createTime: Long? = null,
  @SerializedName("userCustomPicFirst")
  val userCustomPicFirst: String? = null,
) {
  // This replaces the generated toString and labels the output SportNote rather than RunwaySportNote,
  // so log searches must use that prefix. A property added to the constructor is not printed until
  // it is also added here, though equals and hashCode still cover it.
  override fun toString(): String =
    "SportNote(noteId=$noteId, title=$title, content=$content, coverPic=$coverPic, mood=$mood, " +
      "cityCode=$cityCode, cityName=$cityName, status=$status, statusDesc=$statusDesc, distance=$distance, " +
      "duration=$duration, realDuration=$realDuration, avgSpeed=$avgSpeed, avgStepFrequency=$avgStepFrequency, " +
      "fastestSpeed=$fastestSpeed, calories=$calories, pointCount=$pointCount, trackLocation=$trackLocation, " +
      "type=$type, startTime=$startTime, endTime=$endTime, tags=$tags, followNoteId=$followNoteId, " +
      "geoInfo=$geoInfo, weatherInfo=$weatherInfo, defaultTitle=$defaultTitle, source=$source, " +
      "trackPic=$trackPic, totalAscent=$totalAscent, displayDistance=$displayDistance, warnInfo=$warnInfo, " +
      "marathonEvent=$marathonEvent, zoneId=$zoneId, startTimeDateStr=$startTimeDateStr, " +
      "endTimeDateStr=$endTimeDateStr, noteEmojiInfo=$noteEmojiInfo, avgHeartRate=$avgHeartRate, " +
      "createTime=$createTime, userCustomPicFirst=$userCustomPicFirst)"
}
