/*
 * Gson list response pairing nullable ShoesListItem entries with a nullable integer total.
 */
package app.shoes.net

import com.google.gson.annotations.SerializedName

data class ShoesListResponse(
    @SerializedName("shoesList")
    val shoesList: List<ShoesListItem>? = null,
    @SerializedName("total")
    val total: Int? = null
)
