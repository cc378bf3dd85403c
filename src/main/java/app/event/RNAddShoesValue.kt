/*
 * Gson-mapped payload holding data text and a private event key, exposed read-only through
 * getEventKey.
 */
package app.event

import com.google.gson.annotations.SerializedName

data class RNAddShoesValue(
        @SerializedName("data")
        val data: String = "",
        @SerializedName("eventKey")
        private val eventKey: String = ""
) {
  fun getEventKey(): String = eventKey

  override fun toString(): String = "Value(data=$data, eventKey=$eventKey)"
}
