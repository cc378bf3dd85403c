/*
 * Carries an optional warning message and its numeric warnType code.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class WarnInfo(
  @SerializedName("warnMsg")
  val warnMsg: String? = null,
  @SerializedName("warnType")
  val warnType: Int? = null,
)
