/*
 * Gson type token for Any, letting parsing target a plain object.
 */
package app.bridge9

import com.google.gson.reflect.TypeToken

internal class AnyValueTypeToken : TypeToken<Any>()
