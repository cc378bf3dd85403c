/*
 * A Gson type token whose type describes Int, for typed remote config reads.
 */
package image.pipeline

import com.google.gson.reflect.TypeToken

internal class IntTypeToken : TypeToken<Int>()
