/*
 * Gson wrapper that nests one nullable ShoesItem under the shoes key of a list entry.
 */
package app.shoes.net

import com.google.gson.annotations.SerializedName

data class ShoesListItem(
    @SerializedName("shoes")
    val shoes: ShoesItem? = null
)
