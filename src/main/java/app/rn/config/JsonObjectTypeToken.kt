/*
 * Gson type token subclass that captures JsonObject as a runtime Type.
 */
package app.rn.config

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

class JsonObjectTypeToken : TypeToken<JsonObject>()
