/*
 * Gson model of a response with a status code (default -1), a long data value and a message.
 */
package app.garrivio

import com.google.gson.annotations.SerializedName

data class FileKeyValueResult(
  @SerializedName("status")
  val status: Int = -1,

  @SerializedName("data")
  val data: Long = 0,

  @SerializedName("msg")
  val msg: String = ""
)
