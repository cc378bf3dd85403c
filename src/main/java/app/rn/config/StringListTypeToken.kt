/*
 * Gson type token that keeps ArrayList<String>, element type included, at runtime.
 */
package app.rn.config

import com.google.gson.reflect.TypeToken

class StringListTypeToken : TypeToken<ArrayList<String>>()
