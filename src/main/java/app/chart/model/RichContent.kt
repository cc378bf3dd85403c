/*
 * Models one part of a rich chat message read by Gson: a type string plus optional payloads for
 * text, plan and daily training cards, image, video and component data. Its toString builds a
 * compact log line that shortens long text and leaves out the DSL and RN component payloads.
 */
package app.chart.model

import app.plan.TrainingDay
import com.google.gson.annotations.SerializedName

data class RichContent(
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("textContent")
    val textContent: TextContent? = null,
    @SerializedName("trainingPlanCardData")
    val trainingPlanCardData: TrainingPlanCardData? = null,
    @SerializedName("dailyTrainingCardData")
    val dailyTrainingCardData: TrainingDay? = null,
    @SerializedName("imageContent")
    val imageContent: ImageContent? = null,
    @SerializedName("videoContent")
    val videoContent: VideoContent? = null,
    @SerializedName("dslComponentData")
    val dslComponentData: DslComponentData? = null,
    @SerializedName("rnComponentData")
    val rnComponentData: RnCardData? = null,
) {
    override fun toString() = buildString {
        append("type: ")
        append(type)
        append(", ")
        // text message
        textContent?.let {
            val text = it.content
            append("text: ")
            // Texts over 20 characters print as the first 10, then "...", then the last 10. For
            // example, a 25-character text shows characters 0–9 and 15–24.
            if (text != null && text.length > 20) {
                // Show only the first and last 10 characters of long text
                append(text, 0, 10)
                append("...")
                append(text, text.length - 10, text.length)
            } else {
                append(text)
            }
            append(", ")
        }
        // plan card message
        trainingPlanCardData?.let {
            append("planData: ")
            append(it.toString())
            append(", ")
        }
        // training card message
        dailyTrainingCardData?.let {
            append("dailyData: ")
            append(it.toString())
            append(", ")
        }
        // image message
        imageContent?.let {
            append("image: ")
            append(it.toString())
            append(", ")
        }
        // video message
        videoContent?.let {
            append("video: ")
            append(it.toString())
            append(", ")
        }
    }.let { content ->
        "RichContent($content)"
    }
}
