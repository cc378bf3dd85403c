/*
 * Describes one icon tag on a note, decoded by Gson, and turns it into label text.
 */
package app.plan

import com.google.gson.annotations.SerializedName

data class NoteIcon(
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("icon")
    val icon: String? = null,
    @SerializedName("value")
    val valueStr: String? = null,
    @SerializedName("color")
    val color: String? = null,
    @SerializedName("weather")
    val weather: String? = null,
    @SerializedName("temperature")
    val temperature: Int? = null,
) {
    /**
     * For the exact type "Weather", this joins weather and temperature with no space, so "Sunny"
     * and 25 give "Sunny25°C", and a null part prints as "null". Any other type shows valueStr, or
     * an empty string.
     */
    fun displayText(): String = when (type) {
        "Weather" -> "$weather${temperature}°C"
        else -> valueStr ?: ""
    }
}
