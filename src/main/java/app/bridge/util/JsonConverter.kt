/*
 * Copies a JSON object or array into a new React Native native map or array in one pass; the two
 * methods call each other for nested containers, so the output keeps the input's nesting, and an
 * empty input gives an empty result.
 */
package app.bridge.util

import com.facebook.react.bridge.WritableNativeArray
import com.facebook.react.bridge.WritableNativeMap
import org.json.JSONArray
import org.json.JSONObject

/**
 * Converts org.json values into React Native bridge values, recursing into nested objects and
 * arrays. JSONObject.NULL becomes null.
 */
object JsonConverter {

    @JvmStatic
    fun toWritableMap(json: JSONObject): WritableNativeMap {
        val map = WritableNativeMap()
        val keys = json.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            // The order of the cases matters. Int is tested before Number, so a Long such as
            // 3000000000 is not an Int and goes through putDouble as 3.0E9. Any value no case
            // matches, such as JSONObject.NULL, is written as null.
            when (val value = json.opt(key)) {
                is JSONObject -> map.putMap(key, toWritableMap(value))
                is JSONArray -> map.putArray(key, toWritableArray(value))
                is Boolean -> map.putBoolean(key, value)
                is Int -> map.putInt(key, value)
                is Number -> map.putDouble(key, value.toDouble())
                is String -> map.putString(key, value)
                else -> map.putNull(key)
            }
        }
        return map
    }

    @JvmStatic
    fun toWritableArray(json: JSONArray): WritableNativeArray {
        val array = WritableNativeArray()
        for (i in 0 until json.length()) {
            // This uses the same case order as toWritableMap, so each index keeps its position and
            // gets null when no case matches.
            when (val value = json.opt(i)) {
                is JSONObject -> array.pushMap(toWritableMap(value))
                is JSONArray -> array.pushArray(toWritableArray(value))
                is Boolean -> array.pushBoolean(value)
                is Int -> array.pushInt(value)
                is Number -> array.pushDouble(value.toDouble())
                is String -> array.pushString(value)
                else -> array.pushNull()
            }
        }
        return array
    }
}
