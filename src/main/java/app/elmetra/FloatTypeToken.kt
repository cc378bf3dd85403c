/*
 * Gson type token whose captured type is nullable Float.
 */
package app.elmetra

import com.google.gson.reflect.TypeToken

class FloatTypeToken : TypeToken<Float?>()
