/*
 * A Gson TypeToken for a nullable set of nullable strings, keeping the generic type at runtime.
 */
package app.reactnative.bundle

import com.google.gson.reflect.TypeToken

class StringSetTypeToken : TypeToken<Set<String?>?>()
