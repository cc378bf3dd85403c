/*
 * Gives Gson the generic type information for deserializing a Boolean.
 */
package app.media3

import com.google.gson.reflect.TypeToken

class BooleanTypeToken : TypeToken<Boolean>()
