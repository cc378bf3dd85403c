package questionnaire

import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * Reads the questionnaire card's render data: a JSON object whose fields the card's script writes
 * back (selected answers, "confirmed", "definitionVersion").
 */
object QuestionnaireHelper {
    /** The render data as a JSON object; null when it is not one. */
    fun parseState(renderData: String?): JsonObject? = runCatching {
        JsonParser.parseString(renderData ?: "").takeIf { it.isJsonObject }?.asJsonObject
    }.getOrNull()

    /** The field as a string when it is a JSON primitive; null otherwise. */
    fun getString(state: JsonObject, key: String): String? =
        state.get(key)?.takeIf { it.isJsonPrimitive }?.asString

    /** The questionnaire definition's version in the render data; null when it has none. */
    fun definitionVersionOf(renderData: String): String? =
        parseState(renderData)?.let { getString(it, "definitionVersion") }?.takeIf { it.isNotBlank() }
}
