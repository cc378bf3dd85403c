/*
 * Gson maps a banner activity's JSON onto this class; every field is nullable with a null default,
 * so absent keys stay null.
 */
package app.banner

import com.google.gson.annotations.SerializedName

data class GaldaRioBannerResponse(
  @SerializedName("activityId")
  val activityId: Int? = null,
  @SerializedName("name")
  val name: String? = null,
  @SerializedName("imageUrl")
  val imageUrl: String? = null,
  @SerializedName("linkUrl")
  val linkUrl: String? = null,
  @SerializedName("shareUrl")
  val shareUrl: String? = null,
  @SerializedName("startTime")
  val startTime: Long? = null,
  @SerializedName("endTime")
  val endTime: Long? = null,
  @SerializedName("activityStatus")
  val activityStatus: Int? = null,
  @SerializedName("joined")
  val joined: Boolean? = null
) {
  /**
   * True only for status 1; null or any other value gives false.
   */
  val isActive: Boolean
    get() = activityStatus == 1
}
