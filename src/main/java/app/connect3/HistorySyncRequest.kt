/*
 * Gson-mapped request body with one optional thirdDataType, null unless given.
 */
package app.connect3

import com.google.gson.annotations.SerializedName

data class HistorySyncRequest(@SerializedName("thirdDataType") val thirdDataType: Int? = null)
