/*
 * Wraps the optional list of Thought steps that Gson reads from the JSON key items.
 */
package app.chart.model

import com.google.gson.annotations.SerializedName

data class ChainOfThoughtDto(
    @SerializedName("items")
    val items: List<Thought>? = null,
) {
    override fun toString(): String = "ChainOfThoughtDTO(items=$items)"
}
