package json

import org.json.JSONObject

object JsonUtils {

    /**
     * Reads the integer "showNum" field of a JSON object string. Null when the string is null or
     * blank, is not a JSON object, or has no numeric showNum.
     */
    @JvmStatic
    fun parseShowNumInt(json: String?): Int? {
        if (json.isNullOrBlank()) return null
        return try {
            val obj = JSONObject(json)
            if (obj.has("showNum")) obj.getInt("showNum") else null
        } catch (e: Exception) {
            null
        }
    }
}
