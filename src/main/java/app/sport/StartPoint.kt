/*
 * Gson-mapped location fix whose three fields are all nullable and default to null.
 */
package app.sport

import com.google.gson.annotations.SerializedName

data class StartPoint(
  @SerializedName("latitude")
  val latitude: Double? = null,
  @SerializedName("longitude")
  val longitude: Double? = null,
  @SerializedName("locateTime")
  val locateTime: Long? = null
)
