/*
 * Top-level Gson response whose glossaryConfig field holds the GlossaryConfig, read through
 * getGlossaryConfig.
 */
package app.chat

import com.google.gson.annotations.SerializedName

data class GlossaryResponse(
    @SerializedName("glossaryConfig")
    private val glossaryConfig: GlossaryConfig? = null
) {
   fun getGlossaryConfig(): GlossaryConfig? {
      return this.glossaryConfig
   }

   override  fun toString(): String {
      return "GlossaryResponse(glossaryConfig=$glossaryConfig)"
   }
}
