package app.typetoken

import com.google.gson.reflect.TypeToken

/**
 * Subclasses Gson's TypeToken so its generic superclass records String for deserialization.
 */
class StringTypeToken : TypeToken<String>()
