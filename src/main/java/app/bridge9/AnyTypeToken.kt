/*
 * Captures the Gson type Any so it survives erasure for deserialization.
 */
package app.bridge9

import com.google.gson.reflect.TypeToken

internal class AnyTypeToken : TypeToken<Any>()
