/*
 * Captures the boxed Boolean type so Gson can deserialize into it.
 */
package quicklogin

import com.google.gson.reflect.TypeToken

internal class BooleanTypeToken : TypeToken<java.lang.Boolean>()
