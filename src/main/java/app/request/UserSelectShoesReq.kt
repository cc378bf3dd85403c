/*
 * Gson request body with a nullable shoes id and an integer shoes select type.
 */
package app.request

import com.google.gson.annotations.SerializedName

data class UserSelectShoesReq(
    @SerializedName(value = "shoesId")
    private val shoesId: String?,
    @SerializedName(value = "shoesSelectType")
    private val shoesSelectType: Int
)
