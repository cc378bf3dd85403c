package app.response

import com.google.gson.annotations.SerializedName

/**
 * Gson envelope for a reply; data is nullable and mutable, so callers must handle a missing
 * payload.
 */
data class BaseResponse<T> @JvmOverloads constructor(
  @SerializedName("code") val code: Int,
  @SerializedName("success") val success: Boolean,
  @SerializedName("msg") val msg: String,
  @SerializedName("data") var data: T?,
  // The server's detailed error code; 0 when the reply has none.
  @SerializedName("errCode") val errCode: Int = 0,
)
