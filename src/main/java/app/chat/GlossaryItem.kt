/*
 * Gson-mapped glossary entry with an id, a list of key strings and a desc. Only desc and keys have
 * getters; id appears only in toString.
 */
package app.chat

import com.google.gson.annotations.SerializedName

data class GlossaryItem(
    @SerializedName("id")
    private val id: String? = null,
    @SerializedName("keys")
    private val keys: List<String>? = null,
    @SerializedName("desc")
    private val desc: String? = null
) {
   override fun toString(): String {
      return "GlossaryItem(id=$id, keys=$keys, desc=$desc)"
   }

   fun getDesc(): String? {
      return this.desc
   }

   fun getKeys(): List<String>? {
      return this.keys
   }
}
