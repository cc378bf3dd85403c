/*
 * Carries a callback result as an integer code, a message and optional JSON data.
 */
package map.location

import org.json.JSONObject

data class CommonCallbackModel(val code: Int, val msg: String, val data: JSONObject?)
