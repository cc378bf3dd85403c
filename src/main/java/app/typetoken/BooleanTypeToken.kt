/*
 * Subclasses Gson's TypeToken so its generic superclass records Boolean for deserialization.
 */
package app.typetoken

import com.google.gson.reflect.TypeToken

class BooleanTypeToken : TypeToken<Boolean>()
