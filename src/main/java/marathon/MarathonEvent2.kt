/*
 * Gson model of a marathon event with level, level URL, note id and distance; toString prints all
 * four fields under the label MarathonEvent.
 */
package marathon

import com.google.gson.annotations.SerializedName

data class MarathonEvent2(
  @SerializedName("eventLevel")
  val eventLevel: Int? = 0,

  @SerializedName("eventLevelUrl")
  val eventLevelUrl: String? = null,

  @SerializedName("noteId")
  val noteId: String? = null,

  @SerializedName("marathonDistance")
  val marathonDistance: Int? = 0
) {
  override fun toString(): String =
    "MarathonEvent(eventLevel=$eventLevel, eventLevelUrl=$eventLevelUrl, noteId=$noteId, marathonDistance=$marathonDistance)"
}
