package app.response

import com.google.gson.annotations.SerializedName

/**
 * Gson envelope for a reply; data is nullable and mutable, so callers must handle a missing
 * payload.
 */
data class BaseResponse<T>(
  @SerializedName("code") val code: Int,
  @SerializedName("success") val success: Boolean,
  @SerializedName("msg") val msg: String,
  @SerializedName("data") var data: T?
)
