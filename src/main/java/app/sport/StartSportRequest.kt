package app.sport

import com.google.gson.annotations.SerializedName

/**
 * Every field is optional. Only jalveNorId and scene are readable outside serialization.
 */
data class StartSportRequest(
  @SerializedName("runwayId")
  private val runwayId: Long? = null,

  @SerializedName("startPoint")
  private val startPoint: StartPoint? = null,

  @SerializedName("shoesId")
  private val shoesId: String? = null,
  @SerializedName("jalveNorId")
  val jalveNorId: String? = null,

  @SerializedName("scene")
  val scene: String? = null,

  @SerializedName("sceneInfo")
  private val sceneInfo: String? = null,
)
