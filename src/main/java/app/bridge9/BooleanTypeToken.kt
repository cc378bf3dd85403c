/*
 * Gson type token capturing Boolean, so parsing yields a Boolean value.
 */
package app.bridge9

import com.google.gson.reflect.TypeToken

internal class BooleanTypeToken : TypeToken<Boolean>()
