/*
 * Gson type token whose captured type is nullable Long.
 */
package app.elmetra

import com.google.gson.reflect.TypeToken

class LongTypeToken : TypeToken<Long?>()
