/*
 * Gson-mapped request body; by default needAll is false and thirdDataTypeList is empty, never
 * null.
 */
package app.connect3

import com.google.gson.annotations.SerializedName

data class SyncStatusRequest(
    @SerializedName("needAll") val needAll: Boolean = false,
    @SerializedName("thirdDataTypeList") val thirdDataTypeList: List<Int> = emptyList()
)
