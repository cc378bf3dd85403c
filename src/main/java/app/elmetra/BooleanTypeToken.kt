/*
 * Gson type token for nullable Boolean, passed when reading config flags.
 */
package app.elmetra

import com.google.gson.reflect.TypeToken

class BooleanTypeToken : TypeToken<Boolean?>()
