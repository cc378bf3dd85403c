/*
 * A Gson TypeToken that captures the String type for deserialization.
 */
package app.reactnative.bundle

import com.google.gson.reflect.TypeToken

class StringTypeToken : TypeToken<String>()
