/*
 * Subclassing TypeToken keeps the generic type Map<String, Any> available to Gson at runtime.
 */
package app.bridge10

import com.google.gson.reflect.TypeToken

class ObjectMapTypeToken : TypeToken<Map<String, Any>>()
