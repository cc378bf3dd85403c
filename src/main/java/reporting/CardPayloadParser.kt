package reporting

import org.json.JSONObject

/**
 * Reads the fields a chat card reports from its JSON payload. A payload that does not parse, or
 * a field that is absent or null, gives null.
 */
object CardPayloadParser {

    fun parseObject(payload: String?): JSONObject? {
        if (payload.isNullOrEmpty()) return null
        return runCatching { JSONObject(payload) }.getOrNull()
    }

    fun getString(obj: JSONObject, key: String): String? =
        if (obj.has(key) && !obj.isNull(key)) obj.optString(key) else null

    /** The questionnaire id of a questionnaire card's payload. */
    fun readQuestionnaireId(payload: String?): String? =
        parseObject(payload)?.let { getString(it, "questionnaireId") }
}
