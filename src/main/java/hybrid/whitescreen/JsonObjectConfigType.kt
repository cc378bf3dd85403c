/*
 * Gson type token for a JsonObject config, read as the capture settings.
 */
package hybrid.whitescreen

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

class JsonObjectConfigType: TypeToken<JsonObject?>()
