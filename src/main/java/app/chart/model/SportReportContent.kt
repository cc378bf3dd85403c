/*
 * Gson model of a sport report note that maps JSON content to report and deeplink to link.
 */
package app.chart.model

import com.google.gson.annotations.SerializedName

/**
 * 运动小结
 */
data class SportReportContent(
    @SerializedName("noteId") val noteId: String? = null,
    @SerializedName("content")
    val report: String? = null,
    @SerializedName("reasoning")
    val reasoning: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("deeplink")
    val link: String? = null,
    @SerializedName("picUrl")
    val picUrl: String? = null,
) {
    override fun toString(): String {
        // Prints only the lengths of report and reasoning, not their text, so a null field shows
        // as null and an empty one as 0.
        return "SportReportContent(noteId=$noteId, report=${report?.length}, reasoning=${reasoning?.length}, title=$title, link=${link}, picUrl=${picUrl})"
    }
}
