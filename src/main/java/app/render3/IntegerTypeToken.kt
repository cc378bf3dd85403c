/*
 * Captures the Int type for Gson, read through its type property.
 */
package app.render3

import com.google.gson.reflect.TypeToken

class IntegerTypeToken : TypeToken<Int>()
