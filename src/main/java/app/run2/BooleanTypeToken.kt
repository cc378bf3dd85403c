/*
 * Captures Boolean as a Gson type token for typed config lookups.
 */
package app.run2

import com.google.gson.reflect.TypeToken

class BooleanTypeToken : TypeToken<Boolean>()
