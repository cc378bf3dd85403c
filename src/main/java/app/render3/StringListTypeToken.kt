/*
 * Captures the List<String> type for Gson, read through its type property.
 */
package app.render3

import com.google.gson.reflect.TypeToken

class StringListTypeToken : TypeToken<List<String>>()
