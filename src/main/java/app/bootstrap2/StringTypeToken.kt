/*
 * Gson type token that captures String as a reified type argument by subclassing.
 */
package app.bootstrap2

import com.google.gson.reflect.TypeToken

class StringTypeToken : TypeToken<String>()
