/*
 * Gson-mapped holder for an optional fragment id, null when absent.
 */
package longlink2

import com.google.gson.annotations.SerializedName

data class FragmentMessageBody(
  @SerializedName("fragmentId")
  val fragmentId: Long? = null
)
