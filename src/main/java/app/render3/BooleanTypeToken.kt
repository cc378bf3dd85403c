/*
 * Captures the Boolean type for Gson, read through its type property in config lookups.
 */
package app.render3

import com.google.gson.reflect.TypeToken

class BooleanTypeToken : TypeToken<Boolean>()
