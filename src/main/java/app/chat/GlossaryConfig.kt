/*
 * Gson wrapper for a nullable list of GlossaryItem entries under the key items.
 */
package app.chat

import com.google.gson.annotations.SerializedName

data class GlossaryConfig(
    @SerializedName("items")
    private val items: List<GlossaryItem>? = null
) {
   fun getItems(): List<GlossaryItem>? {
      return this.items
   }
}
