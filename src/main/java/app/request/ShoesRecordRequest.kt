/*
 * Carries an operation type with an optional note id list and shoe id; only this module can
 * construct it.
 */
package app.request

import com.google.gson.annotations.SerializedName

data class ShoesRecordRequest internal constructor(
    @SerializedName("operaType") private val operaType: Int,
    @SerializedName("noteIdList") private val noteIdList: List<String>?,
    @SerializedName("shoesId") private val shoesId: Long?,
)
