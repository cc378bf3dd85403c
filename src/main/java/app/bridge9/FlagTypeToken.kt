/*
 * Gson type token capturing Boolean for reading a flag value.
 */
package app.bridge9

import com.google.gson.reflect.TypeToken

internal class FlagTypeToken : TypeToken<Boolean>()
