/*
 * Models one chain-of-thought step read by Gson. The loading time and both titles are private, so
 * outside code sets them only through Gson or copy.
 */
package app.chart.model

import com.google.gson.annotations.SerializedName

data class Thought(
    @SerializedName("minLoadingMs")
    private val minLoadingMs: Long? = null,
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("title")
    private val title: String? = null,
    @SerializedName("completedTitle")
    private val completeTitle: String? = null,
    @SerializedName("content")
    val content: String? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("detailText")
    val detailText: String? = null,
) {
    companion object {
        /**
         * Returns a new Thought that keeps every field except status, which becomes loading; the
         * argument itself is unchanged.
         */
        fun copyAsLoading(thought: Thought): Thought = thought.copy(status = "loading")
    }

    /**
     * Shows detailText only as its length and omits content and the private fields.
     */
    override fun toString(): String = "Thought(id=$id, sta=${status} l=${detailText?.length})"
}
