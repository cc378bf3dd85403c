/*
 * Gson-mapped response holding one optional asrInfo string, read through getAsrInfo.
 */
package app.chat

import com.google.gson.annotations.SerializedName

class AsrResponse {

   override fun toString(): String {
      return "AsrResponse(asrInfo=$asrInfo)"
   }

   fun getAsrInfo(): String? {
      return this.asrInfo
   }

   override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is AsrResponse) return false
      return asrInfo == other.asrInfo
   }

   override fun hashCode(): Int {
      return asrInfo?.hashCode() ?: 0
   }

   /**
    * Gson fills this val by reflection, so it stays null when the JSON lacks asrInfo.
    */
   @SerializedName("asrInfo")
   private val asrInfo: String? = null
}
